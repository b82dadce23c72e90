/*
 * Bottom list menu with no items of its own. Under theme types 2–4 with an ImageSource theme, it
 * paints the sheet with the theme's placeholder image. After the view is created, it moves the
 * content into a tagged BlurFrameLayout with a placeholder-backed view behind it, then adds layout
 * and pre-draw listeners tied to the frame. adjustBottomPadding extends the frame over the
 * container's bottom padding and remembers the amount last applied.
 */
package com.prisario.music.activity.base;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import base.BlurFrameLayout;
import base.BlurLayoutChangeListener;
import base.BlurPreDrawListener;
import app.base.IntPair;
import app.image.transform.ImageSource;
import app.task.ActionTask;
import app.image.transform.ThemeManager;
import app.theme.ThemeProvider;

import java.util.Collections;
import java.util.List;

public class CustomBottomRecyclerListMenu extends BaseBottomRecyclerListMenu {

    public int lastBottomPadding;

    @Override
    public List getMenuItems() {
        return Collections.emptyList();
    }

    @Override
    public final Drawable createBackgroundDrawable() {
        // The value from getPadding is used as a theme type here. Only 2, 3 and 4 with an
        // ImageSource theme get the placeholder; everything else uses the superclass drawable.
        int themeType = ThemeManager.getInstance().getCurrentTheme().getPadding();
        if (themeType == 2 || themeType == 3 || themeType == 4) {
            ThemeProvider provider = ThemeManager.getInstance().getCurrentTheme();
            if (provider instanceof ImageSource) {
                return ((ImageSource) provider).createPlaceholder();
            }
        }
        return super.createBackgroundDrawable();
    }

    public final void wrapWithBlurFrame() {
        int themeType = ThemeManager.getInstance().getCurrentTheme().getPadding();
        if (themeType != 2 && themeType != 3 && themeType != 4) {
            return;
        }
        if (!(contentView instanceof ViewGroup)) {
            return;
        }
        ViewGroup content = (ViewGroup) contentView;
        // Reparenting needs a parent, so before attachment this posts an ActionTask and returns
        // without changing anything.
        if (!content.isAttachedToWindow()) {
            content.post(new ActionTask(19, this));
            return;
        }
        ViewParent parent = content.getParent();
        if (!(parent instanceof ViewGroup)) {
            return;
        }
        // The tag marks content that is already wrapped, so repeated calls change nothing.
        if ("bottom_menu_blur_frame".equals(((View) parent).getTag())) {
            return;
        }
        ThemeProvider theme = ThemeManager.getInstance().getCurrentTheme();
        if (!(theme instanceof ImageSource)) {
            return;
        }
        ViewGroup parentGroup = (ViewGroup) parent;
        // The index and layout params are captured before removal so the frame takes the content's
        // old slot. With no params, the frame fills the parent.
        int index = parentGroup.indexOfChild(content);
        ViewGroup.LayoutParams layoutParams = content.getLayoutParams();
        parentGroup.removeView(content);
        View blurView = new View(content.getContext());
        blurView.setBackground(((ImageSource) theme).createPlaceholder());
        blurView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO); //IMPORTANT_FOR_ACCESSIBILITY_NO
        BlurFrameLayout blurFrame = new BlurFrameLayout(content.getContext(), blurView, 0);
        blurFrame.setTag("bottom_menu_blur_frame");
        blurFrame.addView(blurView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        // Content that wrapped its height (-2) keeps doing so inside the frame; any other or
        // missing height becomes match_parent (-1). The blur view starts at zero height.
        int height = layoutParams == null || layoutParams.height != -2 ? -1 : -2;
        blurFrame.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        parentGroup.addView(blurFrame, index, layoutParams != null ? layoutParams : new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        blurView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        parentGroup.addOnLayoutChangeListener(new BlurLayoutChangeListener(this, parentGroup, blurFrame, content, 0));
        adjustBottomPadding(parentGroup, blurFrame, content);
        ViewTreeObserver observer = blurView.getViewTreeObserver();
        observer.addOnPreDrawListener(new BlurPreDrawListener(this, parentGroup, blurFrame, content, blurView, 0));
    }

    public final void adjustBottomPadding(ViewGroup container, BlurFrameLayout blurFrame, ViewGroup content) {
        int bottomPadding = container.getPaddingBottom();
        // Only a new positive padding is applied. Zero or an unchanged value returns early and
        // leaves any earlier adjustment in place, and an unmeasured frame is skipped.
        if (bottomPadding <= 0 || bottomPadding == lastBottomPadding) {
            return;
        }
        if (blurFrame.getHeight() <= 0) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = blurFrame.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) layoutParams;
            container.setClipToPadding(false);
            // Only the change since the last call is added. For example, a 1000 px frame with
            // padding 48 and last 0 gives height 1048, margin -48 and content padding +48. A later
            // padding of 60 gives 1048+60-48=1060 and content padding +12.
            params.height = blurFrame.getHeight() + bottomPadding - lastBottomPadding;
            params.bottomMargin = -bottomPadding;
            blurFrame.setLayoutParams(params);
            content.setPadding(content.getPaddingLeft(), content.getPaddingTop(),
                    content.getPaddingRight(), content.getPaddingBottom() - lastBottomPadding + bottomPadding);
            // Saved only when the params support margins; with other params every call tries
            // again.
            lastBottomPadding = bottomPadding;
        }
    }

    @Override
    public void onMenuItemSelected(IntPair IntPair) {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        wrapWithBlurFrame();
    }
}
