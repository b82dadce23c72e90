/*
 * Read-only view of the data a notification presenter needs: track text, play and favourite state,
 * artwork, icons, and one PendingIntent per button or tap.
 */
package app.notification;

import android.app.PendingIntent;
import android.content.Context;

import app.file.PaletteBitmap;

public interface NotificationData {
    int getSmallIcon();

    PendingIntent getContentIntent(Context context);

    int getAlbumArtRes(int index, boolean night);

    PendingIntent getStopIntent(Context context);

    PendingIntent getPreviousIntent(Context context);

    PendingIntent getPlayPauseIntent(Context context);

    PendingIntent getNextIntent(Context context);

    PendingIntent getFavouriteIntent(Context context);

    PendingIntent getRennoVioLockIntent(Context context);

    boolean isFavourite();

    String getTitle();

    String getArtist();

    String getAlbum();

    boolean isPlaying();

    boolean isFavouriteSong();

    PaletteBitmap getImageBitmap(int width);
}
