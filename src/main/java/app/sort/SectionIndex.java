/*
 * Sorts text into index sections by its first character: 1 for an ASCII letter, 2 for a character
 * in one of the inclusive ranges in sectionRanges, 0 for empty or other text, and -1 for null.
 * sectionSql builds the same test in SQL from the same table, so in-memory and database grouping
 * agree on non-null text.
 */
package app.sort;

public abstract class SectionIndex {
    private static final int[][] sectionRanges = {{0xC0, 0xD6}, {0xD8, 0xF6}, {0xF8, 0x24F},
            {0x370, 0x3FF}, {0x400, 0x52F}, {0x590, 0x5FF}, {0x600, 0x6FF}, {0x900, 0x97F},
            {0xE00, 0xE7F}, {0x1100, 0x11FF}, {0x1E00, 0x1EFF}, {0x1F00, 0x1FFF}, {0x3040, 0x30FF},
            {0x3100, 0x312F}, {0x3400, 0x4DBF}, {0x4E00, 0x9FFF}, {0xAC00, 0xD7AF}, {0xF900, 0xFAFF},
            {0xFF21, 0xFF3A}, {0xFF41, 0xFF5A},};

    /**
     * Returns null for text that does not start with an ASCII letter. Lowercase is shifted up by
     * 32, so 'b' (98) becomes 'B' (66).
     */
    public static String firstLetter(String text) {
        if (text == null || text.isEmpty()) return null;
        int c = text.charAt(0);
        if (c >= 'A' && c <= 'Z') return String.valueOf((char) c);
        if (c >= 'a' && c <= 'z') return String.valueOf((char)(c - 32));
        return null;
    }

    public static int sectionOf(String text) {
        if (text == null) return -1;
        if (text.isEmpty()) return 0;
        // Only the first UTF-16 unit is tested.
        char c = text.charAt(0);
        if (isLatinLetter(c)) return 1;
        if (isInRanges(c)) return 2;
        return 0;
    }

    private static boolean isLatinLetter(char c) {
        return (c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z');
    }

    private static boolean isInRanges(char c) {
        for (int[] r : sectionRanges) {
            if (c >= r[0] && c <= r[1]) return true;
        }
        return false;
    }

    public static String sectionSql(String field) {
        String code = "unicode(substr(" + field + ",1,1))";
        StringBuilder ranges = new StringBuilder();
        for (int i = 0; i < sectionRanges.length; i++) {
            if (i > 0) ranges.append(" OR ");
            ranges.append(code).append(" BETWEEN ").append(sectionRanges[i][0])
                .append(" AND ").append(sectionRanges[i][1]);
        }
        // GLOB is case-sensitive, so '[A-Za-z]' matches the same letters as isLatinLetter. For an
        // empty value unicode() gives NULL, no BETWEEN holds, and the result is 0.
        return "CASE WHEN substr(" + field + ",1,1) GLOB '[A-Za-z]' THEN 1 " +
               "WHEN " + ranges + " THEN 2 ELSE 0 END";
    }
}
