/*
 * Pager adapter for the sound-effect screen. It holds one Margins entry per effect, and each of
 * the four int fields is used as a resource id: right for the background image, top for the album
 * image, left for the title string and bottom for the colour. createItem inflates an
 * EffectViewHolder, prepareItem fills it for its position, and isViewFor compares the entry stored
 * in the holder with the entry now at that position.
 */
package app.listeners;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;

import audio.mp3.music.player.R;

import com.prisario.music.activity.JYEffectActivity;
import com.prisario.music.view.JYRotationalImageView;
import com.prisario.music.view.effect.EffectView;

import app.bounds.Margins;
import app.core2.ViewUtils;
import app.file.CircleTransform;
import app.file.RoundTransform;
import pager.RecycleHolder;
import pager.RecyclingPagerAdapter;

import java.util.ArrayList;

public final class EffectAdapter extends RecyclingPagerAdapter {
    public final JYEffectActivity activity;
    public final ArrayList effects = new ArrayList();
    public final LayoutInflater inflater;

    public EffectAdapter(JYEffectActivity activity, LayoutInflater inflater) {
        this.activity = activity;
        this.inflater = inflater;
    }

    @Override
    public final void prepareItem(RecycleHolder viewHolder) {
        EffectViewHolder view = (EffectViewHolder) viewHolder;
        Margins margins = (Margins) this.effects.get(view.position);

        EffectView effectView = view.effectView;
        JYRotationalImageView jyRotationalImageView = view.albumView;

        // The entry is recorded on the holder so that isViewFor can later tell whether this holder
        // already shows the current entry.
        view.effect = margins;
        ImageView imageView = view.background;
        int backgroundRes = margins.right;
        JYEffectActivity jyEffectActivity = view.activity;

        // The background image gets corners rounded to 8 dp.
        int dpToPx = ViewUtils.dpToPx(jyEffectActivity, 8.0f);
        Context context = imageView.getContext();

        if (!com.bumptech.glide.d_2.isActivityDestroyed(context)) {
            com.bumptech.glide.Glide.with(context).asBitmap().load(backgroundRes).transform(RoundTransform.forRadius(dpToPx)).into(imageView);
        }

        int albumRes = margins.top;
        Context context2 = jyRotationalImageView.getContext();

        if (!com.bumptech.glide.d_2.isActivityDestroyed(context2)) {
            com.bumptech.glide.Glide.with(context2).asBitmap().load(albumRes).transform(CircleTransform.instance).into(jyRotationalImageView);
        }

        // Only the page that is current in the activity's pager rotates its album image. This is
        // decided at bind time.
        jyRotationalImageView.setRotateEnabled(viewHolder.position == jyEffectActivity.viewPager.getCurrentItem());
        view.title.setText(margins.left);

        // The effect drawable is chosen by page position, while the colour comes from the entry.
        effectView.setEffectDrawable(viewHolder.position);
        effectView.setColor(jyEffectActivity.getResources().getColor(margins.bottom));
    }

    @Override
    public final boolean isViewFor(RecycleHolder holder) {
        Margins margins = (Margins) effects.get(holder.position);
        // Returns true when the holder's stored entry differs from the entry now at its position.
        // This includes the case where no entry has been stored yet.
        return !margins.equals(((EffectViewHolder) holder).effect);
    }

    @Override
    public final int getCount() {
        return this.effects.size();
    }

    @Override
    public final RecycleHolder createItem() {
        // The layout is inflated without a parent, so layout params declared on the XML root are
        // not applied.
        return new EffectViewHolder(this.activity, this.inflater.inflate(R.layout.activity_jyeffect_item, null));
    }
}
