/*
 * Guesses a file's text encoding with juniversalchardet and returns UTF-8 when detection finds
 * nothing or throws.
 */
package app.lyric;

import org.mozilla.universalchardet.UniversalDetector;

import java.io.File;

public abstract class FileCharset {

    public static String detectCharset(String path) {
        try {
            String charset = UniversalDetector.detectCharset(new File(path));
            if (charset != null) {
                return charset;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "UTF-8";
    }
}
