/*
 * Turns millisecond values into text: durations as minutes and seconds, and timestamps through a
 * SimpleDateFormat kept per thread and re-patterned on demand.
 */
package app.core2;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public abstract class TimeUtils {
    /**
     * SimpleDateFormat is not thread-safe, so each thread keeps its own instance here instead of
     * sharing one.
     */
    public static final ThreadLocal formatCache = new ThreadLocal();

    /**
     * Traces: 0 or 1 gives "00:00", 2 to 999 round up to "00:01", and 125000 gives 125 s, so m=2,
     * s=5, "02:05". Minutes are never wrapped into hours: 6000000 gives "100:00". Negative input
     * also gives "00:00".
     */
    public static String formatDuration(long millis) {
        if (millis <= 1) {
            return "00:00";
        }
        if (millis < 1000) {
            return "00:01";
        }
        long s = millis / 1000L;
        long m = s / 60;
        s %= 60;
        StringBuilder sb = new StringBuilder();
        if (m < 10) {
            sb.append("0");
        }
        sb.append(m);
        sb.append(":");
        if (s < 10) {
            sb.append("0");
        }
        sb.append(s);
        return sb.toString();
    }

    public static String formatDate(long millis, String format) {
        if (format == null) {
            format = "yyyy-MM-dd HH:mm:ss";
        }
        ThreadLocal threadLocal = formatCache;
        SimpleDateFormat simpleDateFormat = (SimpleDateFormat) threadLocal.get();
        if (simpleDateFormat == null) {
            simpleDateFormat = new SimpleDateFormat(format, Locale.getDefault());
            threadLocal.set(simpleDateFormat);
        } else if (!ViewUtils.objectsEqual(simpleDateFormat.toPattern(), format)) {
            simpleDateFormat.applyPattern(format);
        }
        return simpleDateFormat.format(new Date(millis));
    }
}
