/*
 * Turns the int code fixed at construction into a new reader on every createFormat call: code 0
 * reads raw AAC, any other code MP3.
 */
package app.audio;

public final class FormatFactory {
    public final int type;

    public FormatFactory(int type) {
        this.type = type;
    }

    public final AudioFormats createFormat() {
        switch (type) {
            case 0:
                return new AacReader();
            default:
                return new MpegReader();
        }
    }
}
