/*
 * Inverts the selected state of one ImageView on every click, so each tap switches the view
 * between its selected and unselected look.
 */
package video.subtitle.ui;

import android.view.View;
import android.widget.ImageView;

public final class ToggleSelectedClickListener implements View.OnClickListener {
    public final int classId;
    public final ImageView view;

    public ToggleSelectedClickListener(ImageView imageView, int classId) {
        this.classId = classId;
        this.view = imageView;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ImageView imageView = this.view;
        // Every branch does the same thing. The default covers any classId not listed, so classId
        // only tells instances apart and never changes behaviour.
        switch (this.classId) {
            case 0:
                imageView.setSelected(!imageView.isSelected());
                return;
            case 1:
                imageView.setSelected(!imageView.isSelected());
                return;
            case 2:
                imageView.setSelected(!imageView.isSelected());
                return;
            case 3:
                imageView.setSelected(!imageView.isSelected());
                return;
            case 4:
                imageView.setSelected(!imageView.isSelected());
                return;
            default:
                imageView.setSelected(!imageView.isSelected());
                return;
        }
    }
}
