/*
 * Holder for one swatch in an accent colour list, with an oval background behind its selection
 * marker. Only taps on the colour image count; they move the adapter's selection and pass this
 * holder's selectedIndex to the owning dialog.
 */
package app.adapter;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import audio.mp3.music.player.R;

import com.prisario.base.activity.BDialog;

public final class AccentColorHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public final ImageView colorImage;
    public final ImageView selectImage;
    public final MixedItemAdapter adapter;
    /**
     * Set from outside and passed unchanged to onColorSelected; it can differ from the adapter
     * position stored as the selection.
     */
    public int selectedIndex;

    public AccentColorHolder(MixedItemAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        colorImage = view.findViewById(R.id.accent_color_image);
        selectImage = view.findViewById(R.id.accent_color_select);
        colorImage.setOnClickListener(this);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.OVAL);
        gradientDrawable.setColor(0x0D000000);
        selectImage.setBackground(gradientDrawable);
    }

    @Override
    public void onClick(View view) {
        // Storing the position and then calling notifyDataSetChanged makes every visible holder
        // redraw, so the old and new swatches both update.
        adapter.selectedPosition = getAdapterPosition();
        adapter.notifyDataSetChanged();
        // The owner must be a BDialog that also implements ColorPickListener, or one of the casts
        // throws.
        BDialog owner = (BDialog) adapter.owner;
        if (owner != null) {
            ((ColorPickListener) owner).onColorSelected(selectedIndex);
        }
    }
}
