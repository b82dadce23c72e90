/*
 * Shows a short message over the activity's content frame, placed horizontally against an anchor
 * view and vertically centred on a given point. show adds the inflated view to
 * android.R.id.content, and hideTask, posted one second later by scheduleHide through
 * MainThreadExecutor, removes it. show cancels any pending hide, so repeated calls keep the toast
 * visible. alignTo computes the end margin and setAnchor records anchorY in container coordinates.
 * updatePosition turns anchorY into a clamped translationY once the message has been measured.
 */
package app.ui2;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import audio.mp3.music.player.R;

import util.DensityUtils;
import util.DrawableUtils;
import util.MainThreadExecutor;

public class CenterToast {
    private ViewGroup container;
    private View toastView;
    private TextView messageView;
    /**
     * True while toastView is attached; stops show from adding it twice and tells setAnchor
     * whether to reposition at once.
     */
    private boolean shown = false;
    private int marginEnd;
    /**
     * Vertical centre of the message in container coordinates; any negative value, such as the
     * initial -1, leaves the vertical position untouched.
     */
    private float anchorY = -1;
    private final Runnable hideTask = new Runnable() {
        @Override
        public void run() {
            try {
                // Clearing shown after removal lets the next show re-add the view.
                container.removeView(toastView);
                shown = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    public CenterToast(Activity activity) {
        container = activity.findViewById(android.R.id.content);
        // Inflated without a parent, so the view gets default layout params from addView when it
        // is shown.
        toastView = activity.getLayoutInflater().inflate(R.layout.layout_center_toast, null);
        messageView = toastView.findViewById(android.R.id.message);
        messageView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
    }

    private void updateMargin() {
        // The cast needs the message's parent in the layout to be a FrameLayout; END|TOP gravity
        // plus the end margin fixes its horizontal place.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) messageView.getLayoutParams();
        lp.gravity = Gravity.END | Gravity.TOP;
        lp.setMarginEnd(marginEnd);
        messageView.setLayoutParams(lp);
    }

    private void updatePosition() {
        if (anchorY < 0) {
            return;
        }

        int height = messageView.getHeight();
        // Example: anchorY 300 and height 40 give y 280; in a 600-high container y is clamped to
        // 0..560, so anchorY 590 yields 560. A container height of 0 skips the clamp.
        float y = anchorY - height / 2f;

        int containerHeight = container.getHeight();
        if (containerHeight > 0) {
            if (y < 0) {
                y = 0;
            }
            if (y + height > containerHeight) {
                y = containerHeight - height;
            }
        }
        messageView.setTranslationY(y);
    }

    public void scheduleHide() {
        // Removing before posting keeps a single pending hide, so each call restarts the
        // one-second countdown.
        MainThreadExecutor.getInstance().remove(hideTask);
        MainThreadExecutor.getInstance().postDelayed(hideTask, 1000L);
    }

    public void setAnchor(View anchorView, float anchorY) {
        int[] anchorLocation = new int[2];
        anchorView.getLocationInWindow(anchorLocation);
        int[] containerLocation = new int[2];
        container.getLocationInWindow(containerLocation);
        // Converts the anchor-relative offset to container coordinates: anchor top 500, offset 20
        // and container top 80 give 440.
        this.anchorY = anchorLocation[1] + anchorY - containerLocation[1];
        if (shown) { // 更新位置
            updatePosition();
        }
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    public void alignTo(View anchorView) {
        int[] anchorLocation = new int[2];
        anchorView.getLocationInWindow(anchorLocation);
        int[] containerLocation = new int[2];
        container.getLocationInWindow(containerLocation);
        int xOffset = DensityUtils.dp2px(container.getContext(), 16);
        // In RTL the end side is the left, so the margin is the anchor's width plus 16dp. In LTR,
        // width 1080, anchor x 1000 and 16dp = 48px give 128, putting the message's right edge
        // 16dp left of the anchor.
        if (anchorView.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            marginEnd = anchorView.getWidth() + xOffset;
        } else {
            int deltaX = anchorLocation[0] - containerLocation[0];
            int width = container.getWidth();
            if (width <= 0) {
                // Before layout the container width is 0, so the root view's width stands in.
                width = anchorView.getRootView().getWidth();
            }
            marginEnd = width - deltaX + xOffset;
        }
        updateMargin();
    }

    public void setTextColor(int color) {
        messageView.setTextColor(color);
        // Background is a 12dp rounded rect in the text color at alpha 26 of 255, about 10
        // percent.
        messageView.setBackground(DrawableUtils.createRoundRect(DensityUtils.dp2px(messageView.getContext(), 12), androidx.core.graphics.ColorUtils.setAlphaComponent(color, 26)));
    }

    public void show() {
        MainThreadExecutor.getInstance().remove(hideTask);
        if (!shown) {
            updateMargin();
            container.addView(toastView);
            shown = true;
            // Posted so it runs after layout, when getHeight is real; the direct call below may
            // run with height 0 on first show.
            messageView.post(new Runnable() {
                @Override
                public void run() {
                    // Skips repositioning if the toast was hidden before the posted task ran.
                    if (shown) {
                        updatePosition();
                    }
                }
            });
        }
        if (anchorY >= 0) {
            updatePosition();
        }
    }
}
