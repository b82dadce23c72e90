/*
 * Click handler of a lyric page, chosen by type. Type 0 goes back from the full-screen lyric page
 * (FullLyricFragment). Any other type treats fragment as a FragmentPlayLyric and acts only while
 * its lyric view's callback exists and isMoving returns true: the player screen then shows its
 * full-screen lyric page (MusicPlayActivity.showLyricFragment).
 */
package app.music.list;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.prisario.music.activity.MusicPlayActivity;
import com.prisario.music.activity.musicplay.FragmentPlayLyric;

import app.fragment.FullLyricFragment;
import lyric2.LyricViewCallback;

public final class LyricOpenTask implements View.OnClickListener {
    public final Fragment fragment;
    public final int type;

    public LyricOpenTask(Fragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        switch (type) {
            case 0:
                ((FullLyricFragment) fragment).navigateBack();
                break;
            default:
                FragmentPlayLyric lyricFragment = (FragmentPlayLyric) fragment;
                LyricViewCallback callback = lyricFragment.lyricView.callback;
                if (callback != null && callback.isMoving() && lyricFragment.getActivity() instanceof MusicPlayActivity) {
                    ((MusicPlayActivity) lyricFragment.getActivity()).showLyricFragment();
                }
                break;
        }
    }
}
