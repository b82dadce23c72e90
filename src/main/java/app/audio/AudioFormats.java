/*
 * Base of the audio file readers the audio editor cuts with (AacReader for raw ADTS AAC,
 * MpegReader for MP3). A reader indexes the frames of one song's file and reports its sample
 * rate, bitrate and a level per frame for the waveform; writeFrames copies a run of frames into a
 * new file. formatsByExtension picks the reader by file extension, factories lists every reader
 * for a scan when the extension misleads, and supported holds the extensions the editor accepts.
 */
package app.audio;

import app.equalizer2.Music;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;

public abstract class AudioFormats {
    public static final FormatFactory[] factories = {new FormatFactory(0), new FormatFactory(2)};
    public static final HashMap<String, FormatFactory> formatsByExtension = new HashMap<>();
    public static final HashMap<String, FormatFactory> supported = formatsByExtension;

    static {
        formatsByExtension.put("aac", factories[0]);
        formatsByExtension.put("mp3", factories[1]);
    }

    /** The song whose file was read. */
    public Music source;

    public abstract int getBitrate();

    public abstract int[] getFrameLevels();

    public abstract String getMimeType();

    public abstract int getFrameCount();

    public abstract int getSampleRate();

    public abstract int getSamplesPerFrame();

    public abstract void parse(long size, InputStream input) throws IOException;

    public abstract void writeFrames(InputStream input, OutputStream output, int startFrame, int count) throws IOException;

    public final InputStream openInputStream() throws IOException {
        return new FileInputStream(source.filePath);
    }

    /**
     * Indexes the song's file; an unreadable or foreign file throws.
     */
    public final void readFile(Music music) throws IOException {
        source = music;
        File file = new File(music.filePath);
        InputStream input = new FileInputStream(file);
        try {
            parse(file.length(), input);
        } finally {
            input.close();
        }
    }

    /**
     * Copies frameCount frames from startFrame on into output (the wave view's start and end
     * frames give them).
     */
    public final void writeSegment(InputStream input, OutputStream output, int startFrame, int frameCount) throws IOException {
        startFrame = Math.min(getFrameCount(), Math.max(0, startFrame));
        int count = Math.max(1, Math.min(getFrameCount() - startFrame, frameCount));
        writeFrames(input, output, startFrame, count);
    }
}
