/*
 * Base type for subtitle readers: each parse(filepath, encoding) returns a RangeIndex or null. The
 * shared helpers convert timestamp text in several layouts into milliseconds. Every helper returns
 * -1 on malformed input, so callers test a single value.
 */
package app.subtitle2;

import range.index.RangeIndex;

public abstract class SubtitleParser {

    public abstract RangeIndex parse(String filepath, String encoding);

    /**
     * 00:00:12.681
     */
    protected long parseDotTime(String input) {
        // Needs two colons and a dot after the second colon; anything else returns -1.
        if (input == null) {
            return -1;
        }
        String trimmed = input.trim();
        int first = trimmed.indexOf(':');
        // Searching from first + 1 finds the second colon. If first is -1, the search starts at 0
        // and also returns -1.
        int second = trimmed.indexOf(':', first + 1);
        int third = trimmed.lastIndexOf('.');

        if (first == -1 || second == -1 || third == -1) {
            return -1;
        }

        // Rejects text such as "1.2:3:4", where the last dot falls before the minutes-seconds
        // colon.
        if (third <= second) {
            return -1;
        }

        int hour = parseIntOrDefault(trimmed.substring(0, first), -1);
        int minute = parseIntOrDefault(trimmed.substring(first + 1, second), -1);
        int second2 = parseIntOrDefault(trimmed.substring(second + 1, third), -1);
        String fraction = trimmed.substring(third + 1);
        // the fraction is of a second: ASS writes hundredths, so ".50" is 500 ms
        if (fraction.length() == 1 || fraction.length() == 2) fraction = (fraction + "00").substring(0, 3);
        int millisecond = parseIntOrDefault(fraction, -1);

        if (hour == -1 || minute == -1 || second2 == -1 || millisecond == -1) {
            return -1;
        }

        // For example, "1:02:03.45" gives 3600000 + 120000 + 3000 + 450 = 3723450 ms.
        return hour * 3600000L + minute * 60000L + second2 * 1000L + millisecond;
    }

    /**
     * 00:00:12,681
     */
    protected long parseCommaTime(String input) {
        // Unlike parseDotTime, this does not trim and does not check for null. Surrounding spaces
        // make a field fail to parse, so for example " 00:00:12,681" returns -1. "00:00:12,681"
        // gives 12681.
        int first = input.indexOf(':');
        int second = input.indexOf(':', first + 1);
        int third = input.lastIndexOf(',');

        if (first == -1 || second == -1 || third == -1) {
            return -1;
        }

        if (third <= second) {
            return -1;
        }

        int hour = parseIntOrDefault(input.substring(0, first), -1);
        int minute = parseIntOrDefault(input.substring(first + 1, second), -1);
        int second2 = parseIntOrDefault(input.substring(second + 1, third), -1);
        int millisecond = parseIntOrDefault(input.substring(third + 1), -1);

        if (hour == -1 || minute == -1 || second2 == -1 || millisecond == -1) {
            return -1;
        }

        return hour * 3600000L + minute * 60000L + second2 * 1000L + millisecond;
    }

    /**
     * 01:15:38:24
     */
    protected long parseColonTime(String input) {
        int first = input.indexOf(':');
        int second = input.indexOf(':', first + 1);
        // Requires three colons; everything after the third becomes the last field, so a fourth
        // colon makes that field fail.
        int third = input.indexOf(':', second + 1);

        if (first == -1 || second == -1 || third == -1) {
            return -1;
        }
        int hour = parseIntOrDefault(input.substring(0, first), -1);
        int minute = parseIntOrDefault(input.substring(first + 1, second), -1);
        int second2 = parseIntOrDefault(input.substring(second + 1, third), -1);
        int millisecond = parseIntOrDefault(input.substring(third + 1), -1);
        if (hour == -1 || minute == -1 || second2 == -1 || millisecond == -1) {
            return -1;
        }
        // The last field is multiplied by 10, meaning hundredths of a second. "01:15:38:24" gives
        // 3600000 + 900000 + 38000 + 240 = 4538240 ms.
        return hour * 3600000L + minute * 60000L + second2 * 1000L + millisecond * 10L;
    }

    protected long parseSeconds(String input) {
        if (input == null) {
            return -1;
        }
        String trimmed = input.trim();
        // Accepts both "1.5s" and "1.5".
        if (trimmed.endsWith("s")) {
            trimmed = trimmed.substring(0, trimmed.length() - 1);
        }
        try {
            float seconds = Float.parseFloat(trimmed);
            // The cast truncates toward zero, so "1.5s" gives 1500 and "0.0004" gives 0. Negative
            // values give -1.
            return seconds >= 0 ? (long) (seconds * 1000) : -1;
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Both non-numeric and null input fall to the default, because Integer.parseInt throws
     * NumberFormatException for both.
     */
    protected int parseIntOrDefault(String input, int defaultValue) {
        try {
            return Integer.parseInt(input);
        } catch (Exception e) {
            return defaultValue;
        }
    }
}
