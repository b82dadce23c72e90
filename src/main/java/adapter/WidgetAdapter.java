/*
 * Lists WidgetSpec entries as cards with a preview image, a title and a size line. Each holder
 * registers with the theme manager as ThemeAware, so views tagged "itemBackgroundColor" or
 * "itemAdd" get custom styling. updateState is empty, so "state" refreshes from the base adapter
 * change nothing.
 */
package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import audio.mp3.music.player.R;

import util.DensityUtils;
import util.DrawableUtils;

import res.DrawableLoader;

import theme.ColorTheme;
import theme.ThemeAware;
import app.image.transform.ThemeManager;

import drawable.PreviewDrawable;

import app.widget2.WidgetSpec;

public class WidgetAdapter extends ObjectListAdapter {

    public WidgetAdapter(LayoutInflater layoutInflater) {
        super(layoutInflater);
    }

    @Override
    public WidgetHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new WidgetHolder(this, inflater.inflate(R.layout.activity_widget_item, viewGroup, false));
    }

    public static class WidgetHolder extends ObjectHolder implements ThemeAware {
        private final ImageView imageView;
        private final TextView titleView;
        private final TextView sizeView;

        public WidgetHolder(ObjectListAdapter objectListAdapter, View view) {
            super(objectListAdapter, view);
            imageView = view.findViewById(R.id.item_image);
            titleView = view.findViewById(R.id.item_title);
            sizeView = view.findViewById(R.id.item_size);
            ThemeManager.getInstance().applyTheme(view, this);
        }

        @Override
        public boolean applyTheme(ColorTheme colorTheme, Object tag, View view) {
            // Views with this tag get a 12 dp rounded background whose color depends on a light or
            // dark theme; returning true marks the tag as handled.
            if ("itemBackgroundColor".equals(tag)) {
                view.setBackground(DrawableUtils.createRoundRect(DensityUtils.dp2px(view.getContext(), 12), colorTheme.isLightTheme() ? 218103808 : 234881023));
                return true;
            } else if ("itemAdd".equals(tag)) {
                // The add view gets a pill outline (50 dp radius, 1 dp stroke) in the theme color
                // and text in the same color; it must be a TextView.
                view.setBackground(DrawableUtils.createStrokeRoundRect(DensityUtils.dp2px(view.getContext(), 50), DensityUtils.dp2px(view.getContext(), 1), colorTheme.getThemeColor(), 872415231));
                ((TextView) view).setTextColor(colorTheme.getThemeColor());
                return true;
            } else {
                // Other tags return false, leaving them to the theme manager.
                return false;
            }
        }

        @Override
        public void updateState() {

        }

        @Override
        public void bindItem(Object obj) {
            bindWidget((WidgetSpec) obj);
        }

        public void bindWidget(WidgetSpec spec) {
            titleView.setText(spec.getColumnSpan());
            sizeView.setText(R.string.size);
            // The size line reads the size label, then ": ", then the spec's name.
            sizeView.append(": ");
            sizeView.append(spec.getName());
            // The preview wraps the drawable looked up from getRowSpan.
            PreviewDrawable drawable = new PreviewDrawable(DrawableLoader.getDrawable(itemView.getContext(), spec.getRowSpan()));
            // Target height follows the last character of the name: 64 dp for "1", 80 dp for "2",
            // 0 otherwise, and the width is always 0. getName must not return null.
            if (spec.getName().endsWith("1")) {
                drawable.setTargetHeight(DensityUtils.dp2px(itemView.getContext(), 64.0f));
            } else if (spec.getName().endsWith("2")) {
                drawable.setTargetHeight(DensityUtils.dp2px(itemView.getContext(), 80f));
            } else {
                drawable.setTargetHeight(0);
            }
            drawable.setTargetWidth(0);
            imageView.setImageDrawable(drawable);
        }

    }

}
