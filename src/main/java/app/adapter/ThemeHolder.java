/*
 * Holder for one tile in a theme picker grid. It highlights itself when the adapter's selected
 * value (the selected colour) matches its own colour, and it reports taps to the adapter's owner.
 */
package app.adapter;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import audio.mp3.music.player.R;

import app.core2.ViewUtils;
import app.listeners.ItemClickListener;

import com.prisario.music.activity.ActivityStatusBarLyrics;

public final class ThemeHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public final ImageView imageView;
    public final MixedItemAdapter adapter;
    /**
     * The colour of the tile, set by the adapter when binding.
     */
    public int color;

    public ThemeHolder(MixedItemAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        imageView = view.findViewById(R.id.item_image);
        view.setOnClickListener(this);
    }

    /**
     * Draws a 4 dp padded, 2 dp rounded ripple background when this holder is the selected one and
     * a transparent ColorDrawable otherwise. The else branch matters because a recycled holder
     * would otherwise keep an earlier highlight. adapter.context must be an
     * ActivityStatusBarLyrics or the cast throws.
     */
    public void updateSelection() {
        ActivityStatusBarLyrics statusBarLyrics = (ActivityStatusBarLyrics) adapter.context;
        int currentPosition = adapter.selectedPosition;
        Drawable background;
        if (currentPosition == color) {
            int padding = ViewUtils.dpToPx(statusBarLyrics, 4);
            int cornerRadius = ViewUtils.dpToPx(statusBarLyrics, 2);
            int strokeColor = color;
            int strokeWidth = 0;
            int fillColor = 0x33ffffff;
            background = ViewUtils.makeStrokeRipple(padding, cornerRadius, strokeColor, strokeWidth, fillColor);
        } else {
            background = new ColorDrawable(Color.TRANSPARENT);
        }
        imageView.setBackground(background);
    }

    @Override
    public void onClick(View view) {
        // Passes both the live adapter position and the tile's colour; with no owner set
        // the tap is ignored.
        ItemClickListener owner = (ItemClickListener) adapter.owner;
        if (owner != null) {
            owner.onItemClick(view, getAdapterPosition(), color);
        }
    }
}
