/*
 * Action for a lyric fragment, chosen by type. Type 0 calls goBack on a FragmentPlayFullLyric. Any
 * other type treats fragment as a FragmentPlayLyric and acts only while its lyric view's callback
 * exists and isMoving returns true. It then makes sure a FragmentPlayFullLyric is placed in
 * music_play_lyric_container and calls a(1) on the MusicPlayActivity's pager.
 */
package app.music.list;

import audio.mp3.music.player.R;

import com.prisario.music.activity.MusicPlayActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.fragment.FragmentPlayFullLyric;
import com.prisario.music.activity.musicplay.FragmentPlayLyric;

import action.ActionTask;
import lyric2.LyricViewCallback;
import util.StringUtils;

public final class LyricOpenTask extends ActionTask {
    public final BaseFragment fragment;
    public final int type;

    public LyricOpenTask(BaseFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public void perform() {
        switch (type) {
            case 0:
                ((FragmentPlayFullLyric) fragment).goBack();
                break;
            default:
                FragmentPlayLyric lyricFragment = (FragmentPlayLyric) fragment;
                LyricViewCallback callback = lyricFragment.lyricView.callback;
                if (callback != null && callback.isMoving()) {
                    MusicPlayActivity activity = (MusicPlayActivity) lyricFragment.baseActivity;
                    // Without a pager nothing happens, not even the fragment step.
                    if (activity.pager != null) {
                        String tag = FragmentPlayFullLyric.class.getName();
                        // The class name is the tag, and a new fragment is committed only when A
                        // returns null for it, so repeated runs do not stack copies.
                        if (activity.U().A(tag) == null) {
                            androidx.fragment.app.FragmentManager fragmentManager = activity.U();
                            androidx.fragment.app.FragmentTransaction transaction =
                                    StringUtils.beginTransaction(fragmentManager, fragmentManager);
                            transaction.replace(R.id.music_play_lyric_container,
                                    new FragmentPlayFullLyric(), null);
                            transaction.commitAllowingStateLoss();
                        }
                        activity.pager.a(1);
                    }
                }
                break;
        }
    }
}
