/*
 * Builds a list-style dialog from a ListBuilder's public fields. createContentView inflates the
 * layout returned by the builder's valueProvider, then binds a title, a list and buttons, each
 * only when its fields are set. ListAdapter turns builder.items into rows: it inflates and styles
 * each row once, caches its views in an ItemHolder stored as the view's tag, and rebinds text and
 * selected state on every getView. bindList sizes the list either from listHeight or by measuring
 * the first row, capping tall lists at a fraction of the screen. display reuses a dialog cached
 * under the builder's key, or makes a new one, and shows it.
 */
package dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.widget.ImageViewCompat;

import app.color.ColorUtils;
import util.DensityUtils;
import audio.mp3.music.player.R;
import util.ScreenUtils;
import app.util4.ViewUtils;

import java.util.List;

/**
 * Everything shown is read from the ListBuilder given to the constructor; the button listeners and
 * the default adapter keep that same builder, so later edits to its fields are seen by them.
 */
public class ListDialog extends CommonBaseDialog {
    public ListDialog(Context context, ListBuilder builder) {
        super(context, builder);
    }

    /**
     * Binds the negative button, then the positive one, each only when its text is non-null; the
     * shared button container becomes visible as soon as either is bound. A button whose listener
     * is null simply dismisses the dialog.
     */
    private void bindButtons(View contentView, ListBuilder builder) {
        View layout = contentView.findViewById(R.id.common_dialog_button_container);
        if (builder.negativeText != null) {
            TextView button = layout.findViewById(R.id.common_dialog_negative);
            button.setTextColor(builder.negativeColor);
            button.setTextSize(TypedValue.COMPLEX_UNIT_PX, builder.buttonTextSize);
            // toUpperCase uses the default locale, so with uppercaseButtons set a text such as
            // "cancel" shows as "CANCEL".
            button.setText(builder.uppercaseButtons ? builder.negativeText.toUpperCase() : builder.negativeText);
            if (builder.buttonTypeface != null) {
                button.setTypeface(builder.buttonTypeface);
            }
            ViewUtils.setBackground(button, builder.negativeBackground);

            final ListDialog dialog = this;
            // The lambda reads builder.negativeListener at click time, not at bind time, so a
            // listener assigned after the view was built is still called.
            button.setOnClickListener(v -> {
                if (builder.negativeListener != null) {
                    builder.negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                } else {
                    dialog.dismiss();
                }
            });

            button.setVisibility(View.VISIBLE);
            layout.setVisibility(View.VISIBLE);
        }

        if (builder.positiveText != null) {
            TextView button = layout.findViewById(R.id.common_dialog_positive);
            button.setTextColor(builder.positiveColor);
            button.setTextSize(TypedValue.COMPLEX_UNIT_PX, builder.buttonTextSize);
            if (builder.buttonTypeface != null) {
                button.setTypeface(builder.buttonTypeface);
            }
            button.setText(builder.uppercaseButtons ? builder.positiveText.toUpperCase() : builder.positiveText);
            ViewUtils.setBackground(button, builder.positiveBackground);

            final ListDialog dialog = this;
            button.setOnClickListener(v -> {
                if (builder.positiveListener != null) {
                    builder.positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                } else {
                    dialog.dismiss();
                }
            });

            button.setVisibility(View.VISIBLE);
            layout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the list view, sets its dividers, adapter, click listeners and initial selection, then
     * fixes its height so short lists wrap and long ones scroll inside a capped area.
     */
    private void bindList(Context context, View contentView, ListBuilder builder) {
        ListView listView = contentView.findViewById(R.id.common_dialog_list_view);
        listView.setVisibility(View.VISIBLE);
        // A dividerColor of 0 means no divider at all; any other value draws a 1-pixel line in
        // that color.
        if (builder.dividerColor == 0) {
            listView.setDivider(null);
            listView.setDividerHeight(0);
        } else {
            listView.setDivider(new ColorDrawable(builder.dividerColor));
            listView.setDividerHeight(1);
        }

        // With no custom adapter, a ListAdapter over builder.items is created and stored back on
        // the builder, so any later build from the same builder reuses that adapter.
        if (builder.adapter == null) {
            builder.adapter = new ListAdapter(context, builder);
        }

        listView.setAdapter(builder.adapter);
        listView.setOnItemClickListener(builder.itemClickListener);
        listView.setOnItemLongClickListener(builder.itemLongClickListener);

        // The default selectedIndex of -1, or any index at or past the adapter's count, is
        // ignored; a valid index scrolls the list so that row is shown.
        if (builder.selectedIndex >= 0 && builder.selectedIndex < builder.adapter.getCount()) {
            listView.setSelection(builder.selectedIndex);
        }

        // Any non-zero listHeight is applied unchanged as the layout height; only 0 triggers the
        // measuring below.
        int tmpHeight = builder.listHeight;
        if (tmpHeight == 0) {
            // Wrap short lists, cap long ones at a fraction of the screen height
            if (builder.adapter.getCount() > 0) {
                // The first row is inflated without a parent and measured with 0 specs, which are
                // MeasureSpec UNSPECIFIED, and its height is assumed for every row, with divider
                // height not added. With no rows tmpHeight stays 0, which falls under the cap and
                // so wraps.
                View item = builder.adapter.getView(0, null, null);
                item.measure(0, 0);
                tmpHeight = item.getMeasuredHeight() * Math.max(1, builder.adapter.getCount());
            }

            // The cap is two thirds of the screen height in portrait and half in landscape. On a
            // 1920-pixel portrait screen it is 1920*2/3 = 1280: ten 144-pixel rows give 1440, so
            // the list is fixed at 1280 and scrolls, while five rows give 720 and the list wraps
            // its content.
            int maxHeight = ScreenUtils.getScreenHeight(getContext()) * 2 / (ScreenUtils.isLandscape(getContext()) ? 4 : 3);
            if (tmpHeight < maxHeight) {
                tmpHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
            } else {
                tmpHeight = maxHeight;
            }
        }

        // The cast requires the list view's parent in the inflated layout to be a LinearLayout;
        // any other parent type throws ClassCastException here.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) listView.getLayoutParams();
        params.height = tmpHeight;
        listView.setLayoutParams(params);
        listView.setVisibility(View.VISIBLE);
    }

    /**
     * Returns without doing anything for a finishing activity, whose window can no longer host a
     * dialog. A dialog already held in dialogInstances under the builder's cache key is shown as
     * it is, not rebuilt from this builder; otherwise a new ListDialog is created and shown.
     */
    public static void display(Activity ctx, ListBuilder builder) {
        if (ctx.isFinishing())
            return;
        CommonBaseDialog dlg = (CommonBaseDialog) dialogInstances.get(builder.getCacheKey(ctx));
        if (dlg == null) {
            dlg = new ListDialog(ctx, builder);
        }
        dlg.show();
    }

    @Override
    protected View createContentView(Context context, DialogParams params) {
        ListBuilder builder = (ListBuilder) params;
        // A layout id of 0 from valueProvider yields an empty LinearLayout, so no title, list or
        // buttons are bound.
        int layout = builder.valueProvider.getValue(builder);
        if (layout == 0) {
            return new LinearLayout(context);
        }
        View contentView = View.inflate(context, layout, null);
        // Each section below is bound only when its data is present; the views of absent sections
        // keep the visibility the layout gives them.
        contentView.setPadding(builder.paddingLeft, builder.paddingTop, builder.paddingRight, builder.paddingBottom);
        if (builder.title != null) {
            bindTitle(contentView, builder);
        }
        if (builder.items != null || builder.adapter != null) {
            bindList(context, contentView, builder);
        }

        if (builder.positiveText != null || builder.negativeText != null) {
            bindButtons(contentView, builder);
        }
        return contentView;
    }

    /**
     * The title size is applied in pixels, matching the sp-to-pixel conversion in
     * ListBuilder.create; a null titleTypeface keeps the layout's typeface.
     */
    public void bindTitle(View contentView, ListBuilder builder) {
        TextView textView = contentView.findViewById(R.id.common_dialog_title);
        textView.setVisibility(View.VISIBLE);
        textView.setTextColor(builder.titleColor);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, builder.titleSize);
        textView.setText(builder.title);
        if (builder.titleTypeface != null) {
            textView.setTypeface(builder.titleTypeface);
        }
    }

    /**
     * Caches a row's two icon views and its label so recycled rows skip findViewById. singleLine
     * is applied once, when the row is first inflated, and the label id must exist in itemLayout
     * or the constructor throws NullPointerException.
     */
    public static class ItemHolder {
        private final ListBuilder builder;
        private final View itemView;
        private final ImageView leftIcon;
        private final ImageView rightIcon;
        private final TextView label;

        public ItemHolder(View itemView, ListBuilder builder) {
            this.builder = builder;
            this.itemView = itemView;
            this.leftIcon = itemView.findViewById(R.id.common_list_item_image_left);
            this.rightIcon = itemView.findViewById(R.id.common_list_item_image_right);
            this.label = itemView.findViewById(R.id.common_list_item_text);
            this.label.setSingleLine(builder.singleLine);
        }

        public View getItemView() {
            return itemView;
        }

        public ImageView getLeftIcon() {
            return leftIcon;
        }

        public ImageView getRightIcon() {
            return rightIcon;
        }

        public TextView getLabel() {
            return label;
        }
    }

    /**
     * Default adapter over builder.items, created only when the builder has no adapter of its own.
     * Each new row is styled once; text and selected state are rebound per position.
     */
    public static class ListAdapter extends BaseAdapter {
        protected final Context context;
        protected int selectionColor;
        protected ListBuilder builder;

        public ListAdapter(Context context, ListBuilder builder) {
            this.context = context;
            this.builder = builder;
            // The pressed color is the first non-zero of highlightColor, positiveColor,
            // negativeColor and titleColor, falling back to black, with alpha forced to 0x1A (26
            // of 255, about 10%). For example, highlightColor 0xFF1A9EF1 gives 0x1A1A9EF1. Because
            // 0 counts as unset, a fully transparent black is skipped.
            int color = builder.highlightColor;
            if (color == 0) {
                color = builder.positiveColor;
            }
            if (color == 0) {
                color = builder.negativeColor;
            }
            if (color == 0) {
                color = builder.titleColor;
            }
            if (color == 0) {
                color = Color.BLACK;
            }
            selectionColor = Color.argb(0x1A, Color.red(color), Color.green(color), Color.blue(color));
        }

        /**
         * Runs on every getView because a recycled row may have shown another position. A row is
         * selected only when its position equals builder.selectedIndex, and that flag is set on
         * both icons and the label.
         */
        protected void bindSelection(ItemHolder holder, int position) {
            boolean selected = position == builder.selectedIndex;
            holder.getLeftIcon().setSelected(selected);
            holder.getRightIcon().setSelected(selected);
            holder.getLabel().setSelected(selected);
            holder.getLabel().setText(getItem(position));
        }

        @Override
        public String getItem(int position) {
            // Assumes items holds Strings; any other element type throws ClassCastException here.
            return (String) builder.items.get(position);
        }

        /**
         * The icon goes on the left when iconOnRight is 0 and on the right for any other value,
         * and only that icon is made visible. With no iconTint, the tint is built from
         * itemTextColor at alpha 128 (half of 255) together with highlightColor.
         */
        protected void bindStyle(ItemHolder holder, int pressedColor) {
            if (builder.iconResource != 0) {
                ImageView icon = builder.iconOnRight == 0 ? holder.getLeftIcon() : holder.getRightIcon();
                ColorStateList tint = builder.iconTint;
                if (tint == null) {
                    int color = androidx.core.graphics.ColorUtils.setAlphaComponent(builder.itemTextColor, 128);
                    tint = ColorUtils.createColorStateList(color, builder.highlightColor, color);
                }
                icon.setImageResource(builder.iconResource);
                ImageViewCompat.setImageTintList(icon, tint);
                icon.setVisibility(View.VISIBLE);
            }
            // An itemMinHeight of 0 or less leaves the row's own minimum height.
            if (builder.itemMinHeight > 0) {
                holder.itemView.setMinimumHeight(builder.itemMinHeight);
            }
            holder.getLabel().setTextColor(ColorUtils.createSelectedColorList(builder.itemTextColor, builder.highlightColor));
            holder.getLabel().setTextSize(TypedValue.COMPLEX_UNIT_PX, builder.itemTextSize);
            // The row background is a pressed-state drawable from 0 to pressedColor, which getView
            // passes as selectionColor.
            ViewUtils.setBackground(holder.getItemView(), ColorUtils.createPressedDrawable(0, pressedColor));
        }

        @Override
        public int getCount() {
            // A null items list counts as empty, so only a custom adapter can supply rows in that
            // case.
            if (builder.items != null) {
                return builder.items.size();
            }
            return 0;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemHolder holder;
            // A fresh row is inflated with no parent, styled once through bindStyle and tagged
            // with its holder. A recycled row reuses both, so builder style changes made after a
            // row was first inflated don't reach recycled rows.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(builder.itemLayout, null);
                holder = new ItemHolder(convertView, builder);
                bindStyle(holder, selectionColor);
                convertView.setTag(holder);
            } else {
                holder = (ItemHolder) convertView.getTag();
            }
            bindSelection(holder, position);
            return convertView;
        }
    }

