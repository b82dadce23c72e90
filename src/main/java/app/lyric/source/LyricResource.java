package app.lyric.source;

import java.io.BufferedReader;
import java.io.IOException;

public interface LyricResource {

    BufferedReader openReader() throws IOException;
}
