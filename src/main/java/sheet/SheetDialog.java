/*
 * Bottom sheet dialog that keeps the parts its callbacks reach directly: whether it may be
 * cancelled (by back, a tap outside or the accessibility dismiss action), its sheet behavior, the
 * frame holding the sheet, and the insets callback of an edge-to-edge sheet.
 */
package sheet;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public class SheetDialog extends BottomSheetDialog {
    public boolean cancelable = true;
    /** Whether the theme's windowCloseOnTouchOutside was read into cancelOnTouchOutside. */
    public boolean touchOutsideChecked;
    public boolean cancelOnTouchOutside;
    public BottomSheetBehavior<FrameLayout> behavior;
    public FrameLayout container;
    public InsetsSheetCallback edgeCallback;

    public SheetDialog(Context context) {
        super(context);
        behavior = getBehavior();
    }

    @Override
    public void setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
        this.cancelable = cancelable;
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        container = findViewById(com.google.android.material.R.id.container);
    }
}
