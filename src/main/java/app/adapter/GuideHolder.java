/*
 * Binds a guide page row. It sets up the page indicator from the adapter's data size, wires the
 * start button and links an optional `NativeAdsContainer` to the bottom spacer view.
 */
package app.adapter;

import android.graphics.Color;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import audio.mp3.music.player.R;

import app.dispatch.ObjectHolder;

import app.listeners.NavigationClickListener;

import com.prisario.adv.NativeAdsContainer;
import com.prisario.music.view.ViewPagerIndicator;

import java.util.ArrayList;

public final class GuideHolder extends RecyclerView.ViewHolder {

    public final TextView summary;
    public final ImageView image;
    public final ViewPagerIndicator pagerIndicator;
    public final TextView startButton;

    public Pair selectedPair;
    public final MultiTypeAdapter adapter;

    public GuideHolder(MultiTypeAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        this.summary = itemView.findViewById(R.id.guide_summary);
        this.image = itemView.findViewById(R.id.guide_image);
        this.pagerIndicator = itemView.findViewById(R.id.pager_indicator);
        this.pagerIndicator.setCircleSelectColor(Color.WHITE);
        this.pagerIndicator.setCircleUnselectColor(0x80EEEEEE);
        // The circle count is read once, when the holder is built, and `adapter.data` must be an
        // `ArrayList`. Later changes to the data do not update it.
        this.pagerIndicator.setCircleCount(((ArrayList) adapter.data).size());
        this.startButton = itemView.findViewById(R.id.start_btn);
        // The lookup runs on `startButton` itself, so it returns that same button, which then
        // receives the listener.
        this.startButton.findViewById(R.id.start_btn).setOnClickListener(new NavigationClickListener(33, this));
        final View bottomSpace = itemView.findViewById(R.id.bottom_space);
        NativeAdsContainer container = (NativeAdsContainer) itemView.findViewById(R.id.native_ads_container);
        // Layouts without this container skip the listener entirely.
        if (container != null) {
            container.setOnNativeViewChangedListener(new ObjectHolder(9, bottomSpace));
        }
    }
}
