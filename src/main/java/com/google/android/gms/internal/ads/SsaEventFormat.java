/*
 * The Format line of an SSA/ASS [Events] section, read into the positions of the fields that the
 * subtitle parser needs: a the Start field, b the End field, c the Text field (each -1 when the
 * line names none) and d the number of fields a Dialogue line must have to reach all three.
 */
package com.google.android.gms.internal.ads;

public final class SsaEventFormat {
    public int a = -1;
    public int b = -1;
    public int c = -1;
    public int d;

    public SsaEventFormat(String fields) {
        String[] names = fields.split(",");
        for (int i = 0; i < names.length; i++) {
            String name = names[i].trim();
            if ("Start".equalsIgnoreCase(name)) {
                a = i;
            } else if ("End".equalsIgnoreCase(name)) {
                b = i;
            } else if ("Text".equalsIgnoreCase(name)) {
                c = i;
            }
        }
        d = Math.max(a, Math.max(b, c)) + 1;
    }
}
