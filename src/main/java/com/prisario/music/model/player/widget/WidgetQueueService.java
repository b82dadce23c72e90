/*
 * Supplies the widget's collection view with a QueueRemoteViewsFactory built from this app's
 * package name.
 */
package com.prisario.music.model.player.widget;

import android.content.Intent;
import android.widget.RemoteViewsService;

import app.widget.QueueRemoteViewsFactory;

public class WidgetQueueService extends RemoteViewsService {
    @Override
    public final RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new QueueRemoteViewsFactory(getPackageName());
    }
}
