/*
 * Static wrapper around one Equalizer for the current audio session, plus text labels for five
 * fixed band frequencies. Five band levels are stored whether or not the effect exists, and
 * setEnabled and setSessionId replay them through setBandLevels, which creates or drops the effect
 * via applyEqualizer. The equalizer exists only while enabled and bound to a session other than
 * -1.
 */
package audio.effect;

import android.media.audiofx.Equalizer;
import android.util.Log;

import util.Logger;

public abstract class EqualizerController {

    /**
     * Used only by getBandLabel; native bands are addressed by plain index in setBandLevel.
     */
    private static final int[] bandFrequencies = {60,230,910,3600,14000};
    private static boolean enabled;
    private static Equalizer equalizer;
    private static int[] bandLevels = new int[5];
    private static int sessionId = -1;

    private static void applyEqualizer() {
        if (enabled && sessionId != -1) {
            try {
                if (equalizer == null) {
                    equalizer = new Equalizer(13, sessionId);
                }
                equalizer.setEnabled(true);
            } catch (Exception e) {
                e.printStackTrace();
                release();
            }
        } else {
            if (equalizer != null) {
                try {
                    equalizer.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                equalizer = null;
            }
        }
    }

    public static String getBandLabel(int index) {
        int bands = bandFrequencies.length;
        // The index wraps modulo five, so index 6 labels 230HZ.
        int freq = bandFrequencies[index % bands];
        if (freq < 1000) {
            return String.valueOf(freq) + "HZ";
        } else if (freq > 10000) {
            return (freq / 1000) + "KHZ";
        } else {
            // Keeps one decimal, the hundreds digit: 3600 gives 600, then 6, so 3.6KHZ.
            int frac = (freq % 1000) / 100;
            return (freq / 1000) + "." + frac + "KHZ";
        }
    }

    public static void release() {
        if (equalizer != null) {
            try {
                equalizer.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            equalizer = null;
        }
    }

    /** Đặt mức một dải đơn lẻ (group index) và cập nhật hiệu ứng. */
    public static void setBandLevel(int index, int value) {
        if (Logger.DEBUG) Log.i("BEqualizer", "setBandValue");

        // Runs first so a freshly created equalizer exists for the setBandLevel call below.
        applyEqualizer();

        // Stored even when no equalizer exists, so the level is replayed once one is created.
        bandLevels[index] = value;

        if (equalizer != null) {
            try {
                if (Logger.DEBUG) Log.i("BEqualizer", "setBandValue->index:" + index + " value:" + value);
                // Both values are cast to short; PlayerPreferences sends levels from -1500 to
                // 1500.
                equalizer.setBandLevel((short) index, (short) value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /** Đặt toàn bộ các mức; yêu cầu mảng có đúng 5 phần tử. */
    public static void setBandLevels(int[] values) {
        if (values != null && values.length == 5) {
            for (int i = 0; i < values.length; i++) {
                setBandLevel(i, values[i]);
            }
        } else {
            if (Logger.DEBUG) Log.e("BEqualizer", "setBandValues error");
        }
    }

    public static void setEnabled(boolean on) {
        if (enabled != on) {
            enabled = on;
            // Replays the stored levels; the loop writes each value back into the same array.
            setBandLevels(bandLevels);
        }
    }

    public static void setSessionId(int sid) {
        if (sessionId != sid) {
            release();
        }
        sessionId = sid;
        setBandLevels(bandLevels);
    }
}
