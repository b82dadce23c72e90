/*
 * Carries an int and up to three objects to be handled later on whatever thread runs it. kind
 * picks one of seven handlers in run, and each constructor decides which slot (target, payload,
 * extra or code) gets each argument. The handlers restore the play queue, report to or check an
 * overlay by package name, size a view to the top system inset, post a bitmap, forward a fetch
 * result, and finish a measurement service request.
 */
package app.task;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Insets;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import media.MediaItem;
import app.callbacks4.Dispatcher;
import app.core2.ViewUtils;
import app.db.TabManager;
import app.core.AppHub;
import app.equalizer2.Music;
import app.music.data.DurationCache;
import app.task3.FetchRequest;
import app.util.ListenerRegistry;
import app.util.OverlayHost;
import app.util.OverlayTarget;
import z7.c3_2;
import z7.h1_2;
import z7.j2_2;
import z7.r0_2;

public final class DispatchTask2 implements Runnable {
   public final int kind;
   public final Object target;
   public final int code;
   public final Object payload;
   public final Object extra;
   /**
    * For kind 5, run hands code, the exception and the bytes to the request's listener.
    */
   public DispatchTask2(FetchRequest target, int code, Exception payload, byte[] extra, Map headers) {
      this.kind = 5;
      this.target = target;
      this.code = code;
      this.payload = payload;
      this.extra = extra;
   }

