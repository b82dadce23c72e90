/*
 * Clickable text span that draws in a fixed color and forwards clicks to an optional subtitle
 * search dialog.
 */
package app.ui3;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.prisario.video.dialog.VideoDialogSubtitleSearch;

public final class ClickableColorSpan extends ClickableSpan {
    public final int color;
    public VideoDialogSubtitleSearch dialog;

    public ClickableColorSpan(int color) {
        this.color = color;
    }

    @Override
    public void onClick(View widget) {
        // Clicks are ignored until dialog is set.
        View.OnClickListener listener = this.dialog;
        if (listener != null) {
            listener.onClick(widget);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // Set after super so the fixed color replaces the link color.
        ds.setColor(this.color);
    }
}
