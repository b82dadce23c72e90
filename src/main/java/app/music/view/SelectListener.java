/*
 * Callback for a SelectBox selection change, flagged when the user made it.
 */
package app.music.view;

import com.prisario.music.view.SelectBox;

public interface SelectListener
{
    void onSelectChanged(final SelectBox selectBox, final boolean fromUser, final boolean selected);
}
