package app.ui.base;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.prisario.music.model.theme.PictureColorTheme;

import theme.ColorTheme;
import app.image.transform.ThemeManager;

import java.util.Collections;
import java.util.List;

/**
 * 图片主题背景的底部对话框
 * extends BottomListDialog, 无菜单项, getBackground() 返回图片主题 Drawable,
 * onViewCreated → applyBlurBackground():
 *   图片主题 → 用 tag="bottom_menu_blur_frame" 的容器包裹 contentView, 并加入图片背景层
 *   非图片主题/已包裹 → 跳过处理
 */
public class BlurBottomDialog extends BottomListDialog {

    @Override
    protected List<DialogItem> createItems() {
        return Collections.emptyList(); // 无菜单项
    }

    @Override
    protected void onItemClick(DialogItem item) {
        // 无交互
    }

    /** 使用当前图片主题 Drawable 作为面板背景 */
    @Override
    protected Drawable getBackground() {
        if (isPictureTheme()) {
            ColorTheme theme = ThemeManager.getInstance().getCurrentTheme();
            if (theme instanceof PictureColorTheme) {
                return ((PictureColorTheme) theme).getPictureDrawable();
            }
        }
        return super.getBackground();
    }

    /**
     * View 创建后应用图片背景.
     * 将 contentView 用 BlurFrameLayout 包裹, 背景层与 BlurFrameLayout 同尺寸.
     * 底部 padding 在 PreDraw 中检测变化时重新调整布局.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        applyBlurBackground();
    }

    private boolean isPictureTheme() {
        final int type = ThemeManager.getInstance().getCurrentTheme().getType();
        return type == PictureColorTheme.TYPE_ASSET
                || type == PictureColorTheme.TYPE_SDCARD
                || type == PictureColorTheme.TYPE_URL;
    }

    private void applyBlurBackground() {
        if (!isPictureTheme()) {
            return;
        }

        if (!(contentView instanceof ViewGroup)) {
            return;
        }

        final ViewGroup content = (ViewGroup) contentView;
        if (!content.isAttachedToWindow()) {
            content.post(this::applyBlurBackground);
            return;
        }

        final ViewParent parent = content.getParent();
        if (!(parent instanceof ViewGroup) || "bottom_menu_blur_frame".equals(((View) parent).getTag())) {
            return;
        }

        final ColorTheme theme = ThemeManager.getInstance().getCurrentTheme();
        if (!(theme instanceof PictureColorTheme)) {
            return;
        }

        final ViewGroup parentGroup = (ViewGroup) parent;
        final int index = parentGroup.indexOfChild(content);
        final ViewGroup.LayoutParams lp = content.getLayoutParams();

        parentGroup.removeView(content);

        // 背景层: 显示图片主题 Drawable
        final View backgroundView = new View(content.getContext());
        backgroundView.setBackground(((PictureColorTheme) theme).getPictureDrawable());
        backgroundView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);

        // 容器: onLayout 中让背景层铺满自身
        final BlurFrameLayout blurLayout = new BlurFrameLayout(content.getContext(), backgroundView);
        blurLayout.setTag("bottom_menu_blur_frame");

        blurLayout.addView(backgroundView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                0
        ));

        final int contentHeight = lp == null || lp.height != ViewGroup.LayoutParams.WRAP_CONTENT
                ? ViewGroup.LayoutParams.MATCH_PARENT
                : ViewGroup.LayoutParams.WRAP_CONTENT;
        blurLayout.addView(content, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                contentHeight
        ));

        parentGroup.addView(blurLayout, index, lp != null
                ? lp
                : new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                ));

        backgroundView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        // 底边距变化时重新布局
        parentGroup.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) ->
                adjustBottomPadding(parentGroup, blurLayout, content));
        adjustBottomPadding(parentGroup, blurLayout, content);

        observePreDraw(parentGroup, blurLayout, content, backgroundView);
    }

    /** 用于记录上次底边距, 只在 padding 变化时才调整布局 */
    private int lastPaddingBottom = 0;

    /**
     * 检测 parentGroup 底边距变化, 让 blurLayout 通过负 bottomMargin 延伸到底边距区域,
     * 同时增加 contentView 的 paddingBottom 让内容留在底边距上方.
     */
    private void adjustBottomPadding(ViewGroup parentGroup, FrameLayout blurLayout, ViewGroup content) {
        final int bottomPadding = parentGroup.getPaddingBottom();
        if (bottomPadding <= 0 || bottomPadding == lastPaddingBottom) {
            return;
        }
        // blurLayout 尚未测量时不处理
        if (blurLayout.getHeight() <= 0) {
            return;
        }
        final ViewGroup.LayoutParams blurParams = blurLayout.getLayoutParams();
        if (blurParams instanceof ViewGroup.MarginLayoutParams) {
            parentGroup.setClipToPadding(false);
            // 背景层: 通过负 bottomMargin 延伸到底边距区域
            final ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) blurParams;
            mlp.height = blurLayout.getHeight() + bottomPadding - lastPaddingBottom;
            mlp.bottomMargin = -bottomPadding;
            blurLayout.setLayoutParams(mlp);
            // 前景层 contentView: 调整 paddingBottom 让内容留在底边距上方
            final int adjustedPadding = content.getPaddingBottom() - lastPaddingBottom + bottomPadding;
            content.setPadding(content.getPaddingLeft(), content.getPaddingTop(),
                    content.getPaddingRight(), adjustedPadding);
            lastPaddingBottom = bottomPadding;
        }
    }

    private boolean isLayoutSettled(ViewGroup parentGroup, FrameLayout blurLayout, View backgroundView) {
        if (backgroundView.getHeight() <= 0 || blurLayout.getHeight() <= 0) {
            return false;
        }
        final int bottomPadding = parentGroup.getPaddingBottom();
        if (bottomPadding <= 0) {
            return true;
        }
        if (!(blurLayout.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return true;
        }
        return lastPaddingBottom == bottomPadding
                && blurLayout.getLayoutParams().height == blurLayout.getHeight();
    }

    private void observePreDraw(final ViewGroup parentGroup, final FrameLayout blurLayout, final ViewGroup content, final View backgroundView) {
        final ViewTreeObserver observer = backgroundView.getViewTreeObserver();
        observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                adjustBottomPadding(parentGroup, blurLayout, content);
                if (!isLayoutSettled(parentGroup, blurLayout, backgroundView)) {
                    return true;
                }

                final ViewTreeObserver treeObserver = backgroundView.getViewTreeObserver();
                if (treeObserver.isAlive()) {
                    treeObserver.removeOnPreDrawListener(this);
                }

                backgroundView.post(() -> {
                    if (parentGroup.isAttachedToWindow()) {
                        // 布局稳定后给 parentGroup 设置纯色背景
                        parentGroup.setBackground(new ColorDrawable(0xFF2A3139));
                    }
                });
                return true;
            }
        });
    }

    /**
     * 背景层 + 前景层的容器.
     * 类似 FrameLayout, 但 onLayout 后让背景层铺满整个容器.
     */
    private static final class BlurFrameLayout extends FrameLayout {
        private final View background;

        BlurFrameLayout(Context context, View background) {
            super(context);
            this.background = background;
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            super.onLayout(changed, left, top, right, bottom);
            // 背景层手动铺满整个 blurLayout
            final int w = getWidth();
            final int h = getHeight();
            background.layout(0, 0, w, h);
        }
    }
}
