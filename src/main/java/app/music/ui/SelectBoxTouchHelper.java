/*
 * Watches raw touch events so that a tap on one of the registered exempt views opens an
 * EqualizerPopup anchored to the select box, but only while the box is unselected. A down event
 * records its screen position and whether it landed in an exempt view outside the toolbar. The
 * matching up event opens the popup only if the finger moved no farther than the system touch
 * slop. handleTouch always returns false, so events are never consumed, and nothing happens until
 * setSelectBox has been called.
 */
package app.music.ui;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import audio.mp3.music.player.R;

import app.menu.EqualizerPopup;

import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.view.SelectBox;

import app.image.transform.ThemeManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SelectBoxTouchHelper {
    private final BaseActivity activity;
    private final List<View> exemptViews;
    private SelectBox selectBox;
    private float downX, downY;
    private final float touchSlop;
    private boolean startedInside;
    private boolean enabled = true;
    private boolean popupFlag = true;
    private int mode;
    private View toolbar;

    /**
     * Tests screen coordinates against each view's on-screen bounds, edges included.
     */
    private boolean isInsideExempt(float x, float y) {
        int[] loc = new int[2];
        for (View v : exemptViews) {
            v.getLocationOnScreen(loc);
            int left = loc[0], right = left + v.getWidth(), top = loc[1], bottom = top + v.getHeight();
            if (x >= left && x <= right && y >= top && y <= bottom) return true;
        }
        return false;
    }

    public SelectBoxTouchHelper(BaseActivity activity) {
        this.activity = activity;
        this.exemptViews = new ArrayList<>();
        this.touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
    }

    public void addExemptViews(View... views) {
        Collections.addAll(exemptViews, views);
    }

    private boolean isInToolbar(float x, float y) {
        // Uses the toolbar field when it is set; otherwise it looks up R.id.toolbar in the
        // activity on every call.
        View bar = toolbar != null ? toolbar : (activity != null ? activity.findViewById(R.id.toolbar) : null);
        if (bar == null) return false;
        int[] loc = new int[2];
        bar.getLocationOnScreen(loc);
        int left = loc[0], right = left + bar.getWidth(), top = loc[1], bottom = top + bar.getHeight();
        return x >= left && x <= right && y >= top && y <= bottom;
    }

    // A tap on one of the exempt views while the box is unselected opens the popup.
    public boolean handleTouch(MotionEvent e) {
        if (!enabled) return false;
        if (selectBox == null || selectBox.isSelected()) return false;

        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            downX = e.getRawX();
            downY = e.getRawY();
            // A touch on the toolbar never counts, even where an exempt view overlaps it.
            startedInside = isInToolbar(downX, downY) ? false : isInsideExempt(downX, downY);
            return false;
        }
        if (e.getAction() == MotionEvent.ACTION_UP && startedInside) {
            float dx = e.getRawX() - downX;
            float dy = e.getRawY() - downY;
            float d = (float) Math.sqrt(dx * dx + dy * dy);
            // Example: with a slop of 24 px, a move of 3 px right and 4 px down has distance 5, so
            // the popup opens.
            if (d <= touchSlop) {
                int mode = this.mode;
                // A mode of 0 falls back to the current theme's color.
                if (mode == 0) {
                    mode = ThemeManager.getInstance().getCurrentTheme().getThemeColor();
                }
                new EqualizerPopup(activity, mode, popupFlag).show(selectBox);
            }
            return false;
        }
        return false;
    }

    public void setSelectBox(SelectBox selectBox) {
        this.selectBox = selectBox;
    }
}
