/*
 * Posted when a lyric display setting changed, so that every lyric view applies just the settings
 * named here: text size, text color, auto scroll, alignment and text style.
 */
package app.model;

public final class LyricSettingEvent {
    private final boolean textSizeChanged;
    private final boolean colorChanged;
    private final boolean autoScrollChanged;
    private final boolean alignChanged;
    private final boolean typefaceChanged;

    public LyricSettingEvent(boolean textSizeChanged, boolean colorChanged, boolean autoScrollChanged,
                             boolean alignChanged, boolean typefaceChanged) {
        this.textSizeChanged = textSizeChanged;
        this.colorChanged = colorChanged;
        this.autoScrollChanged = autoScrollChanged;
        this.alignChanged = alignChanged;
        this.typefaceChanged = typefaceChanged;
    }

    public boolean isTextSizeChanged() {
        return textSizeChanged;
    }

    public boolean isColorChanged() {
        return colorChanged;
    }

    public boolean isAutoScrollChanged() {
        return autoScrollChanged;
    }

    public boolean isAlignChanged() {
        return alignChanged;
    }

    public boolean isTypefaceChanged() {
        return typefaceChanged;
    }
}
