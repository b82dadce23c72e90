/*
 * Stand-in for an internal interface of the Google Mobile Ads SDK that R8 moved into this package
 * (one of the roles of app.core.AppHub); the program calls none of its members.
 */
package app.anim;

public interface AnimationCache {
}
