/*
 * Tracks whether the main load (kind 1) and the extra load (other kinds) are running, and posts a
 * task to TaggedHolder whenever one starts or finishes. startLoad sets the main flag before
 * launching a kind 1 LoadThread, and notifyDone, called from that thread, clears it; the flags are
 * volatile so those writes are seen across threads.
 */
package app.loader2;

import androidx.emoji2.text.h;

import app.gift.GiftResult;
import gifts.GiftState;
import app.task.BackgroundTask;
import app.core2.TaggedHolder;

public final class GiftLoader {
   public volatile boolean loadingMain;
   public GiftState state;
   public volatile boolean loadingExtra;

   public final void setLoading(int kind) {
      if(kind == 1) {
         this.loadingMain = true;
      } else {
         this.loadingExtra = true;
      }
      TaggedHolder.getInstance().post2(new h(kind, 13, this));
   }

   public final void startLoad() {
      if(this.loadingMain) {
         return;
      }
      this.setLoading(1);
      (new LoadThread(this, 1)).start();
   }
   public static void notifyDone(GiftLoader giftLoader, int kind, GiftResult result) {
      if(kind == 1) {
         giftLoader.loadingMain = false;
      } else {
         giftLoader.loadingExtra = false;
      }
      TaggedHolder.getInstance().post2(new BackgroundTask(giftLoader, kind, result, 7));
   }
}
