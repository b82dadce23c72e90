/*
 * Builds and updates the header view of the effect-group screen shown inside a RecyclerView. The
 * constructor inflates the layout and wires up three controls: the enable box to AppContext, the
 * volume slider to AudioHelper, and the boost button to an EffectClickListener. It then applies
 * the current theme. bind shows the bound group's name, or the last saved group's name when the
 * effect type is -1, and syncVolume copies the current volume back into the slider.
 */
package app.music.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.equalizer2.EffectGroup;
import app.equalizer2.EffectHolder;

import audio.effects.AudioPrefs;
import audio.effects.BassBoostBridge;
import app.music.list.EffectClickListener;
import equalizer.AppContext;
import audio.mp3.music.player.R;

import com.prisario.music.activity.ActivityEffectGroup;
import com.prisario.music.view.SeekBar;
import com.prisario.music.view.SelectBox;

import app.util4.StatusBarUtil;

import app.image.transform.ThemeManager;

import player.AudioHelper;

public class EffectGroupHeader {
    private final ActivityEffectGroup activity;
    private final View view;
    private TextView groupName;
    private SelectBox selectBox;
    private SeekBar volumeSeek;

    public EffectGroupHeader(ActivityEffectGroup activity, RecyclerView recyclerView) {
        this.activity = activity;
        // Inflated with the RecyclerView as parent but not attached, so the layout params suit the
        // list while the adapter adds the view itself.
        view = activity.getLayoutInflater().inflate(R.layout.activity_effect_group_header, recyclerView, false);
        StatusBarUtil.setViewStatusBarPadding(view.findViewById(R.id.status_bar_space));
        groupName = view.findViewById(R.id.effect_group_name);
        selectBox = view.findViewById(R.id.effect_group_select);
        selectBox.setOnSelectChangedListener(new SelectBox.OnSelectChangedListener() {
            @Override
            public void onSelectChanged(SelectBox selectBox, boolean click, boolean selected) {
                // Only user clicks change the global effect state; changes reported with click
                // false are ignored.
                if (click) {
                    AppContext.getInstance().setEffectEnabled(selected);
                }
            }
        });
        volumeSeek = view.findViewById(R.id.effect_group_volume_seek);
        volumeSeek.setMax(AudioHelper.getInstance().getMaxVolume());
        volumeSeek.setProgress(AudioHelper.getInstance().getVolume());
        volumeSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only changes made by the user are sent to AudioHelper.
                if (fromUser) {
                    AudioHelper.getInstance().setVolume(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Stops the list from intercepting the gesture and scrolling while the thumb is
                // dragged; onStopTrackingTouch releases this when the drag ends.
                recyclerView.requestDisallowInterceptTouchEvent(true);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                recyclerView.requestDisallowInterceptTouchEvent(false);
            }
        });
        View view = this.view.findViewById(R.id.effect_group_boost);
        // The boost button is hidden when bass boost is unsupported; otherwise its selected state
        // comes from AudioPrefs.isEqualizerEnabled.
        if (!BassBoostBridge.supported) {
            view.setVisibility(View.GONE);
        } else {
            view.setSelected(AudioPrefs.isEqualizerEnabled());
            view.setOnClickListener(new EffectClickListener(1));
        }

        ((TextView) this.view.findViewById(R.id.effect_group_tip_1)).append(" : ");
        ((TextView) this.view.findViewById(R.id.effect_group_tip_2)).append(" : ");
        // The theme is applied last, after every child view is set up.
        ThemeManager.getInstance().applyTheme(this.view, activity);
    }

    public View getView() {
        return view;
    }

    public void bind(EffectHolder holder) {
        EffectGroup effect = holder.getEffect();
        // For type -1, the last saved group's name is shown and both the name and the box stay
        // unselected.
        if (effect.getType() == -1) {
            EffectGroup group = EffectGroup.create(AudioPrefs.getLastGroupId(), true);
            groupName.setText(group.getName2(activity));
            groupName.setSelected(false);
            selectBox.setSelected(false);
        } else {
            groupName.setText(effect.getName2(activity));
            selectBox.setSelected(true);
            groupName.setSelected(true);
        }
    }

    public void syncVolume() {
        // Skipped while the user is pressing the slider, so an outside volume change does not move
        // the thumb under their finger.
        if (volumeSeek.isPressed()) {
            return;
        }
        volumeSeek.setProgress(AudioHelper.getInstance().getVolume());
    }

}
