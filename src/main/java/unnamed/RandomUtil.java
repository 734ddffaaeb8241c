/*
 * Uniform random ints from one shared Random.
 */
package unnamed;

import java.util.Random;

public class RandomUtil {
    private static final Random RANDOM = new Random();

    /** A number from min up to, but not including, max. */
    public static int randomInt(int min, int max) {
        // max must exceed min, else nextInt throws.
        return min + RANDOM.nextInt(max - min);
    }
}
