/*
 * Shows color swatches from a fixed int array and puts a border on the one equal to the selected
 * color. setSelectedColor rebinds every row with the "updateState" payload, so only borders are
 * redrawn. A tap reports the swatch's color and position to the listener.
 */
package adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import audio.mp3.music.player.R;

import util.DensityUtils;
import util.DrawableUtils;

import listener.OnItemClickListener;

import java.util.List;

public class ColorPickerAdapter extends RecyclerView.Adapter {
    private final Context context;
    private final int[] colors;
    private OnItemClickListener listener;
    /**
     * Compared with each swatch's color. Until setSelectedColor is called it holds 0.
     */
    private int selectedColor;

    public ColorPickerAdapter(Context context, int[] colors) {
        this.context = context;
        this.colors = colors;
    }

    public void setSelectedColor(int color) {
        this.selectedColor = color;
        // Rebinds all rows with a payload, so the payload overload of onBindViewHolder only
        // updates borders and does not rebuild each swatch.
        notifyItemRangeChanged(0, getItemCount(), "updateState");
    }

    @Override
    public int getItemCount() {
        return this.colors.length;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        // Rows rebound by setSelectedColor carry the "updateState" payload and only refresh the
        // border. Any other rebind falls back to the full bindColor path.
        if (payloads.contains("updateState")) {
            ((ColorViewHolder) holder).updateSelection();
        } else {
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ColorViewHolder(LayoutInflater.from(this.context).inflate(R.layout.activity_sbar_lyric_color_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ColorViewHolder) holder).bindColor(this.colors[position]);
    }

    private class ColorViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * Color of the bound swatch. Both the selection check and the click callback read it.
         */
        private int color;
        private final ImageView swatch;

        public ColorViewHolder(View itemView) {
            super(itemView);
            this.swatch = itemView.findViewById(R.id.item_image);
            itemView.setOnClickListener(this);
        }

        void bindColor(int color) {
            this.color = color;
            // The solid swatch image is built with a 4dp value converted to pixels for this
            // device's density.
            Drawable drawable = DrawableUtils.createSolidDrawable(DensityUtils.dpToPx(context, 4.0f), color);
            this.swatch.setImageDrawable(drawable);
            updateSelection();
        }

        void updateSelection() {
            // Selection is an exact int match, so if the array holds the same color twice, both
            // swatches show the border.
            if (selectedColor == this.color) {
                Drawable drawable = DrawableUtils.createBorderedDrawable(
                        DensityUtils.dpToPx(context, 4.0f),
                        DensityUtils.dpToPx(context, 2.0f),
                        this.color,
                        872415231);
                this.swatch.setBackground(drawable);
                return;
            }
            // Unselected swatches get a ColorDrawable of color 0 as background. This replaces any
            // border left from an earlier bind of this recycled holder.
            this.swatch.setBackground(new ColorDrawable(0));
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // Taps are ignored without a listener. Otherwise the color, the view and the
                // holder's current adapter position are passed on.
                listener.onItemClick(this.color, v, getAdapterPosition());
            }
        }
    }
}
