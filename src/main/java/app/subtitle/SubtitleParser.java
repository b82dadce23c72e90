/*
 * Base class for subtitle parsers, with static helpers that turn time stamps into milliseconds and
 * return -1 when the text does not match. The clock forms locate colons and a final separator and
 * parse each field with Integer.parseInt, where any exception leaves that field at -1. They then
 * combine the fields as hours*3600000 + minutes*60000 + seconds*1000 + fraction. Subclasses
 * implement parseFile, which returns a SubtitleTrack or null.
 */
package app.subtitle;

import subtitle.SubtitleTrack;

public abstract class SubtitleParser {
    // Parses "h:mm:ss.mmm" into milliseconds, or -1.
    public static long parseClockDotTime(String token) {
        long time = -1L;
        // A null token gives -1; otherwise surrounding whitespace is trimmed before the separators
        // are located.
        if (token != null) {
            final String trim = token.trim();
            final int hoursEnd = trim.indexOf(58);
            final int minutesEnd = trim.indexOf(58, hoursEnd + 1);
            // lastIndexOf is used, so it is the last dot that must sit after the second colon; if
            // it does not, the result is -1.
            final int secondsEnd = trim.lastIndexOf(46);
            if (hoursEnd != -1 && minutesEnd != -1 && secondsEnd != -1 && secondsEnd > minutesEnd) {
                final String hoursText = trim.substring(0, hoursEnd);
                int hours = -1;
                try {
                    hours = Integer.parseInt(hoursText);
                }
                catch (Exception ex) {}
                final String minutesText = trim.substring(hoursEnd + 1, minutesEnd);
                int minutes = -1;
                try {
                    minutes = Integer.parseInt(minutesText);
                }
                catch (Exception ex) {}
                final String secondsText = trim.substring(minutesEnd + 1, secondsEnd);
                int seconds = -1;
                try {
                    seconds = Integer.parseInt(secondsText);
                }
                catch (Exception ex) {}
                String millisText = trim.substring(secondsEnd + 1);
                // The fraction is of a second: ASS writes hundredths, so ".50" is 500 ms.
                if (millisText.length() == 1 || millisText.length() == 2) millisText = (millisText + "00").substring(0, 3);
                int millis = -1;
                try {
                    millis = Integer.parseInt(millisText);
                }
                catch (Exception ex) {}
                if (hours != -1 && minutes != -1 && seconds != -1 && millis != -1) {
                    // Example: '1:02:03.450' gives 3600000 + 120000 + 3000 + 450 = 3723450, as
                    // does '1:02:03.45'.
                    time = hours * 3600000L + minutes * 60000L + seconds * 1000L + millis;
                }
            }
        }
        return time;
    }

    // Parses "h:mm:ss,mmm" into milliseconds, or -1.
    public static long parseClockCommaTime(String token) {
        // Unlike parseClockDotTime, the token is neither trimmed nor null-checked, so a space next
        // to a separator makes that field fail and the result -1.
        final int hoursEnd = token.indexOf(58);
        final int minutesEnd = token.indexOf(58, hoursEnd + 1);
        final int secondsEnd = token.lastIndexOf(44);
        if (hoursEnd == -1 || minutesEnd == -1 || secondsEnd == -1 || secondsEnd <= minutesEnd) {
            return -1L;
        }
        final String hoursText = token.substring(0, hoursEnd);
        int hours = -1;
        try {
            hours = Integer.parseInt(hoursText);
        }
        catch (Exception ex) {}
        final String minutesText = token.substring(hoursEnd + 1, minutesEnd);
        int minutes = -1;
        try {
            minutes = Integer.parseInt(minutesText);
        }
        catch (Exception ex) {}
        final String secondsText = token.substring(minutesEnd + 1, secondsEnd);
        int seconds = -1;
        try {
            seconds = Integer.parseInt(secondsText);
        }
        catch (Exception ex) {}
        final String millisText = token.substring(secondsEnd + 1);
        int millis = -1;
        try {
            millis = Integer.parseInt(millisText);
        }
        catch (Exception ex) {}
        long time;
        if (hours != -1 && minutes != -1 && seconds != -1 && millis != -1) {
            // Example: '00:01:02,500' gives 60000 + 2000 + 500 = 62500.
            time = hours * 3600000L + minutes * 60000L + seconds * 1000L + millis;
        }
        else {
            time = -1L;
        }
        return time;
    }

    // Parses "h:mm:ss:cc" (hundredths) into milliseconds, or -1.
    public static long parseFrameTime(final String s) {
        final int hoursEnd = s.indexOf(58);
        final int minutesEnd = s.indexOf(58, hoursEnd + 1);
        // All three separators are colons, and the fourth field is taken as hundredths of a
        // second.
        final int secondsEnd = s.indexOf(58, minutesEnd + 1);
        if (hoursEnd == -1 || minutesEnd == -1 || secondsEnd == -1) {
            return -1L;
        }
        final String hoursText = s.substring(0, hoursEnd);
        int hours = -1;
        try {
            hours = Integer.parseInt(hoursText);
        }
        catch (Exception ex) {}
        final String minutesText = s.substring(hoursEnd + 1, minutesEnd);
        int minutes = -1;
        try {
            minutes = Integer.parseInt(minutesText);
        }
        catch (Exception ex) {}
        final String secondsText = s.substring(minutesEnd + 1, secondsEnd);
        int seconds = -1;
        try {
            seconds = Integer.parseInt(secondsText);
        }
        catch (Exception ex) {}
        final String hundredthsText = s.substring(secondsEnd + 1);
        int hundredths = -1;
        try {
            hundredths = Integer.parseInt(hundredthsText);
        }
        catch (Exception ex) {}
        long time;
        if (hours != -1 && minutes != -1 && seconds != -1 && hundredths != -1) {
            // Example: '0:00:05:25' gives 5000 + 25*10 = 5250.
            time = hours * 3600000L + minutes * 60000L + seconds * 1000L + hundredths * 10L;
        }
        else {
            time = -1L;
        }
        return time;
    }

    // Parses seconds such as "1.5" or "1.5s" into milliseconds, or -1.
    public static long parseSecondsTime(String token) {
        long time = -1L;
        if (token != null) {
            token = token.trim();
            String number = token;
            // Only a trailing 's' is removed; any other suffix makes parseFloat fail, giving -1.
            if (token.endsWith("s")) {
                number = token.substring(0, token.length() - 1);
            }
            float seconds;
            try {
                seconds = Float.parseFloat(number);
            }
            catch (Exception ex) {
                seconds = -1.0f;
            }
            if (seconds >= 0.0f) {
                // Negative values are rejected; the rest are scaled and truncated, e.g. '1.5s'
                // gives 1500 and '0.0005' gives 0.
                time = (long)(seconds * 1000.0f);
            }
        }
        return time;
    }

    public abstract SubtitleTrack parseFile(final String path, final String charsetName);
}
