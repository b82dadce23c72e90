/*
 * Switches a positive playlist id to the "custom" sort style and dispatches an IndexHolder event,
 * but only when the style changes, so repeated calls send no extra events.
 */
package app.sort;

import player.AudioController;

import app.color.MusicPreferences;

import app.model.IndexHolder;

public abstract class CustomSort {
    public static void markCustom(int playlistId) {
        if (playlistId > 0 &&
                !"custom".equals(MusicPreferences.getInstance().getSortStyle(playlistId))) {
            MusicPreferences.getInstance().setSortStyle(playlistId,
                    "custom");
            AudioController.getInstance().dispatchEvent(new IndexHolder(playlistId));
        }
    }
}
