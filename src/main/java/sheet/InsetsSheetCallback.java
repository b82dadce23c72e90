/*
 * The edge-to-edge callback of a bottom sheet (SheetDialog.edgeCallback): while the sheet lies
 * under the status bar it is padded by the part it covers and the status bar icons follow the
 * sheet's lightness; once it is below the status bar the padding goes and the window's own icon
 * colour comes back. attachWindow gives it the dialog's window.
 */
package sheet;

import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.Window;

import androidx.core.graphics.ColorUtils;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public class InsetsSheetCallback extends BottomSheetBehavior.BottomSheetCallback {
    private final WindowInsetsCompat insets;
    /** Whether the sheet's colour is light; null when it has no plain colour. */
    private final Boolean lightSheet;
    private Window window;
    private boolean lightStatusBar;

    public InsetsSheetCallback(View sheet, WindowInsetsCompat insets) {
        this.insets = insets;
        ColorStateList tint = ViewCompat.getBackgroundTintList(sheet);
        Drawable background = sheet.getBackground();
        if (tint != null) {
            lightSheet = ColorUtils.calculateLuminance(tint.getDefaultColor()) > 0.5;
        } else if (background instanceof ColorDrawable) {
            lightSheet = ColorUtils.calculateLuminance(((ColorDrawable) background).getColor()) > 0.5;
        } else {
            lightSheet = null;
        }
    }

    public void attachWindow(Window window) {
        if (this.window == window) {
            return;
        }
        this.window = window;
        if (window != null) {
            lightStatusBar = WindowCompat.getInsetsController(window, window.getDecorView()).isAppearanceLightStatusBars();
        }
    }

    @Override
    public void onStateChanged(View sheet, int newState) {
        applyPadding(sheet);
    }

    @Override
    public void onSlide(View sheet, float slideOffset) {
        applyPadding(sheet);
    }

    private void applyPadding(View sheet) {
        int statusBarHeight = insets.getSystemWindowInsetTop();
        if (sheet.getTop() < statusBarHeight) {
            setLightStatusBar(lightSheet == null ? lightStatusBar : lightSheet);
            sheet.setPadding(sheet.getPaddingLeft(), statusBarHeight - sheet.getTop(), sheet.getPaddingRight(), sheet.getPaddingBottom());
        } else if (sheet.getTop() != 0) {
            setLightStatusBar(lightStatusBar);
            sheet.setPadding(sheet.getPaddingLeft(), 0, sheet.getPaddingRight(), sheet.getPaddingBottom());
        }
    }

    private void setLightStatusBar(boolean light) {
        if (window != null) {
            WindowCompat.getInsetsController(window, window.getDecorView()).setAppearanceLightStatusBars(light);
        }
    }
}
