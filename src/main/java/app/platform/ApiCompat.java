/*
 * Static one-line wrappers around ImageDecoder, Typeface and DisplayCutout calls; none of them
 * keep state.
 */
package app.platform;

import android.graphics.ImageDecoder;
import android.graphics.Typeface;
import android.view.DisplayCutout;

public abstract class ApiCompat {
    public static void readSafeInsetBottom(DisplayCutout cutout) {
        cutout.getSafeInsetBottom();
    }

    public static void setMemorySizePolicy(ImageDecoder decoder) {
        decoder.setMemorySizePolicy(ImageDecoder.MEMORY_POLICY_LOW_RAM);
    }

    public static void setHardwareAllocator(ImageDecoder decoder) {
        decoder.setAllocator(ImageDecoder.ALLOCATOR_HARDWARE);
    }

    public static void setSoftwareAllocator(ImageDecoder decoder) {
        decoder.setAllocator(ImageDecoder.ALLOCATOR_SOFTWARE);
    }

    /**
     * The int passed to Typeface.create here is a weight: 400 gives regular and 500 gives medium,
     * both upright.
     */
    public static Typeface createRegularTypeface(Typeface base) {
        return Typeface.create(base, 400, false);
    }

    public static Typeface createMediumTypeface(Typeface base) {
        return Typeface.create(base, 500, false);
    }

    /**
     * style goes into the weight argument, so createDefaultTypeface(700) gives a bold, upright
     * weight of the default family, while createTypeface(700, true) gives its italic form.
     */
    public static Typeface createDefaultTypeface(int style) {
        return Typeface.create(Typeface.DEFAULT, style, false);
    }

    public static Typeface createTypeface(int style, boolean italic) {
        return Typeface.create(Typeface.DEFAULT, style, italic);
    }

    public static void checkImageSource(Object source) {
        var typedSource = (ImageDecoder.Source) source;
    }
}
