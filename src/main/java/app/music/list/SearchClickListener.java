/*
 * Handles the search screen's two buttons by mode: 0 goes back, and any other value opens a
 * separate search activity with the typed query.
 */
package app.music.list;

import android.content.Intent;
import android.view.View;

import com.prisario.music.activity.ActivityYoutubeMusic;
import com.prisario.music.activity.fragment.FragmentSearch;

import base.BaseActivity;
import app.core2.ViewUtils;

public final class SearchClickListener implements View.OnClickListener {
    public final FragmentSearch fragment;
    public final int mode;

    public SearchClickListener(FragmentSearch fragmentSearch, int i) {
        this.mode = i;
        this.fragment = fragmentSearch;
    }

    @Override
    public final void onClick(View view) {
        int i = this.mode;
        FragmentSearch fragmentSearch = this.fragment;
        switch (i) {
            case 0:
                fragmentSearch.goBack();
                return;
            default:
                BaseActivity baseActivity = fragmentSearch.baseActivity;
                // The search bar's text, trimmed, goes into the "KEY_TEXT" extra of an intent for
                // the activity class named below. The activity is started through
                // ViewUtils.startActivitySafely rather than a direct startActivity call.
                String trimmedText = ViewUtils.getTrimmedText(fragmentSearch.searchView.getEditText(), false);
                int defaultValue = ActivityYoutubeMusic.DEFAULT_VALUE;
                Intent intent = new Intent(baseActivity, ActivityYoutubeMusic.class);
                intent.putExtra("KEY_TEXT", trimmedText);
                ViewUtils.startActivitySafely(baseActivity, intent);
                return;
        }
    }
}
