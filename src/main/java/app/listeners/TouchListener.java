/*
 * A single touch listener whose behaviour is chosen by kind. Kind 0 forwards events to the effect
 * activity's pager. Kind 1 forwards them to a GestureDetector, but only while the touched
 * Checkable view is checked. Any other kind schedules and cancels a ListPopup's delayedAction on
 * the popup's handler.
 */
package app.listeners;

import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Checkable;
import android.widget.PopupWindow;

import com.prisario.music.activity.JYEffectActivity;
import com.prisario.music.view.viewpager.ViewPager;

import app.popup.ListPopup;

public final class TouchListener implements View.OnTouchListener {
    public final int kind;
    public final Object target;

    public TouchListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        switch (this.kind) {
            case 0:
                ViewPager viewPager = ((JYEffectActivity) this.target).viewPager;
                // When there is no pager, the event is not consumed.
                return viewPager != null && viewPager.onTouchEvent(event);
            case 1:
                if (((Checkable) view).isChecked()) {
                    return ((GestureDetector) this.target).onTouchEvent(event);
                }
                return false;
            default:
                ListPopup listPopup = (ListPopup) this.target;
                Runnable runnable = listPopup.delayedAction;
                Handler handler = listPopup.handler;
                PopupWindow popupWindow = listPopup.popupWindow;
                int x;
                int y;
                // A DOWN inside the bounds of a showing popup posts delayedAction after 250 ms,
                // and an UP removes it, so a release within 250 ms cancels the action. The checks
                // short-circuit, so x and y are computed only when needed. This branch always
                // returns false, so normal touch handling still happens.
                if (event.getAction() != MotionEvent.ACTION_DOWN ||
                    popupWindow == null ||
                    !popupWindow.isShowing() ||
                    (x = (int) event.getX()) < 0 ||
                    x >= popupWindow.getWidth() ||
                    (y = (int) event.getY()) < 0 ||
                    y >= popupWindow.getHeight()) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        handler.removeCallbacks(runnable);
                    }
                } else {
                    handler.postDelayed(runnable, 250L);
                    return false;
                }
                return false;
        }
    }
}
