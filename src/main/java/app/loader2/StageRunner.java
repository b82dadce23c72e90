/*
 * Runnable that forwards to one TaskHolder dispatch call chosen by kind: 0 calls dispatchRecycle,
 * 1 calls dispatchPause, and any other value calls dispatchStop.
 */
package app.loader2;

import app.database.TaskHolder;

public final class StageRunner implements Runnable {
   public final TaskHolder target;
   public final int kind;
   public StageRunner(TaskHolder target, int kind) {
      this.kind = kind;
      this.target = target;
   }
   @Override
   public final void run() {
      switch(this.kind) {
      case 0:
         this.target.dispatchRecycle();
         return;
      case 1:
         this.target.dispatchPause();
         return;
      default:    this.target.dispatchStop();
      }
   }
}
