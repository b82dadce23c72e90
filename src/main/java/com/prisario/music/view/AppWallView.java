/*
 * Acts as a clickable container that opens the app wall through AppWallManager. It also keeps a
 * child AppWallCountView filled with the gift total and plays a scale animation when it becomes
 * visible. The child is looked up in onFinishInflate, so onDataChanged does nothing before
 * inflation finishes. The listener is registered only while the view is attached to a window. Both
 * visibility callbacks share one visibility field, so one change to VISIBLE starts the animation
 * once, whichever callback reports it first.
 */
package com.prisario.music.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import app.wall.AppWallDataSource;
import audio.mp3.music.player.R;
import app.wall2.AppWallManager;

public class AppWallView extends RelativeLayout implements View.OnClickListener, AppWallDataSource.DataChangeListener {
    private final Animation animation;
    private AppWallCountView countView;
    /**
     * Starts at GONE so that the first VISIBLE report triggers the animation.
     */
    private int visibility = View.GONE;

    public AppWallView(Context context, AttributeSet attrs) {
        super(context, attrs);
        animation = AnimationUtils.loadAnimation(context, R.anim.appwall_ainm_scale);
        setOnClickListener(this);
    }

    @Override
    protected void onAttachedToWindow() {
        onDataChanged();
        AppWallManager.getInstance().addListener(this);
        super.onAttachedToWindow();
    }

    @Override
    public void onClick(View view) {

        AppWallManager.getInstance().openWall(getContext());
    }

    @Override
    public void onDataChanged() {
        // countView is null before inflation ends or if the layout has no child with that id, so
        // the update is skipped.
        if (countView != null) {
            int count = AppWallManager.getInstance().getGiftTotal();
            if (count > 0) {
                countView.setText(String.valueOf(count));
                countView.setVisibility(View.VISIBLE);
            } else {
                countView.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        AppWallManager.getInstance().removeListener(this);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The cast throws ClassCastException if the view with this id is of another type.
        countView = (AppWallCountView) findViewById(R.id.main_gift_count);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Example: the view callback reports VISIBLE and stores it; a following window callback
        // with VISIBLE matches the field, so the animation is not restarted.
        if (this.visibility != visibility) {
            this.visibility = visibility;
            if (visibility == View.VISIBLE) {
                startAnimation(animation);
            }
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (this.visibility != visibility) {
            this.visibility = visibility;
            if (visibility == View.VISIBLE) {
                startAnimation(animation);
            }
        }
    }
}
