/*
 * Callbacks for SeekBar progress changes, flagged when the user made them, and for the start and
 * end of a drag.
 */
package app.music.view;

import com.prisario.music.view.SeekBar;

public interface SeekListener
{
    void onSeekProgress(final SeekBar seekBar, final int progress, final boolean fromUser);
    
    void onSeekStart(final SeekBar seekBar);
    
    void onSeekStop(final SeekBar seekBar);
}