   @Override
   public final void run() {
      int kind = this.kind;
      int insetTop = 0;
      Object extra = this.extra;
      Object payload = this.payload;
      int code = this.code;
      Object target = this.target;
      switch(kind) {
         case 0:
            // Kind 0: payload is the loaded song list. extra holds the manager and a two-int array
            // of song id and position. target is an optional duration map, cached under code.
            ArrayList list = (ArrayList) payload;
            TaskRunnable3 t = (TaskRunnable3) extra;
            int[] data = (int[]) t.third;
            PlayerQueueManager mgr = (PlayerQueueManager) t.first;
            Map durations = (Map) target;
            if (durations != null) {
               DurationCache.putDurations(code, durations);
            }

            AppHub q = mgr.playlist;
            // The loaded list replaces the queue only while the playlist is still empty, so a
            // queue filled in the meantime is kept.
            if (((ShuffleQueue) q.payload).size() == 0) {
               int songId = data[0];
               if (songId != -1) {
                  Music song = new Music(songId);
                  // indexOf compares against a new Music built from the saved id. A song that is
                  // not found gives -1, which is clamped to index 0.
                  int index = Math.max(0, list.indexOf(song));
                  AppHub shuffle = mgr.playlist;
                  // The saved order is kept (the songs carry their order numbers) and the song at
                  // index becomes current.
                  QueueEntry entry = shuffle.addItems(index, list, true);
                  // A changed queue stages the current song without starting it (flags 8 and 16).
                  if (entry.changed) {
                     mgr.playbackController.play(24, mgr.getCurrentSong());
                  }

                  // Seeking happens only when a positive saved position exists and the restored
                  // song actually became current.
                  if (data[1] > 0 && song.equals(mgr.getCurrentSong())) {
                     mgr.seekTo(data[1], false);
                  }

                  mgr.broadcastChanges(entry);
               } else {
                  AppHub shuffle = mgr.playlist;
                  boolean midPos = true;
                  QueueEntry entry = shuffle.addItems(0, list, midPos);
                  mgr.broadcastChanges(entry);
               }
            }

            // serviceReady is set whether or not the queue was replaced. A play request that
            // arrived before loading finished is run now, exactly once.
            mgr.serviceReady = true;
            boolean pf = mgr.pendingPlay;
            if (pf) {
               mgr.pendingPlay = false;
               mgr.playCurrent();
            }

            return;
         case 1:
            Object mapHost = ((ListenerRegistry) target).host;
            ConcurrentHashMap targetMap = ((OverlayHost) mapHost).overlays;
            String pkgName = (String) payload;
            // remove takes the overlay out of the map, so an error is reported at most once per
            // registration. A missing overlay is only logged.
            OverlayTarget overlay = (OverlayTarget) targetMap.remove(pkgName);
            if (overlay == null) {
               StringBuilder msg2 = new StringBuilder("No active overlay for target package: ");
               msg2.append(pkgName);
               msg2.append(". Cannot report error.");
               String msg = msg2.toString();
               Log.w("HsdpClientImpl", msg);
            } else {
               String errMsg = (String) extra;
               Bundle b = new Bundle();
               b.putString("targetPackage", pkgName);
               b.putInt("errorCode", code);
               b.putString("errorMessage", errMsg);
               overlay.callback.onError(b);
            }

            return;
         case 2:
            OverlayHost host = (OverlayHost) target;
            String pkg = (String) payload;
            Runnable action = (Runnable) extra;
            OverlayTarget ov2 = host.overlays.get(pkg);
            if (ov2 != null) {
               // The action runs only when an overlay exists for the package and matches code. A
               // null action is skipped.
               boolean ok = ov2.matches(code);
               if (ok && action != null) {
                  action.run();
               }
            }

            return;
         case 3:
            Context ctx = (Context) payload;
            View view2 = (View) target;
            WindowInsets inset = view2.getRootWindowInsets();
            if (inset != null) {
               // Kind 3: on API 29 and later the top system window inset is read first. When it is
               // zero or unavailable, the display cutout's safe top inset is used.
               if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                  Insets insets = inset.getSystemWindowInsets();
                  if (insets != null) {
                     insetTop = insets.top;
                  }
               }

               if (insetTop <= 0) {
                  DisplayCutout cutout = inset.getDisplayCutout();
                  if (cutout != null) {
                     insetTop = cutout.getSafeInsetTop();
                  }
               }

               float dp = ViewUtils.dpToPx(ctx, 3.0F);
               float threshold = (float) insetTop;
               float off = (float) code;
               // An inset is applied only if it exceeds code by more than 3dp. Example: with code
               // 0 and 3dp converting to 9px, an inset of 24 is cached for the current orientation
               // and becomes the height of extra's layout params, while an inset of 8 is ignored.
               if (threshold > off + dp) {
                  Configuration cfg = ctx.getResources().getConfiguration();
                  if (ViewUtils.isLandscapeConfig(cfg)) {
                     if (ViewUtils.landscapeStatusBarHeight != insetTop) {
                        ViewUtils.landscapeStatusBarHeight = insetTop;
                     }
                  } else if (ViewUtils.portraitStatusBarHeight != insetTop) {
                     ViewUtils.portraitStatusBarHeight = insetTop;
                  }

                  ViewGroup.LayoutParams lp = (ViewGroup.LayoutParams) extra;
                  if (lp != null) {
                     lp.height = insetTop;
                     view2.setLayoutParams(lp);
                  }
               }
            }

            return;
         case 4:
            // Kind 4 passes code as the id along with the item and bitmap.
            TabManager.deliverBitmap((TabManager) extra, code, (MediaItem) target, (Bitmap) payload);
            return;
         case 5:
            FetchRequest task = (FetchRequest) target;
            Exception casted = (Exception) payload;
            byte[] bytes = (byte[]) extra;
            j2_2 listener = (j2_2) task.listener;
            listener.d(code, casted, bytes);
            return;
         default:
            // Any kind not in 0–5 takes this branch. When measSvc.a(code) returns true, completion
            // is logged and the intent is passed on to measSvc.b.
            Dispatcher disp = (Dispatcher) target;
            r0_2 logger = (r0_2) payload;
            Intent intent = (Intent) extra;
            Service svc = (Service) disp.delegate;
            c3_2 measSvc = (c3_2) svc;
            boolean stopped = measSvc.a(code);
            if (stopped) {
               logger.F.c(code, "Local AppMeasurementService processed last upload request. StartId");
               r0_2 appLogger = h1_2.r(svc, null, null, null).w;
               h1_2.l(appLogger);
               appLogger.F.b("Completed wakeful intent.");
               measSvc.b(intent);
            }

      }
   }

   public DispatchTask2(TabManager tm, int id, MediaItem item, Bitmap bmp) {
      this.kind = 4;
      this.extra = tm;
      this.code = id;
      this.target = item;
      this.payload = bmp;
   }

   /**
    * This String overload stores key in payload and action in extra, the layout kinds 1 and 2
    * read, with the package name as key.
    */
   public DispatchTask2(int statusCode, int kind, Object timer, Object action, String key) {
      this.kind = kind;
      this.target = timer;
      this.payload = key;
      this.code = statusCode;
      this.extra = action;
   }

   /**
    * Unlike the String overload, this one puts action in payload and key in extra. Callers must
    * pass arguments in the order the chosen kind reads them.
    */
   public DispatchTask2(int statusCode, int kind, Object timer, Object action, Object key) {
      this.kind = kind;
      this.target = timer;
      this.code = statusCode;
      this.payload = action;
      this.extra = key;
   }

   /**
    * Kind 0 layout: the manager-holding runnable goes in extra, the duration map in target, the
    * song list in payload, and the DurationCache key in code.
    */
   public DispatchTask2(TaskRunnable3 run, HashMap data, int op, ArrayList cmd) {
      this.kind = 0;
      this.extra = run;
      this.code = op;
      this.target = data;
      this.payload = cmd;
   }

}
