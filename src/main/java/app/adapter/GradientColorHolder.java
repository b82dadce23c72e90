/*
 * Holder for the "custom colour" entry in a colour list: it shows a circular sweep gradient
 * through several hues, and a tap asks the owning dialog to open a colour picker. Unlike
 * AccentColorHolder, it leaves the adapter's selected position unchanged.
 */
package app.adapter;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import audio.mp3.music.player.R;

import com.prisario.base.activity.BDialog;

public final class GradientColorHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public final ImageView selectImage;
    public final MixedItemAdapter adapter;

    public GradientColorHolder(MixedItemAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        ImageView colorImage = view.findViewById(R.id.accent_color_image);
        selectImage = view.findViewById(R.id.accent_color_select);
        colorImage.setOnClickListener(this);

        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setGradientType(GradientDrawable.SWEEP_GRADIENT);
        gradientDrawable.setShape(GradientDrawable.OVAL);
        // The first and last entries are equal, so the sweep ends on the colour it started with
        // and the circle closes without a visible seam.
        gradientDrawable.setColors(new int[]{
                0xfffb0cef,
                0xfffed61a,
                0xff28fe14,
                0xff06fbf1,
                0xff5891fe,
                0xfffc11e8,
                0xfffb0cef
        });
        colorImage.setImageDrawable(gradientDrawable);
        colorImage.setOnClickListener(this);

        GradientDrawable selectDrawable = new GradientDrawable();
        selectDrawable.setShape(GradientDrawable.OVAL);
        selectDrawable.setColor(0x0D000000);
        selectImage.setBackground(selectDrawable);
    }

    @Override
    public void onClick(View view) {
        // The owner must be a BDialog that also implements ColorPickListener; a null owner ignores
        // the tap.
        BDialog owner = (BDialog) adapter.owner;
        if (owner != null) {
            ((ColorPickListener) owner).onPickColor();
        }
    }
}
