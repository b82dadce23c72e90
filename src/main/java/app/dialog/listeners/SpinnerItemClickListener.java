/*
 * Handles list item taps for three unrelated views, chosen by kind: a reverb picker in the video
 * equalizer, day cells in a date picker grid, and items of a generic alert dialog. first and
 * second carry the objects each kind needs, and each case casts them to its own types.
 */
package app.dialog.listeners;

import android.view.View;
import android.widget.AdapterView;

import audio.mp3.music.player.R;

import com.google.android.gms.internal.ads.dd0;
import com.google.android.material.datepicker.MaterialCalendar;
import com.google.android.material.datepicker.MaterialCalendarGridView;
import com.prisario.video.activity.VideoActivityEqualizer;

import app.dialog.CommonDialog;
import app.dialog.DialogBuilder;
import app.dispatch.ObjectHolder;
import util.StringUtils;
import app.alert.DialogItemHolder;
import app.alert.DialogHolder;

public final class SpinnerItemClickListener implements AdapterView.OnItemClickListener {
    // Selects which of the item click handlers below runs.
    public final int kind;
    public final Object first;
    public final Object second;

    public SpinnerItemClickListener(Object first, int kind, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onItemClick(AdapterView view, View itemView, int position, long id) {
        int kind = this.kind;
        Object second = this.second;
        Object first = this.first;
        switch (kind) {
            case 0:
                dd0 host = (dd0) first;
                CommonDialog.dismissForConfig(((VideoActivityEqualizer) host.b), ((DialogBuilder) second));
                MultiRoleHandler handler = MultiRoleHandler.getInstance();
                // The chosen reverb is applied, saved under reverb_spinner in the primary
                // handler's settings, and shown as the label. Because position indexes
                // video_equize_reverb, the dialog's item order must match that array.
                AudioEffects.applyReverb(position);
                EqualizerSettings settings = (EqualizerSettings) handler.primary;
                StringUtils.putInt(settings.prefs, "reverb_spinner", position);
                VideoActivityEqualizer activity = (VideoActivityEqualizer) host.a;
                String[] reverbArray = activity.getResources().getStringArray(R.array.video_equize_reverb);
                activity.reverbText.setText(reverbArray[position]);
                return;
            case 1:
                MaterialCalendarGridView gridView = (MaterialCalendarGridView) second;
                com.google.android.material.datepicker.k_2 adapter = gridView.a();
                // Only positions from the adapter's a() to c(), inclusive, are handled; taps
                // outside that span are ignored.
                if (position >= adapter.a() && position <= adapter.c()) {
                    ObjectHolder calHolder = ((com.google.android.material.datepicker.m_2) first).b;
                    long dayValue = gridView.a().getItem(position);
                    MaterialCalendar calendar = (MaterialCalendar) calHolder.target;
                    if (dayValue >= calendar.m0.c.a) {
                        throw null;
                    }
                }
                return;
            default:
                DialogItemHolder halfFirst = (DialogItemHolder) first;
                DialogHolder afterSecond = (DialogHolder) second;
                // The tap is forwarded to the holder's own click listener with the dialog and
                // position, so that listener sees it before the dismissOnClick flag is checked.
                halfFirst.clickListener.onClick(afterSecond.dialog, position);
                if (!halfFirst.dismissOnClick) {
                    afterSecond.dialog.dismiss();
                }
                return;
        }
    }

}
