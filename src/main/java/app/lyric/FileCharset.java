package app.lyric;

import hd.f_2;

import java.net.URL;
import java.nio.charset.Charset;

public abstract class FileCharset {

    private static final hd.c_2 detector;

    static {
        detector = hd.c_2.c();
        detector.b(hd.g_2.b());
        detector.b(hd.e_2.c());
        detector.b(new f_2(false));
        detector.b(hd.a_2.b());
    }

    public static String detectCharset(String path) {
        try {
            URL url = new URL("file://" + path);
            Charset charset = detector.Y(url);
            if (charset != null) {
                return charset.name();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "UTF-8";
    }
}
