/*
 * List adapter for the choice dialog, showing each string in the builder's items as a row whose
 * text, icon and selection follow the builder's colours and selectedIndex. Rows are inflated and
 * styled once, then tagged with a ListItemHolder. Reused rows only get their selection and text
 * refreshed.
 */
package app.dialog;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import audio.mp3.music.player.R;

import app.core2.ViewUtils;

public final class ChoiceAdapter extends BaseAdapter {

    public final DialogBuilder config;
    public final Context context;
    public final int highlightColor;

    /**
     * The highlight's base colour is the first non-zero of selectedColor, primaryColor,
     * secondaryColor and titleColor, else opaque black. It is then given alpha 26 of 255, about 10
     * percent. Example: with no colours set, 0xFF000000 becomes a highlight of 0x1A000000.
     */
    public ChoiceAdapter(Context context, DialogBuilder config) {
        this.context = context;
        this.config = config;
        int color = config.selectedColor;
        if (color == 0) {
            color = config.primaryColor;
            if (color == 0) {
                color = config.secondaryColor;
                if (color == 0) {
                    color = config.titleColor;
                    if (color == 0) {
                        color = 0xFF000000;
                    }
                }
            }
        }
        this.highlightColor = Color.argb(26, Color.red(
                color), Color.green(color), Color.blue(color));
    }

    @Override
    public final int getCount() {
        // Null items count as an empty list.
        return config.items != null ? config.items.size() : 0;
    }

    @Override
    public final Object getItem(int position) {
        return config.items.get(position);
    }

    @Override
    public final long getItemId(int i) {
        return i;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        final DialogBuilder config = this.config;
        ListItemHolder holder;
        // Styling that depends only on the builder is applied when a row is first inflated;
        // recycled rows keep it.
        if (convertView == null) {
            // A builder that names no row layout gets the plain dialog row.
            convertView = LayoutInflater.from(context).inflate(
                    config.itemLayout != 0 ? config.itemLayout : R.layout.common_dialog_list_item, null);
            holder = new ListItemHolder(convertView, config);
            // The left icon is shown only when iconRes is set. Without an explicit iconTint, a
            // tint list is built from selectedColor and a colour derived from textColor.
            if (config.iconRes != 0) {
                ColorStateList selectedColor = config.iconTint;
                if (selectedColor == null) {
                    int defaultSelectedColor = androidx.core.graphics.ColorUtils.setAlphaComponent(config.textColor, 0x80);
                    selectedColor = ViewUtils.threeStateColorStateList(
                            defaultSelectedColor, config.selectedColor, defaultSelectedColor);
                }
                holder.leftImage.setImageResource(config.iconRes);
                androidx.core.widget.ImageViewCompat.setImageTintList(holder.leftImage, selectedColor);
                holder.leftImage.setVisibility(View.VISIBLE);
            }
            ColorStateList textColor = ViewUtils.selectedColorStateList(
                    config.textColor, config.selectedColor);
            holder.text.setTextColor(textColor);
            holder.text.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.textSize);
            convertView.setBackground(ViewUtils.makePressedStateDrawable(highlightColor));
            convertView.setTag(holder);
        } else {
            holder = (ListItemHolder) convertView.getTag();
        }
        // Selection is set on every bind because a recycled row may have been selected before. The
        // colour lists above switch to the selected colour from this state.
        boolean selected = position == config.selectedIndex;
        holder.leftImage.setSelected(selected);
        holder.rightImage.setSelected(selected);
        holder.text.setSelected(selected);
        // Items must be Strings, or this cast fails.
        holder.text.setText((String) config.items.get(position));
        return convertView;
    }
}
