/*
 * Lyric helpers that open the online lyric search screen for a song or a query text. They also
 * create the default indicator renderer and a lyric result object.
 */
package app.config;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prisario.music.activity.ActivityLrcNetSearch;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.entity.Music;

import app.lyric.render.LrcDefaultIndicator;
import app.lyric.render.LrcIndicatorRenderer;

import app.lyric.LyricUtils;

import http2.HttpResult;

public abstract class LyricHelper {

    public static void openLrcNetSearch(BaseActivity activity, @Nullable Music music, @Nullable String text) {
        // The search screen takes the newer song entity under the same extras as
        // ResourceLoader.openLrcSearch.
        Intent intent = new Intent(activity, ActivityLrcNetSearch.class);
        // The song is converted with LyricUtils.toSong only when one is present. The query text
        // extra is always set, even when it is null.
        if (music != null) {
            intent.putExtra("KEY_MUSIC", LyricUtils.toSong(music));
        }
        intent.putExtra("KEY_MUSIC_NAME", text);
        activity.startActivity(intent);
    }

    @NonNull
    public static LrcIndicatorRenderer createLyricRenderer() {
        // Returns a fresh renderer on each call, so callers never share its cached width or icon
        // state.
        return new LrcDefaultIndicator();
    }

    public static HttpResult createLyricSource(String album, String artist, long contentId) {
        return new HttpResult();
    }
}
