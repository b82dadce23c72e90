/*
 * The A-B repeat bar above the player's seek bar. Tapping A or B marks that point at the current
 * play position (PlayerManager.setRepeatA / setRepeatB, which put the markers on the seek bar);
 * apply, enabled once both points are marked, turns the repeat on and swaps the bar for the reset
 * row; reset turns it off and clears both points, and close hides the bar and clears the overlay's
 * temporarilyVisible, so an unlock does not bring it back. endPointSet tells that B has been marked.
 */
package com.prisario.video.mode.video.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import audio.mp3.music.player.R;

import app.core2.ViewUtils;
import app.playback.PlayerManager;
import app.support.AppHelper;
import com.prisario.video.activity.VideoPlayActivity;

public class VideoABView extends FrameLayout implements View.OnClickListener {
    public final VideoPlayActivity playActivity;
    public final LinearLayout displayRootLayout;
    public final LinearLayout resetContainer;
    public final TextView textRepeatA;
    public final TextView textRepeatB;
    public final TextView applyText;
    public final TextView closeText;
    public final TextView resetText;
    public boolean endPointSet;
    public boolean restoreOnClose;

    public VideoABView(Context context) {
        this(context, null);
    }

    public VideoABView(Context context, AttributeSet attrs) {
        super(context, attrs);
        playActivity = (VideoPlayActivity) context;
        displayRootLayout = row(context);
        textRepeatA = label(context, "A", displayRootLayout);
        textRepeatB = label(context, "B", displayRootLayout);
        applyText = label(context, context.getString(R.string.player_ab_repeat), displayRootLayout);
        closeText = label(context, "\u00d7", displayRootLayout);
        applyText.setEnabled(false);
        resetContainer = row(context);
        resetText = label(context, context.getString(R.string.equalizer_reset), resetContainer);
        resetContainer.setVisibility(GONE);
        addView(displayRootLayout);
        addView(resetContainer);
    }

    private static LinearLayout row(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);
        layout.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return layout;
    }

    private TextView label(Context context, String text, LinearLayout parent) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        int padding = ViewUtils.dpToPx(context, 8.0F);
        view.setPadding(padding, 0, padding, 0);
        view.setOnClickListener(this);
        parent.addView(view, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0F));
        return view;
    }

    @Override
    public void onClick(View view) {
        PlayerManager manager = PlayerManager.getInstance();
        int position = manager.playerController.getPosition();
        if (view == textRepeatA) {
            manager.setRepeatA(position);
            textRepeatA.setText(AppHelper.formatDuration(position));
        } else if (view == textRepeatB) {
            manager.setRepeatB(position);
            endPointSet = true;
            textRepeatB.setText(AppHelper.formatDuration(position));
        } else if (view == applyText) {
            if (playActivity.hasTwoItems()) {
                manager.setAbRepeat(true);
                displayRootLayout.setVisibility(GONE);
                resetContainer.setVisibility(VISIBLE);
            }
        } else if (view == resetText) {
            manager.setAbRepeat(false);
            textRepeatA.setText("A");
            textRepeatB.setText("B");
            endPointSet = false;
            applyText.setEnabled(false);
            resetContainer.setVisibility(GONE);
            displayRootLayout.setVisibility(VISIBLE);
        } else if (view == closeText) {
            playActivity.controller.overlayView.temporarilyVisible = false;
            setVisibility(GONE);
        }
        applyText.setEnabled(playActivity.hasTwoItems());
    }

    /**
     * Shows the bar's rows with the player's controls and hides them with the controls, while the
     * bar itself stays in place.
     */
    public void setTipsBarVisibility(boolean visible) {
        boolean repeating = PlayerManager.getInstance().abRepeatOn;
        displayRootLayout.setVisibility(visible && !repeating ? VISIBLE : GONE);
        resetContainer.setVisibility(visible && repeating ? VISIBLE : GONE);
    }
}
