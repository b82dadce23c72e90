package app.background.task;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.prisario.video.activity.VideoActivityEqualizer;

/**
 * Image view that toggles its selected state on click and reports each state change to a listener,
 * which must be a VideoActivityEqualizer because it is cast to one. Every setSelected call
 * notifies with the middle argument false. A click flips the state through setSelected, which
 * sends that first notice, and then sends a second notice with true. As a result, one click
 * produces two setGroupEnabled calls carrying the same selected value.
 */
public abstract class SelectableImageView extends AppCompatImageView implements View.OnClickListener {

    /**
     * May be null, in which case state changes are applied without any notification.
     */
    public SeekBarChangeListener selectChangedListener;

    public SelectableImageView(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public SeekBarChangeListener getOnSelectChangedListener() {
        return this.selectChangedListener;
    }

    @Override
    public final void onClick(View view) {
        // This goes through the overridden setSelected, which already notifies the listener with
        // false before the click's own notice below.
        this.setSelected(!isSelected());
        SeekBarChangeListener onSelectChangedListener = this.selectChangedListener;
        if (onSelectChangedListener != null) {
            boolean selected = isSelected();
            ((VideoActivityEqualizer) onSelectChangedListener).setGroupEnabled(this, true, selected);
        }
    }

    public void setOnSelectChangedListener(SeekBarChangeListener onSelectChangedListener) {
        this.selectChangedListener = onSelectChangedListener;
    }

    @Override
    public void setSelected(boolean z) {
        super.setSelected(z);
        SeekBarChangeListener onSelectChangedListener = this.selectChangedListener;
        if (onSelectChangedListener != null) {
            // The state is read back after super.setSelected, so the listener sees the value the
            // view actually holds.
            boolean selected = isSelected();
            ((VideoActivityEqualizer) onSelectChangedListener).setGroupEnabled(this, false, selected);
        }
    }
}
