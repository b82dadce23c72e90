/*
 * Drives file reading for text subtitle formats. parseFile opens the file in the given charset and
 * either hands a DOM document to parseDocument (mode 0) or feeds each non-blank trimmed line to
 * parseBlock (any other mode), which may read further lines from the same reader. Subclasses
 * supply only those two hooks, and the mode passed to the constructor picks which one is called.
 * In block mode, cues from successive blocks are joined through their v and w fields into one
 * chain. The chain's last cue is wrapped in a SubtitleTrack, and null comes back when nothing
 * linked was produced.
 */
package app.subtitle;

import com.google.android.gms.internal.ads.i20;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

import app.core2.AppLog;
import app.core2.ViewUtils;
import subtitle.SubtitleTrack;

public abstract class TextSubtitleParser extends SubtitleParser {
    // 0 parses the file as an XML document, anything else block by block.
    public final int mode;

    public TextSubtitleParser(int mode) {
        this.mode = mode;
    }

    // Skips the rest of a block up to the next blank line.
    public static void skipBlock(BufferedReader reader, String line) throws IOException {
        while (line != null && !line.trim().isEmpty()) {
            line = reader.readLine();
        }
    }

    @Override
    public final SubtitleTrack parseFile(final String path, String charsetName) {
        switch (this.mode) {
            case 0: {
                FileInputStream fileInputStream = null;
                i20 last;
                try {
                    // Any failure in opening or parsing sets last to null, so a partly read XML
                    // file yields no track.
                    fileInputStream = new FileInputStream(path);
                    final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                    try {
                        // Keep external entities out of untrusted subtitle files.
                        factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                        factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                    }
                    catch (ParserConfigurationException ex) {
                        // Not every parser supports these features.
                    }
                    final DocumentBuilder builder = factory.newDocumentBuilder();
                    final InputSource inputSource = new InputSource(fileInputStream);
                    inputSource.setEncoding(charsetName);
                    last = this.parseDocument(builder.parse(inputSource));
                }
                catch (Exception ex) {
                    final boolean debug = AppLog.inCompany;
                    last = null;
                }
                finally {
                    ViewUtils.closeQuietly(fileInputStream);
                }
                // A track needs the returned cue to have v or w set, so a document with a single
                // cue gives null, as does an empty one.
                if (last != null && (last.v != null || last.w != null)) {
                    final boolean debug = AppLog.inCompany;
                    return new SubtitleTrack(path, last, false, 29);
                }
                else {
                    final boolean debug = AppLog.inCompany;
                }
                return null;
            }
            default: {
                BufferedReader bufferedReader = null;
                FileInputStream fileInputStream = null;
                i20 last = null;
                try {
                    fileInputStream = new FileInputStream(path);
                    bufferedReader = new BufferedReader(new InputStreamReader(fileInputStream, charsetName));
                    // A byte order mark would hide the first block.
                    bufferedReader.mark(1);
                    if (bufferedReader.read() != '\uFEFF') bufferedReader.reset();
                    while (true) {
                        final String line = bufferedReader.readLine();
                        if (line == null) {
                            break;
                        }
                        final String trim = line.trim();
                        // Blank lines between blocks are skipped here, so parseBlock is only ever
                        // called with the trimmed first line of a block.
                        if (trim.isEmpty()) {
                            continue;
                        }
                        // parseBlock may consume more lines from the same reader; a null result
                        // means the block was skipped, and reading goes on with the next line.
                        i20 block = this.parseBlock(bufferedReader, trim);
                        if (block == null) {
                            continue;
                        }
                        // Chain the first cue of the block after the last cue read so far.
                        i20 first = block;
                        while (true) {
                            // parseBlock may return a cue that is already linked to others, so
                            // following v until null finds the far end of that group before
                            // joining it.
                            final i20 previous = (i20) first.v;
                            if (previous == null) {
                                break;
                            }
                            first = previous;
                        }
                        if (last != null) {
                            last.w = first;
                            // A cue without an end time ends where the next one starts.
                            if (last.c == 0L) {
                                // Example: if the previous cue has c equal to 0 and the new
                                // group's first cue has b equal to 5000, the previous cue's c
                                // becomes 5000.
                                last.c = first.b;
                            }
                            first.v = last;
                        }
                        // Following w from the returned cue reaches the other end of the group,
                        // which becomes last for the next block.
                        while (true) {
                            final i20 next = (i20) block.w;
                            if (next == null) {
                                break;
                            }
                            block = next;
                        }
                        last = block;
                    }
                }
                catch (Exception ex) {
                    // An exception stops reading but keeps the cues already chained, so a partly
                    // read file can still give a track.
                    final boolean debug = AppLog.inCompany;
                }
                finally {
                    ViewUtils.closeQuietly(bufferedReader);
                    ViewUtils.closeQuietly(fileInputStream);
                }
                if (last != null && (last.v != null || last.w != null)) {
                    final boolean debug = AppLog.inCompany;
                    return new SubtitleTrack(path, last, false, 29);
                }
                else {
                    final boolean debug = AppLog.inCompany;
                }
                return null;
            }
        }
    }

    public abstract i20 parseDocument(Document document);

    public abstract i20 parseBlock(BufferedReader reader, String line) throws IOException;
}
