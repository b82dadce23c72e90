/*
 * Base bottom-sheet dialog for picking a sort order. Subclasses supply the sort key, the default
 * direction, the body content and whether a key's direction is reversed. This class inflates the
 * shared layout with Cancel/OK buttons and two direction rows. positiveSelected holds the chosen
 * direction, and which row it lights depends on isKeyReversed, both at creation and in
 * updateSelection. For padding modes 2, 3 and 4 with an ImageSource theme, lateInit (from
 * onViewCreated) wraps the content in a BlurFrameLayout. adjustFramePadding and
 * onConfigurationChanged then keep that frame sized through the shared saved size and padding
 * fields.
 */
package com.prisario.music.dialog;

import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import base.BlurFrameLayout;
import app.base.LayoutChangeListener;
import app.base.PreDrawListener;
import app.callbacks2.ScrollTouchListener;
import app.core2.ViewUtils;
import app.dialog3.MenuSortClickListener;
import app.dialog3.SortOrderClickListener;
import app.image.transform.ImageSource;
import app.image.transform.ThemeManager;
import app.theme.ThemeProvider;
import app.ui.tasks.DeferredTask;

import audio.mp3.music.player.R;

import com.prisario.music.activity.base.BMusicBottomDialog;

import java.util.Arrays;

public abstract class BaseMenuSort extends BMusicBottomDialog {

    /**
     * Key read from getSortKey while the content view is built and passed to isKeyReversed to
     * decide which row maps to positiveSelected.
     */
    public String sortKey;

    public TextView positiveText;
    public TextView reverseText;
    public View positiveLayout;
    public View reverseLayout;
    /**
     * Seeded from isDefaultPositive and recomputed by updateSelection; it is a direction, not a
     * row, so the row it selects flips with isKeyReversed.
     */
    public boolean positiveSelected;
    public boolean sortChanged;

    /**
     * Set only by lateInit; while either is null, onConfigurationChanged returns early and leaves
     * the layout alone.
     */
    public BlurFrameLayout blurFrame;
    public ViewGroup wrappedView;
    /**
     * Width and height the content had before wrapping, restored on the frame when the parent's
     * padding on that side is zero.
     */
    public int savedWidth = -1;
    public int savedHeight = LinearLayout.LayoutParams.WRAP_CONTENT;
    /**
     * Parent padding last applied by adjustFramePadding; it is subtracted from the content's
     * padding before new values are added, so the padding never accumulates.
     */
    public int savedPaddingLeft;
    public int savedPaddingRight;
    public int savedPaddingBottom;

    @Override
    public final Drawable createBackgroundDrawable() {
        // Uses the same padding modes as lateInit; for those, an ImageSource theme provides the
        // background placeholder, and every other case falls back to the superclass drawable.
        int paddingMode = ThemeManager.getInstance().getTheme().getPadding();
        if (paddingMode == 2
                || paddingMode == 3
                || paddingMode == 4) {
            ThemeProvider theme = ThemeManager.getInstance().getTheme();
            if (theme instanceof ImageSource) {
                return ((ImageSource) theme).createPlaceholder();
            }
        }
        return super.createBackgroundDrawable();
    }

    public LinearLayout bottomContainer;

    @Override
    public final int getWindowAnimation() {
        return R.style.BottomDialogAnim;
    }

    @Override
    public final float[] getCornerRadii() {
        // Only the first four of the eight radius values are set to 16dp; the remaining four stay
        // 0.
        float[] radii = new float[8];
        Arrays.fill(radii, 0, 4, ViewUtils.dpToPx(baseActivity, 16));
        return radii;
    }

    @Override
    public final View createContentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // Arguments are read before isDefaultPositive and getSortKey run, so subclass fields set
        // in readArguments can shape both results.
        if (getArguments() != null) {
            readArguments(getArguments());
        }
        positiveSelected = isDefaultPositive();
        sortKey = getSortKey();

        // Inflated without a parent, so the root's layout_ attributes are not applied here;
        // lateInit later reads whatever params the dialog gives it.
        contentView = inflater.inflate(R.layout.layout_dialog_base_sort, null);
        bottomContainer = contentView.findViewById(R.id.bottom_container);

        positiveText = contentView.findViewById(R.id.positive_text);
        reverseText = contentView.findViewById(R.id.reverse_text);

        positiveLayout = contentView.findViewById(R.id.positive_layout);
        reverseLayout = contentView.findViewById(R.id.reverse_layout);

