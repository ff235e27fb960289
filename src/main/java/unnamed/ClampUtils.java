/*
 * Clamps float or int values into the inclusive range from min to max, returning min below it and
 * max above it.
 */
package unnamed;

public class ClampUtils {
    public static float clamp(float value, float min, float max) {
        if (value < min) {
            value = min;
        } else if (value > max) {
            value = max;
        }
        return value;
    }

    public static int clamp(int value, int min, int max) {
        if (value < min) {
            value = min;
        } else if (value > max) {
            value = max;
        }
        return value;
    }
}
