/*
 * Small text helpers of the lyric screens: reading the digits of an LRC time tag, aligning the
 * title views the way the lyrics are aligned (0 left, 1 centre, 2 right), and saving a lyric that
 * was found on the net next to the other lyric files.
 */
package app.lyric;

import android.view.Gravity;
import android.widget.TextView;

import app.equalizer2.Music;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import app.color.AppDirectories;

public final class TextWrapper {
    private TextWrapper() {
    }

    // The value of a decimal digit, or -1 for any other character.
    public static int charToDigit(char c) {
        return c >= '0' && c <= '9' ? c - '0' : -1;
    }

    // The value of a string of decimal digits, or -1 when it is empty or holds anything else.
    public static int parseInt(String text) {
        if (text == null || text.isEmpty()) {
            return -1;
        }
        int value = 0;
        for (int i = 0; i < text.length(); i++) {
            int digit = charToDigit(text.charAt(i));
            if (digit < 0) {
                return -1;
            }
            value = value * 10 + digit;
        }
        return value;
    }

    public static void setTextAlign(int align, TextView... views) {
        int gravity = align == 0 ? Gravity.START : (align == 1 ? Gravity.CENTER_HORIZONTAL : Gravity.END);
        for (TextView view : views) {
            if (view != null) {
                view.setGravity(gravity | Gravity.CENTER_VERTICAL);
            }
        }
    }

    // Where a lyric for the song is saved: the lyric folder and the title as file name.
    public static String getLyricPath(Music music, String title) {
        String name = title == null || title.isEmpty() ? String.valueOf(music.id) : title.replace('/', '_');
        return AppDirectories.getExternalFilesPath() + name + ".lrc";
    }

    // Writes the lyric text as UTF-8; false when the file could not be written.
    public static boolean writeLyric(String content, String path) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
