/*
 * Shows a toast saying when music will stop, turning the millisecond value into hours and minutes
 * with singular or plural labels and dropping leftover seconds. For 3,720,000 ms, 3720 s gives 1
 * hour and 2 minutes, so the singular hour label is followed by 2 and the plural minute label.
 * Under one minute the suffix is empty.
 */
package sleeptimer;

import android.content.Context;

import audio.mp3.music.player.R;

import app.callback.TimeCallback;

import app.util4.ToastUtil;

public class DurationFormatter implements TimeCallback {
    @Override
    public void onElapsed(Context context, long millis) {
        long seconds = millis / 1000;
        int minutes = (int) (seconds % 3600) / 60;
        int hours = (int) (seconds / 3600);
        StringBuilder sb = new StringBuilder();
        if (hours > 0) {
            sb.append(hours);
            sb.append(" ");
            sb.append(context.getString(hours == 1 ? R.string.hour : R.string.hours));
            if (minutes > 0) {
                sb.append(" ");
            }
        }
        if (minutes > 0) {
            sb.append(minutes);
            sb.append(" ");
            sb.append(context.getString(minutes == 1 ? R.string.min : R.string.mins));
        }
        ToastUtil.show(context, context.getString(R.string.stop_music_after) + sb);
    }
}
