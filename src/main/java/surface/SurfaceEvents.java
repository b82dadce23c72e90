/*
 * Callback contract that groups SurfaceHolder create, change and destroy events with
 * SurfaceTexture resize, destroy and frame-update events, so a single implementer can handle both
 * kinds of surface.
 */
package surface;

import android.graphics.SurfaceTexture;
import android.view.SurfaceHolder;

/**
 * Surface 相关事件的回调接口
 */
public interface SurfaceEvents {

    void onSurfaceHolderCreated(SurfaceHolder holder);

    void onSurfaceHolderChanged(SurfaceHolder holder, int format, int width, int height);

    void onSurfaceHolderDestroyed(SurfaceHolder holder);

    void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height);

    boolean onSurfaceTextureDestroyed(SurfaceTexture surface);

    void onSurfaceTextureUpdated(SurfaceTexture surface);
}
