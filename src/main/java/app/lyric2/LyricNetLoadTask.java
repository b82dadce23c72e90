/*
 * Fetches a song's lyric from the network on LyricLoader's two-thread pool and reports it through
 * onNetLoaded. load tries LyricHelper first, then the search page at the address that the
 * "lyric_search_url" setting gives (none unless set), and parses the result. It
 * either saves a usable lyric as an lrc file or stores a NONE marker in MusicDatabase.
 */
package app.lyric2;

import android.text.TextUtils;
import android.util.Log;

import app.lyric.LyricUtils;
import app.lyric.model.LyricText;
import app.lyric.LyricRequest;

import app.config.LyricHelper;
import app.color.AppDirectories;
import app.executor.MusicDatabase;

import app.util4.FileUtil;
import app.util4.IoUtils2;
import util.Logger;

import http2.HttpResult;

import java.io.File;
import java.net.URLEncoder;

/**
 * 从网络加载歌词
 */
public class LyricNetLoadTask extends BaseLyricTask implements Runnable {
    private final LyricRequest song;

    public LyricNetLoadTask(LyricRequest song) {
        this.song = song;
    }

    /**
     * Sets code to 200 once the page fetch returns. data is filled only when more than five
     * elements match the attribute pair, and their text is joined with newlines, with none after
     * the last. Five or fewer leave code 200 with data unset. Exceptions are logged and the result
     * is returned as it stands.
     */
    public static HttpResult fetchFromGoogle(String title, String artist) {
        HttpResult result = new HttpResult();
        try {
            // Without a search address set, nothing is asked.
            String searchUrl = LyricUtils.getSearchUrl();
            if (TextUtils.isEmpty(searchUrl)) {
                return result;
            }
            // Title and artist are encoded separately, and the spaces between the parts stay raw.
            String url = searchUrl + "lyrics " + URLEncoder.encode(title, "UTF-8") + " " + URLEncoder.encode(artist, "UTF-8");
            if (Logger.DEBUG) Log.e("BaseLyricTask", "loadFromGoogle :" + url);
            org.jsoup.nodes.Element element = org.jsoup.Jsoup.connect(url).timeout(8000).get();
            result.code = 200;
            org.jsoup.select.Elements elements = element.getElementsByAttributeValue("jsname", "YS01Ge");
            if (elements.size() > 5) {
                StringBuilder sb = new StringBuilder();
                int size = elements.size();
                for (int i = 0; i < size; i++) {
                    org.jsoup.nodes.Element em = elements.get(i);
                    sb.append(em.text());
                    if (i < size - 1) {
                        sb.append("\n");
                    }
                }
                result.data = sb.toString();
                return result;
            }
        } catch (Exception e) {
            Logger.error("BaseLyricTask", e);
        }
        return result;
    }

    @Override
    public LyricText load() {
        if (Logger.DEBUG)
            Log.e("BaseLyricTask", "LyricNetLoadTask loadLyricText :" + song.musicTitle);
        String path = MusicDatabase.getInstance().getLyric(song.musicId);
        // When the request reports the stored path as not expired, no network call is made.
        if (!LyricRequest.isStale(path)) {
            return LyricUtils.createEmptyLyric(3);//无歌词
        }
        // CloudMusic => Google
        HttpResult result = LyricHelper.createLyricSource(song.musicTitle, song.musicArtist, 5000L);
        if (Logger.DEBUG) Log.e("BaseLyricTask", "loadFromNetCloud :" + result);
        if (TextUtils.isEmpty((CharSequence) result.data)) {
            result = fetchFromGoogle(song.musicTitle, song.musicArtist);
            if (Logger.DEBUG) Log.e("BaseLyricTask", "loadFromGoogle :" + result);
        }
        LyricText lyricText = LyricUtils.loadLyricFromSource(result);
        // States 0 and 5 are the ones LyricLoader caches. The raw data is written under the
        // external-files lrc name that LyricDiskLoadTask also checks, so a later disk load finds
        // it.
        if (lyricText.getState() == 0 || lyricText.getState() == 5) {
            String lyricPath = AppDirectories.getExternalFilesPath() + FileUtil.getFileNameNoExt(song.musicPath) + ".lrc";
            // 写 lrc 文件
            FileUtil.ensureFile(lyricPath, true);
            IoUtils2.writeStringToFile((String) result.data, new File(lyricPath));
        } else {
            // Result codes other than 200 and -3 leave the database as it is.
            if (result.code == 200 || result.code == -3) {
                // 防止重复搜索，加个标志
                String tag = "NONE" + System.currentTimeMillis();
                MusicDatabase.getInstance().updateLyric(song.musicId, tag);
            }
        }
        return lyricText;
    }

    @Override
    public void run() {
        LyricText result = load();
        LyricLoader.getInstance().onNetLoaded(song, result);
    }
}
