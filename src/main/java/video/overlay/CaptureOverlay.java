/*
 * Panel that shows a captured frame with close, share and save buttons. show pauses playback and
 * remembers whether it had been playing. hide drops the bitmap and the image, and resumes playback
 * only in that case. Share and save hand the current bitmap to tasks on the IO executor. Touches
 * are blocked through the base needsTouchBlock check.
 */
package video.overlay;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import android.content.Context;
import app.core2.ViewUtils;
import app.music.list.DeferredTask2;
import app.playback.PlayerManager;
import app.support.AppHelper;
import app.task.TaskRunnable3;
import app.theme.ThemeProvider;

import audio.mp3.music.player.R;

import com.prisario.video.activity.VideoPlayActivity;

public final class CaptureOverlay extends VideoOverlay implements View.OnClickListener {

    public ImageView imageView;
    public LinearLayout bottomLayout;
    public Bitmap bitmap;
    public boolean wasPlaying;

    public CaptureOverlay(VideoPlayActivity activity) {
        super(activity);
    }

    @Override
    public View createView() {
        View view = activity.getLayoutInflater().inflate(R.layout.video_overlay_capture, null);
        imageView = view.findViewById(R.id.video_capture_image);
        bottomLayout = view.findViewById(R.id.layout_capture_bottom);
        view.findViewById(R.id.video_capture_close).setOnClickListener(this);
        view.findViewById(R.id.video_capture_share).setOnClickListener(this);
        view.findViewById(R.id.video_capture_save).setOnClickListener(this);
        // The margin is set only when the view is built. Later shows reuse the view, so after an
        // orientation change the old margin stays.
        applyBottomMargin(bottomLayout);
        return view;
    }

    @Override
    public void show() {
        super.show();
        // Read before pausing, because after pausePlayback isPlaying would report false and hide
        // could not tell that playback must resume.
        wasPlaying = PlayerManager.getInstance().playerController.isPlaying();
        if (wasPlaying) PlayerManager.getInstance().pause();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.video_capture_close) {
            hide();
        } else if (id == R.id.video_capture_share) {
            // The bitmap is passed into the task at click time, so a later hide that clears the
            // field does not take it away from the task.
            AppHelper.getIoExecutor().execute(new DeferredTask2(this, 11, bitmap));
        } else if (id == R.id.video_capture_save) {
            String optionTitle = activity.getString(R.string.video_save_to);
            AppHelper.getIoExecutor().execute(new TaskRunnable3(12, this, bitmap, optionTitle));
        }
    }

    /**
     * 隐藏时，清除一下数据
     */
    @Override
    public void hide() {
        super.hide();
        // Clearing the field and the image drops this overlay's references to the captured frame.
        bitmap = null;
        if (imageView != null) imageView.setImageDrawable(null);
        if (wasPlaying) PlayerManager.getInstance().play();
    }

    public void applyBottomMargin(LinearLayout linearLayout) {
        Context context = activity;
        int orientation = context.getResources().getConfiguration().orientation;
        boolean isPortrait = orientation == Configuration.ORIENTATION_PORTRAIT;
        // The cast requires the bottom layout's parent in the inflated layout to be a FrameLayout;
        // otherwise this throws ClassCastException.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) linearLayout.getLayoutParams();
        // In portrait the value of DisplayUtils.getNavigationBarHeight(context) is added to the 24dp base; in landscape the
        // margin is 24dp alone.
        layoutParams.bottomMargin = isPortrait ? app.video.ui.DisplayUtils.getNavigationBarHeight(context) + ViewUtils.dpToPx(context, 24) : ViewUtils.dpToPx(context, 24);
        linearLayout.setLayoutParams(layoutParams);
    }

    @Override
    public boolean applyThemeToView(ThemeProvider provider, Object tag, View view) {
        return false;
    }

}
