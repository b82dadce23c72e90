/*
 * Immutable placement value: a gravity plus x and y offsets, fixed at construction.
 */
package app.task;

public final class Anchor {
   public final float offsetX;
   public final float offsetY;
   public final int gravity;
   public Anchor(int gravity, float offsetX, float offsetY) {
      this.offsetX = offsetX;
      this.offsetY = offsetY;
      this.gravity = gravity;
   }
}
