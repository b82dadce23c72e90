/*
 * Broadcast receiver of three screens, picked by kind:
 * 2 (widget screen) confirms that a widget was pinned to the home screen;
 * 3 (video player) treats the home or recent-apps key as leaving the player, which may then keep
 *   playing in the background (BackgroundPlayEvent);
 * 4 (gift wall) marks a gift's app installed or removed when its package is added or removed, and
 *   refreshes the gift views when that changed anything.
 */
package com.google.android.gms.internal.measurement;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.List;

import app.core2.ViewUtils;
import app.database.TaskHolder;
import app.db.GiftEntity;
import app.gift.GiftResult;
import app.db.TabManager;
import audio.mp3.music.player.R;
import background.BackgroundPlayEvent;
import app.events.MainThreadBus;
import gifts.GiftState;

public final class yc_2 extends BroadcastReceiver {
    public final int kind;

    public yc_2(int kind) {
        this.kind = kind;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        switch (kind) {
            case 2:
                ViewUtils.showToastFromResId(context, R.string.succeed);
                return;
            case 3: {
                String reason = intent.getStringExtra("reason");
                if ("homekey".equals(reason) || "recentapps".equals(reason)) {
                    MainThreadBus.getInstance().post(new BackgroundPlayEvent());
                }
                return;
            }
            case 4: {
                String packageName = intent.getDataString();
                if (packageName == null) {
                    return;
                }
                if (packageName.startsWith("package:")) {
                    packageName = packageName.substring(8);
                }
                boolean installed = Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction());
                GiftState state = (GiftState) TabManager.getInstance().tabLayout;
                boolean changed = false;
                for (Object item : (List) ((GiftResult) state.result).giftEntities) {
                    GiftEntity gift = (GiftEntity) item;
                    // giftId holds the package and isExpired whether it is installed.
                    if (packageName.equals(gift.giftId) && gift.isExpired != installed) {
                        gift.isExpired = installed;
                        changed = true;
                    }
                }
                if (changed) {
                    ((TaskHolder) state.taskHolder).dispatchRecycle();
                }
                return;
            }
            default:
                return;
        }
    }
}
