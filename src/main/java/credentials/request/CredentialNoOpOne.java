/*
 * Declares an abstract class whose single static method does nothing.
 */
package credentials.request;

public abstract class CredentialNoOpOne {

  public static void noop() {}
}
