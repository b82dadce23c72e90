/*
 * Supplies the playback notification with a track's text, artwork and state, plus the
 * PendingIntents for its buttons. Every button intent targets MusicPlayService inside this package
 * with its own action string, so the service decides what each tap does. The content intent
 * instead opens an activity. Values are fixed at construction, so a change in track, play state or
 * artwork needs a new instance.
 */
package app.notification;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import audio.mp3.music.player.R;

import com.prisario.music.entity.Music;
import com.prisario.music.service.MusicPlayService;

import app.util4.BundleUtils;
import player.TimeFormatter;

import app.color.AppUtil;
import app.color.MusicPreferences;
import app.config.ActivityDialogs;
import app.file.PaletteBitmap;

public class MusicNotificationData implements NotificationData {
    private PaletteBitmap bitmap;
    private Music music;
    private boolean favourite;
    private boolean playing;

    public MusicNotificationData(Music music, boolean playing, PaletteBitmap bitmap) {
        // The favourite flag here is not read from the track: it is true only when both the
        // desktop lyrics and the RennoVioLock preferences are on.
        this(music, playing, MusicPreferences.getInstance().isShowDesktopLyrics() && MusicPreferences.getInstance().isRennoVioLock(), bitmap);
    }

    /**
     * music must be non-null, since title, artist, album and isFavouriteSong read it without a
     * check. bitmap is returned as given, null included.
     */
    public MusicNotificationData(Music music, boolean playing, boolean favourite, PaletteBitmap bitmap) {
        this.music = music;
        this.playing = playing;
        this.favourite = favourite;
        this.bitmap = bitmap;
    }

    @Override
    public boolean isFavourite() {
        return favourite;
    }

    @Override
    public int getSmallIcon() {
        return 2131231258;
    }

    @Override
    public PendingIntent getFavouriteIntent(Context context) {
        Intent serviceIntent = new Intent(context, MusicPlayService.class);
        serviceIntent.setAction("opraton_action_change_favourite");
        serviceIntent.setPackage(context.getPackageName());
        serviceIntent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        // The request code is the current time cast to int, so it wraps and differs between calls.
        // Each call therefore makes a distinct PendingIntent instead of updating one with the same
        // action.
        return AppUtil.getServiceIntent(context, (int) System.currentTimeMillis(), serviceIntent, BundleUtils.getPendingIntentFlags());
    }

    @Override
    public PendingIntent getContentIntent(Context context) {
        Intent notifyIntent = new Intent(Intent.ACTION_MAIN);
        notifyIntent.putExtra("hideEnterAd", true);
        notifyIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        // A track that TimeFormatter treats as placeholder music opens the activity from
        // musicPlayActivityClass; any other track opens mainActivityClass.
        notifyIntent.setClass(context, TimeFormatter.isPlaceholderMusic(music) ? ActivityDialogs.musicPlayActivityClass() : ActivityDialogs.mainActivityClass());
        // The launcher action and category, together with RESET_TASK_IF_NEEDED, make the tap
        // behave like starting the app from the launcher.
        notifyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        return PendingIntent.getActivity(context, (int) System.currentTimeMillis(), notifyIntent, BundleUtils.getPendingIntentFlags());
    }

    @Override
    public boolean isFavouriteSong() {
        // Unlike isFavourite, this reads the track's own active status.
        return music.isStatusActive();
    }

    @Override
    public int getAlbumArtRes(int width, boolean isLightTheme) {
        // isLightTheme true picks the night drawable and false picks the plain one; width is
        // ignored.
        return isLightTheme ? R.drawable.notify_default_album_night : R.drawable.notify_default_album;
    }

    @Override
    public String getArtist() {
        return music.getArtist();
    }

    @Override
    public String getAlbum() {
        return music.getAlbum();
    }

    @Override
    public PaletteBitmap getImageBitmap(int width) {
        // width is ignored; the bitmap given at construction is returned as is.
        return bitmap;
    }

    @Override
    public PendingIntent getNextIntent(Context context) {
        // Previous, next, play/pause and stop differ only in their action string.
        Intent serviceIntent = new Intent(context, MusicPlayService.class);
        serviceIntent.setAction("music_action_next");
        serviceIntent.setPackage(context.getPackageName());
        serviceIntent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        return AppUtil.getServiceIntent(context, (int) System.currentTimeMillis(), serviceIntent, BundleUtils.getPendingIntentFlags());
    }

    @Override
    public PendingIntent getPlayPauseIntent(Context context) {
        Intent serviceIntent = new Intent(context, MusicPlayService.class);
        serviceIntent.setAction("music_action_play_pause");
        serviceIntent.setPackage(context.getPackageName());
        serviceIntent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        return AppUtil.getServiceIntent(context, (int) System.currentTimeMillis(), serviceIntent, BundleUtils.getPendingIntentFlags());
    }

    @Override
    public PendingIntent getPreviousIntent(Context context) {
        Intent serviceIntent = new Intent(context, MusicPlayService.class);
        serviceIntent.setAction("music_action_previous");
        serviceIntent.setPackage(context.getPackageName());
        serviceIntent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        return AppUtil.getServiceIntent(context, (int) System.currentTimeMillis(), serviceIntent, BundleUtils.getPendingIntentFlags());
    }

    @Override
    public PendingIntent getStopIntent(Context context) {
        Intent serviceIntent = new Intent(context, MusicPlayService.class);
        serviceIntent.setAction("music_action_stop");
        serviceIntent.setPackage(context.getPackageName());
        serviceIntent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        return AppUtil.getServiceIntent(context, (int) System.currentTimeMillis(), serviceIntent, BundleUtils.getPendingIntentFlags());
    }

    @Override
    public String getTitle() {
        return music.getTitle();
    }

    @Override
    public PendingIntent getRennoVioLockIntent(Context context) {
        Intent serviceIntent = new Intent(context, MusicPlayService.class);
        // The desk-lyrics lock toggle goes to the same service under its own action.
        serviceIntent.setAction("ACTION_DESK_LRC_LOCK");
        serviceIntent.setPackage(context.getPackageName());
        serviceIntent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        return AppUtil.getServiceIntent(context, (int) System.currentTimeMillis(), serviceIntent, BundleUtils.getPendingIntentFlags());
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }
}
