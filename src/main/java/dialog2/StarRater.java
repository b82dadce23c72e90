/*
 * Finds each star view tagged "rate" inside the container's children, numbers the stars in order,
 * and staggers their intro animations. A click toggles the selection and marks every star up to
 * the selected one. The package-visible touched flag is shared with StarPulse and PulseListener,
 * and the first click stops their intro effects. hintView receives the repeating pulse after the
 * fifth star's intro.
 */
package dialog2;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import app.util4.ViewUtils;
import util.DrawableUtils;

import audio.mp3.music.player.R;

import java.util.ArrayList;
import java.util.List;

public class StarRater implements View.OnClickListener {
    /**
     * -1 means no star is selected.
     */
    private int selected = -1;
    private StarSelectListener listener;
    /**
     * Holds the star views in index order, so list position equals the index tag.
     */
    private final List stars = new ArrayList(5);
    boolean touched;
    View hintView;

    public StarRater(ViewGroup container) {
        hintView = container.findViewById(R.id.adv_rate_dot);
        int offset = 0;
        for (int i = 0; i < container.getChildCount(); i++) {
            // A child without a "rate" view is skipped. It takes no index and adds no delay,
            // because offset grows only after a star is added.
            final View child = container.getChildAt(i).findViewWithTag("rate");
            if (child == null) {
                continue;
            }
            ViewUtils.setBackground(child, DrawableUtils.createPressedDrawable(0, 0x1A000000));
            // The index is the count before adding, so stars get consecutive indexes starting at
            // 0.
            final int index = stars.size();
            child.setTag(R.id.adv_rate_index, index);
            // Software layering is applied to each star before its animation starts.
            child.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            child.setSelected(false);
            child.setOnClickListener(this);
            stars.add(child);
            // With five stars the delays are 0, 100, 200, 300 and 400 ms. The hint view starts
            // together with the fifth star, at 400 ms.
            this.animateStar(child, 500, offset);
            if (index == 4) {
                /*同时对提示View做动画*/
                this.animateStar(hintView, 500, offset);
            }
            offset += 100;
        }
    }

    /**
     * 创建脉冲动画
     */
    Animation createPulseAnimation() {
        // Shrinks to 0.8 and back forever, reversing every 300 ms.
        Animation animation = new ScaleAnimation(1.0f, 0.8f, 1.0f, 0.8f, Animation
                .RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setDuration(300);
        animation.setInterpolator(new AccelerateInterpolator());
        return animation;
    }

    /**
     * 获取星星的索引,非星星View返回-1
     */
    final int getStarIndex(View v) {
        // Only stars receive this Integer tag in the constructor, so any other view returns -1.
        Object tag = v.getTag(R.id.adv_rate_index);
        if (tag instanceof Integer) {
            return (Integer) tag;
        }
        return -1;
    }

    private void animateStar(View starView, int duration, int delay) {
        starView.postDelayed(new StarPulse(this, duration, starView), delay);
    }

    public int getSelected() {
        return selected;
    }

    public void setListener(StarSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (!touched) {
            touched = true;
        }
        int viewIndex = getStarIndex(v);
        // Clicking the selected star again clears the selection. Example: with star 2 selected,
        // clicking star 2 sets -1 and unselects all stars, while clicking star 4 selects stars 0
        // through 4.
        if (selected == viewIndex) {
            selected = -1;
        } else {
            selected = viewIndex;
        }
        for (int i = 0; i < stars.size(); i++) {
            ((View) stars.get(i)).clearAnimation();
            ((View) stars.get(i)).setSelected(i <= selected);
        }
        StarSelectListener cb = this.listener;
        if (cb != null) {
            cb.onSelect(selected);
        }
    }

    public static interface StarSelectListener {
        void onSelect(int sel);
    }
}
