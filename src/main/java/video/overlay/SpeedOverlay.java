/*
 * Provides a playback-speed panel with a seek bar, preset buttons, ±5 step buttons and a reset
 * button. Speed is kept as an integer percentage from 25 to 400; for example, 150 means 1.5X.
 * Every change goes to PlayerManager as speed / 100f. Seek bar progress is always speed − 25, so
 * progress 0 is 0.25X. updateMargins and the theme pass run once at creation.
 */
package video.overlay;

import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import audio.mp3.music.player.R;

import app.core2.ViewUtils;
import app.music.view.SeekListener;
import app.playback.PlayerManager;
import app.image.transform.ThemeManager;
import app.theme.ThemeProvider;

import com.prisario.music.view.SeekBar;
import com.prisario.video.activity.VideoPlayActivity;

public final class SpeedOverlay extends VideoOverlay
    implements View.OnClickListener, SeekListener {
    public SeekBar seekBar;
    public ImageView bar1, bar2, bar3;
    public TextView speedText;
    /**
     * Percentage form of the playback speed, for example 100 for normal speed.
     */
    public int speed;
    public LinearLayout container;

    public SpeedOverlay(VideoPlayActivity activity) {
        super(activity);
    }

    @Override
    public final View createView() {
        View view = activity.getLayoutInflater().inflate(R.layout.video_overlay_speed, null);
        seekBar = view.findViewById(R.id.speed_seekbar);
        bar1 = view.findViewById(R.id.image_bar1);
        bar2 = view.findViewById(R.id.image_bar2);
        bar3 = view.findViewById(R.id.image_bar3);
        seekBar.setOnSeekBarChangeListener(this);
        // Rounds the float speed, so a player speed of 1.25 becomes 125 and the bar is set to
        // progress 100.
        speed = Math.round(PlayerManager.getInstance().getPlaybackSpeed() * 100);
        seekBar.setProgress(speed - 25);
        speedText = view.findViewById(R.id.tv_curr_sp);
        speedText.setText(formatSpeed(speed));

        view.findViewById(R.id.tv_speed1).setOnClickListener(this);
        view.findViewById(R.id.tv_speed2).setOnClickListener(this);
        view.findViewById(R.id.tv_speed3).setOnClickListener(this);
        view.findViewById(R.id.tv_speed4).setOnClickListener(this);
        view.findViewById(R.id.tv_speed5).setOnClickListener(this);
        view.findViewById(R.id.image_speed_add).setOnClickListener(this);
        view.findViewById(R.id.image_speed_sub).setOnClickListener(this);
        view.findViewById(R.id.image_speed_reset).setOnClickListener(this);

        container = view.findViewById(R.id.layout_speed_overlay);
        view.findViewById(R.id.speed_overlay_outside).setOnClickListener(this);

        updateMargins(container);
        ThemeManager.getInstance().applyTheme(view, this);
        return view;
    }

    /**
     * Applies one speed value everywhere: the field, the player, the bar position and the label.
     */
    public final void setSpeed(int speed) {
        this.speed = speed;
        PlayerManager.getInstance().setPlaybackSpeed(this.speed / 100.0f);
        seekBar.setProgress(this.speed - 25);
        speedText.setText(formatSpeed(this.speed));
    }

    /**
     * The float is concatenated directly, so 100 gives "1.0X" and 125 gives "1.25X".
     */
    public static String formatSpeed(int speed) {
        return speed / 100.0f + "X";
    }

    @Override
    public final boolean needsTouchBlock() {
        return true;
    }

    @Override
    public final void onSeekStart(SeekBar seekBar) {
    }

    @Override
    public final void onSeekProgress(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags change the speed here; for other progress changes only the markers below
        // are updated.
        if (fromUser) {
            speed = progress + 25;
            PlayerManager.getInstance().setPlaybackSpeed(this.speed / 100.0f);
            speedText.setText(formatSpeed(speed));
        }

        // Each marker is hidden while the speed is close to its preset: bar1 for 91–114, bar2 for
        // 191–214 and bar3 for 287–309, which keeps the thumb from overlapping it.
        if (progress + 25 > 190 && progress + 25 < 215) {
            bar2.setImageAlpha(0);
        } else {
            bar2.setImageAlpha(255);
        }

        if (progress + 25 > 286 && progress + 25 < 310) {
            bar3.setImageAlpha(0);
        } else {
            bar3.setImageAlpha(255);
        }

        if (progress + 25 > 90 && progress + 25 < 115) {
            bar1.setImageAlpha(0);
        } else {
            bar1.setImageAlpha(255);
        }
    }

    @Override
    public final void onSeekStop(SeekBar seekBar) {

    }

    @Override
    public final void onClick(View v) {
        int id = v.getId();
        if (id == R.id.image_speed_add) {
            int spadd = speed + 5;
            // Clamped at the 400 upper bound; for example, 398 becomes 403 and then 400.
            if (spadd > 400)
                spadd = 400;
            speed = spadd;
            setSpeed(speed);
        } else if (id == R.id.image_speed_sub) {
            int spdel = speed - 5;
            // Clamped at 25, which matches seek bar progress 0; for example, 27 becomes 22 and
            // then 25.
            if (spdel < 25)
                spdel = 25;
            speed = spdel;
            setSpeed(speed);
        } else if (id == R.id.tv_speed1) {
            setSpeed(25);
        } else if (id == R.id.image_speed_reset || id == R.id.tv_speed2) {
            setSpeed(100);
        } else if (id == R.id.tv_speed3) {
            setSpeed(200);
        } else if (id == R.id.tv_speed4) {
            setSpeed(300);
        } else if (id == R.id.tv_speed5) {
            setSpeed(400);
        } else if (id == R.id.speed_overlay_outside) {
            hide();
        }
    }

    @Override
    public final boolean applyThemeToView(ThemeProvider themeProvider, Object tag, View view) {
        // Only the view tagged "playSeekBar" gets custom styling: a fixed track colour, the theme
        // accent for progress and thumb, and a 4 dp bar. Returning true marks that view as
        // handled.
        if ("playSeekBar".equals(tag)) {
            int accent = themeProvider.getAccentColor();
            ((SeekBar) view).setProgressDrawable(ViewUtils.makeProgressDrawable(0x4DFFFFFF, accent, ViewUtils.dpToPx(view.getContext(), 4.0f)));
            ((SeekBar) view).setThumbOverlayColor(ColorStateList.valueOf(accent));
            return true;
        }
        return false;
    }

    public final void updateMargins(LinearLayout params) {
        VideoPlayActivity activity = this.activity;
        // The margin choice depends on orientation at the time of the call, and the method runs
        // only from createView.
        boolean isPortrait = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) params.getLayoutParams();
        layoutParams.bottomMargin = isPortrait ? app.video.ui.DisplayUtils.getNavigationBarHeight(activity) : ViewUtils.dpToPx(activity, 8.0f);
        // In landscape each side margin is one sixth of the longer side, so the panel spans the
        // middle two thirds; for example, 2340 gives 390 on each side.
        layoutParams.leftMargin = isPortrait ? ViewUtils.dpToPx(activity, 10.0f) : ViewUtils.getLargerSide(activity, false) / 6;
        layoutParams.rightMargin = isPortrait ? ViewUtils.dpToPx(activity, 10.0f) : ViewUtils.getLargerSide(activity, false) / 6;
        params.setLayoutParams(layoutParams);
    }
}