    /**
     * Several int fields use 0 to mean off or automatic (dividerColor, listHeight, iconResource,
     * itemMinHeight), and text sizes are pixels because they are applied with COMPLEX_UNIT_PX.
     */
    public static class ListBuilder extends DialogParams {
        public List items;

        public BaseAdapter adapter;
        public Typeface buttonTypeface;
        public ColorStateList iconTint;
        public Drawable negativeBackground;
        public Drawable positiveBackground;

        public String title;
        public int titleColor;
        public Typeface titleTypeface;
        public float buttonTextSize;
        public String negativeText;
        public int negativeColor;
        public String positiveText;
        public int positiveColor;
        public int titleSize;
        public int itemTextColor;
        public int highlightColor;
        /**
         * The row layout must contain the two image ids and the text id that ItemHolder looks up.
         */
        public int itemLayout = R.layout.common_dialog_list_item;

        public int dividerColor;
        public int itemMinHeight;
        public boolean singleLine;
        public int listHeight;
        public int itemTextSize;
        /**
         * -1 marks no selection: it fails the range check in bindList and matches no position in
         * bindSelection.
         */
        public int selectedIndex = -1;
        public int iconResource;
        /**
         * 0 puts the icon on the left; any other value puts it on the right.
         */
        public int iconOnRight;

