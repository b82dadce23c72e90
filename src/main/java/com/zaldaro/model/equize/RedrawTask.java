/*
 * Prepares a RotatView's bitmaps off the main thread: the lightness ring for the current angle,
 * and the knob itself when the enabled state changed, then hands them to the view's handler.
 */
package com.zaldaro.model.equize;

import android.graphics.Bitmap;
import android.os.Message;

final class RedrawTask extends Thread {
    private final RotatView view;

    RedrawTask(RotatView view) {
        this.view = view;
    }

    @Override
    public void run() {
        Bitmap lightness = view.getLightnessBitmap();
        Message msg = view.handler.obtainMessage();
        msg.obj = lightness;
        msg.arg1 = view.knobBitmap == null || view.isEnabled() != view.knobEnabled ? 1 : 0;
        view.knobEnabled = view.isEnabled();
        msg.sendToTarget();
    }
}
