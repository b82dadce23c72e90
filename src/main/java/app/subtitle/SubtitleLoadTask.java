/*
 * Finds and parses the subtitle for one media item and posts the result on MainThreadBus. PARSERS
 * maps lower-case file extensions to parser instances, and both supported-extension lists are
 * drawn from its keys, leaving out xml unless the flag is set. run first treats the item's album
 * value as a subtitle path; if no file is there, it tries the media path with each known
 * extension. It then picks a parser by extension and publishes a MediaSubtitleBinding, which holds
 * null when nothing was found or parsed.
 */
package app.subtitle;

import android.text.TextUtils;
import android.util.Log;

import app.events.MainThreadBus;
import app.lyric.FileCharset;
import app.subtitle2.AssSubtitleParser;
import app.subtitle2.CommaTimedParser;
import app.subtitle2.DfxpDomParser;
import app.subtitle2.SamiParser;
import app.subtitle2.SubtitleParser;
import app.subtitle2.TimedBlockParser;
import app.subtitle2.TimedTextLineParser;
import app.subtitle2.TimestampLineParser;
import app.subtitle2.TtmlDomParser;
import app.subtitle2.XmlPullTextParser;

import com.prisario.mediaplayer.entity.MediaItem;

import app.util4.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import range.index.RangeIndex;

import subtitle.request.MediaSubtitleBinding;

public class SubtitleLoadTask implements Runnable {

    private MediaItem mediaItem;

    /**
     * A single parser instance per extension is shared by every task.
     */
    public static final HashMap PARSERS = new HashMap();

    static {
        Log.d("adada", "static initializer: ");
        PARSERS.put("srt", new TimedBlockParser());
        PARSERS.put("ass", new AssSubtitleParser());
        PARSERS.put("ssa", new AssSubtitleParser());
        PARSERS.put("ttml", new DfxpDomParser());
        PARSERS.put("stl", new CommaTimedParser());
        PARSERS.put("vtt", new TimestampLineParser());
        PARSERS.put("sbv", new TimedTextLineParser());
        PARSERS.put("smi", new SamiParser());
        PARSERS.put("sami", new SamiParser());
        PARSERS.put("dfxp", new TtmlDomParser());
        PARSERS.put("xml", new XmlPullTextParser());
    }

    public SubtitleLoadTask(MediaItem mediaItem) {
        Log.d("adada", "SubtitleTask: ");
        this.mediaItem = mediaItem;
    }

    public static List getSupportedExtensions(boolean discoveryEnabled) {
        List exts = new ArrayList();
        for (Iterator iterator = PARSERS.keySet().iterator(); iterator.hasNext(); ) {
            String extra = (String) iterator.next();
            // xml is listed only when discoveryEnabled is true; the order follows HashMap
            // iteration and is not fixed.
            if (!"xml".equals(extra) || discoveryEnabled)
                exts.add(extra);
        }
        return exts;
    }

    private String stripExtension(String mediaPath) {
        String result = null;
        // Returns the path without its last extension, or null when there is no dot, no separator,
        // or the dot is the first character of the file name. Example: /sd/movie.mp4 gives
        // /sd/movie, while /sd/.nomedia and movie.mp4 give null.
        int lastPeriod = mediaPath.lastIndexOf('.');
        int lastSeparator = mediaPath.lastIndexOf(File.separatorChar);
        if (lastPeriod != -1 && lastSeparator != -1 && lastPeriod > lastSeparator + 1)
            result = mediaPath.substring(0, lastPeriod);
        return result;
    }

    public static List getSupportedExtensionsWithDot(boolean discoveryEnabled) {
        List exts = new ArrayList();
        for (Iterator iterator = PARSERS.keySet().iterator(); iterator.hasNext(); ) {
            String extra = (String) iterator.next();
            if (!"xml".equals(extra) || discoveryEnabled)
                exts.add('.' + extra);
        }
        return exts;
    }

    private void publishSubtitle(RangeIndex subtitle) {
        MainThreadBus.getInstance().post(new MediaSubtitleBinding(mediaItem, subtitle));
    }

    private RangeIndex parseSubtitle(String path, String extension) {
        // The lookup lower-cases the extension argument; an unknown extension returns null without
        // reading the file.
        SubtitleParser caller = (SubtitleParser) PARSERS.get(extension.toLowerCase());
        if (caller == null)
            return null;
        // The file's character set is detected first and handed to the parser.
        final String charset = FileCharset.detectCharset(path);
        return caller.parse(path, charset);
    }

    @Override
    public void run() {
        String album = mediaItem.getAlbum();
        boolean exits;
        RangeIndex subtitle = null;
        String extension = null;
        // exists2 decides whether album names an existing subtitle file.
        if (!(exits = FileUtil.exists2(album))) { // subtitle path missing, look next to the media file
            String trimExtension = stripExtension(mediaItem.getPath());
            if (trimExtension != null) {
                // Candidate paths use the lower-case map keys and are tried in HashMap order, and
                // the first existing file wins. If both movie.srt and movie.vtt exist, which one
                // loads is not fixed. xml is tried here too, even though the extension lists hide
                // it by default.
                for (Object obj : PARSERS.keySet()) {
                    extension = (String) obj;
                    String path = trimExtension + '.' + extension;
                    if (FileUtil.exists2(path)) {
                        album = path;
                        exits = true;
                        break;
                    }
                }
            }
            if (!exits) {
                // Without this reset, extension would keep the last key tried while album still
                // held the original value.
                extension = null;
            }
        } else {
            // The lookup in parseSubtitle lower-cases whatever getExtension returns.
            extension = FileUtil.getExtension(album, false);
        }
        if (!TextUtils.isEmpty(extension) && album != null) {
            subtitle = parseSubtitle(album, extension);
        }
        // Posted even when null, so listeners also learn when no subtitle was found.
        publishSubtitle(subtitle);
    }
}
