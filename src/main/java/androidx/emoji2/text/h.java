/*
 * Runnable with three small jobs, picked by kind, each run on the main thread:
 * 1 scrolls the status-bar lyric colour list to the swatch at value (the saved colour);
 * 12 tells the lyric page of the play screen whether it is the selected page (value is the page
 *    now selected, the lyric page being 1), once the pager has settled;
 * 13 reports that a gift load started: for the online load (value 1) the gift holder is told
 *    that a refresh is under way.
 */
package androidx.emoji2.text;

import androidx.fragment.app.Fragment;

import com.prisario.music.activity.ActivityStatusBarLyrics;
import com.prisario.music.activity.musicplay.FragmentPlayContent;
import com.prisario.music.activity.musicplay.FragmentPlayLyric;

import app.database.TaskHolder;
import app.loader2.GiftLoader;

public final class h implements Runnable {
    public final int value;
    public final int kind;
    public final Object host;

    public h(int value, int kind, Object host) {
        this.value = value;
        this.kind = kind;
        this.host = host;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 1:
                ((ActivityStatusBarLyrics) host).colorList.scrollToPosition(value);
                return;
            case 12: {
                FragmentPlayContent content = (FragmentPlayContent) host;
                if (content.getHost() == null || content.viewPager == null) {
                    return;
                }
                String tag = "android:switcher:" + content.viewPager.getId() + ":1";
                Fragment lyricPage = content.getChildFragmentManager().findFragmentByTag(tag);
                if (lyricPage instanceof FragmentPlayLyric) {
                    ((FragmentPlayLyric) lyricPage).lyricScroller.setActive(value == 1);
                }
                return;
            }
            case 13:
                if (value == 1) {
                    ((TaskHolder) ((GiftLoader) host).state.taskHolder).dispatchPause();
                }
                return;
            default:
                return;
        }
    }
}
