/*
 * Playback-speed panel that sets a rate through a seek bar, five preset buttons, or plus and minus
 * buttons that step by 0.05x and clamp to 0.25x–4x. The rate is held in `speed` as an integer
 * percent, where 100 means 1.0x, and the seek bar progress is that percent minus 25. Every change
 * path passes percent / 100 to PlayerManager.setPlaybackSpeed and refreshes the text label. The
 * panel also themes its seek bar and resets its margins when the orientation changes.
 */
package app.video.overlay;

import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import audio.mp3.music.player.R;

import app.playback.PlayerManager;
import app.video.ui.DisplayUtils;

import com.prisario.music.view.SeekBar;
import com.prisario.video.activity.VideoPlayActivity;
import com.prisario.video.mode.video.view.BaseOverlay;

import util.DensityUtils;
import util.DrawableUtils;
import util.ScreenUtils;

import theme.ColorTheme;
import app.image.transform.ThemeManager;

public class SpeedOverlay extends BaseOverlay implements  View.OnClickListener,SeekBar.OnSeekBarChangeListener {
    private SeekBar seekBar;
    private LinearLayout layout;
    /**
     * Speed in percent; createView replaces the default of 100 with the player's current speed.
     */
    private int speed=100;
    private TextView speedText;
    private ImageView bar1;
    private ImageView bar2;
    private ImageView bar3;
    public SpeedOverlay(VideoPlayActivity activity) {
        super(activity);
    }

