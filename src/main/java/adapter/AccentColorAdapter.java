/*
 * Shows a grid of preset accent colors followed by one extra entry for picking a custom color, and
 * reports taps to an OnAccentSelectListener. One selectedIndex is shared by both holder types: a
 * preset index highlights that swatch, while -1 highlights the custom entry. setSelectedColor and
 * swatch taps both change selectedIndex and then rebind every item, so the selection ring moves in
 * a single step.
 */
package adapter;

import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import audio.mp3.music.player.R;

import com.lb.library.ArrayUtils;

import app.util4.ViewUtils;

public class AccentColorAdapter extends RecyclerView.Adapter {

    private final LayoutInflater inflater;
    private final int[] colors;
    /**
     * Index into colors of the highlighted swatch; -1 means no preset is highlighted and the
     * custom entry shows as selected.
     */
    private int selectedIndex = -1;
    private OnAccentSelectListener listener;

    public AccentColorAdapter(LayoutInflater inflater, int[] colors) {
        this.inflater = inflater;
        this.colors = colors;
    }

    public void setListener(OnAccentSelectListener listener) {
        this.listener = listener;
    }

    public void setSelectedColor(int color) {
        // An index of -1 makes onBindViewHolder select the custom entry; the full refresh clears
        // any ring drawn for an earlier selection.
        this.selectedIndex = ArrayUtils.indexOf(colors, color);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // One slot per preset color plus the trailing custom entry, so five presets give six
        // items.
        return colors.length + 1;
    }

    // The extra last item is the custom color entry.
    @Override
    public int getItemViewType(int position) {
        if (position == getItemCount() - 1) {
            return 2;
        }
        // Preset swatches keep the default view type, which only needs to differ from 2.
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The preset branch never sees the last position, because that position always has type 2,
        // so colors[position] stays in range.
        if (holder.getItemViewType() == 2) {
            ((CustomColorHolder) holder).setSelected(selectedIndex == -1);
        } else {
            ((AccentColorHolder) holder).bind(colors[position], selectedIndex == position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both kinds inflate the same item layout; only the holder, and so the drawing and click
        // behavior, differs.
        if (viewType == 2) {
            return new CustomColorHolder(inflater.inflate(R.layout.dialog_accent_color_picker_item, parent, false));
        } else {
            return new AccentColorHolder(inflater.inflate(R.layout.dialog_accent_color_picker_item, parent, false));
        }
    }

    private final class CustomColorHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final ImageView colorImage;
        private final ImageView selectImage;

        public CustomColorHolder(View itemView) {
            super(itemView);
            colorImage = itemView.findViewById(R.id.accent_color_image);
            selectImage = itemView.findViewById(R.id.accent_color_select);
            colorImage.setOnClickListener(this);
            // The custom swatch is a sweep-gradient oval whose color list starts and ends on the
            // same value, so the sweep closes without a visible seam.
            GradientDrawable drawable = new GradientDrawable();
            drawable.setGradientType(GradientDrawable.SWEEP_GRADIENT);
            drawable.setShape(GradientDrawable.OVAL);
            drawable.setColors(new int[]{0xFFFB0CEF, 0xFFFED61A, 0xFF28FE14, 0xFF06FBF1, 0xFF5891FE, 0xFFFC11E8, 0xFFFB0CEF});
            colorImage.setImageDrawable(drawable);
            colorImage.setOnClickListener(this);
            // The selection mark sits on the same faint translucent oval that preset swatches use.
            GradientDrawable selectDrawable = new GradientDrawable();
            selectDrawable.setShape(GradientDrawable.OVAL);
            selectDrawable.setColor(0x0D000000);
            ViewUtils.setBackground(selectImage, selectDrawable);
        }

        public void setSelected(boolean selected) {
            ViewUtils.setGone(selectImage, !selected);
        }

        @Override
        public void onClick(View v) {
            // Tapping the custom entry leaves selectedIndex unchanged; what happens next is up to
            // the listener.
            if (listener != null) listener.onCustomClick();
        }
    }

    private final class AccentColorHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final ImageView colorImage;
        private final ImageView selectImage;
        private int color;

        public AccentColorHolder(View itemView) {
            super(itemView);
            colorImage = itemView.findViewById(R.id.accent_color_image);
            selectImage = itemView.findViewById(R.id.accent_color_select);
            colorImage.setOnClickListener(this);
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.OVAL);
            drawable.setColor(0x0D000000);
            ViewUtils.setBackground(selectImage, drawable);
        }

        public void bind(int color, boolean selected) {
            // Kept so onClick can report the color without looking the position up again.
            this.color = color;
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.OVAL);
            drawable.setColor(color);
            colorImage.setImageDrawable(drawable);
            ViewUtils.setGone(selectImage, !selected);
        }

        @Override
        public void onClick(View v) {
            // The whole list is rebound rather than two items, so the previously marked swatch or
            // custom entry loses its ring; the listener runs afterwards, once selection state is
            // updated.
            selectedIndex = getAdapterPosition();
            notifyDataSetChanged();
            if (listener != null) listener.onColorSelected(color);
        }
    }

    public interface OnAccentSelectListener {

        void onColorSelected(int color);

        void onCustomClick();
    }
}
