/*
 * Declares a single static method with an empty body, called without any instance.
 */
package ads.builders;

public abstract class Placeholders {

    /**
     * Does nothing.
     */
    public static void warmUp() { }

}
