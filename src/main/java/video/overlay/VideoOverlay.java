/*
 * Base for panels laid over the video player activity's content. show builds the view once through
 * createView, optionally makes it swallow touches, gives it the drawable from createBackground and
 * adds it on top of the activity's content frame. hide only removes the view from its parent, so
 * the same view returns on the next show. Subclasses override the size, background, touch blocking
 * and click hooks.
 */
package video.overlay;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.core2.ViewUtils;
import base.TouchBlocker;
import app.theme.FragmentHost;

import com.prisario.video.activity.VideoPlayActivity;

/**
 * 视频覆层
 */
public abstract class VideoOverlay implements FragmentHost {
    public View overlayView;
    public final VideoPlayActivity activity;//播放器 activity

    public VideoOverlay(VideoPlayActivity activity) {
        this.activity = activity;
    }

    /**
     * -1 is ViewGroup.LayoutParams.MATCH_PARENT; subclasses that return -2 (WRAP_CONTENT) size the
     * panel to its content.
     */
    public int getOverlayWidth() {
        return -1;
    }

    public int getOverlayHeight() {
        return -1;
    }

    //自定义View
    public abstract View createView();

    public Drawable createBackground() {
        int radius = ViewUtils.dpToPx(activity, 4);
        GradientDrawable gradientDrawable = new GradientDrawable();
        // An alpha of 0x66 gives black at about 40% opacity behind the panel, with 4dp rounded
        // corners.
        gradientDrawable.setColor(0x66000000);
        gradientDrawable.setCornerRadius(radius);
        return gradientDrawable;
    }

    /**
     * By default only CaptureOverlay blocks touches; other subclasses opt in by overriding this.
     */
    public boolean needsTouchBlock() {
        return this instanceof CaptureOverlay;
    }

    //将视图添加到播放器activity中
    public void addToActivity() {
        // The cast requires the activity's contentView to be a FrameLayout.
        FrameLayout parent = (FrameLayout) activity.contentView;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(getOverlayWidth(), getOverlayHeight());
        params.gravity = Gravity.CENTER;//放置中央
        // Adding at index getChildCount() places the overlay last, so it draws above the frame's
        // other children.
        parent.addView(overlayView, parent.getChildCount(), params);
    }

    /**
     * 显示popup
     */
    public void show() {
        // A SleepTimerPanel gets a new view on every show; other overlays build theirs only on the
        // first show and keep it after hide.
        if (overlayView == null || this instanceof SleepTimerPanel) {
            overlayView = createView();
            //是否需要拦截触摸事件，这里阻止触摸向下传递
            if (this.needsTouchBlock()) {
                overlayView.setOnTouchListener(new TouchBlocker());
            }
            overlayView.setBackground(createBackground());//设置背景drawable
        }
        // The parent check keeps a repeated show from adding a view that is already attached,
        // which addView would reject.
        if (overlayView.getParent() == null) {
            addToActivity();//如果还没有父容器，则添加到播放器实例中
        }
    }

    //判断当前overlay是否已经添加到父容器
    public final boolean isAttached() {
        return overlayView != null && overlayView.getParent() != null;
    }

    //隐藏浮层
    public void hide() {
        if (isAttached()) {
            ((ViewGroup) overlayView.getParent()).removeView(overlayView);
        }
    }

    public void onClick(View v) {
        hide();
    }
}
