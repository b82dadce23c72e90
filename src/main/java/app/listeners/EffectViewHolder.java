/*
 * Holds the views of one effect page, looked up once from the inflated layout. It also keeps the
 * activity and the effect entry last bound by EffectAdapter.prepareItem.
 */
package app.listeners;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import audio.mp3.music.player.R;

import com.prisario.music.activity.JYEffectActivity;
import com.prisario.music.view.JYRotationalImageView;
import com.prisario.music.view.effect.EffectView;
import com.prisario.music.view.square.SquareFrameLayout;

import app.bounds.Margins;
import app.tabs.TabIndicatorHelper;
import pager.RecycleHolder;

public final class EffectViewHolder extends RecycleHolder {
    public final JYEffectActivity activity;
    public final ImageView background;
    public final JYRotationalImageView albumView;
    /**
     * Starts as null and is replaced on every bind. EffectAdapter.isViewFor compares it with the
     * entry at the holder's position.
     */
    public Margins effect;
    public final EffectView effectView;
    public final TextView title;

    public EffectViewHolder(JYEffectActivity jyEffectActivity, View view) {
        super(view);
        this.activity = jyEffectActivity;
        this.title = (TextView) view.findViewById(R.id.title);
        this.background = (ImageView) view.findViewById(R.id.effect_bg);
        this.effectView = (EffectView) view.findViewById(R.id.effectView);
        this.albumView = (JYRotationalImageView) view.findViewById(R.id.album);
        SquareFrameLayout squareFrameLayout = (SquareFrameLayout) view.findViewById(R.id.square_layout);
        squareFrameLayout.setSquare(new TabIndicatorHelper(8));
    }
}
