/*
 * Offers a small menu for a picture theme with select and delete options. The theme travels
 * through the BundleUtils cache rather than the arguments. newInstance stores it,
 * createContentView reads it, and onSaveInstanceState stores it again so a recreated dialog can
 * read it.
 */
package app.dialog2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import audio.mp3.music.player.R;

import com.prisario.music.activity.ActivityTheme;
import com.prisario.music.model.theme.PictureColorTheme;

import app.ui.base.BaseDialog;

import theme.ColorTheme;

import app.util4.BundleUtils;

public class SkinMenuDialog extends BaseDialog implements View.OnClickListener {

    private PictureColorTheme colorTheme;

    public static SkinMenuDialog newInstance(ColorTheme colorTheme) {
        SkinMenuDialog dialog = new SkinMenuDialog();
        BundleUtils.putCache("colorTheme", colorTheme);
        return dialog;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        colorTheme = (PictureColorTheme) BundleUtils.getCache("colorTheme", true);

        View contentView = inflater.inflate(R.layout.dialog_skin_menu, null);
        contentView.findViewById(R.id.skin_select).setOnClickListener(this);

        // Themes of TYPE_URL or TYPE_ASSET have the delete option hidden. All other types get a
        // click handler on it.
        if (colorTheme.getType() == PictureColorTheme.TYPE_URL || colorTheme.getType() == PictureColorTheme.TYPE_ASSET) {
            contentView.findViewById(R.id.skin_delete).setVisibility(View.GONE);
        } else {
            contentView.findViewById(R.id.skin_delete).setOnClickListener(this);
        }

        return contentView;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before either action is handed to the hosting activity, which
        // must be an ActivityTheme.
        dismiss();
        if (v.getId() == R.id.skin_select) {
            ((ActivityTheme) activity).applyPictureThemeAsync(colorTheme);
        } else if (v.getId() == R.id.skin_delete) {
            ((ActivityTheme) activity).applyEditedTheme(colorTheme);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The theme is cached again so createContentView can find it after recreation.
        BundleUtils.putCache("colorTheme", colorTheme);
    }
}
