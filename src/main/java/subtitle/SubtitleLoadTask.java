/*
 * Loads the subtitle track for one media item and reports the result on the default EventBus. A
 * static table maps each lowercase extension to a parser instance that every task shares. run uses
 * the attached subtitle (media.lrc) when that file exists, or otherwise probes for a file beside
 * the video (media.path) with each known extension. It then parses the file with the encoding FileCharset reports. An AdSlot
 * (the load result) is always posted, with a null track when no file or parser matched.
 */
package subtitle;

import media.MediaItem;

import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import util.StringUtils;

import app.core2.ViewUtils;

import app.subtitle.SubtitleBlockParser;
import app.subtitle.SsaParser;
import app.subtitle.TtmlParser;
import app.subtitle.SamiParser;
import app.subtitle.SubtitleXmlParser;
import app.subtitle.SubtitleParser;


import app.lyric.FileCharset;

import app.events.MainThreadBus;

import app.model.AdSlot;

public final class SubtitleLoadTask implements Runnable {
    public final MediaItem media;
    /**
     * Keys are lowercase extensions without the dot, and some keys share a parser class with
     * different constructor arguments. HashMap iteration order is unspecified, so neither probing
     * nor getExtensions has a fixed order.
     */
    public static final HashMap parsers;

    static {
        Log.d("adada", "static initializer: ");
        HashMap map = new HashMap();
        map.put("srt", new SubtitleBlockParser(1));
        map.put("ass", new SsaParser());
        map.put("ssa", new SsaParser());
        map.put("ttml", new TtmlParser(1));
        map.put("stl", new SubtitleBlockParser(2));
        map.put("vtt", new SubtitleBlockParser(3));
        map.put("sbv", new SubtitleBlockParser(0));
        map.put("smi", new SamiParser());
        map.put("sami", new SamiParser());
        map.put("dfxp", new TtmlParser(0));
        map.put("xml", new SubtitleXmlParser());
        parsers = map;
    }

    public SubtitleLoadTask(MediaItem item) {
        Log.d("adada", "SubtitleTask: ");
        this.media = item;
    }

    /**
     * Returns every key with a leading dot and skips only "xml" when includeXml is false, e.g.
     * ".srt", ".vtt" and so on, in map order.
     */
    public static ArrayList getExtensions(boolean includeXml) {
        ArrayList list = new ArrayList();
        Iterator iterator = parsers.keySet().iterator();

        while(true) {
            String key;
            do {
                if (!iterator.hasNext()) {
                    return list;
                }

                key = (String)iterator.next();
            } while("xml".equals(key) && !includeXml);

            list.add("." + key);
        }
    }

    @Override
    public final void run() {
        String candidate = this.media.lrc;
        String ext = null;
        if (ViewUtils.fileExists(candidate)) {
            ext = ViewUtils.getFileExtension(candidate, false);
        } else {
            String filePath = this.media.path;
            // 46 is the '.' character. A stem is taken only when the last dot comes after the last
            // separator and not directly after it, so "/m/song.mp3" gives "/m/song", while
            // "/m/.hidden" or a path with no separator gives null.
            int dotIndex = filePath.lastIndexOf(46);
            int sepIndex = filePath.lastIndexOf(File.separatorChar);
            String base;
            if (dotIndex != -1 && sepIndex != -1 && dotIndex > sepIndex + 1) {
                base = filePath.substring(0, dotIndex);
            } else {
                base = null;
            }

            if (base != null) {
                // Look for a subtitle file next to the media file with one of the known extensions
                for (Iterator iterator = parsers.keySet().iterator(); iterator.hasNext(); ) {
                    String key = (String)iterator.next();
                    String candPath = StringUtils.concat(base, ".", key);
                    // candidate ends up holding the last probed path even when no file exists, but
                    // ext then stays null, so nothing is parsed.
                    candidate = candPath;
                    if (ViewUtils.fileExists(candPath)) {
                        ext = key;
                        break;
                    }
                }
            }
        }

        SubtitleTrack track = null;
        if (!TextUtils.isEmpty(ext) && candidate != null) {
            // Lowercasing lets a directly given "Movie.SRT" match the "srt" key, and an unknown
            // extension leaves the track null.
            SubtitleParser parser = (SubtitleParser)parsers.get(ext.toLowerCase());
            if (parser != null) {
                track = parser.parseFile(candidate, FileCharset.detectCharset(candidate));
            }
        }

        MainThreadBus eventBus = MainThreadBus.getInstance();

        AdSlot event = new AdSlot();
        event.adUnit = media;
        event.formatInfo = track;
        eventBus.post(event);
    }
}
