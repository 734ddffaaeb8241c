/*
 * The flag lives in a static field, so it is shared across the app and starts false in each
 * process.
 */
package unnamed;

/** Whether the user chose to show the floating window (types 1 and 2). */
public class FloatingBallState {
    public static boolean showFloatingBall;
}
