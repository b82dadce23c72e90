/*
 * Routes a load's outcome to its target, chosen by kind. Kinds 0 and 1 treat target as an
 * ActivityAlbumSave and report success or failure through onSaveComplete. Any other kind treats
 * target as a DialogArtworkDownload and posts the outcome to it.
 */
package app.listeners;

import android.graphics.Bitmap;

import app.core2.AppLog;
import com.prisario.music.activity.ActivityAlbumSave;
import com.prisario.music.dialog.DialogArtworkDownload;
import engine.LoadException;
import request.LoadListener;

public final class ArtworkCallback implements LoadListener {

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

  @Override public void onSuccess(Object result) {
    switch (kind) {
      case 0: {
        ActivityAlbumSave.onSaveComplete((ActivityAlbumSave) target, true);
        break;
      }
      case 1: {
        ActivityAlbumSave.onSaveComplete((ActivityAlbumSave) target, true);
        break;
      }
      default: {
        DialogArtworkDownload dialog = (DialogArtworkDownload) target;
        // The result must be a Bitmap. It is stored on the dialog before postResult, so the bitmap
        // is already set when success is posted.
        dialog.artworkBitmap = (Bitmap) result;
        DialogArtworkDownload.postResult(dialog, true);
        break;
      }
    }
  }

  @Override public void onFailure(LoadException ex) {
    boolean inCompany = AppLog.inCompany;
    switch (kind) {
      case 0: {
        ActivityAlbumSave.onSaveComplete((ActivityAlbumSave) target, false);
        break;
      }
      case 1: {
        ActivityAlbumSave.onSaveComplete((ActivityAlbumSave) target, false);
        break;
      }
      default: {
        // On failure, artworkBitmap is left untouched.
        DialogArtworkDownload.postResult((DialogArtworkDownload) target, false);
        break;
      }
    }
  }

}
