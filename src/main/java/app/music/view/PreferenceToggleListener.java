/*
 * Callback given the PreferenceItemView that was toggled and its new checked state.
 */
package app.music.view;

import com.prisario.music.view.PreferenceItemView;

public interface PreferenceToggleListener
{
    void onItemToggled(final PreferenceItemView view, final boolean checked);
}
