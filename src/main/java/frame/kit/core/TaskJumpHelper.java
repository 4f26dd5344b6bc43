package frame.kit.core;

/**
 * The task page the game page last jumped to: stop ends the jump, clear forgets it.
 */
public class TaskJumpHelper {
    public static boolean jumping = true;
    public static long jumpTime = System.currentTimeMillis();

    public static void stop() {
        jumping = false;
    }

    public static void clear() {
        jumpTime = 0;
    }
}
