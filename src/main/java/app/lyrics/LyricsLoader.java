/*
 * Loads lyrics for a LyricRequest in one of two modes and reports the result to the TaskExecutor
 * singleton. Mode 0 searches locally: it loads a stored lyric path when one is usable, otherwise
 * it tries an ordered set of candidate sources. These are the embedded tag, the lyric folder, the
 * track's folder and a media-store query. Any other mode reads the lrc column of the song's
 * database row and then scrapes the search page at the "lyric_search_url" setting (none unless
 * set). It saves text it finds as an .lrc file, or
 * records a timestamped NONE marker on failure. run calls fetch on the calling thread and passes
 * the result to onLocalLyrics or onWebLyrics.
 */
package app.lyrics;

import app.core2.ActivityTracker;
import app.core2.AppLog;
import app.core2.TaggedHolder;
import app.core2.ViewUtils;
import storage.DatabaseHandle;
import app.equalizer2.LyricText;
import app.helper.AppUtils;
import app.lyric.LyricRequest;
import app.lyric.LyricUtils;
import app.music.data.MusicStore;
import lyric.LyricResult;
import app.settings.StoragePaths;
import app.support.AppHelper;
import util.StringUtils;
import http2.HttpResult;

import android.database.Cursor;
import android.text.TextUtils;

import java.io.File;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

public final class LyricsLoader extends LyricsSource implements Runnable {
    /**
     * 0 selects the local lookup; any other value selects the database and web lookup, in both
     * fetch and run.
     */
    public final int mode;
    public final LyricRequest request;

    public LyricsLoader(LyricRequest request, int mode) {
        super();
        this.mode = mode;
        this.request = request;
    }

