/*
 * Asks the user to grant a lock-screen permission in a full-size, half-dimmed dialog. The message
 * text is built from a string argument that is highlighted in the theme's background colour where
 * it appears. Either button closes the dialog, and only the positive button, when a callback has
 * been set, runs ConfirmCallback.onConfirm first.
 */
package app.dialog2;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import audio.mp3.music.player.R;

import app.ui.base.ThemedDialog;

import app.image.transform.ThemeManager;

public class LockScreenPermissionDialog extends ThemedDialog implements View.OnClickListener {

    /**
     * Set after construction through setCallback; it is not stored in the arguments, and while it
     * is null a confirm only dismisses.
     */
    private ConfirmCallback callback;

    /**
     * Reads the "message" argument, formats it into the permission string (a null value becomes
     * ""), and colours the first occurrence of it. An empty value, or one the formatted text does
     * not contain, returns plain text. For example, a value of length 5 found at index 12 gets a
     * span over 12 to 17.
     */
    private CharSequence buildMessage() {
        String songName = getArguments() == null ? null : getArguments().getString("message");
        String text = getString(R.string.permission_lock_screen, songName == null ? "" : songName);
        if (TextUtils.isEmpty(songName)) return text;
        int start = text.indexOf(songName);
        if (start < 0) return text;
        SpannableString spannableString = new SpannableString(text);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ThemeManager.getInstance().getCurrentTheme().getBackgroundColor());
        spannableString.setSpan(foregroundColorSpan, start, start + songName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    public static LockScreenPermissionDialog newInstance(String message) {
        LockScreenPermissionDialog dialog = new LockScreenPermissionDialog();
        Bundle args = new Bundle();
        args.putString("message", message);
        dialog.setArguments(args);
        return dialog;
    }

    public void setCallback(ConfirmCallback callback) {
        this.callback = callback;
    }

    @Override
    protected float getDimAmount() {
        return 0.5f;
    }

    @Override
    protected boolean isMatchParent() {
        return true;
    }

    @Override
    public void onClick(View view) {
        // The negative button falls through to the dismiss below without calling back.
        if (view.getId() == R.id.common_dialog_positive && callback != null) {
            callback.onConfirm();
        }
        dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
        View view = inflater.inflate(R.layout.dialog_lock_screen_permission, container, false);
        TextView title = view.findViewById(R.id.common_dialog_title);
        TextView message = view.findViewById(R.id.common_dialog_msg);
        title.setText(R.string.permission_title);
        message.setText(buildMessage());
        view.findViewById(R.id.common_dialog_negative).setOnClickListener(this);
        view.findViewById(R.id.common_dialog_positive).setOnClickListener(this);
        return view;
    }

    public interface ConfirmCallback {
        void onConfirm();
    }

}
