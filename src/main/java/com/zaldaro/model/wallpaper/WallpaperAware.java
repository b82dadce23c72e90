/*
 * A screen that lays the current background behind its content.
 */
package com.zaldaro.model.wallpaper;

public interface WallpaperAware {
    void applyWallpaper();
}
