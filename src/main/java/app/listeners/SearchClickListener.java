/*
 * Click handler for ActivityArtworkSearch whose behavior is fixed by action: 0 finishes the
 * activity, and any other value hides tipLayout when it is visible.
 */
package app.listeners;

import android.view.View;

import com.prisario.music.activity.ActivityArtworkSearch;

public final class SearchClickListener implements View.OnClickListener {

  public final ActivityArtworkSearch activity;

  public final int action;

  public SearchClickListener(ActivityArtworkSearch activity, int action) {
    this.action = action;
    this.activity = activity;
  }

  @Override public void onClick(View view) {
    switch (action) {
      case 0:
        int IntDefaultIfPrefsIsInvalid = ActivityArtworkSearch.defaultFlag;
        activity.finish();
        break;
      default:
        int IntVariableDefValue = ActivityArtworkSearch.defaultFlag;
        // An already hidden tip is left unchanged.
        if (activity.tipLayout.getVisibility() == View.VISIBLE) {
          activity.tipLayout.setVisibility(View.GONE);
        }
        break;
    }

  }
}
