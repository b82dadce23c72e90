/*
 * Builds the intent that hands an action string (music_action_play_pause, ...) to the music
 * service, as the older widgets' buttons send it.
 */
package com.prisario.music.d;

import android.content.Context;
import android.content.Intent;

import com.prisario.music.service.MusicPlayService;

public final class ServiceIntents {
    private ServiceIntents() {
    }

    public static Intent create(Context context, String action) {
        return new Intent(context, MusicPlayService.class).setAction(action);
    }
}
