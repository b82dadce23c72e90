/*
 * Shows a short text message in an overlay TextView added directly to the WindowManager. show
 * creates the view on first use, reuses it afterwards and restarts a three-second timer; when the
 * timer fires, the handler on the main looper removes the view and drops the reference so the next
 * show builds a new one.
 */
package player;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import audio.mp3.music.player.R;

import util.DensityUtils;
import app.util4.VersionUtils;

public final class ToastHelper {

    /**
     * Runs on the main looper; the null check skips removal when the view is already gone.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (toastView != null) {
                windowManager.removeView(toastView);
                toastView = null;
            }
        }
    };
    public final WindowManager windowManager;
    private final Context context;
    public TextView toastView;

    public ToastHelper(Context context) {
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        this.context = context;
    }

    /**
     * Shows the text in an overlay window that is removed 3 seconds after the last call.
     */
    @SuppressWarnings("deprecation")
    public void show(int msgId) {
        // Removing the pending message first means only the latest timer counts; calls at 0 s and
        // 2 s remove the view at 5 s.
        handler.removeMessages(0);
        handler.sendEmptyMessageDelayed(0, 3000);
        // The window is added once; later calls only change the text.
        if (toastView == null) {
            toastView = new TextView(context);
            toastView.setBackgroundResource(R.drawable.shape_toast);
            toastView.setTextColor(Color.BLACK);
            WindowManager.LayoutParams manager = new WindowManager.LayoutParams();
            if (VersionUtils.isOreoOrLater()) {
                manager.type = 2038;
            } else {
                manager.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            }
            manager.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_BEHIND;
            manager.format = PixelFormat.RGBA_8888;
            // Not focusable and not touch modal, so touches outside the text reach the windows
            // behind it.
            manager.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
            manager.gravity = Gravity.BOTTOM | Gravity.CENTER;
            manager.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            manager.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            // Sits 48 dp above the bottom edge, horizontally centered.
            manager.y = DensityUtils.dpToPx(context, 48);
            windowManager.addView(toastView, manager);
        }
        toastView.setText(msgId);
    }
}
