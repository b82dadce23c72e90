/*
 * Installs window-inset listeners that turn system-bar insets into view padding, so content stays
 * clear of the system bars. Each method replaces any listener already set on the view and reads
 * only the system-bar insets. It rewrites some padding edges and keeps the others as they are. It
 * returns the insets unconsumed, so child views still receive them. setPadding writes absolute
 * values on every inset dispatch, so repeated dispatches never add up.
 */
package app.video.files;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import util.DensityUtils;

public abstract class InsetPaddingUtils {
    /**
     * Sets equal left and right padding from the wider side inset and bottom padding from the
     * bottom inset, keeping top padding. When both side insets are 0, the sides fall back to 16dp
     * converted to pixels by DensityUtils. For example, left 0 and right 48 gives 48 on both
     * sides.
     */
    public static void applyInsetPadding(View view) {
        ViewCompat.setOnApplyWindowInsetsListener(view, new OnApplyWindowInsetsListener() {
            @Override
            public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                Insets insets2 = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                int bottomInset = insets2.bottom;
                // Taking the larger side keeps the layout symmetric when a bar sits on only one
                // side.
                int leftOrRightInset = Math.max(insets2.left, insets2.right);
                if (leftOrRightInset == 0) {
                    leftOrRightInset = DensityUtils.dp2px(v.getContext(), 16.0F);
                }
                v.setPadding(leftOrRightInset, v.getPaddingTop(), leftOrRightInset, bottomInset);
                return insets;
            }
        });

    }

    /**
     * Pads only one edge with the wider side inset: start when isLeft is true, otherwise end.
     * Relative padding follows layout direction, so in a right-to-left layout the isLeft case pads
     * the right edge. There is no 16dp fallback here, so a zero inset clears that edge's padding.
     */
    public static void applyInsetPaddingSide(View view, boolean isLeft) {
        ViewCompat.setOnApplyWindowInsetsListener(view, new OnApplyWindowInsetsListener() {
            @Override
            public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                Insets insets2 = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                int leftOrRightInset = Math.max(insets2.left, insets2.right);
                if (isLeft) {
                    v.setPaddingRelative(leftOrRightInset, v.getPaddingTop(), v.getPaddingEnd(), v.getPaddingBottom());
                } else {
                    v.setPaddingRelative(v.getPaddingStart(), v.getPaddingTop(), leftOrRightInset, v.getPaddingBottom());
                }
                return insets;
            }
        });

    }

    /**
     * Top padding takes the top system-bar inset and the sides take the wider side inset, with no
     * 16dp fallback. Bottom padding is kept as it is.
     */
    public static void applyTopInsetPadding(View view) {
        ViewCompat.setOnApplyWindowInsetsListener(view, new OnApplyWindowInsetsListener() {
            @Override
            public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                Insets insets2 = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                int topInset = insets2.top;
                int leftOrRightInset = Math.max(insets2.left, insets2.right);
                v.setPadding(leftOrRightInset, topInset, leftOrRightInset, v.getPaddingBottom());
                return insets;
            }
        });
    }
}
