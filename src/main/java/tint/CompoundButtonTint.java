/*
 * Tints the button (the box or the circle) of a check box or radio button with a list that follows
 * its checked and enabled state, on every Android version the app runs on.
 */
package tint;

import android.content.res.ColorStateList;
import android.widget.CompoundButton;

import androidx.core.widget.CompoundButtonCompat;

public final class CompoundButtonTint {

    private CompoundButtonTint() {
    }

    public static void setButtonTintList(CompoundButton button, ColorStateList tint) {
        CompoundButtonCompat.setButtonTintList(button, tint);
    }
}
