package app.config;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prisario.music.activity.ActivityLrcNetSearch;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.entity.Music;

import app.lyric.render.LrcDefaultIndicator;
import app.lyric.render.LrcIndicatorRenderer;

import http2.HttpResult;

public abstract class LyricHelper {

    public static void openLrcNetSearch(BaseActivity activity, @Nullable Music music, @Nullable String text) {
        ActivityLrcNetSearch.start(activity, music, text);
    }

    @NonNull
    public static LrcIndicatorRenderer createLyricRenderer() {
        return new LrcDefaultIndicator();
    }

    public static HttpResult createLyricSource(String album, String artist, long contentId) {
        return new HttpResult();
    }
}
