package app.ui.base;

import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.widget.CompoundButtonCompat;
import androidx.core.widget.ImageViewCompat;

import audio.mp3.music.player.R;

import com.prisario.music.activity.base.BaseActivity;

import app.color.ColorUtils;
import util.DrawableUtils;
import util.EditTextUtil;
import app.util4.ViewUtils;

import theme.ColorTheme;
import theme.ThemeAware;
import theme.ThemeColors;
import app.image.transform.ThemeManager;

import ui.dialog.BaseDialogFragment;

/**
 * 主题对话框基类
 * - getBackground(): 返回 ThemeManager 当前主题背景 Drawable
 * - getWindowAnimations(): Match Parent → @style/DialogFadeAnim, 否则 → @style/CenterDialogAnim
 * - isImmersive(): Match Parent 返回 false, 否则委托给 activity
 * - onViewCreated: registerView(view, this)
 * - applyTheme(): 处理对话框通用 theme tag
 */
public abstract class ThemedDialog extends BaseDialogFragment<BaseActivity> implements ThemeAware {

    @Override
    public boolean applyTheme(ColorTheme colorTheme, Object theme, View view) {
        if ("dialogTitleColor".equals(theme) || "dialogTitle".equals(theme)) {
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(colorTheme.getHighlightColor());
            } else if (view instanceof ImageView) {
                ImageViewCompat.setImageTintList((ImageView) view, ColorStateList.valueOf(colorTheme.getHighlightColor()));
            }
        } else if ("dialogMessage".equals(theme) || "dialogMessageColor".equals(theme)) {
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(colorTheme.getMessageColor());
            } else if (view instanceof ImageView) {
                ImageViewCompat.setImageTintList((ImageView) view, ColorStateList.valueOf(colorTheme.getMessageColor()));
            }
        } else if ("dialogButton".equals(theme)) {
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(colorTheme.getTextColor());
                ViewUtils.setBackground(view, DrawableUtils.createItemBackground(0, colorTheme.getRippleColor()));
            }
        } else if ("dialogConfirm".equals(theme)) {
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(0xFFFFFFFF);
                ViewUtils.setBackground(view, DrawableUtils.createRoundedDrawable(colorTheme.getTextColor(), ThemeColors.getOverlayColor(false), 1000.0F));
            }
        } else if ("dialogCancel".equals(theme)) {
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(colorTheme.isLight() ? 0xDE000000 : 0xCCFFFFFF);
                ViewUtils.setBackground(view, DrawableUtils.createRoundedDrawable(colorTheme.isLight() ? 0x0D000000 : 0x0DFFFFFF, ThemeColors.getOverlayColor(colorTheme.isLight()), 1000.0F));
            }
        } else if ("dialogItemBackground".equals(theme)) {
            ViewUtils.setBackground(view, DrawableUtils.createItemBackground(0, colorTheme.getRippleColor()));
        } else if ("dialogItem".equals(theme)) {
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(colorTheme.getHighlightColor());
            } else if (view instanceof ImageView) {
                ImageViewCompat.setImageTintList((ImageView) view, ColorStateList.valueOf(colorTheme.getHighlightColor()));
            }
        } else if ("dialogSelectBox".equals(theme)) {
            if (view instanceof ImageView) {
                ImageViewCompat.setImageTintList((ImageView) view, ColorUtils.createTintList(colorTheme.getMessageColor(), colorTheme.getTextColor()));
            } else if (view instanceof AppCompatCheckBox) {
                AppCompatCheckBox checkBox = (AppCompatCheckBox) view;
                checkBox.setTextColor(colorTheme.getMessageColor());
                CompoundButtonCompat.setButtonTintList(checkBox, ColorUtils.createCheckTint(colorTheme.getMessageColor(), colorTheme.getTextColor()));
            }
        } else if ("dialogDividerColor".equals(theme)) {
            if (view instanceof ListView) {
                ((ListView) view).setDivider(new ColorDrawable(colorTheme.getDividerColor()));
            } else {
                view.setBackgroundColor(colorTheme.getDividerColor());
            }
        } else if ("dialogEditText".equals(theme)) {
            EditTextUtil.setColors((EditText) view, colorTheme.getHighlightColor(), colorTheme.getTextColor());
        } else {
            return false;
        }
        return true;
    }

    /** 对话框背景 Drawable, 默认使用 ThemeManager 当前主题 */
    @Override
    protected Drawable getBackground() {
        return ThemeManager.getInstance().getCurrentTheme().getBackgroundDrawable();
    }

    /** 对话框窗口动画 */
    @Override
    protected int getWindowAnimations() {
        return isMatchParent() ? R.style.DialogFadeAnim : R.style.CenterDialogAnim;
    }

    /**
     * 是否沉浸模式. Match Parent → false; 否则委托给 activity.
     */
    @Override
    public boolean isImmersive() {
        return !isMatchParent() && ((BaseActivity) activity).isImmersive();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ThemeManager.getInstance().applyTheme(view, this);
    }
}
