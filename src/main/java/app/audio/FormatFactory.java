/*
 * Turns the int code fixed at construction into a new object on every createFormat call: codes 0
 * to 3 pick fixed classes, and any other code yields PassthroughReader.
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
            case 1:
                return new AnimationCache();
            case 2:
                return new MpegReader();
            case 3:
                return new OggReader();
            default:
                return new PassthroughReader();
        }
    }
}
