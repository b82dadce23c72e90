/*
 * Glide listener that routes a load's outcome to its target, chosen by kind. Kinds 0 and 1 treat
 * target as an ActivityAlbumSave and report success or failure through onImageLoadFinished. Any
 * other kind treats target as a DialogArtworkDownload and posts the outcome to it. Glide still
 * shows the result or the error drawable itself.
 */
package app.listeners;

import android.graphics.Bitmap;

import app.core2.AppLog;
import com.prisario.music.activity.ActivityAlbumSave;
import com.prisario.music.dialog.DialogArtworkDownload;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public final class ArtworkCallback implements RequestListener {

  /**
   * Must match the target's type: 0 or 1 need an ActivityAlbumSave, anything else a
   * DialogArtworkDownload, or the casts throw ClassCastException.
   */
  public final int kind;
  public final Object target;

  public ArtworkCallback(int kind, Object target) {
    this.kind = kind;
    this.target = target;
  }

  @Override public boolean onResourceReady(Object result, Object model, Target glideTarget, DataSource dataSource, boolean isFirstResource) {
    switch (kind) {
      case 0: {
        ActivityAlbumSave.onImageLoadFinished((ActivityAlbumSave) target, true);
        break;
      }
      case 1: {
        ActivityAlbumSave.onImageLoadFinished((ActivityAlbumSave) target, true);
        break;
      }
      default: {
        DialogArtworkDownload dialog = (DialogArtworkDownload) target;
        // The result must be a Bitmap. It is stored on the dialog (artwork) before postResult, so the bitmap
        // is already set when success is posted.
        dialog.artwork = (Bitmap) result;
        DialogArtworkDownload.postResult(dialog, true);
        break;
      }
    }
    return false;
  }

  @Override public boolean onLoadFailed(@Nullable GlideException ex, Object model, Target glideTarget, boolean isFirstResource) {
    boolean inCompany = AppLog.inCompany;
    switch (kind) {
      case 0: {
        ActivityAlbumSave.onImageLoadFinished((ActivityAlbumSave) target, false);
        break;
      }
      case 1: {
        ActivityAlbumSave.onImageLoadFinished((ActivityAlbumSave) target, false);
        break;
      }
      default: {
        // On failure, artworkBitmap is left untouched.
        DialogArtworkDownload.postResult((DialogArtworkDownload) target, false);
        break;
      }
    }
    return false;
  }

}
