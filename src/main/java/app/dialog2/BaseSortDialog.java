/*
 * An abstract bottom sheet for picking a sort order with two mutually exclusive options, positive
 * and reverse, plus cancel and OK buttons. Subclasses supply the sort key, the initial checked
 * flag, whether a key counts as positive, the extra content and the confirm action. sortChecked
 * means "positive option selected" for positive keys and the opposite for all other keys. Under
 * picture themes, once the view exists, the content is wrapped in a frame that draws the theme's
 * drawable behind it. That frame is stretched over the parent's bottom padding, and after the
 * layout settles the parent gets a fixed background color.
 */
package app.dialog2;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.ImageViewCompat;
import androidx.core.widget.NestedScrollView;

import audio.mp3.music.player.R;

import app.ui.base.BaseThemedDialog;

import com.prisario.music.model.theme.PictureColorTheme;

import util.DensityUtils;
import util.DrawableUtils;
import app.util4.ViewUtils;

import java.util.Arrays;

import theme.ColorTheme;
import app.image.transform.ThemeManager;

public abstract class BaseSortDialog extends BaseThemedDialog {

    protected boolean sortChecked;
    protected String sortKey;
    protected TextView positiveText;
    protected TextView reverseText;
    protected View positiveLayout;
    protected View reverseLayout;
    protected LinearLayout bottomContainer;
    private boolean scrolling;
    private int bottomPadding;

    /**
     * Hook called before isDefaultChecked and getSortKey, so subclasses can read their arguments
     * here and use them in those getters. It does nothing by default.
     */
    public void readArguments(Bundle bundle) {

    }

    @Override
    protected float[] getCornerRadii() {
        // Only the first four entries are set, which are the x/y radii of the two top corners in
        // the usual corner-pair order. Top corners get 16 dp and bottom corners stay square.
        float[] radii = new float[8];
        Arrays.fill(radii, 0, 4, DensityUtils.dpToPx(activity, 16.0F));
        return radii;
    }

