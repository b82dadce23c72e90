/*
 * Stand-in for an internal class of the Google Mobile Ads SDK that R8 merged into the program's
 * code; it holds only the members the program calls. No ad loads here.
 */
package com.google.android.gms.internal.ads;

import java.util.regex.Pattern;

public class n8 {
    public static final Pattern c = Pattern.compile("\\[voice=\"([^\"]*)\"\\]");
    public static final Pattern d = Pattern.compile("^((?:[0-9]*\\.)?[0-9]+)(px|em|%)$");

    /** The block being read and a scratch buffer. */
    public final oo0 a = new oo0();
    public final StringBuilder b = new StringBuilder();

    /** Skips white space. */
    public static void a(oo0 block) {
        while (block.B() > 0 && Character.isWhitespace((char) block.a[block.b])) {
            block.b++;
        }
    }

    /** The next token; this stand-in reads no style rules, so there is none. */
    public static String b(oo0 block, StringBuilder scratch) {
        return null;
    }

    /** The next identifier; empty in this stand-in. */
    public static String c(oo0 block, StringBuilder scratch) {
        return "";
    }
}
