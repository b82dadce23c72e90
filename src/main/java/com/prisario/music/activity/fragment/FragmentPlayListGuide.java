/*
 * Shows a guide screen with two sample playlist rows, each with the playlist icon on a rounded
 * tinted background and a zero song count. The root view's touches go to a TouchBlocker.
 * The guide button closes the screen through the activity's back handling. onStart starts endless
 * slide animations on the two rows and onStop stops them; both clear any existing animation first.
 */
package com.prisario.music.activity.fragment;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import audio.mp3.music.player.R;

import base.BaseActivity;
import base.TouchBlocker;
import app.settings.AppHelper;
import app.core2.ViewUtils;

import com.prisario.music.activity.base.BaseFragment;

public class FragmentPlayListGuide extends BaseFragment implements View.OnClickListener {
    public View firstItem;
    public View secondItem;

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_playlist_guide;
    }

    @Override
    public final void initViews(View view, LayoutInflater layoutInflater, Bundle bundle) {
        float radius = ViewUtils.dpToPx(this.baseActivity, 4.0f);
        // Eight equal values give all four corners the same 4 dp curve, since setCornerRadii takes
        // an x and a y radius for each corner.
        float[] fArr = {radius, radius, radius, radius, radius, radius, radius, radius};
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadii(fArr);
        gradientDrawable.setColor(855638016);
        ImageView musicImage01 = view.findViewById(R.id.music_item_album1);
        musicImage01.setImageResource(R.drawable.vector_icon_playlist);
        musicImage01.setBackground(gradientDrawable);

        // The same GradientDrawable instance backs both sample images.
        musicImage01 = view.findViewById(R.id.music_item_album2);
        musicImage01.setImageResource(R.drawable.vector_icon_playlist);
        musicImage01.setBackground(gradientDrawable);

        ((TextView) view.findViewById(R.id.music_item_artist1)).setText(AppHelper.formatSongCount(0));
        ((TextView) view.findViewById(R.id.music_item_artist2)).setText(AppHelper.formatSongCount(0));
        view.setOnTouchListener(new TouchBlocker());

        this.firstItem = view.findViewById(R.id.gide_item_1);
        this.secondItem = view.findViewById(R.id.gide_item_2);

        view.findViewById(R.id.gide_button).setOnClickListener(this);
    }

    @Override
    public final void onClick(View v) {
        // The activity's back press runs only when ViewUtils.checkDebounce returns true.
        if (ViewUtils.checkDebounce()) {
            goBack();
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Clearing first drops any animation still running on the rows before the new ones start.
        this.firstItem.clearAnimation();
        this.secondItem.clearAnimation();
        // Type 1 is Animation.RELATIVE_TO_SELF, so the second row slides up by its own height
        // while the first slides down by its own height, and the two appear to trade places. Each
        // animation has a 1500 ms duration and a 2000 ms start offset, and a repeat count of -1
        // makes it repeat without end.
        Animation animation = new TranslateAnimation(1, 0.0f, 1, 0.0f, 1, 0.0f, 1, -1.0f);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        animation.setRepeatCount(Animation.INFINITE);
        animation.setDuration(1500);
        animation.setStartOffset(2000);
        Animation animation2 = new TranslateAnimation(1, 0.0f, 1, 0.0f, 1, 0.0f, 1, 1.0f);
        animation2.setInterpolator(new AccelerateDecelerateInterpolator());
        animation2.setDuration(1500);
        animation2.setRepeatCount(Animation.INFINITE);
        animation2.setStartOffset(2000);
        this.firstItem.startAnimation(animation2);
        this.secondItem.startAnimation(animation);
    }

    @Override
    public final void onStop() {
        this.firstItem.clearAnimation();
        this.secondItem.clearAnimation();
        super.onStop();
    }
}
