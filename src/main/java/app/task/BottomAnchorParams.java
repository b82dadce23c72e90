/*
 * Builds FrameLayout parameters for a label view, capping its width at 80% of the screen and
 * pushing it from an edge by offset. gravity and offset are filled with defaults on first use,
 * stay mutable, and can be overwritten from a RecyclerView item's position. type picks which
 * constructor set it up and what toString prints.
 */
package app.task;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.label.LabelTextView;
import app.ui.label.LayoutParamsProvider;

import com.google.android.gms.internal.ads.ji_2;

import util.StringUtils;
import app.core2.ViewUtils;

public final class BottomAnchorParams implements LayoutParamsProvider {
    /**
     * Set by every constructor; only the value 0 changes how toString formats the object.
     */
    public final int type;
    public int gravity;
    public int offset;

    @Override // app.ui.label.LayoutParamsProvider
    public FrameLayout.LayoutParams createLayoutParams(FrameLayout parent, LabelTextView view) {
        int screenW = ViewUtils.getScreenWidth(view.getContext());
        int maxW = (int) (screenW * 0.8f);
        int wrap = -2;
        int flColWrap = -2;
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(flColWrap, wrap);
        view.setMaxWidth(maxW);
        Context ctx = view.getContext();
        int currentGrav = gravity;
        // A gravity of 0 is replaced with 81, and the default is written back to the field, so
        // later calls reuse it.
        if (currentGrav == 0) {
            int defaultGrav = 81;
            gravity = defaultGrav;
        }
        int currentOff = offset;
        // Integer.MIN_VALUE is the marker for an unset offset. It is replaced with 96dp converted
        // to pixels and kept for later calls.
        if (currentOff == Integer.MIN_VALUE) {
            int defOff = ViewUtils.dpToPx(ctx, 96.0f);
            offset = defOff;
        }
        // Only one horizontal margin is set, to 0. Flag 5 decides whether it is the right or the
        // left.
        if (ViewUtils.hasFlag(gravity, 5)) {
            int noM = 0;
            lp.rightMargin = noM;
        } else {
            int noM = 0;
            lp.leftMargin = noM;
        }
        // The offset becomes the bottom margin when gravity carries flag 80, and the top margin
        // otherwise.
        if (ViewUtils.hasFlag(gravity, 80)) {
            lp.bottomMargin = offset;
        } else {
            lp.topMargin = offset;
        }
        int finalG = gravity;
        lp.gravity = finalG;
        return lp;
    }

    public boolean isCollapsing() {
        return offset == 1056 || offset == 1032;
    }

    public void recordPosition(RecyclerView.ViewHolder holder) {
        // Copies the item view's left into gravity and its top into offset, so these values feed
        // the next createLayoutParams call.
        View v = holder.itemView;
        int newL = v.getLeft();
        gravity = newL;
        int newT = v.getTop();
        offset = newT;
        v.getRight();
        v.getBottom();
    }

    @Override
    public String toString() {
        switch (type) {
            case 0:
                StringBuilder sb = new StringBuilder();
                sb.append("BluetoothDeviceType{mMajorDeviceClass=");
                sb.append(gravity);
                sb.append(", mDeviceClass=");
                int code = offset;
                return StringUtils.concat(sb, code, '}');
            default:
                return super.toString();
        }
    }

    public BottomAnchorParams(char c, int i) {
        type = i;
    }

    public BottomAnchorParams(ji_2 ignored, int top, int bottom) {
        type = 4;
        gravity = top;
        offset = bottom;
    }

    public BottomAnchorParams(int left, int top, int right) {
        type = right;
        gravity = left;
        offset = top;
    }

    public BottomAnchorParams(int count) {
        type = 5;
        gravity = 2;
        offset = count;
    }

    /**
     * Type 6 leaves gravity at 0 and marks offset as unset, so both defaults are applied in
     * createLayoutParams. Any other count sets both fields to 7936.
     */
    public BottomAnchorParams(int count, byte b) {
        type = count;
        switch (count) {
            case 6:
                offset = Integer.MIN_VALUE;
                return;
            default:
                gravity = 7936;
                offset = 7936;
                return;
        }
    }
}
