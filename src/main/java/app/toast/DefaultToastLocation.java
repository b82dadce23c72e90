/*
 * Places a toast inside a FrameLayout. Without an anchor view it uses gravity and margins from the
 * parent's edges, by default bottom-centre and 96dp up. With an anchor it measures the text and
 * sets top-left margins relative to the anchor. A yOffset of Integer.MIN_VALUE and a gravity of 0
 * mean "unset"; the defaults are written back into the fields, so later calls reuse them.
 */
package app.toast;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.TextView;

import app.util4.BitUtil;
import util.DensityUtils;
import util.Logger;
import util.ScreenUtils;

public class DefaultToastLocation implements ToastLocation {
    private View anchorView;
    private int xOffset;
    private int yOffset = Integer.MIN_VALUE;
    private int gravity;

    public DefaultToastLocation setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public DefaultToastLocation setYOffset(int yOffset) {
        this.yOffset = yOffset;
        return this;
    }

    @Override
    public LayoutParams layoutFor(FrameLayout parent, TextView textView) {
        // Caps the toast at 80% of the screen width; on a 1080 px screen that is 864 px.
        int toastMaxWidth = (int) (ScreenUtils.getScreenWidth(textView.getContext()) * 0.8f);
        LayoutParams toastLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        textView.setMaxWidth(toastMaxWidth);
        if (anchorView == null) {
            applyDefaultPosition(textView.getContext(), toastLayoutParams);
            return toastLayoutParams;
        }

        int toastWidthSpec = View.MeasureSpec.makeMeasureSpec(toastMaxWidth, View.MeasureSpec.AT_MOST);
        // A height spec of 0 is UNSPECIFIED, so the height wraps the text while the width is
        // capped at the maximum.
        textView.measure(toastWidthSpec, 0);

        positionRelativeToAnchor(parent, toastLayoutParams,
                textView.getMeasuredWidth(), textView.getMeasuredHeight());

        return toastLayoutParams;
    }

    /**
     * Margins are measured from the parent, so both screen positions are read and subtracted. For
     * a parent at (0, 80) and an anchor at (100, 300), anchorLeft is 100 and anchorTop is 220.
     */
    protected void positionRelativeToAnchor(FrameLayout parent, LayoutParams toastLayoutParams,
                                            int toastWidth, int toastHeight) {
        Context context = parent.getContext();

        int[] parentPosition = new int[2];
        parent.getLocationOnScreen(parentPosition);
        int parentLeft = parentPosition[0];
        int parentTop = parentPosition[1];

        int[] anchorPosition = new int[2];
        anchorView.getLocationOnScreen(anchorPosition);
        int anchorLeft = anchorPosition[0] - parentLeft;
        int anchorTop = anchorPosition[1] - parentTop;

        if (gravity == 0)
            gravity = Gravity.CENTER_HORIZONTAL;

        int anchorWidth = anchorView.getWidth();
        int anchorHeight = anchorView.getHeight();

        if (Logger.debug) {
            Log.d("DefaultToastLocation", "bindAuthorLayoutParams authorWidth:" + anchorWidth + " authorHeight:" + anchorHeight
                    + " toastWidth:" + toastWidth + " toastHeight:" + toastHeight);
        }

        // Both axes are set as margins from the top-left corner. Centred example: anchorLeft 100,
        // anchor width 200, toast width 120 and xOffset 0 give 100 + 100 - 60 = 140. With RIGHT,
        // xOffset is subtracted, so a positive offset moves the toast left.
        toastLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;

        // 水平布局
        if (BitUtil.hasFlag(gravity, Gravity.RIGHT))
            toastLayoutParams.leftMargin = anchorLeft + anchorWidth - toastWidth - xOffset;
        else if (BitUtil.hasFlag(gravity, Gravity.CENTER_HORIZONTAL))
            toastLayoutParams.leftMargin = anchorLeft + (anchorWidth / 2) - (toastWidth / 2) + xOffset;
        else
            toastLayoutParams.leftMargin = anchorLeft + xOffset;

        // 垂直布局
        if (BitUtil.hasFlag(gravity, Gravity.BOTTOM))
            toastLayoutParams.topMargin = anchorTop + toastHeight - yOffset;
        else if (BitUtil.hasFlag(gravity, Gravity.CENTER_VERTICAL))
            toastLayoutParams.topMargin = anchorTop + (anchorHeight / 2) - (toastHeight / 2) + yOffset;
        else {
            // An unset offset places the toast 4dp below the anchor's bottom edge. Because it is
            // stored in the field, later calls keep that value even if the anchor's height
            // changes.
            if (yOffset == Integer.MIN_VALUE)
                yOffset = anchorHeight + DensityUtils.dpToPx(context, 4f);

            toastLayoutParams.topMargin = anchorTop + yOffset;
        }

        if (Logger.debug) {
            Log.d("DefaultToastLocation", "bindAuthorLayoutParams leftMargin:" + toastLayoutParams.leftMargin
                    + " topMargin:" + toastLayoutParams.topMargin);
        }
    }

    protected void applyDefaultPosition(Context context, LayoutParams toastLayoutParams) {
        if (gravity == 0)
            gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;

        if (yOffset == Integer.MIN_VALUE)
            yOffset = DensityUtils.dpToPx(context, 96f);

        // With RIGHT gravity FrameLayout measures from the right edge, so the offset must go into
        // rightMargin; BOTTOM works the same way for bottomMargin.
        if (BitUtil.hasFlag(gravity, Gravity.RIGHT))
            toastLayoutParams.rightMargin = xOffset;
        else
            toastLayoutParams.leftMargin = xOffset;

        if (BitUtil.hasFlag(gravity, Gravity.BOTTOM))
            toastLayoutParams.bottomMargin = yOffset;
        else
            toastLayoutParams.topMargin = yOffset;

        toastLayoutParams.gravity = gravity;
    }
}
