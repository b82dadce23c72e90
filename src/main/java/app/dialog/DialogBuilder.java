/*
 * Parameters of the list dialog that StyledDialog.showList shows: the title and its style, the
 * string items (or a ready adapter), the selected row, the row layout with its text and icon
 * styling, and the listener told of a click on a row. A missing adapter is built from the items by
 * the dialog and kept here.
 */
package app.dialog;

import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import java.util.List;

public class DialogBuilder extends DialogParams {
    public String title;
    public int titleColor;
    /**
     * Pixels, as are textSize and the other sizes.
     */
    public int titleSize;
    public Typeface titleTypeface;
    public List items;
    public BaseAdapter adapter;
    public AdapterView.OnItemClickListener onItemClickListener;
    /**
     * The row shown as selected; -1 for none.
     */
    public int selectedIndex = -1;
    public int itemLayout;
    /**
     * Icon on the left of every row (a check selector for single-choice lists), 0 for none.
     */
    public int iconRes;
    public ColorStateList iconTint;
    public int textColor;
    public float textSize;
    public int selectedColor;
    public int primaryColor;
    public int secondaryColor;
    public boolean singleLine = true;
}
