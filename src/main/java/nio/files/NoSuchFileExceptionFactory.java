/*
 * Creates a NoSuchFileException from file, other-path and reason strings, and returns it for the
 * caller to throw.
 */
package nio.files;

import java.nio.file.NoSuchFileException;

public abstract class NoSuchFileExceptionFactory {

  public static NoSuchFileException newNoSuchFileException(
      String file, String other, String reason) {

    return new NoSuchFileException(file, other, reason);
  }
}
