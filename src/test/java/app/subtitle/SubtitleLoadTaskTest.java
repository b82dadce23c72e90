/*
 * Runs the subtitle load task directly for a video in a temporary folder and reads back the
 * binding it posts on the main-thread bus. The test instance registers on the bus before each test
 * and unregisters after it, and its subscriber keeps the last binding in a field. Because that
 * field is read right after run returns, delivery happens on the calling thread. The attached
 * subtitle path travels in the item's album field; with none, a movie.srt beside movie.mp4 is
 * picked up. Each case writes a file, loads it and probes the returned range index by time in
 * milliseconds.
 */
package app.subtitle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.events.MainThreadBus;
import bus.Subscribe;
import com.prisario.mediaplayer.entity.MediaItem;
import range.index.RangeIndex;
import range.index.RangeNode;
import subtitle.request.MediaSubtitleBinding;

/** The video player loads a video's subtitle file, picking the parser by the file's extension. */
@RunWith(RobolectricTestRunner.class)
public class SubtitleLoadTaskTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    private MediaSubtitleBinding posted;

    @Subscribe
    public void onSubtitle(MediaSubtitleBinding binding) {
        posted = binding;
    }

    @Before
    public void register() {
        MainThreadBus.getInstance().register(this);
    }

    @After
    public void unregister() {
        // Leaves the bus holding no reference to this test instance once the test ends.
        MainThreadBus.getInstance().unregister(this);
    }

    /** Runs the task for the video and returns the subtitle it posts. */
    private RangeIndex load(MediaItem item) {
        // Cleared first so a binding from an earlier run can't satisfy the not-null check.
        posted = null;
        new SubtitleLoadTask(item).run();
        assertNotNull("a binding is always posted", posted);
        assertSame(item, posted.getMediaItem());
        return posted.getSubtitle();
    }

    /** A video in the temp folder with the given attached subtitle (null: none). */
    private MediaItem video(String attached) {
        MediaItem item = new MediaItem();
        item.setPath(new File(dir.getRoot(), "movie.mp4").getPath());
        // The attached subtitle path is carried in the album field; null means no attached file.
        item.setAlbum(attached);
        return item;
    }

    private String write(String name, String text) throws Exception {
        File file = new File(dir.getRoot(), name);
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file.getPath();
    }

    private static void assertCue(RangeIndex index, long at, long start, long end, String label) {
        // findNode returns the cue whose range covers the given time, or null in a gap.
        RangeNode node = index.findNode(at);
        assertNotNull("cue at " + at, node);
        assertEquals(start, node.getStart());
        assertEquals(end, node.getEnd());
        assertEquals(label, node.getLabel());
    }

    @Test
    public void loadsSrtLyingBesideTheVideo() throws Exception {
        // The italic tags are dropped and the line break is kept, giving "Hello\nthere"; the gap
        // between 2500 and 3000 ms is why 2700 finds nothing.
        write("movie.srt", "1\n00:00:01,000 --> 00:00:02,500\n<i>Hello</i>\nthere\n\n"
                + "2\n00:00:03,000 --> 00:00:04,000\nBye\n");
        RangeIndex index = load(video(null));
        assertCue(index, 1500, 1000, 2500, "Hello\nthere");
        assertCue(index, 3500, 3000, 4000, "Bye");
        assertNull(index.findNode(2700));
    }

    @Test
    public void eachFormatIsReadByItsParser() throws Exception {
        // Every format encodes the same two cues, 1000 to 2500 and 3000 to 4000 ms, in its own
        // notation. For example, TTML begin "3s" with dur "1s" ends at 4000, and the transcript's
        // start 1 with dur 1.5 ends at 2500. The ".ASS" name shows the extension match ignores
        // case.
        String[][] files = {
                {"a.vtt", "WEBVTT\n\n00:00:01.000 --> 00:00:02.500\nHello\n\n00:00:03.000 --> 00:00:04.000\nBye\n"},
                {"a.sbv", "0:00:01.000,0:00:02.500\nHello\n\n0:00:03.000,0:00:04.000\nBye\n"},
                {"a.stl", "00:00:01:00 , 00:00:02:50 , Hello|\n00:00:03:00 , 00:00:04:00 , Bye\n"},
                {"a.ASS", "[Script Info]\nTitle: t\n\n[Events]\n"
                        + "Format: Layer, Start, End, Style, Name, MarginL, MarginR, MarginV, Effect, Text\n"
                        + "Dialogue: 0,0:00:01.000,0:00:02.500,Default,,0,0,0,,{\\i1}Hello{\\i0}\n"
                        + "Dialogue: 0,0:00:03.000,0:00:04.000,Default,,0,0,0,,Bye\n"},
                {"a.smi", "<SAMI>\n<BODY>\n<SYNC Start=1000 End=2500><P Class=ENCC>Hello\n"
                        + "<SYNC Start=3000 End=4000><P Class=ENCC>Bye\n</BODY>\n</SAMI>\n"},
                {"a.ttml", "<tt><body><div><p begin=\"1s\" end=\"2.5s\">Hello</p>"
                        + "<p begin=\"3s\" dur=\"1s\">Bye</p></div></body></tt>"},
                {"a.dfxp", "<tt><body><div><p begin=\"00:00:01.000\" end=\"00:00:02.500\">Hello</p>"
                        + "<p begin=\"00:00:03.000\" end=\"00:00:04.000\">Bye</p></div></body></tt>"},
                {"a.xml", "<?xml version=\"1.0\"?><transcript><text start=\"1\" dur=\"1.5\">Hello</text>"
                        + "<text start=\"3\" dur=\"1\">Bye</text></transcript>"},
        };
        for (String[] file : files) {
            RangeIndex index = load(video(write(file[0], file[1])));
            assertNotNull(file[0], index);
            assertCue(index, 1500, 1000, 2500, "Hello");
            assertCue(index, 3500, 3000, 4000, "Bye");
        }
    }

    @Test
    public void missingUnknownOrBrokenSubtitlesPostNone() throws Exception {
        // Each test gets a fresh folder, so no movie.srt exists here. The .txt file is skipped by
        // its extension even though its text is valid SRT; the others reach a parser that fails.
        assertNull(load(video(null)));
        assertNull(load(video(write("a.txt", "1\n00:00:01,000 --> 00:00:02,000\nHi\n"))));
        assertNull(load(video(write("b.srt", "not a subtitle\n"))));
        assertNull(load(video(write("c.ttml", "<tt><p begin="))));
        // an ASS file whose dialogue comes before any Format line can't be read
        assertNull(load(video(write("d.ass", "[Events]\nDialogue: 0,0:00:01.00,0:00:02.00,,,0,0,0,,Hi\n"))));
    }

    @Test
    public void aByteOrderMarkDoesNotHideTheFirstCue() throws Exception {
        // The string itself starts with U+FEFF, so both encodings write a byte order mark. Each
        // pass overwrites movie.srt, and the umlaut must decode in both encodings for the label to
        // match.
        String srt = "\uFEFF1\n00:00:01,000 --> 00:00:02,500\nGrüße\n\n2\n00:00:03,000 --> 00:00:04,000\nBye\n";
        for (Charset charset : new Charset[]{StandardCharsets.UTF_8, StandardCharsets.UTF_16LE}) {
            File file = new File(dir.getRoot(), "movie.srt");
            Files.write(file.toPath(), srt.getBytes(charset));
            RangeIndex index = load(video(null));
            assertNotNull(charset.name(), index);
            assertCue(index, 1500, 1000, 2500, "Grüße");
        }
    }

    @Test
    public void assTextKeepsItsCommasAndTimesAreInHundredths() throws Exception {
        // Text is the last Format field, so the commas inside it stay; "\N" becomes a newline, and
        // "0:00:02.50" reads as 2.50 s, i.e. 2500 ms.
        RangeIndex index = load(video(write("a.ssa", "[Events]\n"
                + "Format: Layer, Start, End, Style, Name, MarginL, MarginR, MarginV, Effect, Text\n"
                + "Dialogue: 0,0:00:01.00,0:00:02.50,Default,,0,0,0,,Hello, world\\Nagain\n"
                + "Dialogue: 0,0:00:03.00,0:00:04.00,Default,,0,0,0,,Bye\n")));
        assertCue(index, 1500, 1000, 2500, "Hello, world\nagain");
    }

    @Test
    public void anAssFileWithASingleDialogueLoads() throws Exception {
        RangeIndex index = load(video(write("a.ass", "[Events]\n"
                + "Format: Layer, Start, End, Style, Name, MarginL, MarginR, MarginV, Effect, Text\n"
                + "Dialogue: 0,0:00:01.00,0:00:02.50,Default,,0,0,0,,Hello\n")));
        assertNotNull(index);
        assertCue(index, 1500, 1000, 2500, "Hello");
    }

    @Test
    public void samiCuesSharingALineAreChainedInOrder() throws Exception {
        // These SYNC tags have no End, so each cue ends where the next one starts, e.g. One runs
        // 1000 to 2000.
        RangeIndex index = load(video(write("a.sami", "<SAMI><BODY>\n"
                + "<SYNC Start=1000><P>One<SYNC Start=2000><P>Two\n"
                + "<SYNC Start=3000><P>Three<SYNC Start=4000><P>Four\n"
                + "<SYNC Start=5000><P>Five\n</BODY></SAMI>\n")));
        // the index starts at the last cue: walk back one cue at a time, then forward again
        assertCue(index, 4500, 4000, 5000, "Four");
        assertCue(index, 3500, 3000, 4000, "Three");
        assertCue(index, 2500, 2000, 3000, "Two");
        assertCue(index, 1500, 1000, 2000, "One");
        // After the lookup at 1500 has walked back to One, 3200 must move forward again to Three.
        assertCue(index, 3200, 3000, 4000, "Three");
    }
}
