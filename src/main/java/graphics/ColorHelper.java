/*
 * Gives a color another alpha (0 to 255) and keeps its red, green and blue.
 */
package graphics;

public final class ColorHelper {

    private ColorHelper() {
    }

    public static int withAlpha(int color, int alpha) {
        return (color & 0x00FFFFFF) | ((alpha & 0xFF) << 24);
    }

    public static int setAlpha(int color, int alpha) {
        return withAlpha(color, alpha);
    }
}
