/*
 * Clipboard listener that reacts to a change of the primary clip. When the clip holds non-empty
 * text, it opens a DialogLyricNetSave on the activity with that text. Nothing is shown until the
 * activity field has been assigned.
 */
package lyric;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.prisario.music.activity.ActivityLrcNetSearch;
import com.prisario.music.dialog.DialogLyricNetSave;

import app.core2.ObjectRegistry;
import app.core2.ViewUtils;

public final class LyricClipboardListener implements ClipboardManager.OnPrimaryClipChangedListener {
    public ActivityLrcNetSearch activity;
    public final ClipboardManager clipboard;

    public LyricClipboardListener(ActivityLrcNetSearch activityLrcNetSearch) {
        // Only the clipboard service is taken from the argument; activity stays null until it is
        // set from outside.
        this.clipboard = (ClipboardManager) activityLrcNetSearch.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    @Override
    public final void onPrimaryClipChanged() {
        String text = null;
        if (this.clipboard != null && this.clipboard.hasPrimaryClip()) {
            ClipData primaryClip = this.clipboard.getPrimaryClip();
            CharSequence itemText;
            // Any missing piece resets text to null: no clip, zero items, null text or an empty
            // string. Only the first item's non-empty text goes on.
            if (primaryClip == null || primaryClip.getItemCount() <= 0 || (itemText = primaryClip.getItemAt(0).getText()) == null || TextUtils.isEmpty(text = itemText.toString())) {
                text = null;
            }
        }
        // The dialog opens only when text exists, activity is set, and ViewUtils.checkDebounce
        // also returns true.
        if (text != null && this.activity != null && ViewUtils.checkDebounce()) {
            DialogLyricNetSave dialogLyricNetSave = new DialogLyricNetSave();
            Bundle arguments = new Bundle();
            // the lyric text is handed to the dialog through the registry, not the bundle
            ObjectRegistry.register(text, "DialogLyricNetSave_lyricContent");
            dialogLyricNetSave.setArguments(arguments);
            dialogLyricNetSave.show(this.activity.getSupportFragmentManager(), null);
        }
    }
}
