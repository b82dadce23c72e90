/*
 * Main-thread handler of a RotatView: a message carries the lightness bitmap a RedrawTask made,
 * which replaces the old one before the knob is drawn again.
 */
package com.zaldaro.model.equize;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class RotatHandler extends Handler {
    private final RotatView view;

    RotatHandler(RotatView view) {
        super(Looper.getMainLooper());
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.obj instanceof Bitmap) {
            view.lightnessBitmap = (Bitmap) msg.obj;
        }
        if (msg.arg1 == 1) {
            view.knobBitmap = RotatView.loadKnobBitmap(view);
        }
        view.invalidate();
    }
}
