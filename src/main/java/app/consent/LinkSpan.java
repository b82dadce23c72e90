/*
 * A clickable text span that draws in a fixed color on top of the default link styling and
 * forwards clicks to an optional listener; until one is set, clicks do nothing.
 */
package app.consent;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

public class LinkSpan extends ClickableSpan {

    private android.view.View.OnClickListener listener;
    private final int color;

    public LinkSpan(int color) {
        this.color = color;
    }

    public void setClickListener(android.view.View.OnClickListener _listener) {
        listener = _listener;
    }

    @Override
    public void onClick(android.view.View v) {
        if (listener != null) {
            listener.onClick(v);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setColor(color);
    }
}
