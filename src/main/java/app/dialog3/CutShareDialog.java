/*
 * Non-cancelable themed dialog for a saved file path that shows the path after a localized prefix
 * and forwards its two buttons to an optional ShareCallback. The path travels through the fragment
 * arguments from newInstance into createContentView, which stores it in a field for the share
 * callback.
 */
package app.dialog3;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import audio.mp3.music.player.R;

import com.prisario.music.activity.base.BMusicActivity;

import theme.ThemedDialogFragment;

import theme.ColorTheme;
import app.image.transform.ThemeManager;

public class CutShareDialog extends ThemedDialogFragment implements View.OnClickListener {
    private String path;
    private ShareCallback callback;

    /**
     * Keeping the path in the arguments lets it survive fragment re-creation; createContentView
     * reads it back under the same "path" key.
     */
    public static CutShareDialog newInstance(String path) {
        CutShareDialog dialog = new CutShareDialog();
        Bundle bundle = new Bundle();
        bundle.putString("path", path);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public boolean applyTheme(ColorTheme theme, Object tag, View view) {
        if ("dialogView".equals(tag)) {
            // EditText is a TextView subclass, so it is kept out of this first branch and reaches
            // its own branch with highlight and hint colors; views with other tags skip all three
            // branches, and every call returns the base class result.
            if (view instanceof TextView && !(view instanceof EditText)) {
                ((TextView) view).setTextColor(theme.getTextColor());
            } else if (view instanceof ImageView) {
                ((ImageView) view).setColorFilter(theme.getIconColor());
            } else if (view instanceof EditText) {
                EditText editText = (EditText) view;
                editText.setTextColor(theme.getTextColor());
                editText.setHighlightColor(theme.getAccentColor());
                editText.setHintTextColor(theme.getAccentColor());
            }
        }
        return super.applyTheme(theme, tag, view);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        path = arguments.getString("path");
        View view = inflater.inflate(R.layout.video_dialog_cut_share, container, false);
        view.findViewById(R.id.delete_share).setOnClickListener(this);
        view.findViewById(R.id.delete_confirm).setOnClickListener(this);
        ((TextView) view.findViewById(R.id.video_name)).setText(((BMusicActivity) activity).getResources().getString(R.string.video_save_to) + path);
        ThemeManager.getInstance().applyTheme(view);
        return view;
    }

    public void setCallback(ShareCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        // The dialog closes before the callback runs, for either button; with no callback set, a
        // click only closes it.
        dismiss();
        switch (v.getId()) {
            case R.id.delete_confirm:
                if (callback != null) callback.confirmDelete();
                break;
            case R.id.delete_share:
                if (callback != null) callback.share(path);
                break;
        }
    }

    public interface ShareCallback {
        void confirmDelete();

        void share(String path);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Turning off cancelability in onStart, once the dialog exists, stops back presses and
        // outside touches from closing it, so only the two buttons do.
        getDialog().setCancelable(false);
    }
}
