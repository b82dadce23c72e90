/*
 * Drop-down picker drawn as its selected entry's text. A tap opens a list of the entries under
 * it, with the selected one in the accent colour; picking a row selects it, closes the list and
 * tells the item click listener. The popup listener hears when the list opens and closes.
 */
package com.prisario.video.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListPopupWindow;

import androidx.appcompat.widget.AppCompatTextView;

import app.background.task.SpinnerItemAdapter;

public class CustomInterfaceSpinner extends AppCompatTextView implements View.OnClickListener {

    public interface OnPopupStateChangeListener {
        void onPopupStateChanged(boolean opened);
    }

    /**
     * The selection is an index into entries. An index outside the array shows no text instead of
     * failing.
     */
    public CharSequence[] entries;
    public int selection;
    private AdapterView.OnItemClickListener itemClickListener;
    private OnPopupStateChangeListener popupStateChangeListener;
    private ListPopupWindow popup;

    public CustomInterfaceSpinner(Context context) {
        this(context, null);
    }

    public CustomInterfaceSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public void setEntriesResourceId(int arrayResId) {
        setEntries(getResources().getTextArray(arrayResId));
    }

    public void setEntries(CharSequence[] entries) {
        this.entries = entries;
        // A null array, or one shorter than the old selection, resets the selection to the first
        // entry. From 5 entries with selection 4 to 3 entries, the selection becomes 0.
        if (entries == null || selection >= entries.length) {
            selection = 0;
        }
        updateText();
    }

    public void setSelection(int selection) {
        this.selection = selection;
        updateText();
    }

    public int getSelection() {
        return selection;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnPopupStateChangeListener(OnPopupStateChangeListener listener) {
        this.popupStateChangeListener = listener;
    }

    private void updateText() {
        // Out-of-range or missing entries set the text to null, which shows as empty.
        setText(entries != null && selection >= 0 && selection < entries.length ? entries[selection] : null);
    }

    @Override
    public void onClick(View view) {
        // With no entries there is nothing to list, so a tap does nothing and no open state is
        // reported.
        if (entries == null || entries.length == 0) {
            return;
        }
        // The popup and its two listeners are built only on the first tap and kept for later taps.
        if (popup == null) {
            popup = new ListPopupWindow(getContext());
            popup.setAnchorView(this);
            popup.setModal(true);
            popup.setOnItemClickListener((parent, row, position, id) -> {
                // The selection is set before the listener is told, so getSelection inside the
                // listener already returns the picked row.
                setSelection(position);
                popup.dismiss();
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(parent, row, position, id);
                }
            });
            popup.setOnDismissListener(() -> {
                if (popupStateChangeListener != null) {
                    popupStateChangeListener.onPopupStateChanged(false);
                }
            });
        }
        // The adapter is rebuilt on every opening, so changed entries or a new selection (the
        // highlighted row) show in the list.
        popup.setAdapter(new SpinnerItemAdapter(this));
        // The list is at least as wide as the spinner and never narrower than a third of the
        // screen. A 200 px spinner on a 1080 px screen gives max(200, 360) = 360.
        popup.setWidth(Math.max(getWidth(), getResources().getDisplayMetrics().widthPixels / 3));
        popup.show();
        if (popupStateChangeListener != null) {
            popupStateChangeListener.onPopupStateChanged(true);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // An open list is closed before the view leaves the window; its dismiss listener then
        // reports the closing.
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
        super.onDetachedFromWindow();
    }
}
