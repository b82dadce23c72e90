/*
 * Stand-in for an internal class of the Google Mobile Ads SDK that R8 merged into the program's
 * code; it holds only the members the program calls. No ad loads here.
 */
package com.google.android.gms.internal.ads;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class u8_2 {
    /** A WebVTT cue timing line. */
    public static final Pattern a = Pattern.compile("^(\\S+)\\s+-->\\s+(\\S+)(.*)?$");

    /** Reads one cue; this stand-in makes none. */
    public static p8 b(String id, Matcher timing, oo0 buffer, List styles) {
        return null;
    }
}
