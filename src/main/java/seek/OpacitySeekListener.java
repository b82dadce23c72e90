/*
 * Opacity bar of the widget configuration screen: the position (0 to the bar's max) becomes the
 * alpha of the edited widget's background, shown as a percentage beside the bar and at once in
 * the preview. A change by the user marks the configuration as changed.
 */
package seek;

import app.music.view.SeekListener;
import app.widget.BackgroundStyle;
import app.widget.WidgetConfigState;

import com.prisario.music.activity.ActivityWidgetConfig;
import com.prisario.music.view.SeekBar;

public final class OpacitySeekListener implements SeekListener {
    public final ActivityWidgetConfig activity;

    public OpacitySeekListener(ActivityWidgetConfig activity) {
        this.activity = activity;
    }

    @Override
    public void onSeekProgress(SeekBar seekBar, int progress, boolean fromUser) {
        int max = seekBar.getMax();
        float alpha = max > 0 ? progress / (float) max : 1f;
        activity.opacityText.setText(Math.round(alpha * 100) + "%");
        WidgetConfigState state = activity.widgetManager;
        if (state.backgroundTarget != null) {
            BackgroundStyle background = state.backgroundTarget.style.background;
            background.alpha = alpha;
            activity.updatePreviewBackground(background);
        }
        if (fromUser) {
            state.modified = true;
        }
    }

    @Override
    public void onSeekStart(SeekBar seekBar) {
    }

    @Override
    public void onSeekStop(SeekBar seekBar) {
    }
}
