/*
 * One long-click listener, chosen by mode, with data cast to the type that mode needs. Mode 0
 * takes an AlbumViewHolder and opens ActivityAlbumSave from its album image once a d_2.isLoadRunning check on
 * that image passes. Every other mode takes a SimpleWebView and asks its WebView for the href of
 * the pressed node. The return value tells Android whether the long press was consumed.
 */
package app.callbacks2;

import android.os.Message;
import android.view.View;
import android.webkit.WebView;

import com.prisario.music.activity.ActivityAlbumSave;
import com.lb.library.web.SimpleWebView;

import app.task.WorkHandler;
import app.util2.ComponentHolder;

public final class LongClickListener implements View.OnLongClickListener {
    public final int mode;
    public final Object data;

    public LongClickListener(int mode, Object data) {
        this.mode = mode;
        this.data = data;
    }

    @Override
    public final boolean onLongClick(View view) {
        switch (mode) {
            case 0:
                // Throws ClassCastException if mode 0 is paired with data that is not an
                // AlbumViewHolder.
                AlbumViewHolder albumViewHolder = (AlbumViewHolder) data;
                if (com.bumptech.glide.d_2.isLoadRunning(albumViewHolder.albumImage)) {
                    ActivityAlbumSave.launchWithTransition(albumViewHolder.adapter.activity, albumViewHolder.albumImage, albumViewHolder.item);
                    return true;
                }
                // Returning false lets the default long-press handling run.
                return false;
            default:
                SimpleWebView simpleWebView = (SimpleWebView) data;
                if (simpleWebView.callback != null) {
                    WebView.HitTestResult result = simpleWebView.webView.getHitTestResult();
                    ComponentHolder holder = (ComponentHolder) simpleWebView.callback;
                    // Only hits that carry an extra, such as a link or image URL, are handled;
                    // otherwise the press is not consumed.
                    if (result.getExtra() != null) {
                        WorkHandler handler = (WorkHandler) holder.third;
                        // The message is taken from the holder's WorkHandler so that
                        // requestFocusNodeHref fills it with the node's link data and delivers it
                        // to that handler; what and obj carry the hit type and the hit result
                        // along with it.
                        Message message1 = handler.obtainMessage();
                        message1.what = result.getType();
                        message1.obj = result;
                        ((WebView) holder.first).requestFocusNodeHref(message1);
                        return true;
                    }
                }
                return false;
        }
    }
}