    @Override
    public boolean applyTheme(ColorTheme colorTheme, Object tag, View view) {
        if ("dialogTitle".equals(tag)) {
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(colorTheme.getSurfaceColor());
            } else if (view instanceof ImageView) {
                ImageViewCompat.setImageTintList((ImageView) view, ColorStateList.valueOf(colorTheme.getSurfaceColor()));
            }
        } else if ("sortView".equals(tag)) {
            if (view instanceof TextView) {
                TextView textView = (TextView) view;
                // The selected state is listed before the empty fallback because the first
                // matching state set wins. A selected sort view uses the text color; any other
                // uses the surface color for text and the icon color for images.
                textView.setTextColor(new ColorStateList(new int[][]{new int[]{android.R.attr.state_selected}, new int[]{}},
                        new int[]{colorTheme.getTextColor(), colorTheme.getSurfaceColor()}));
            } else if (view instanceof ImageView) {
                ImageView imageView = (ImageView) view;
                imageView.setImageTintList(new ColorStateList(new int[][]{new int[]{android.R.attr.state_selected}, new int[]{}},
                        new int[]{colorTheme.getTextColor(), colorTheme.getIconColor()}));
            }
        } else if ("cancelButton".equals(tag)) {
            // Both buttons become 24 dp rounded pills with the same stroke. Cancel takes a
            // theme-dependent base color, and OK is filled with the theme's text color.
            int normalColor = colorTheme.isDarkTheme() ? 0x33000000 : 0x33FFFFFF;
            int strokeColor = 0x33FFFFFF;
            ViewUtils.setBackground(view, DrawableUtils.createRoundDrawable(normalColor, strokeColor,
                    DensityUtils.dpToPx(activity, 24.0F)));
        } else if ("okButton".equals(tag)) {
            int normalColor = colorTheme.getTextColor();
            int strokeColor = 0x33FFFFFF;
            ViewUtils.setBackground(view, DrawableUtils.createRoundDrawable(normalColor, strokeColor,
                    DensityUtils.dpToPx(activity, 24.0F)));
        } else if ("dividerView".equals(tag)) {
            int backgroundColor = colorTheme.isDarkTheme() ? 0x1A000000 : 0x1AFFFFFF;
            view.setBackgroundColor(backgroundColor);
        } else {
            return super.applyTheme(colorTheme, tag, view);
        }
        return true;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            readArguments(bundle);
        }
        // Runs after readArguments so the subclass getters can rely on the arguments already being
        // read.
        this.sortChecked = isDefaultChecked();
        this.sortKey = getSortKey();

        contentView = inflater.inflate(R.layout.layout_dialog_base_sort, null);
        bottomContainer = contentView.findViewById(R.id.bottom_container);
        positiveText = contentView.findViewById(R.id.positive_text);
        reverseText = contentView.findViewById(R.id.reverse_text);
        positiveLayout = contentView.findViewById(R.id.positive_layout);
        reverseLayout = contentView.findViewById(R.id.reverse_layout);
        inflateContent(inflater, contentView.findViewById(R.id.content_container));

        contentView.findViewById(R.id.cancel_btn).setOnClickListener(v -> dismiss());
        contentView.findViewById(R.id.ok_btn).setOnClickListener(v -> onConfirm());

        positiveLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing both options before selecting the tapped one keeps exactly one option
                // selected.
                clearSelection();
                v.setSelected(true);
                updateSortOrder(sortKey, R.id.positive_layout);
            }
        });
        // Maps sortChecked onto the options. For a positive key with sortChecked true, the
        // positive option is selected; for a non-positive key the mapping is inverted. Together
        // with the block below, exactly one option ends up selected.
        if (isPositiveSort(sortKey)) {
            positiveLayout.setSelected(sortChecked);
        } else {
            positiveLayout.setSelected(!sortChecked);
        }
        reverseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearSelection();
                v.setSelected(true);
                updateSortOrder(sortKey, R.id.reverse_layout);
            }
        });
        if (isPositiveSort(sortKey)) {
            reverseLayout.setSelected(!sortChecked);
        } else {
            reverseLayout.setSelected(sortChecked);
        }

        NestedScrollView scrollView = contentView.findViewById(R.id.scroll_view);
        // The dialog may only be dragged while the content is scrolled to the top.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // With no bottom-sheet behavior, touches are ignored. Every branch returns false,
                // so the scroll view still handles all events itself.
                if (behavior == null) {
                    return false;
                }
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                    case MotionEvent.ACTION_DOWN:
                        // The check runs once per gesture, at its first DOWN or MOVE. If the
                        // content can still scroll up, dragging is disabled so the gesture scrolls
                        // the content. UP or CANCEL clears the flag and makes the sheet draggable
                        // again.
                        if (!scrolling) {
                            scrolling = true;
                            boolean canScrollUp = scrollView.canScrollVertically(-1);
                            behavior.setDraggable(!canScrollUp);
                        }
                        return false;

                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        scrolling = false;
                        behavior.setDraggable(true);
                        return false;
                }
                return false;
            }
        });
        return contentView;
    }

    protected void clearSelection() {
        positiveLayout.setSelected(false);
        reverseLayout.setSelected(false);
    }

    @Override
    protected int getWindowAnimations() {
        return R.style.BottomDialogAnim;
    }

    protected abstract boolean isDefaultChecked();

    protected abstract String getSortKey();

    protected abstract boolean isPositiveSort(String str);

    protected abstract void onConfirm();

    /**
     * Inverse of the initial mapping. For a positive key, tapping the positive option sets
     * sortChecked to true. For a non-positive key, tapping the reverse option sets it to true.
     */
    protected void updateSortOrder(String str, int viewId) {
        if (isPositiveSort(str)) {
            this.sortChecked = viewId == R.id.positive_layout;
        } else {
            this.sortChecked = viewId != R.id.positive_layout;
        }
    }

    public abstract void inflateContent(LayoutInflater inflater, FrameLayout container);

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        installBlurFrame();
    }

    // Wraps the content in a frame whose first child shows the picture theme's drawable behind it.
    private void installBlurFrame() {
        if (!isPictureTheme()) {
            return;
        }
        if (!(contentView instanceof ViewGroup)) {
            return;
        }
        ViewGroup contentGroup = (ViewGroup) contentView;
        // Before the content is attached it has no parent to wrap it, so the check reschedules
        // itself with post and runs every test again on each retry.
        if (!contentGroup.isAttachedToWindow()) {
            contentGroup.post(this::installBlurFrame);
            return;
        }

        ViewParent parent = contentGroup.getParent();
        // The tag marks a parent that is already a blur frame, so the content is never wrapped
        // twice.
        if (!(parent instanceof ViewGroup) || "sort_menu_blur_frame".equals(((View) parent).getTag())) {
            return;
        }

        ColorTheme colorTheme = ThemeManager.getInstance().getCurrentTheme();
        if (!(colorTheme instanceof PictureColorTheme)) {
            return;
        }

        ViewGroup parentGroup = (ViewGroup) parent;
        int childIndex = parentGroup.indexOfChild(contentGroup);
        ViewGroup.LayoutParams originalParams = contentGroup.getLayoutParams();
        // The content is detached here and, below, the frame is re-added at the same index with
        // the content's original layout params. The parent therefore lays out the frame exactly
        // where the content was.
        parentGroup.removeView(contentGroup);

        View backgroundView = new View(contentGroup.getContext());
        backgroundView.setBackground(((PictureColorTheme) colorTheme).getBackgroundDrawable());
        backgroundView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);

        FrameLayout blurFrame = new BlurFrameLayout(contentGroup.getContext(), backgroundView);
        blurFrame.setTag("sort_menu_blur_frame");
        // The zero height given here is overridden, because BlurFrameLayout.onLayout always
        // stretches this view over the whole frame.
        blurFrame.addView(backgroundView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0));

        // Content that wrapped its height keeps doing so inside the frame; any other height
        // becomes MATCH_PARENT.
        int contentHeight = originalParams != null && originalParams.height == ViewGroup.LayoutParams.WRAP_CONTENT
                ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT;
        blurFrame.addView(contentGroup, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, contentHeight));

        parentGroup.addView(blurFrame, childIndex, originalParams != null
                ? originalParams
                : new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        backgroundView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // Bottom padding can change on any later layout, so the adjustment is reapplied there. It
        // is also tried at once, and a pre-draw listener waits for the result to settle.
        parentGroup.addOnLayoutChangeListener((v, left, top, viewRight, viewBottom,
                        oldLeft, oldTop, oldRight, oldBottom) -> adjustBottomPadding(parentGroup, blurFrame, contentGroup));
        adjustBottomPadding(parentGroup, blurFrame, contentGroup);
        addSettleListener(parentGroup, blurFrame, contentGroup, backgroundView);
    }

    // Stretches the frame over the parent's bottom padding and moves that padding into the content.
    private void adjustBottomPadding(ViewGroup parentGroup, FrameLayout blurFrame, ViewGroup contentGroup) {
        int padding = parentGroup.getPaddingBottom();
        // bottomPadding holds the padding already absorbed. An unchanged padding returns early,
        // which makes repeated calls from the layout listener cheap. The frame must also be laid
        // out and have margin params.
        if (padding <= 0 || padding == bottomPadding) {
            return;
        }
        if (blurFrame.getHeight() <= 0) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = blurFrame.getLayoutParams();
        if (!(layoutParams instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }

        // Without this, the parent would clip the frame where it extends into the padding area.
        parentGroup.setClipToPadding(false);
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
        // The frame grows by the change in padding, and its negative margin pushes it into the
        // padding. The content gets the same change as extra bottom padding, so its views stay
        // above the padding. Example: frame height 600, padding 48, nothing absorbed yet gives
        // height 648, margin -48 and content padding +48. If the padding later becomes 60, the
        // height goes 648 to 660, the margin becomes -60 and the content padding grows by 12.
        marginLayoutParams.height = blurFrame.getHeight() + padding - bottomPadding;
        marginLayoutParams.bottomMargin = -padding;
        blurFrame.setLayoutParams(marginLayoutParams);
        contentGroup.setPadding(contentGroup.getPaddingLeft(), contentGroup.getPaddingTop(),
                contentGroup.getPaddingRight(), contentGroup.getPaddingBottom() - bottomPadding + padding);
        bottomPadding = padding;
    }

    private boolean isLayoutSettled(ViewGroup parentGroup, FrameLayout blurFrame, View backgroundView) {
        // Not settled until both views have a size. With no padding, or params that allow no
        // margin, there is nothing to adjust, so the layout counts as settled. Otherwise the
        // current padding must already be absorbed and the frame must be laid out at the requested
        // height.
        if (backgroundView.getHeight() <= 0 || blurFrame.getHeight() <= 0) {
            return false;
        }
        int padding = parentGroup.getPaddingBottom();
        if (padding <= 0 || !(blurFrame.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return true;
        }
        if (bottomPadding != padding) {
            return false;
        }
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) blurFrame.getLayoutParams();
        return marginLayoutParams.height == blurFrame.getHeight();
    }

    private boolean isPictureTheme() {
        // Only the asset, SD card and URL picture-theme types count as picture themes.
        int type = ThemeManager.getInstance().getCurrentTheme().getType();
        return type == PictureColorTheme.TYPE_ASSET
                || type == PictureColorTheme.TYPE_SDCARD
                || type == PictureColorTheme.TYPE_URL;
    }

    // Once the layout has settled, gives the parent an opaque background.
    private void addSettleListener(ViewGroup parentGroup, FrameLayout blurFrame, ViewGroup contentGroup,
                                   View backgroundView) {
        backgroundView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Runs before every frame and keeps retrying the adjustment. It always returns
                // true, so drawing is never cancelled while waiting.
                adjustBottomPadding(parentGroup, blurFrame, contentGroup);
                if (!isLayoutSettled(parentGroup, blurFrame, backgroundView)) {
                    return true;
                }
                ViewTreeObserver observer = backgroundView.getViewTreeObserver();
                if (observer.isAlive()) {
                    // The listener removes itself once the layout has settled, so the background
                    // below is set only once.
                    observer.removeOnPreDrawListener(this);
                }
                backgroundView.post(() -> {
                    // The post runs later, and by then the dialog may be gone, so the parent's
                    // attachment is checked first.
                    if (parentGroup.isAttachedToWindow()) {
                        parentGroup.setBackground(new ColorDrawable(0xFF2A3139));
                    }
                });
                return true;
            }
        });
    }

    @Override
    protected Drawable getBackgroundDrawable() {
        if (isPictureTheme()) {
            ColorTheme colorTheme = ThemeManager.getInstance().getCurrentTheme();
            // Both the theme type and the theme class must match before the picture drawable is
            // used; otherwise the superclass background applies.
            if (colorTheme instanceof PictureColorTheme) {
                return ((PictureColorTheme) colorTheme).getBackgroundDrawable();
            }
        }
        return super.getBackgroundDrawable();
    }

    /**
     * The frame's first child is the background view, and it is laid out over the frame's full
     * bounds whatever its layout params say.
     */
    private static final class BlurFrameLayout extends FrameLayout {
        private final View blurView;

        BlurFrameLayout(Context context, View blurView) {
            super(context);
            this.blurView = blurView;
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            super.onLayout(changed, left, top, right, bottom);
            blurView.layout(0, 0, getWidth(), getHeight());
        }
    }
}
