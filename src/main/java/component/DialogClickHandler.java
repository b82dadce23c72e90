/*
 * Shared click listener whose meaning depends on type. Type 0 passes the MenuItem2 in extra, with
 * the clicked view, to the IndexBarController in target. Any other type treats target as a Music
 * and extra as a LyricView and opens a lyric search dialog for that song. Callers must pass
 * objects that match the type, because the casts happen only at click time.
 */
package component;

import android.os.Bundle;
import android.view.View;

import audio.mp3.music.player.R;

import app.base.BaseActivity;
import app.core2.ViewUtils;
import app.equalizer2.Music;

import com.prisario.music.dialog.DialogLrcSearch;
import com.prisario.music.model.lrc.view.LyricView;

import widget.MenuItem2;

import helper.IndexBarController;

public final class DialogClickHandler implements View.OnClickListener {
    public final Object target;

    public final int type;
    public final Object extra;

    public DialogClickHandler(Object target, int type, Object extra) {
        this.type = type;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public final void onClick(View view) {
        switch (type) {
            case 0:
                ((IndexBarController) target).onMenuItemClick((MenuItem2) extra, view);
                return;
            default:
                Music music = (Music) target;
                LyricView lyricView = (LyricView) extra;
                // An id of -1 is treated as having no song, so a list-empty toast is shown instead
                // of the dialog.
                if (music.id == -1) {
                    ViewUtils.showToastFromResId(lyricView.getContext(), R.string.list_is_empty);
                } else if (lyricView.getContext() instanceof BaseActivity && ViewUtils.checkDebounce()) {
                    DialogLrcSearch dialogLrcSearch = new DialogLrcSearch();
                    Bundle bundle = new Bundle();
                    // The song is stored as a Parcelable under the key "music", so DialogLrcSearch
                    // must read that same key.
                    bundle.putParcelable("music", music);
                    dialogLrcSearch.setArguments(bundle);
                    dialogLrcSearch.show(((BaseActivity) lyricView.getContext()).getSupportFragmentManager(), null);
                }
                return;
        }
    }
}
