/*
 * Base of the page transformers of the view pagers: the pager hands each page its position
 * (0 in the center, -1 and 1 one page to either side) and the subclass shapes the page from it.
 * transform(View) works out that position again from where the page stands in its pager, so a
 * page can be reshaped without a scroll (after a new bind).
 */
package pager;

import android.view.View;
import android.view.ViewParent;

import androidx.viewpager.widget.ViewPager;

public abstract class BasePageTransformer implements ViewPager.PageTransformer {

    public abstract void onTransformPage(View page, float position);

    @Override
    public void transformPage(View page, float position) {
        onTransformPage(page, position);
    }

    public void transform(View page) {
        ViewParent parent = page.getParent();
        if (!(parent instanceof ViewPager)) {
            return;
        }
        ViewPager pager = (ViewPager) parent;
        int clientWidth = pager.getMeasuredWidth() - pager.getPaddingLeft() - pager.getPaddingRight();
        if (clientWidth <= 0) {
            return;
        }
        float position = (float) (page.getLeft() - pager.getScrollX() - pager.getPaddingLeft()) / clientWidth;
        transformPage(page, position);
    }
}
