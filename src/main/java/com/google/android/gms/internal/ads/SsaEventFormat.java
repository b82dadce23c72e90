/*
 * The Format line of an SSA/ASS [Events] section, read into the positions of the fields that the
 * subtitle parser needs: the Start, End and Text fields (each -1 when the line names none) and the
 * number of fields a Dialogue line must have to reach all three.
 */
package com.google.android.gms.internal.ads;

public final class SsaEventFormat {
    public int startIndex = -1;
    public int endIndex = -1;
    public int textIndex = -1;
    public int fieldCount;

    public SsaEventFormat(String fields) {
        String[] names = fields.split(",");
        for (int i = 0; i < names.length; i++) {
            String name = names[i].trim();
            if ("Start".equalsIgnoreCase(name)) {
                startIndex = i;
            } else if ("End".equalsIgnoreCase(name)) {
                endIndex = i;
            } else if ("Text".equalsIgnoreCase(name)) {
                textIndex = i;
            }
        }
        fieldCount = Math.max(startIndex, Math.max(endIndex, textIndex)) + 1;
    }
}
