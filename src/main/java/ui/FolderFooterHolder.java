/*
 * View holder for the folder list's footer. Its scan button opens the music scan screen. bind
 * passes the item view to the theme manager with this holder as the ThemeAware callback, whose
 * applyTheme restyles the tags it knows and returns false for all others.
 */
package ui;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import audio.mp3.music.player.R;

import com.prisario.music.activity.ScanMusicActivity;

import util.DensityUtils;
import util.DrawableUtils;

import theme.ColorTheme;
import theme.ThemeAware;
import app.image.transform.ThemeManager;

/**
 * Footer of the folder list with a scan button
 */
public class FolderFooterHolder extends RecyclerView.ViewHolder implements ThemeAware, View.OnClickListener {

    public FolderFooterHolder(View view) {
        super(view);
        view.findViewById(R.id.folder_footer_scan).setOnClickListener(this);
    }

    /**
     * When theme.isDark() is true the colors are translucent black, otherwise translucent white;
     * returning true marks the tag as handled.
     */
    @Override
    public boolean applyTheme(ColorTheme theme, Object tag, View view) {
        if ("folderFootDes".equals(tag)) {
            ((TextView) view).setTextColor(theme.isDark() ? 0x66000000 : 0x80ffffff);
            return true;
        }
        if ("folderFootScanBg".equals(tag)) {
            int bg = theme.isDark() ? 0x0d000000 : 0x1affffff;
            int press = theme.isDark() ? 0x0d000000 : 0x26ffffff;
            // The 100 dp corner radius fully rounds the ends of any button under 200 dp tall.
            view.setBackground(DrawableUtils.createRoundedBackground(bg, press, DensityUtils.dpToPx(view.getContext(), 100)));
            return true;
        }
        if ("folderFootScanIcon".equals(tag)) {
            ImageViewCompat.setImageTintList((ImageView) view, ColorStateList.valueOf(theme.getTextColor()));
            return true;
        }
        if ("folderFootScanText".equals(tag)) {
            ((TextView) view).setTextColor(theme.getTextColor());
            return true;
        }
        return false;
    }

    public void bind(ColorTheme theme) {
        ThemeManager.getInstance().applyTheme(itemView, theme, this);
    }

    @Override
    public void onClick(View v) {
        // The view's context is cast to Activity, so the footer must be inflated with an Activity
        // context.
        ScanMusicActivity.open((Activity) v.getContext(), true);
    }
}
