/*
 * App widget base that forwards widget deletions and updates to the audio controller's widget
 * updater, keyed by the size string each subclass returns. The options-changed and receive hooks
 * only add logging when Logger.debug is on. onReceive logs before calling super, which dispatches
 * the broadcast to onUpdate or onDeleted.
 */
package com.prisario.music.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import util.Logger;

import java.util.Arrays;

import player.AudioController;

import app.intent.IntentHelper;

public abstract class BaseAppWidget extends AppWidgetProvider {
	/**
	 * Passed to the widget updater on every delete and update.
	 */
	public abstract String getWidgetSize();

	@Override
	public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
		super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
		if (Logger.debug)
			Log.e(BaseAppWidget.class.getSimpleName(), "onAppWidgetOptionsChanged :" + getClass().getName() + " appWidgetIds:" + appWidgetId);
	}

	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		super.onDeleted(context, appWidgetIds);
		// The deleted ids are not passed on; the updater receives only the size key.
		AudioController.getInstance().getWidgetUpdater().refreshWidgetIds(getWidgetSize());
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (Logger.debug) {
			String action = IntentHelper.getAction(intent);
			Log.e(BaseAppWidget.class.getSimpleName(), "onReceive :" + getClass().getName() + " intent:" + action);
		}
		super.onReceive(context, intent);
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		super.onUpdate(context, appWidgetManager, appWidgetIds);
		if (Logger.debug)
			Log.e(BaseAppWidget.class.getSimpleName(), "onUpdate :" + getClass().getName() + " appWidgetIds:" + (appWidgetIds == null ? "null" : Arrays.toString(appWidgetIds)));
		// As with deletion, the ids are not forwarded; the updater gets only the size key.
		AudioController.getInstance().getWidgetUpdater().onWidgetUpdate(getWidgetSize());
	}
}
