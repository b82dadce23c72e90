/*
 * Supplies the popup rows of a CustomInterfaceSpinner straight from its entries array and
 * selection index. A null entries array gives a count of 0 and null items, so getView, which
 * indexes entries without a check, is not reached for it. Each bound row shows its entry's text
 * and is colored with the current theme's accent color when its position equals selection,
 * otherwise with the theme's text color. Colors are read from ThemeManager on every bind, so
 * rebound rows reflect the theme in force at that moment.
 */
package app.background.task;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import audio.mp3.music.player.R;

import app.image.transform.ThemeManager;

import com.prisario.video.view.CustomInterfaceSpinner;

public final class SpinnerItemAdapter extends BaseAdapter {

    public final CustomInterfaceSpinner spinner;

    public SpinnerItemAdapter(CustomInterfaceSpinner customSpinner) {
        this.spinner = customSpinner;
    }

    @Override
    public final int getCount() {
        CustomInterfaceSpinner customSpinner = this.spinner;
        if (customSpinner.entries != null) {
            return customSpinner.entries.length;
        }
        return 0;
    }

    @Override
    public final Object getItem(int position) {
        CustomInterfaceSpinner customSpinner = this.spinner;
        if (customSpinner.entries != null) {
            return customSpinner.entries[position];
        }
        return null;
    }

    @Override
    public final long getItemId(int position) {
        // The position doubles as the id, so ids are stable only while entries keeps the same
        // order.
        return position;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        View inflate = view;
        if (view == null) {
            // A recycled row is reused as is; a fresh one is inflated without a parent, and both
            // must contain a TextView with id text.
            inflate = View.inflate(viewGroup.getContext(), R.layout.video_popup_list_item, null);
        }
        TextView textView = (TextView) inflate.findViewById(R.id.text);
        final CustomInterfaceSpinner spinnerVar = this.spinner;
        textView.setText(spinnerVar.entries[i]);
        // Exactly one row, the one at selection, gets the accent color; a selection outside the
        // range highlights none.
        if (spinnerVar.selection == i) {
            textView.setTextColor(ThemeManager.getInstance().getCurrentTheme().getAccentColor());
        } else {
            textView.setTextColor(ThemeManager.getInstance().getCurrentTheme().getTextColor());
        }
        return inflate;
    }
}
