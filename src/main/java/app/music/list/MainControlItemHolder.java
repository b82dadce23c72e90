/*
 * Holds one page of the main control pager: a marquee title that does not scroll, showing
 * "title-artist" for a track. A click anywhere on the page opens the full player screen.
 */
package app.music.list;

import android.view.View;

import audio.mp3.music.player.R;

import app.equalizer2.Music;
import app.core2.ViewUtils;
import pager.RecycleHolder;
import com.prisario.music.activity.MusicPlayActivity;
import com.prisario.music.activity.fragment.FragmentMainControl;
import com.prisario.music.view.MarqueeTextView;
import com.lb.library.AndroidUtil;

public final class MainControlItemHolder extends RecycleHolder implements View.OnClickListener {
    public final FragmentMainControl mainControl;
    public final MarqueeTextView titleView;
    public MainControlItemHolder(FragmentMainControl main, View view) {
        super(view);
        this.mainControl = main;
        this.titleView = (MarqueeTextView) view.findViewById(R.id.item_main_control_title);
        // Marquee scrolling is turned off, so long titles are not animated sideways inside the
        // pager page.
        titleView.setHorizontalScrollable(false);
        view.setOnClickListener(this);
    }

    public final void bind(Music music) {
        // Title and artist are joined with a bare hyphen and no spaces; for example, title "Song"
        // and artist "Band" show as "Song-Band".
        titleView.setText(music.title + "-" + music.artist);
    }
    @Override
    public final void onClick(View view) {
        // Debounced, so a quick double tap starts the player screen only once.
        if (ViewUtils.checkDebounce()) {
            AndroidUtil.start(this.mainControl.baseActivity, MusicPlayActivity.class);
        }
    }
}
