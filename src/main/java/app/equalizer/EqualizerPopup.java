/*
 * Drop-down list of equalizer presets, shown under an anchor view. Each show reloads the presets,
 * drops the first entry and highlights the one named like the current preset. A tap applies a
 * preset and tells the listener; a long press opens a rename or delete dialog. adapter, listener
 * and host are never assigned here and must be set before use.
 */
package app.equalizer;

import app.core2.ViewUtils;
import app.database.TaskHolder;
import app.dialog.DialogBuilder;
import app.dialog.StyledDialog;
import app.dialog.listeners.EqualizerItemClickListener;
import app.equalizer2.EqualizerPreset;
import effects.MultiRoleHandler;
import app.media.query.EqualizerListQuery;
import app.settings.AppHelper;
import app.image.transform.ThemeManager;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import audio.mp3.music.player.R;

import com.google.android.gms.internal.ads.dd0;
import com.prisario.video.activity.VideoActivityEqualizer;

import java.util.ArrayList;
import java.util.List;

public final class EqualizerPopup extends PopupWindow implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    /**
     * Indexed by adapter position, so the order here must follow the order of the preset list
     * after its first entry is dropped.
     */
    public static final int[] PRESET_ICONS = {R.drawable.video_vector_effect_normal, R.drawable.video_vector_effect_classical, R.drawable.video_vector_effect_dance, R.drawable.video_vector_effect_straightness, R.drawable.video_vector_effect_folk, R.drawable.video_vector_effect_heavymetal, R.drawable.video_vector_effect_hiphop, R.drawable.video_vector_effect_jazz, R.drawable.video_vector_effect_pop, R.drawable.video_vector_effect_rock, R.drawable.video_vector_effect_acoustic, R.drawable.video_vector_effect_bassboost, R.drawable.video_vector_effect_trebleboost, R.drawable.video_vector_effect_vocalboost, R.drawable.video_vector_effect_headphone, R.drawable.video_vector_effect_deep, R.drawable.video_vector_effect_electronic, R.drawable.video_vector_effect_latin, R.drawable.video_vector_effect_loud, R.drawable.video_vector_effect_lounge, R.drawable.video_vector_effect_piano, R.drawable.video_vector_effect_rb};
    public EqualizerAdapter adapter;
    public VideoActivityEqualizer listener;
    public VideoActivityEqualizer host;
    public List presets;
    /**
     * Adapter position of the current preset, or -1 when no name matched.
     */
    public int selectedIndex;

    public EqualizerPopup(Context context) {
        super(context);
    }

    public final void show(View view) {
        EqualizerAdapter equalizerAdapter = this.adapter;
        if (equalizerAdapter != null) {
            // Reset first, so a missing or renamed current preset leaves no row highlighted.
            this.selectedIndex = -1;
            List list = (List) TaskHolder.getInstance().runInTransaction(new EqualizerListQuery()).a;
            this.presets = list;
            // The query result's first entry is removed, so adapter positions line up with presets
            // indices from here on.
            list.remove(0);
            ArrayList arrayList = new ArrayList(this.presets.size());
            EqualizerPreset equalizerPreset = (EqualizerPreset) MultiRoleHandler.getInstance().secondary;
            for (int i = 0; i < this.presets.size(); i++) {
                EqualizerPreset equalizerPreset2 = (EqualizerPreset) this.presets.get(i);
                arrayList.add(equalizerPreset2.name);
                // Compares by name only; if names repeat, the last match wins.
                if (equalizerPreset != null && equalizerPreset.name.equals(equalizerPreset2.name)) {
                    this.selectedIndex = i;
                }
            }
            equalizerAdapter.items = arrayList;
            equalizerAdapter.notifyDataSetChanged();
        }
        setWidth(view.getWidth());
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // The height is half the space below the anchor; for example, a 2000 px screen with a 100
        // px anchor at y 400 gives (2000 - 400 - 100) / 2 = 750.
        setHeight(((ViewUtils.getScreenHeight(this.host) - location[1]) - view.getHeight()) / 2);
        showAsDropDown(view);
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int i, long j) {
        dismiss();
        // Tapping the highlighted row does nothing except at position 0, which is always applied
        // again; with selectedIndex at -1, any row is applied.
        if (i != this.selectedIndex || i <= 0) {
            EqualizerPreset equalizerPreset = (EqualizerPreset) this.presets.get(i);
            // The preset is applied before the listener is told, so its label and bars follow the
            // applied preset.
            MultiRoleHandler.getInstance().setEffectPreset(equalizerPreset, true);
            VideoActivityEqualizer videoActivityEqualizer = this.listener;
            if (videoActivityEqualizer != null) {
                videoActivityEqualizer.updateEffectLabel(equalizerPreset.type, equalizerPreset.name);
                videoActivityEqualizer.applyEffectToBars(equalizerPreset);
            }
        }
    }

    @Override
    public final boolean onItemLongClick(AdapterView adapterView, View view, int i, long j) {
        VideoActivityEqualizer videoActivityEqualizer = this.listener;
        if (videoActivityEqualizer != null) {
            EqualizerPreset equalizerPreset = (EqualizerPreset) this.presets.get(i);
            // Only user-defined presets can be deleted.
            boolean deletable = ((EqualizerPreset) this.presets.get(i)).type > 23;
            dd0 editor = videoActivityEqualizer.dialogHelper;
            ArrayList arrayList = new ArrayList(2);
            VideoActivityEqualizer videoActivityEqualizer2 = (VideoActivityEqualizer) editor.b;
            // Rename is always the first item and delete, when present, the second, so item
            // positions differ by preset.
            arrayList.add(videoActivityEqualizer2.getString(R.string.video_equize_edit_rename));
            if (deletable) {
                arrayList.add(videoActivityEqualizer2.getString(R.string.video_equalizer_edit_delete));
            }
            DialogBuilder createListDialogConfig = AppHelper.createListDialogConfig(videoActivityEqualizer2);
            createListDialogConfig.items = arrayList;
            createListDialogConfig.title = videoActivityEqualizer2.getString(R.string.video_equize_edit);
            // The click listener gets the editor, the dialog config and the long-pressed preset,
            // so the chosen action works on that preset.
            EqualizerItemClickListener equalizerItemClickListener = new EqualizerItemClickListener(editor, createListDialogConfig, equalizerPreset);
            ThemeManager.getInstance().getCurrentTheme();
            createListDialogConfig.onItemClickListener = equalizerItemClickListener;
            StyledDialog.showList(videoActivityEqualizer2, createListDialogConfig);
        }
        // The popup closes whether or not a listener showed the dialog, and false is returned as
        // the handled flag.
        dismiss();
        return false;
    }
}
