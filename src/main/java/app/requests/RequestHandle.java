/*
 * The current frame of an animated value that CompositionFactory hands out.
 */
package app.requests;

public interface RequestHandle {
}
