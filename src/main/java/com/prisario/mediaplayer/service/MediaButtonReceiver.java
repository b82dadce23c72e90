/*
 * Receives the media-button broadcasts meant for the video player: the video media sessions (in
 * VideoPlayService and RemoteSenderImpl) name this receiver, and RemoteSenderImpl hands it the
 * button events that its session gets. Each event goes through the video player's
 * MediaButtonHandler, which counts headset presses and maps the keys onto PlayerManager.
 */
package com.prisario.mediaplayer.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import media.button.MediaButtonHandler;

public class MediaButtonReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        handleMediaButton(context, intent);
    }

    public static boolean handleMediaButton(Context context, Intent intent) {
        MediaButtonHandler handler = new MediaButtonHandler();
        handler.context = context.getApplicationContext();
        return handler.handleMediaButton(intent);
    }
}