        FrameLayout contentContainer = contentView.findViewById(R.id.content_container);
        // The subclass fills content_container, which sits between the direction rows and the
        // buttons in the shared layout.
        inflateContent(inflater, contentContainer);

        // Cancel and OK share one listener type and are told apart only by the second argument.
        contentView.findViewById(R.id.cancel_btn).setOnClickListener(new MenuSortClickListener(this, 0));
        contentView.findViewById(R.id.ok_btn).setOnClickListener(new MenuSortClickListener(this, 1));

        // 正序
        positiveLayout.setOnClickListener(new SortOrderClickListener(this, 0));
        // For a key that is not reversed with positiveSelected true, the positive row is
        // deselected and the reverse row selected; a reversed key swaps both, so the two rows are
        // always opposite.
        if (isKeyReversed(sortKey)) {
            positiveLayout.setSelected(positiveSelected);
        } else {
            positiveLayout.setSelected(!positiveSelected);
        }

        // 倒序
        reverseLayout.setOnClickListener(new SortOrderClickListener(this, 1));
        if (isKeyReversed(sortKey)) {
            reverseLayout.setSelected(!positiveSelected);
        } else {
            reverseLayout.setSelected(positiveSelected);
        }

        // The scroll view gets its own touch listener, tied to this dialog, so scrolling the sort
        // list can be told apart from dragging the sheet.
        NestedScrollView scrollView = (NestedScrollView) contentView.findViewById(R.id.scroll_view);
        scrollView.setOnTouchListener(new ScrollTouchListener(this, scrollView, 1));