    /**
     * Styles only the view tagged "playSeekBar" and reports true for that tag alone.
     */
    @Override
    public boolean applyTheme(ColorTheme colorTheme, Object tag, View parent) {
        if ("playSeekBar".equals(tag)) {
            int color = colorTheme.getThemeColor();
            int radius = DensityUtils.dp2px(parent.getContext(), 4f);
            ((SeekBar)parent).setProgressDrawable(DrawableUtils.createProgressDrawable(1308622847, color, radius));
            ((SeekBar)parent).setThumbOverlayColor(ColorStateList.valueOf(color));
            return true;
        }
        return false;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    protected View createView() {
        View view = activity.getLayoutInflater().inflate(R.layout.video_overlay_speed, null);
        seekBar  = view.findViewById(R.id.speed_seekbar);
        bar1  =  view.findViewById(R.id.image_bar1);
        bar2  =  view.findViewById(R.id.image_bar2);
        bar3  =  view.findViewById(R.id.image_bar3);
        seekBar.setOnSeekBarChangeListener(this);
        // The float rate is truncated to a whole percent, for example 1.5 becomes 150.
        speed= (int) (PlayerManager.getInstance().getPlaybackSpeed() * 100);
        // A speed of 150 gives progress 125.
        seekBar.setProgress(toProgress(speed));
        speedText= view.findViewById(R.id.tv_curr_sp);
        speedText.setText(formatSpeed(speed));
        view.findViewById(R.id.tv_speed1).setOnClickListener(this);
        view.findViewById(R.id.tv_speed2).setOnClickListener(this);
        view.findViewById(R.id.tv_speed3).setOnClickListener(this);
        view.findViewById(R.id.tv_speed4).setOnClickListener(this);
        view.findViewById(R.id.tv_speed5).setOnClickListener(this);
        view.findViewById(R.id.image_speed_add).setOnClickListener(this);
        view.findViewById(R.id.image_speed_sub).setOnClickListener(this);
        view.findViewById(R.id.image_speed_reset).setOnClickListener(this);
        layout = view.findViewById(R.id.layout_speed_overlay);
        view.findViewById(R.id.speed_overlay_outside).setOnClickListener(this);
        adjustLayoutMargins(layout);
        ThemeManager.getInstance().applyTheme(view, this);
        return view;
    }

    @Override
    protected boolean isTouchBlocking() {
        return true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * The alpha handling below runs on every progress change, but the player speed is changed only
     * on user drags.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress set by setSpeed is not applied to the player a second time here. A drag to
        // progress 125 gives speed 150, a rate of 1.5f and the label "1.5X".
        if (fromUser) {
            speed = progress + 25;
            float speedRate = speed/100.0f;
            PlayerManager.getInstance().setPlaybackSpeed(speedRate);
            speedText.setText(formatSpeed(speed));
        }

        // Hide the tick mark image that the thumb currently covers
         if (progress+ 25>190&&progress+ 25<215){
             bar2.setImageAlpha(0);

         } else {
             bar2.setImageAlpha(255);
         }

        // The windows are open at both ends and measured in percent rather than progress: progress
        // 180 gives 205, which falls inside 190–215, so bar2 turns transparent while bar1 and bar3
        // stay opaque.
        if (progress+ 25>286&&progress+ 25<310){
            bar3.setImageAlpha(0);

        } else {
            bar3.setImageAlpha(255);
        }
        if (progress+ 25>90&&progress+ 25<115){
            bar1.setImageAlpha(0);

        } else {
            bar1.setImageAlpha(255);
        }

    }

    /**
     * Tapping outside the panel closes it. The presets give 0.25x, 1x, 2x, 3x and 4x, and reset
     * returns to 1x.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.speed_overlay_outside) {
            hide();
        } else if (viewId == R.id.tv_speed1) {
            setSpeed(25);
        } else if (viewId == R.id.tv_speed2) {
            setSpeed(100);
        } else if (viewId == R.id.tv_speed3) {
            setSpeed(200);
        } else if (viewId == R.id.tv_speed4) {
            setSpeed(300);
        } else if (viewId == R.id.tv_speed5) {
            setSpeed(400);
        } else if (viewId == R.id.image_speed_add) {
            // Steps of 5 percent are capped at 400, so 398 becomes 403 and is then set to 400.
            speed= speed+5;
            if (speed>400){
                speed=400;
            }
            setSpeed(speed);
        } else if (viewId == R.id.image_speed_reset) {
            setSpeed(100);
        } else if (viewId == R.id.image_speed_sub) {
            // The lower cap is 25, which matches seek bar progress 0.
            speed= speed-5;
            if (speed<25){
                speed=25;
            }
            setSpeed(speed);
        }
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // layout stays null until createView has run.
        if (layout != null) {
            adjustLayoutMargins(layout);
        }
    }

    // Seek bar progress 0 stands for 0.25x speed
    public int toProgress(int speed) {
        // This is the inverse of speed = progress + 25, which onProgressChanged uses.
        return speed - 25;
    }
    /**
     * Float formatting gives 150 → "1.5X", 100 → "1.0X" and 125 → "1.25X".
     */
    public String formatSpeed(int speed) {
        return speed / 100.0f + "X";
    }
    /**
     * This needs createView to have run first, because it writes to seekBar and speedText.
     */
    public void setSpeed(int speed){
        this.speed =speed;
        float speedRate = speed/100.0f;
        PlayerManager.getInstance().setPlaybackSpeed(speedRate);
        seekBar.setProgress(toProgress(this.speed));
        speedText.setText(formatSpeed(this.speed));
    }
    /**
     * The cast requires the tool bar's layout params to be LinearLayout.LayoutParams.
     */
    public void adjustLayoutMargins(LinearLayout toolBar) {
        boolean isPortrait = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) toolBar.getLayoutParams();
        // In portrait the panel sits above the navigation bar with 10dp side margins. In landscape
        // it uses an 8dp bottom margin and a sixth of the screen width on each side, for example
        // 400px each on a 2400px-wide screen.
        params.bottomMargin = isPortrait ? DisplayUtils.getNavigationBarHeight(activity) : DensityUtils.dp2px(activity, 8f);
        params.leftMargin = isPortrait ? DensityUtils.dp2px(activity, 10f) : ScreenUtils.getScreenWidth(activity) / 6;
        params.rightMargin = isPortrait ? DensityUtils.dp2px(activity, 10f) : ScreenUtils.getScreenWidth(activity) / 6;
        toolBar.setLayoutParams(params);
    }
}
