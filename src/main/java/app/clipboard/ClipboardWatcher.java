/*
 * Wraps the system clipboard service so the app can read the current clip as text and be told when
 * it changes. getPrimaryText pulls text from the first item of the primary clip.
 * onPrimaryClipChanged, registered through startListening until stopListening, reuses
 * getPrimaryText and forwards any non-null result to the current TextListener. setListener can be
 * called before or after startListening, because the callback checks for a null listener.
 */
package app.clipboard;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.prisario.music.activity.base.BaseActivity;

public class ClipboardWatcher implements ClipboardManager.OnPrimaryClipChangedListener {

    private final ClipboardManager clipboardManager;
    private TextListener listener;

    public ClipboardWatcher(BaseActivity baseActivity) {
        this.clipboardManager = (ClipboardManager) baseActivity.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    public String getPrimaryText() {
        String str;
        CharSequence text;
        // A null manager here means getSystemService gave nothing back, and every read then
        // reports no text.
        if (this.clipboardManager == null) {
            return null;
        }
        if (!this.clipboardManager.hasPrimaryClip()) {
            return null;
        }
        ClipData primaryClip = this.clipboardManager.getPrimaryClip();
        // Only the first item counts. Null is returned for a missing clip, zero items, an item
        // with no text, or an empty string, so callers never receive "".
        if (primaryClip == null || primaryClip.getItemCount() <= 0 || (text = primaryClip.getItemAt(0).getText()) == null || TextUtils.isEmpty(str = text.toString())) {
            return null;
        }
        return str;
    }

    public void startListening() {
        this.clipboardManager.addPrimaryClipChangedListener(this);
    }

    public void stopListening() {
        this.clipboardManager.removePrimaryClipChangedListener(this);
    }

    public void setListener(TextListener textListener) {
        this.listener = textListener;
    }

    @Override
    public void onPrimaryClipChanged() {
        String primaryText = getPrimaryText();
        // Changes that carry no usable text are dropped silently, as are changes that arrive while
        // no listener is set.
        if (primaryText != null && this.listener != null) {
            this.listener.onText(primaryText);
        }
    }

    public interface TextListener {
        void onText(String str);
    }

}
