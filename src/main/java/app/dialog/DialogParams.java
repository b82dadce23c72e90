/*
 * Mutable set of dialog window options that callers fill in before a dialog is shown.
 * applyBottomStyle writes a preset bundle of them, and getCacheKey derives a string key from the
 * context and tag and remembers it.
 */
package app.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import audio.mp3.music.player.R;

import app.widget4.MultiRoleHandler;
import video.ui.BackKeyDismissListener;

public abstract class DialogParams {
    public int animStyle = -1;
    public Drawable background;
    public BackKeyDismissListener extraData;
    public boolean hideNavigationBar;
    public boolean hideStatusBar;
    public boolean bottomSheet = false;
    public int themeStyle = R.style.CommonDialog;
    public boolean fullWidth = true;
    public boolean transparentBackground;
    public int width;
    public int height;
    public float dimAmount;
    public int paddingTop;
    public int paddingBottom;
    public int softInputMode = -1;
    public boolean cancelable;
    public final MultiRoleHandler itemList = new MultiRoleHandler(2);
    public boolean canceledOnOutside;
    public int offsetX;
    public int offsetY;
    public int dismissCode;
    public boolean draggable = false;
    public boolean swipeToDismiss = false;
    public float[] cornerRadii = null;

    /**
     * Both presets make the dialog cancelable, also by outside touch, with a white ColorDrawable
     * background, dim 0.35 and height -2. With bottom true it becomes a full-width,
     * swipe-to-dismiss sheet with the bottom animation and translucent theme; otherwise fullWidth
     * is false and width is -10. Fields not set here, such as softInputMode, offsets and draggable, keep
     * their values.
     */
    public final void applyBottomStyle(boolean bottom) {
        this.background = new ColorDrawable(Color.WHITE);
        this.cancelable = true;
        this.canceledOnOutside = true;
        this.dimAmount = 0.35f;
        this.height = -2;
        if (bottom) {
            this.fullWidth = true;
            this.bottomSheet = true;
            this.width = -1;
            this.swipeToDismiss = true;
            this.transparentBackground = true;
            this.hideNavigationBar = false;
            this.animStyle = R.style.BottomDialogAnim;
            this.themeStyle = R.style.CommonDialog_TranslucentStyle;
            return;
        }
        this.fullWidth = false;
        this.width = -10;
        this.animStyle = R.style.DialogAnim;
        this.themeStyle = R.style.CommonDialog;
    }

    public String cacheKey;
    public String tag;

    /**
     * Computed once and cached, so later changes to tag are ignored. Tag "rename" gives the
     * context's string plus "rename"; with no tag, the hash of this object's toString() is
     * appended instead.
     */
    public final String getCacheKey(Context context) {
        if (this.cacheKey == null) {
            String str = this.tag;
            if (str == null) {
                this.cacheKey = context.toString() + toString().hashCode();
            } else {
                this.cacheKey = context.toString() + str;
            }
        }
        return this.cacheKey;
    }

    public DialogInterface.OnDismissListener dismissListener;
}
