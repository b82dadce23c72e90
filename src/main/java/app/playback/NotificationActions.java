/*
 * Holds what one playback notification shows (the song in playerState, the playing flag in
 * rennoVioLock, the artwork in lockListener and the desktop-lyrics lock flag) and builds the
 * PendingIntents of its buttons. The open-app intent launches an activity, the player screen or
 * the main screen depending on playerState. The others are service intents to MusicPlayService
 * that differ only in their action string, which the service uses to tell the buttons apart. Each
 * intent gets a request code taken from the clock, so intents built in different milliseconds are
 * distinct PendingIntents. The singleton comes from the no-argument constructor and carries the
 * video lock screen's screen-off receiver; its playerState stays null.
 */
package app.playback;

import app.task.MultiBroadcastReceiver;
import app.task.MusicUtils;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.MusicPlayActivity;
import com.prisario.music.service.MusicPlayService;

import artwork.ArtResult;
import app.equalizer2.Music;
import app.core2.ObjectRegistry;
import app.settings.AppHelper;
import app.settings.MusicPreferences;

public final class NotificationActions {
    public static volatile NotificationActions instance;
    public ArtResult lockListener;
    public boolean rennoVioLocked;

    public Music playerState;
    public boolean rennoVioLock;

    /**
     * The singleton's own state: the receiver that the video service registers for screen-off
     * broadcasts, and whether the video lock screen is in use.
     */
    public MultiBroadcastReceiver screenOffReceiver;
    public boolean lockScreenEnabled;

    public NotificationActions(Music music, boolean state, ArtResult listener) {
        // Locked only when desktop lyrics are shown and the lock preference is on; both
        // preferences default to false.
        boolean locked = MusicPreferences.getInstance2().getBooleanPref("show_desktop_lyrics", false) &&
                MusicPreferences.getInstance2().getBooleanPref("preference_desk_lrc_lock", false);
        this.playerState = music;
        this.rennoVioLock = state;
        this.rennoVioLocked = locked;
        this.lockListener = listener;

    }

    public static NotificationActions getInstance() {
        if (instance == null) {
            synchronized (NotificationActions.class) {
                if (instance == null) {
                    NotificationActions actions = new NotificationActions();
                    // The singleton gets fixed values here without reading preferences, unlike the
                    // three-argument constructor.
                    actions.lockScreenEnabled = true;
                    actions.rennoVioLocked = false;
                    actions.screenOffReceiver = new MultiBroadcastReceiver(12, actions);
                    instance = actions;
                }
            }
        }
        return instance;
    }

    public NotificationActions() {

    }

    public final PendingIntent openAppPendingIntent(Context context) {
        Intent intent = new Intent("android.intent.action.MAIN");
        intent.putExtra("hideEnterAd", true);
        intent.addCategory("android.intent.category.LAUNCHER");
        // A song opened from outside the library (id -2) leads to the player screen.
        intent.setClass(context, MusicUtils.isPlaceholder(this.playerState) ? MusicPlayActivity.class : MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        // Casting the millisecond clock to int keeps only its low 32 bits, so the code can be
        // negative. Two calls in the same millisecond produce equal codes.
        return PendingIntent.getActivity(context, (int) System.currentTimeMillis(), intent, ObjectRegistry.getPendingFlags());
    }

    public static PendingIntent stopPendingIntent(Context context) {
        Intent intent = new Intent(context, MusicPlayService.class);
        intent.setAction("music_action_stop");
        // setPackage limits delivery to this app; the same pattern repeats in every service
        // factory below, with only the action string changing.
        intent.setPackage(context.getPackageName());
        intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        return AppHelper.createServicePendingIntent(context, (int) System.currentTimeMillis(), intent, ObjectRegistry.getPendingFlags());
    }

    public static PendingIntent previousPendingIntent(Context context) {
        Intent intent = new Intent(context, MusicPlayService.class);
        intent.setAction("music_action_previous");
        intent.setPackage(context.getPackageName());
        intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        return AppHelper.createServicePendingIntent(context, (int) System.currentTimeMillis(), intent, ObjectRegistry.getPendingFlags());
    }

    public static PendingIntent playPausePendingIntent(Context context) {
        Intent intent = new Intent(context, MusicPlayService.class);
        intent.setAction("music_action_play_pause");
        intent.setPackage(context.getPackageName());
        intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        return AppHelper.createServicePendingIntent(context, (int) System.currentTimeMillis(), intent, ObjectRegistry.getPendingFlags());
    }

    public static PendingIntent nextPendingIntent(Context context) {
        Intent intent = new Intent(context, MusicPlayService.class);
        intent.setAction("music_action_next");
        intent.setPackage(context.getPackageName());
        intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        return AppHelper.createServicePendingIntent(context, (int) System.currentTimeMillis(), intent, ObjectRegistry.getPendingFlags());
    }

    public static PendingIntent favouritePendingIntent(Context context) {
        Intent intent = new Intent(context, MusicPlayService.class);
        intent.setAction("opraton_action_change_favourite");
        intent.setPackage(context.getPackageName());
        intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        return AppHelper.createServicePendingIntent(context, (int) System.currentTimeMillis(), intent, ObjectRegistry.getPendingFlags());
    }

    public static PendingIntent lockPendingIntent(Context context) {
        Intent intent = new Intent(context, MusicPlayService.class);
        intent.setAction("ACTION_DESK_LRC_LOCK");
        intent.setPackage(context.getPackageName());
        intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        return AppHelper.createServicePendingIntent(context, (int) System.currentTimeMillis(), intent, ObjectRegistry.getPendingFlags());
    }

}
