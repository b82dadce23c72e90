/*
 * The rendering state a VideoPlayer hands out through getRenderState(); the program reads nothing
 * from it.
 */
package app.render;

public interface RenderState {
}