    @Override
    public final LyricText fetch() {
        switch (this.mode) {
            case 0:
                final boolean debug = AppLog.inCompany;
                String lyricsPath = request.lyricPath;
                String title = request.musicTitle;
                String trackPath = request.musicPath;
                // A path starting with "NONE" marks an earlier failed lookup
                if (lyricsPath == null || lyricsPath.startsWith("NONE")) {
                    // LinkedHashSet keeps insertion order as priority and drops duplicates through
                    // the sources' equals; for example, when the title equals the file's base
                    // name, the two lyric-folder paths collapse into one entry.
                    Set sources = new LinkedHashSet();
                    sources.add(new Id3LyricsSource(request.musicId, trackPath));
                    sources.add(new FilePathLyricsSource(StoragePaths.lyricDir() + title + ".lrc"));
                    String fileBasePath = ViewUtils.getFileName(trackPath, false);
                    sources.add(new FilePathLyricsSource(StoragePaths.lyricDir() + fileBasePath + ".lrc"));
                    // A track path with no parent component makes getParent return null, which
                    // concatenates as the text null followed by a slash.
                    String dirPath = new File(trackPath).getParent() + "/";
                    sources.add(new FilePathLyricsSource(StringUtils.concat(dirPath, title, ".lrc")));
                    sources.add(new FilePathLyricsSource(StringUtils.concat(dirPath, fileBasePath, ".lrc")));
                    sources.add(new LrcFileLyricsSource(fileBasePath));

                    // The first successful source wins; otherwise keep the failure with the highest mode
                    LyricText bestResult = null;
                    Iterator it = sources.iterator();
                    while (it.hasNext()) {
                        // result.mode is read without a null check, so every source's fetch must
                        // return a non-null LyricText.
                        LyricText result = ((LyricsSource) it.next()).fetch();
                        int resultMode = result.mode;
                        if (resultMode != 0) {
                            if (bestResult == null || bestResult.mode < resultMode) {
                                bestResult = result;
                            }
                        } else {
                            return result;
                        }
                    }
                    // Never null here, since the first non-zero result is always kept and the set
                    // always holds candidates.
                    return bestResult;
                } else {
                    // A stored path not marked NONE is loaded directly, and none of the candidates
                    // above are tried.
                    return AppHelper.loadImageFromUrl(lyricsPath);
                }
            default:
                final boolean loggable = AppLog.inCompany;
                MusicStore store = MusicStore.getInstance();
                int musicId = request.musicId;
                DatabaseHandle database = store.dbHelper;
                String fetchedLyrics = null;
                Cursor cursor = null;
                try {
                    // The finally block releases the cursor and database even if the query throws;
                    // a failed query or a missing row leaves fetchedLyrics null.
                    cursor = database.getDatabase().rawQuery("select lrc from musictbl WHERE [_id] = ?",
                            new String[]{String.valueOf(musicId)});
                    if (cursor != null && cursor.moveToFirst()) {
                        fetchedLyrics = cursor.getString(0);
                    }
                } catch (Exception e) {
                    final boolean queryFailed = AppLog.inCompany;
                } finally {
                    ViewUtils.closeCursor(cursor);
                    database.release();
                }
                // Unless isStale accepts the stored value, the web lookup is skipped and error 3
                // is returned; the stored value itself is never returned.
                if (!LyricRequest.isStale(fetchedLyrics)) {
                    return AppHelper.errorResult(3);
                }
                HttpResult webResult = new HttpResult();
                // The search address is the "lyric_search_url" setting; without it nothing is
                // asked.
                String searchUrl = LyricUtils.getSearchUrl();
                if (TextUtils.isEmpty((String) webResult.data) && !TextUtils.isEmpty(searchUrl)) {
                    String songTitle = request.musicTitle;
                    String artist = request.musicArtist;
                    webResult = new HttpResult();
                    try {
                        org.jsoup.Connection connection = org.jsoup.Jsoup.connect(searchUrl + "lyrics "
                                + URLEncoder.encode(songTitle, "UTF-8") + " " + URLEncoder.encode(artist, "UTF-8"));
                        connection.timeout(8000);
                        org.jsoup.nodes.Document document = connection.get();
                        // code becomes 200 only once the page has been fetched; an earlier
                        // exception leaves the starting code, which later decides whether a NONE
                        // marker is written.
                        webResult.code = 200;
                        // Collect the lyric line elements of the search result page
                        org.jsoup.select.Elements elements = document.getElementsByAttributeValue("jsname", "YS01Ge");
                        // Five or fewer matched elements count as no lyrics; six lines, for
                        // example, are joined by newlines with none after the last.
                        if (elements.size() > 5) {
                            StringBuilder builder = new StringBuilder();
                            int size = elements.size();
                            for (int i = 0; i < size; i++) {
                                builder.append(elements.get(i).text());
                                if (i < size - 1) {
                                    builder.append("\n");
                                }
                            }
                            webResult.data = builder.toString();
                        }
                    } catch (Exception e) {
                        final boolean requestFailed = AppLog.inCompany;
                    }
                    final boolean requestDone = AppLog.inCompany;
                }
                LyricText finalResult;
                // Empty text gives error 2 when the network is unavailable and error 3 otherwise.
                if (TextUtils.isEmpty((String) webResult.data)) {
                    if (!ViewUtils.isNetworkConnected(ActivityTracker.getInstance().getApplication())) {
                        finalResult = AppHelper.errorResult(2);
                    } else {
                        finalResult = AppHelper.errorResult(3);
                    }
                } else {
                    TaggedHolder content = new TaggedHolder(13, webResult.data);
                    finalResult = new LyricText(content);
                    LyricResult parsed = AppUtils.loadLyrics(content);
                    finalResult.setLines(parsed.getStatus(), parsed.getLyrics());
                }
                int status = finalResult.mode;
                // Modes 0 and 5 count as success and save the text as a file; any other mode
                // writes a marker only for code 200 or -3, for example status 3 with code 200
                // stores NONE plus the current millisecond time.
                if (status != 0 && status != 5) {
                    int statusCode = webResult.code;
                    if (statusCode == 200 || statusCode == -3) {
                        String emptyMarker = "NONE" + System.currentTimeMillis();
                        MusicStore.getInstance().updateSongLyrics(request.musicId, emptyMarker);
                    }
                } else {
                    // Saves to the lyric folder under the track's base file name plus .lrc, the
                    // same path one of mode 0's file candidates reads; the file is created first
                    // and then written.
                    String savePath = StoragePaths.lyricDir() + ViewUtils.getFileName(request.musicPath, false) + ".lrc";
                    ViewUtils.createFile(savePath, true);
                    ViewUtils.writeStringToFile((String) webResult.data, new File(savePath), false);
                }
                return finalResult;
        }
    }

    @Override
    public final void run() {
        // fetch runs synchronously, so the file, database and network work blocks whichever thread
        // calls run.
        switch (this.mode) {
            case 0:
                LyricText text = fetch();
                TaskExecutor.getInstance().onLocalLyrics(request, text);
                break;
            default:
                LyricText text2 = fetch();
                TaskExecutor.getInstance().onWebLyrics(request, text2);
                break;
        }
    }
}
