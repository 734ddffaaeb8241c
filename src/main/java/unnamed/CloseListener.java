/*
 * A single callback with no arguments, called to signal a close.
 */
package unnamed;

public interface CloseListener {
    void close();
}
