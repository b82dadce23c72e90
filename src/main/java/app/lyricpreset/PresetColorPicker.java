/*
 * The preset colour list of the desktop lyric window: the colour pairs (each a current-line and an
 * other-lines colour with their positions on the two colour bars), the selected position, and the
 * lyric view and bars a chosen preset is applied to. MultiTypeAdapter (mode 1) shows the list.
 */
package app.lyricpreset;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.music.model.lrc.view.LyricView;
import com.prisario.music.view.SeekBar;

import java.util.List;

import app.renrevik.LyricsStyleValues;

public final class PresetColorPicker {
    /**
     * The LyricsStyleValues of the presets, in the order their saved positions refer to.
     */
    public List presetColors;
    /**
     * -1 when no preset is chosen (custom colours).
     */
    public int selectedPosition = -1;
    public LyricView lyricView;
    public SeekBar currentColorBar;
    public SeekBar normalColorBar;
    public RecyclerView.LayoutManager layoutManager;
    public RecyclerView.Adapter listAdapter;

    /**
     * The lyric lines take the preset's colours, and each bar moves to the preset's position with
     * its thumb in that colour.
     */
    public void applyColor(LyricsStyleValues values) {
        lyricView.setCurrentTextColor(values.sizeIndex);
        lyricView.setNormalTextColor(values.alphaIndex);
        currentColorBar.setProgress(values.sizePercent);
        normalColorBar.setProgress(values.alphaPercent);
        currentColorBar.setThumbOverlayColor(values.sizeIndex);
        normalColorBar.setThumbOverlayColor(values.alphaIndex);
    }
}
