/*
 * Writes lyric text in a given charset to a temporary file and loads it through LyricUtils. Each
 * test then compares the load state and every line, as begin time and text, against expected
 * values.
 */
package lyric;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.lyric.LyricUtils;
import app.lyric.model.LyricText;

/** Lyric files as the loaders read them: LRC time tags and offset, untimed and empty files, and the file's encoding. */
@RunWith(RobolectricTestRunner.class)
public class LrcParserTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    private LyricText load(String content, String charset) throws Exception {
        File file = dir.newFile();
        Files.write(file.toPath(), content.getBytes(Charset.forName(charset)));
        return LyricUtils.loadLyricFromFile(file.getPath());
    }

    /**
     * Renders each line as "begin=text;", in the lyric's own line order.
     */
    private static String dump(LyricText text) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < text.getLineCount(); i++) {
            out.append(text.getLine(i).getBeginTime()).append('=').append(text.getLine(i).getText()).append(';');
        }
        return out.toString();
    }

    @Test
    public void timeTagsOffsetAndLines() throws Exception {
        LyricText text = load("[ti:Title]\n[ar:Artist]\n[offset:500]\n[00:01.00][00:03.5]Repeat\n"
                + "[00:02.123]Mid\n[01:00]Minute\n[01:05.00]First\nsecond row\n[01:07.00]X\n[01:07.00]Y\n", "UTF-8");
        assertEquals(0, text.getState());
        // Worked through: the offset of 500 is subtracted from each time, so 00:01.00 gives 500
        // and 00:03.5 gives 3000. Lines come in time order. "second row" joins the line before it,
        // and X and Y, which share a time, become one line.
        assertEquals("500=Repeat;1623=Mid;3000=Repeat;59500=Minute;64500=First\nsecond row;66500=X\nY;", dump(text));
    }

    @Test
    public void untimedAndEmptyFiles() throws Exception {
        LyricText plain = load("just words\nmore words\n", "UTF-8");
        assertEquals(5, plain.getState());
        // Untimed text stays a single line with a begin time of -1.
        assertEquals("-1=just words\nmore words\n;", dump(plain));
        assertEquals(4, load("\n\n", "UTF-8").getState());
        // A blank file and a missing file each get their own state.
        assertEquals(3, LyricUtils.loadLyricFromFile(new File(dir.getRoot(), "missing.lrc").getPath()).getState());
    }

    @Test
    public void detectsFileEncoding() throws Exception {
        StringBuilder lrc = new StringBuilder();
        for (int i = 0; i < 8; i++) {
            lrc.append("[00:0").append(i).append(".00]我们一起唱这首歌，月亮代表我的心\n");
        }
        LyricText text = load(lrc.toString(), "GBK");
        assertEquals(0, text.getState());
        assertEquals("我们一起唱这首歌，月亮代表我的心", text.getLine(3).getText());
    }
}
