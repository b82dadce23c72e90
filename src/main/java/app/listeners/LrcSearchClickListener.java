/*
 * Handles two clicks on the lyric net-search screen. Kind 0 finishes the activity; any other kind
 * hides the tip layout with visibility 8 (View.GONE), so it also stops taking space in the layout.
 */
package app.listeners;

import android.view.View;

import com.prisario.music.activity.ActivityLrcNetSearch;

public final class LrcSearchClickListener implements View.OnClickListener {
    public final int kind;
    public final ActivityLrcNetSearch activity;

    public LrcSearchClickListener(ActivityLrcNetSearch activityLrcNetSearch, int kind) {
        this.kind = kind;
        this.activity = activityLrcNetSearch;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                int defaultType = ActivityLrcNetSearch.defaultType;
                activity.finish();
                break;
            default:
                activity.tipLayout.setVisibility(View.GONE);
                break;
        }
    }
}