        public DialogInterface.OnClickListener negativeListener;
        public DialogInterface.OnClickListener positiveListener;
        public AdapterView.OnItemClickListener itemClickListener;
        public AdapterView.OnItemLongClickListener itemLongClickListener;

        /**
         * Starts with uppercase buttons, round corners and the list dialog layout in sizeValue;
         * create adds the remaining defaults.
         */
        public ListBuilder() {
            uppercaseButtons = true;
            roundCorners = true;
            sizeValue = R.layout.music_material_list_dialog_layout;
        }

        public static ListBuilder create(Context context, List items, boolean cancelable) {

            ListBuilder builder = new ListBuilder();
            builder.items = items;

            // Sizes are converted from sp to pixels here because every text size is applied in
            // pixel units.
            builder.titleSize = DensityUtils.sp2px(context, 20.0F);
            builder.itemTextSize = DensityUtils.sp2px(context, 16.0F);
            builder.buttonTextSize = DensityUtils.sp2px(context, 14.0F);
            builder.titleTypeface = Typeface.create("sans-serif-medium", Typeface.NORMAL);
            builder.buttonTypeface = Typeface.DEFAULT_BOLD;

            // dividerColor 0 makes bindList remove dividers entirely.
            builder.dividerColor = 0;
            builder.itemTextColor = 0xFF666666;
            builder.highlightColor = 0xFF1A9EF1;
            builder.singleLine = true;

            builder.negativeBackground = ColorUtils.createPressedDrawable(Color.TRANSPARENT, 0x1A1A9EF1);
            builder.negativeColor = 0xFF1A9EF1;
            builder.positiveBackground = ColorUtils.createPressedDrawable(Color.TRANSPARENT, 0x1A1A9EF1);
            builder.positiveColor = 0xFF1A9EF1;

            builder.titleColor = Color.BLACK;

            // initDefaults runs only after every field above is set, and it receives the
            // cancelable flag.
            builder.initDefaults(cancelable);
            return builder;
        }
    }
}
