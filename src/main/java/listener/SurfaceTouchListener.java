/*
 * Marks the object that the video surface's gesture view (SurfaceOverlayView) reports to; the view
 * casts it to the player's OverlayController, whose panels and drag state it drives.
 */
package listener;

public interface SurfaceTouchListener {
}
