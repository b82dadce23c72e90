package ui.popup;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.widget.ImageViewCompat;

import com.prisario.base.activity.BActivity;

import resourceids.LayoutIds;
import resourceids.ResIds;

import theme.ColorTheme;
import theme.ThemeColors;
import app.image.transform.ThemeManager;

import util.DensityUtils;
import app.util4.LayoutUtils;
import util.ScreenUtils;
import app.util4.ViewUtils;
import app.color.ColorUtils;
import util.DrawableUtils;

import java.util.List;

/**
 * 说明: 基础列表popup窗口
 */
public abstract class AbstractListPopup extends BasePopup implements AdapterView.OnItemClickListener, PopupWindow.OnDismissListener,
        AdapterView.OnItemLongClickListener {

    protected ListView listView;
    protected View rootView; // popup窗口内容view
    protected List items;

    public AbstractListPopup(BActivity activity, boolean isLand) {
        super(activity, isLand);
    }

    protected void bindLeftIcon(ImageView leftIcon, PopupItem popupItem, ColorTheme theme) {
        if (popupItem.hasIcon()) {
            leftIcon.setVisibility(View.VISIBLE);
            leftIcon.setImageResource(popupItem.getIconRes());
            ImageViewCompat.setImageTintList(leftIcon, ColorUtils.createStateList(ThemeColors.getPressedColor(theme.getColorId()),
                    theme.getAccentColor(),
                    ThemeColors.getNormalColor(theme.getColorId())));
            leftIcon.setSelected(popupItem.isSelected());
        } else {
            leftIcon.setVisibility(View.GONE);
        }
    }

    protected void bindRightIcon(ImageView rightIcon, PopupItem popupItem, ColorTheme theme) {
        if (popupItem.hasType() && !popupItem.isChecked()) {
            rightIcon.setVisibility(View.VISIBLE);
            rightIcon.setImageResource(popupItem.getType());
            ImageViewCompat.setImageTintList(rightIcon, ColorUtils.createStateList(ThemeColors.getPressedColor(theme.getColorId()),
                    theme.getAccentColor(),
                    ThemeColors.getNormalColor(theme.getColorId())));
            rightIcon.setSelected(popupItem.isSelected());
        } else {
            rightIcon.setVisibility(View.GONE);
        }
    }

    protected void bindSelectedIcon(ImageView selectedIcon, PopupItem popupItem, ColorTheme theme) {
        if (popupItem.isChecked()) {
            selectedIcon.setVisibility(View.VISIBLE);
            ImageViewCompat.setImageTintList(selectedIcon, ColorStateList.valueOf(
                    androidx.core.graphics.ColorUtils.setAlphaComponent(theme.getTextColor(), 128)));
        } else {
            selectedIcon.setVisibility(View.GONE);
        }
    }

    protected void bindTitle(TextView titleView, PopupItem popupItem, ColorTheme theme) {
        titleView.setText(popupItem.getTitle(activity));
        if (popupItem.isHeader()) {
            titleView.setTextColor(androidx.core.graphics.ColorUtils.setAlphaComponent(theme.getTextColor(), 153));
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        } else {
            titleView.setTextColor(theme.getTextColor());
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        }
    }

    protected void bindBackground(View root, PopupItem popupItem, ColorTheme colorTheme) {
        if (!popupItem.isHeader()) {
            ViewUtils.setBackground(root, DrawableUtils.createRipple(0, colorTheme.getRippleColor()));
        } else {
            root.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    protected abstract List getItems();

    protected abstract void onItemSelected(PopupItem popupItem);

    protected boolean onItemLongPress(PopupItem popupItem) {
        return false;
    }

    protected int getItemMinHeight(Context context) {
        return -1;
    }

    @Override
    protected Drawable getBackground() {
        return ThemeManager.getInstance().getTheme().getPopupBackground();
    }

    @Override
    protected int getGravity() {
        return LayoutUtils.isRtlLayout(activity) ? Gravity.TOP | Gravity.LEFT
                : Gravity.TOP | Gravity.RIGHT;
    }

    @Override
    protected int getHeight() {
        return getFixedHeight(items);
    }

    protected int getFixedHeight(List items) {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    protected int getAnimationStyle() {
        return LayoutIds.popupAnimationStyle;
    }

    @Override
    protected int[] getOffsets(View anchor) {
        int[] offsets = new int[2];
        anchor.getLocationOnScreen(offsets);
        offsets[0] = 0;
        if (!ScreenUtils.isTablet(activity)) {
            offsets[1] = offsets[1] + anchor.getHeight() - 8;
        } else {
            offsets[1] = offsets[1] + anchor.getHeight() - DensityUtils.dpToPx(activity, 5);
        }
        return offsets;
    }

    @Override
    protected final int getWidth() {
        return measureContentWidth(items);
    }


    protected int measureContentWidth(List items) {
        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(DensityUtils.spToPx(activity, 16));
        float maxItemWidth = 0;
        boolean hasType = false;
        boolean hasIcon = false;
        for (Object pi : items) {
            PopupItem popupItem = (PopupItem) pi;
            if (!hasType && popupItem.hasType()) {
                hasType = true;
            }
            if (!hasIcon && popupItem.hasIcon()) {
                hasIcon = true;
            }
            float itemWidth = textPaint.measureText(popupItem.getTitle(activity));
            maxItemWidth = Math.max(maxItemWidth, itemWidth);
        }
        maxItemWidth = maxItemWidth + DensityUtils.dpToPx(activity, 64);
        if (hasIcon) {
            maxItemWidth += DensityUtils.dpToPx(activity, 40);
        }
        if (hasType) {
            maxItemWidth += DensityUtils.dpToPx(activity, 32);
        }
        int minWidth = DensityUtils.dpToPx(activity, 168);
        return Math.max(minWidth, (int) maxItemWidth);
    }

    protected class ViewHolder {
        private View rootView;
        private ImageView leftIcon, rightIcon, checkIcon;
        private TextView titleView;

        ViewHolder(View root) {
            this.rootView = root;
            this.leftIcon = root.findViewById(ResIds.leftIcon);
            this.rightIcon = root.findViewById(ResIds.rightIcon);
            this.titleView = root.findViewById(ResIds.title);
            this.checkIcon = root.findViewById(ResIds.checkIcon);
        }

        public ImageView getCheckIcon() {
            return checkIcon;
        }

        public View getRootView() {
            return rootView;
        }

        public ImageView getLeftIcon() {
            return leftIcon;
        }

        public ImageView getRightIcon() {
            return rightIcon;
        }

        public TextView getTitleView() {
            return titleView;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ItemAdapter adapter = (ItemAdapter) parent.getAdapter();
        PopupItem popupItem = adapter.getItem(position);
        if (!popupItem.isHeader()) {
            onItemSelected(popupItem);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        ItemAdapter adapter = (ItemAdapter) parent.getAdapter();
        PopupItem popupItem = adapter.getItem(position);
        if (popupItem.isHeader()) {
            return false;
        }
        return onItemLongPress(popupItem);
    }

    @Override
    protected void initContent(View content) {
        listView = contentView.findViewById(ResIds.listView);
        items = getItems();
        listView.setAdapter(new ItemAdapter(items, activity.getLayoutInflater()));
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
    }

    private class ItemAdapter extends BaseAdapter {

        private List items;
        private LayoutInflater inflater;

        ItemAdapter(List items, LayoutInflater inflater) {
            this.items = items;
            this.inflater = inflater;
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public PopupItem getItem(int position) {
            return (PopupItem) items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(LayoutIds.popupItemLayout, parent, false);
                int minHeight = getItemMinHeight(convertView.getContext());
                if (minHeight != -1) {
                    convertView.setMinimumHeight(minHeight);
                    ViewGroup.LayoutParams layoutParams = convertView.getLayoutParams();
                    if (layoutParams == null) {
                        layoutParams = new AbsListView.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                minHeight);
                    } else {
                        layoutParams.height = minHeight;
                    }
                    convertView.setLayoutParams(layoutParams);
                }
                holder = new ViewHolder(convertView);
                convertView.setTag(ResIds.title, holder);
            } else {
                holder = (ViewHolder) convertView.getTag(ResIds.title);
            }
            ColorTheme colorTheme = ThemeManager.getInstance().getTheme();
            PopupItem popupItem = getItem(position);
            bindLeftIcon(holder.getLeftIcon(), popupItem, colorTheme);
            bindTitle(holder.getTitleView(), popupItem, colorTheme);
            bindRightIcon(holder.getRightIcon(), popupItem, colorTheme);
            bindSelectedIcon(holder.getCheckIcon(), popupItem, colorTheme);
            bindBackground(holder.getRootView(), popupItem, colorTheme);
            return convertView;
        }
    }

    @Override
    public final void setContentView(View contentView) {
        this.rootView = contentView;
        super.setContentView(contentView);
    }
}
