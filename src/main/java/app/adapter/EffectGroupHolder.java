/*
 * Row for one group sound effect, with a Use button that reads "in use" when this row's index
 * matches the app's current effect. Tapping an unused row applies a freshly created EffectItem,
 * stores its index and turns on the group effect flag in EffectPrefs. Tapping the in-use row
 * disables the effect. Either way, every row from position 1 on is refreshed with the
 * "updateState" payload so each button re-evaluates.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.core2.ViewUtils;
import app.equalizer2.EffectGroup;
import app.listeners.MultiTypeAdapter;
import app.store.AppStore;
import app.image.transform.ThemeManager;

import audio.mp3.music.player.R;

import equalizer.AppContext;
import equalizer.EffectPrefs;

public final class EffectGroupHolder
        extends RecyclerView.ViewHolder
        implements View.OnClickListener {
    public final MultiTypeAdapter adapter;
    /**
     * Must be set before updateSelectedState or onClick run. Its index identifies the effect both
     * in AppContext and in the stored preference.
     */
    public EffectItem effectItem;
    public final ImageView icon;
    public final TextView nameText;
    public final TextView useButton;


    public EffectGroupHolder(MultiTypeAdapter multiTypeAdapter, View view) {
        super(view);
        adapter = multiTypeAdapter;
        icon = (ImageView) view.findViewById(R.id.group_effect_item_icon);
        nameText = (TextView) view.findViewById(R.id.group_effect_item_name);
        useButton = (TextView) view.findViewById(R.id.group_effect_item_use);
        useButton.setOnClickListener(this);
        int accentColor = ThemeManager.getInstance().getCurrentTheme().getAccentColor();
        int dpToPx = ViewUtils.dpToPx(view.getContext(), 100.0f);
        int dpToPx2 = ViewUtils.dpToPx(view.getContext(), 1.5f);
        // The button background switches between an accent-colored stroke and a translucent one
        // with state. A 100 dp radius rounds the ends fully at normal button heights.
        useButton.setBackground(ViewUtils.makeThreeStateDrawable(
                ViewUtils.makeStrokeRipple(dpToPx, dpToPx2, accentColor, 0, 452984831),
                ViewUtils.makeStrokeRipple(dpToPx, dpToPx2, -2130706433, 0, 452984831),
                null));
        useButton.setTextColor(ViewUtils.selectedColorStateList(accentColor, -2130706433));
    }


    public final void updateSelectedState() {
        // The current group effect is matched by its type (the group index) alone.
        boolean isSelected = AppContext.getInstance().currentEffect.getType() == effectItem.index;
        useButton.setSelected(isSelected);
        useButton.setText(isSelected ? R.string.in_use : R.string.use);
    }


    @Override
    public final void onClick(View view) {
        // The button's selected state, set by updateSelectedState, decides between applying and
        // disabling. The row must have been bound for it to be correct.
        boolean isSelected = useButton.isSelected();
        if (!isSelected) {
            AppContext context = AppContext.getInstance();
            int type = effectItem.index;
            EffectGroup selected = EffectGroup.create(type, true);
            context.applyEffect(selected);
            AppStore prefs = EffectPrefs.prefs;
            prefs.putIntPref(type, "group_sound_effect_index");
            boolean enabled = prefs.getBooleanPref("group_sound_effect_enable", false);
            // The enable flag is written only when it is currently off.
            if (!enabled) {
                prefs.putBooleanPref("group_sound_effect_enable", true);
            }
        } else {
            AppContext.getInstance().setEffectEnabled(false);
        }
        MultiTypeAdapter multiTypeAdapter = adapter;
        // Position 0 is excluded from the refresh. The payload lets bound rows update just their
        // button state.
        multiTypeAdapter.notifyItemRangeChanged(1, multiTypeAdapter.getItemCount() - 1, "updateState");
    }
}
