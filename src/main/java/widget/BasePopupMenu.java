/*
 * Popup list of MenuItem2 rows shown next to an anchor view. refreshItems builds the rows from
 * createItems, and show builds them again so that they match the current state, sized to the
 * widest title; anchorView keeps the view the menu was last shown at; a click on any row that is not a header goes
 * to onItemClick, which usually dismisses the menu first. Headers are drawn smaller and dimmed,
 * checked rows carry a check mark and sub-menu rows an arrow. By default the menu opens just
 * below the anchor at the top end of the screen; subclasses may change the gravity, the position
 * (getLocation) and the animation (getAnimStyle, 0 for the default one). A shown menu is listed
 * in PopupManager, so its activity can close it.
 */
package widget;

import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

import base.BaseActivity;
import popup.PopupManager;

public abstract class BasePopupMenu implements AdapterView.OnItemClickListener {
    public final BaseActivity activity;
    public final boolean isLandscape;
    public PopupWindow popupWindow;
    /** The view the menu was last shown at; sub-menus open at the same place. */
    public View anchorView;
    private List<MenuItem2> shownItems = new ArrayList<>();

    public BasePopupMenu(BaseActivity activity, boolean isLandscape) {
        this.activity = activity;
        this.isLandscape = isLandscape;
    }

    public abstract List createItems();

    public abstract void onItemClick(MenuItem2 item);

    public int getAnimStyle() {
        return 0;
    }

    public int getGravity() {
        return Gravity.TOP | Gravity.END;
    }

    /**
     * Screen position of the menu for this anchor: below the anchor, at the left edge.
     */
    public int[] getLocation(View anchor) {
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        location[0] = 0;
        location[1] = location[1] + anchor.getHeight();
        return location;
    }

    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public void show(View anchor) {
        if (activity.isFinishing() || activity.isDestroyed() || anchor.getWindowToken() == null) {
            return;
        }
        dismiss();
        anchorView = anchor;
        refreshItems();
        ListView listView = new ListView(activity);
        listView.setDivider(null);
        listView.setAdapter(new RowAdapter());
        listView.setOnItemClickListener(this);
        popupWindow = new PopupWindow(listView, measureWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(popupBackground());
        popupWindow.setOutsideTouchable(true);
        if (getAnimStyle() != 0) {
            popupWindow.setAnimationStyle(getAnimStyle());
        }
        int[] location = getLocation(anchor);
        popupWindow.showAtLocation(anchor, getGravity(), location[0], location[1]);
        PopupManager.add(activity, popupWindow);
    }

    /** Builds the rows from createItems, for the state the menu has now. */
    public void refreshItems() {
        shownItems = new ArrayList<>((List<MenuItem2>) createItems());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MenuItem2 item = shownItems.get(position);
        if (!item.header) {
            onItemClick(item);
        }
    }

    private Drawable popupBackground() {
        TypedArray a = activity.obtainStyledAttributes(new int[]{android.R.attr.popupBackground, android.R.attr.colorBackground});
        Drawable background = a.getDrawable(0);
        int color = a.getColor(1, 0xFFFFFFFF);
        a.recycle();
        return background != null ? background : new ColorDrawable(color);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, activity.getResources().getDisplayMetrics());
    }

    private int measureWidth() {
        Paint paint = new Paint();
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, activity.getResources().getDisplayMetrics()));
        float widest = 0;
        for (MenuItem2 item : shownItems) {
            widest = Math.max(widest, paint.measureText(activity.getString(item.titleId)));
        }
        return Math.max(dp(168), (int) widest + dp(72));
    }

    private final class RowAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return shownItems.size();
        }

        @Override
        public Object getItem(int position) {
            return shownItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public boolean isEnabled(int position) {
            return !shownItems.get(position).header;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CheckedTextView row = convertView instanceof CheckedTextView ? (CheckedTextView) convertView : new CheckedTextView(activity);
            MenuItem2 item = shownItems.get(position);
            row.setText(item.titleId);
            row.setMinHeight(dp(item.header ? 40 : 48));
            row.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
            row.setPadding(dp(16), 0, dp(16), 0);
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.header ? 14 : 16);
            row.setAlpha(item.header ? 0.6f : 1f);
            if (item.checkable) {
                TypedArray a = activity.obtainStyledAttributes(new int[]{android.R.attr.listChoiceIndicatorSingle});
                row.setCheckMarkDrawable(a.getDrawable(0));
                a.recycle();
                row.setChecked(item.checked);
            } else if (item.subMenu) {
                row.setCheckMarkDrawable(android.R.drawable.arrow_down_float);
                row.setChecked(false);
            } else {
                row.setCheckMarkDrawable(null);
                row.setChecked(false);
            }
            return row;
        }
    }
}
