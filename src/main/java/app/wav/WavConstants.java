/*
 * The RIFF/WAVE header check of the tag reader (app.loader.AppUtils.isWavFile): the header's size
 * ("RIFF", the chunk size and "WAVE") and the logger its findings go to.
 */
package app.wav;

import java.util.logging.Logger;

public final class WavConstants {
    public static final int headerSize = 12;
    public static final Logger logger = Logger.getLogger("app.wav");

    private WavConstants() {
    }
}