        return contentView;
    }

    public abstract String getSortKey();

    public abstract boolean isDefaultPositive();

    /**
     * Decides the row-to-direction mapping used by createContentView and updateSelection; both
     * must agree or the highlighted row would not match positiveSelected.
     */
    public abstract boolean isKeyReversed(String sortKey);

    public abstract void inflateContent(LayoutInflater inflater, FrameLayout contentContainer);

    /**
     * Optional hook; the default does nothing, so subclasses without arguments need not override
     * it.
     */
    public void readArguments(Bundle args) {
    }

    public abstract void refreshContent();

    /**
     * Only the views change; positiveSelected keeps its value.
     */
    public final void clearSelection() {
        positiveLayout.setSelected(false);
        reverseLayout.setSelected(false);
    }

    /**
     * Any id other than positive_layout counts as the reverse row. With a reversed key, tapping
     * the positive row gives true; with a plain key it gives false, mirroring the row setup in
     * createContentView.
     */
    public final void updateSelection(int id, String key) {
        if (isKeyReversed(key)) {
            positiveSelected = id == R.id.positive_layout;
        } else {
            positiveSelected = id != R.id.positive_layout;
        }
    }

    /**
     * Turns the parent's padding into negative margins on the blur frame and into extra
     * padding on the wrapped content, so the blurred background reaches the parent's edges
     * while the content keeps its position.
     */
    public final void adjustFramePadding(ViewGroup parent, BlurFrameLayout frame, ViewGroup container) {
        // Until the parent and frame have been measured there is nothing to size; the layout and
        // pre-draw listeners call this again later.
        if (parent.getWidth() <= 0 || frame.getHeight() <= 0) return;

        int pl = parent.getPaddingLeft();
        int pr = parent.getPaddingRight();
        int pb = parent.getPaddingBottom();

        // Unchanged padding means no work. Because the saved fields start at 0, a first call with
        // all-zero padding also returns here.
        if (pl == savedPaddingLeft && pr == savedPaddingRight && pb == savedPaddingBottom) return;

        ViewGroup.LayoutParams genericLp = frame.getLayoutParams();
        // Margins and gravity below need FrameLayout params; any other params type leaves the
        // frame untouched.
        if (!(genericLp instanceof FrameLayout.LayoutParams)) return;

        // availH removes the bottom extension added last time, giving the frame's own height.
        // Example: parent width 1080 and pl = pr = 24 give availW 1032 and frame width 1080 with
        // -24 margins; frame height 600 with old pb 0 and new pb 48 gives height 648 and
        // bottomMargin -48.
        int availW = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
        int availH = frame.getHeight() - savedPaddingBottom;

        if (availW > 0 && availH > 0) {
            // Let the frame draw into the parent's padding
            parent.setClipToPadding(false);
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) genericLp;
            // Zero side padding restores the pre-wrap width with no margins instead of computing a
            // size.
            if (pl == 0 && pr == 0) {
                lp.width = savedWidth;
                lp.leftMargin = 0;
                lp.rightMargin = 0;
            } else {
                lp.width = availW + pl + pr;
                lp.leftMargin = -pl;
                lp.rightMargin = -pr;
            }
            if (pb == 0) {
                lp.height = savedHeight;
                lp.bottomMargin = 0;
            } else {
                lp.height = availH + pb;
                lp.bottomMargin = -pb;
            }
            // Anchoring bottom-left lets the negative left and bottom margins push the frame
            // outward into the parent's padding.
            lp.gravity = Gravity.BOTTOM | Gravity.LEFT;
            frame.setLayoutParams(lp);
            // Replace the padding applied last time with the current one
            int ppl = container.getPaddingLeft() - savedPaddingLeft + pl;
            int ppr = container.getPaddingRight() - savedPaddingRight + pr;
            container.setPadding(ppl, container.getPaddingTop(), ppr, container.getPaddingBottom() - savedPaddingBottom + pb);
            // Recorded only after the frame and padding were applied; when availW or availH is not
            // positive, nothing is saved, so the next call tries again.
            savedPaddingLeft = pl;
            savedPaddingRight = pr;
            savedPaddingBottom = pb;
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        View frame = blurFrame;
        ViewGroup wrapped = wrappedView;
        if (frame == null || wrapped == null) return;
        ViewGroup.LayoutParams genericLp = frame.getLayoutParams();
        if (!(genericLp instanceof ViewGroup.MarginLayoutParams)) return;
        // Removes the padding adjustFramePadding added, so the content is back to its own padding
        // before the frame is reset.
        if (savedPaddingLeft != 0 || savedPaddingRight != 0 || savedPaddingBottom != 0) {
            wrapped.setPadding(wrapped.getPaddingLeft() - savedPaddingLeft,
                    wrapped.getPaddingTop(),
                    wrapped.getPaddingRight() - savedPaddingRight,
                    wrapped.getPaddingBottom() - savedPaddingBottom);
            // Zeroing the saved padding makes the next adjustFramePadding call see a change
            // whenever the parent has padding, so it reapplies from scratch.
            savedPaddingLeft = 0;
            savedPaddingRight = 0;
            savedPaddingBottom = 0;
        }
        // The new height also becomes savedHeight, so a later zero-bottom-padding pass restores
        // this height rather than the pre-rotation one.
        int newHeight = getSheetHeight(newConfig);
        savedHeight = newHeight;
        ViewGroup.MarginLayoutParams mp = (ViewGroup.MarginLayoutParams) genericLp;
        mp.height = newHeight;
        mp.leftMargin = 0;
        mp.rightMargin = 0;
        mp.bottomMargin = 0;
        blurFrame.setLayoutParams(mp);

        ViewGroup.LayoutParams cp = wrapped.getLayoutParams();
        if (cp != null) {
            // A fixed sheet height makes the content fill the frame; WRAP_CONTENT lets it size
            // itself.
            cp.height = newHeight != LinearLayout.LayoutParams.WRAP_CONTENT
                    ? FrameLayout.LayoutParams.MATCH_PARENT : FrameLayout.LayoutParams.WRAP_CONTENT;
            wrapped.setLayoutParams(cp);
        }
    }

    @Override
    public final boolean applyThemeToView(ThemeProvider theme, Object themeTag, View view) {
        // Returns true when the tag is handled. Unknown tags return false without calling the
        // superclass. A dialogTitle view that is neither a TextView nor an ImageView still reaches
        // the final return true.
        if ("dialogTitle".equals(themeTag)) {
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(theme.getSecondaryIconColor());
                return true;
            }
            if (view instanceof ImageView) {
                androidx.core.widget.ImageViewCompat.setImageTintList((ImageView) view, ColorStateList.valueOf(theme.getSecondaryIconColor()));
                return true;
            }
        } else if ("sortView".equals(themeTag)) {
            if (view instanceof TextView) {
                // ColorStateList takes the first state set that matches, so the selected entry
                // must come before the empty default set; selected rows show the accent color.
                int[][] states = new int[][]{
                        new int[]{android.R.attr.state_selected},
                        new int[]{}
                };
                int[] colors = new int[]{
                        theme.getAccentColor(),
                        theme.getSecondaryIconColor(),
                };
                ColorStateList colorStateList = new ColorStateList(states, colors);
                ((TextView) view).setTextColor(colorStateList);
                return true;
            }
            if (view instanceof ImageView) {
                int[][] states = new int[][]{
                        new int[]{android.R.attr.state_selected},
                        new int[]{}
                };
                int[] colors = new int[]{
                        theme.getAccentColor(),
                        theme.getAccentIconColor(),
                };
                ColorStateList colorStateList = new ColorStateList(states, colors);
                ((ImageView) view).setImageTintList(colorStateList);
                return true;
            }
        } else if ("cancelButton".equals(themeTag)) {
            // The ripple colors depend on isAnimated, while the selected color is fixed.
            int textColor = theme.isAnimated() ? 0x33000000 : 0x33ffffff;
            int bgSelected = 0x33ffffff;
            view.setBackground(ViewUtils.makeRoundRectRipple(ViewUtils.dpToPx(baseActivity, 24), textColor, bgSelected));
            return true;
        } else if ("okButton".equals(themeTag)) {
            int textColor = theme.getAccentColor();
            int bgSelected = 0x33ffffff;
            view.setBackground(ViewUtils.makeRoundRectRipple(ViewUtils.dpToPx(baseActivity, 24), textColor, bgSelected));
            return true;
        } else if ("dividerView".equals(themeTag)) {
            view.setBackgroundColor(theme.isAnimated() ? 0x1a000000 : 0x1affffff);
            return true;
        } else {
            return false;
        }

        return true;
    }

    /**
     * For blurred themes, wraps the content view in a frame whose background shows the blur.
     */
    public final void lateInit() {
        // Wrapping only happens for padding modes 2, 3 and 4, the same ones
        // createBackgroundDrawable treats specially.
        int paddingMode = ThemeManager.getInstance().getTheme().getPadding();
        if (paddingMode != 2
                && paddingMode != 3
                && paddingMode != 4) return;
        View content = contentView;
        if (!(content instanceof ViewGroup)) return;
        ViewGroup contentRoot = (ViewGroup) content;
        // The parent is only known once the view is attached, so the work is posted to the content
        // view's queue and this call stops.
        if (!contentRoot.isAttachedToWindow()) {
            contentRoot.post(new DeferredTask(13, this));
            return;
        }
        ViewParent parent = contentRoot.getParent();
        if (!(parent instanceof ViewGroup)) return;
        // The tag marks a frame this method already created, so a second call does not wrap the
        // content twice.
        if ("sort_menu_blur_frame".equals(((View) parent).getTag())) return;

        ThemeProvider theme = ThemeManager.getInstance().getTheme();
        if (!(theme instanceof ImageSource)) return;

        ViewGroup parentVg = (ViewGroup) parent;
        // The slot index and params are kept so the frame can take the content's exact place in
        // the parent.
        int idx = parentVg.indexOfChild(contentRoot);
        ViewGroup.LayoutParams contentLp = contentRoot.getLayoutParams();
        parentVg.removeView(contentRoot);

        // Background view showing the theme's drawable
        View bg = new View(contentRoot.getContext());
        Drawable placeholder = ((ImageSource) theme).createPlaceholder();
        bg.setBackground(placeholder);
        bg.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);

        BlurFrameLayout frame = new BlurFrameLayout(contentRoot.getContext(), bg, 1);
        frame.setTag("sort_menu_blur_frame");
        // The background view starts with MATCH_PARENT width and zero height.
        frame.addView(bg, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        // The content fills the frame unless its own params were WRAP_CONTENT (-2); missing params
        // also give MATCH_PARENT.
        int childH = contentLp == null || contentLp.height != -2 ? FrameLayout.LayoutParams.MATCH_PARENT : FrameLayout.LayoutParams.WRAP_CONTENT;
        frame.addView(contentRoot, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, childH));

        // The frame inherits the content's params (MATCH_PARENT both ways when there were none),
        // and their size is saved for later restores.
        ViewGroup.LayoutParams lp = contentLp != null ? contentLp : new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        savedWidth = lp.width;
        savedHeight = lp.height;
        parentVg.addView(frame, idx, lp);
        blurFrame = frame;
        wrappedView = contentRoot;

        // The background view is drawn on a hardware layer.
        bg.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        // Adjust frame margins when parent padding changes
        parentVg.addOnLayoutChangeListener(new LayoutChangeListener(this, parentVg, frame, contentRoot, 1));

        // Immediate first pass; it returns early if the views have not been measured yet.
        adjustFramePadding(parentVg, frame, contentRoot);
        bg.getViewTreeObserver().addOnPreDrawListener(new PreDrawListener(this, parentVg, frame, contentRoot, bg, 1));
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the superclass has set up the view, so contentView is already in place when
        // lateInit reads it.
        lateInit();
    }

}
