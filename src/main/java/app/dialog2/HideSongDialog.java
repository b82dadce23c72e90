/*
 * Asks whether to hide only the given song or its whole folder, then carries out that choice off
 * the main thread. newInstance packs the Music and MusicSet into the arguments. createContentView
 * reads them back, fills the folder labels and preselects the song option, and onClick either
 * switches the option or performs the hide. The choice is held only in the selected state of the
 * two selector images; updateSelection keeps them exclusive and the hide button reads them back. A
 * hide flags the item in MusicDatabase, drops it from AudioController's queue and shows a tip
 * about hidden files.
 */
package app.dialog2;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

import audio.mp3.music.player.R;

import com.prisario.music.activity.base.BMusicActivity;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;

import util.DensityUtils;
import util.DrawableUtils;
import app.util4.ViewUtils;

import app.config.ActivityDialogs;
import app.executor.BackgroundTask;
import app.executor.MusicDatabase;
import app.color.MusicSetUtil;
import app.ui.base.BaseDialog;

import theme.ColorTheme;
import app.image.transform.ThemeManager;

import player.AudioController;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class HideSongDialog extends BaseDialog implements View.OnClickListener {
    private TextView songText;
    private ImageView songSelector;
    private TextView folderText;
    private ImageView folderSelector;
    private ColorTheme theme;
    private Music music;
    private MusicSet musicSet;

    public static HideSongDialog newInstance(Music music, MusicSet musicSet) {
        HideSongDialog dialog = new HideSongDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable("music", music);
        bundle.putParcelable("musicSet", musicSet);
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * Marks one option as chosen and the other as not, swapping the theme's primary and secondary
     * text colors between them. It reads theme, so it may only run after createContentView has
     * loaded the current theme.
     */
    private void updateSelection(boolean isMusic) {
        if (isMusic) {
            songText.setSelected(true);
            songText.setTextColor(theme.getPrimaryColor());
            songSelector.setSelected(true);

            folderText.setSelected(false);
            folderText.setTextColor(theme.getSecondaryColor());
            folderSelector.setSelected(false);
        } else {
            folderText.setSelected(true);
            folderText.setTextColor(theme.getPrimaryColor());
            folderSelector.setSelected(true);

            songText.setSelected(false);
            songText.setTextColor(theme.getSecondaryColor());
            songSelector.setSelected(false);
        }
    }

    @Override
    public boolean applyTheme(ColorTheme theme, Object tag, View view) {
        // Tags are compared as strings, so a null tag becomes "null" and falls through to the base
        // class like any other unknown tag. Returning true tells the caller this view was styled
        // here.
        switch (String.valueOf(tag)) {
            case "dialogButtonCancel": {
                int backgroundColor = theme.isDark() ? 0x1A000000 : 0x1AFFFFFF;
                int strokeColor = theme.isDark() ? 0x0D000000 : 0x33FFFFFF;
                int radius = DensityUtils.dpToPx(view.getContext(),
                        48);
                int textColor = theme.isDark() ? 0x8A000000 : 0xFFFFFFFF;
                ViewUtils.setBackground(view, DrawableUtils.createRoundRectDrawable(
                        strokeColor, backgroundColor, radius));
                if (view instanceof TextView) {
                    ((TextView) view).setTextColor(textColor);
                }
                return true;
            }
            // A disabled start button gets a plain rounded fill of the primary color at alpha 153,
            // while an enabled one gets the outlined round-rect style. Both use a 48 dp corner
            // radius.
            case "dialogButtonStart": {
                int radius = DensityUtils.dpToPx(view.getContext(), 48);
                if (!view.isEnabled()) {
                    GradientDrawable drawable = new GradientDrawable();
                    drawable.setCornerRadius(radius);
                    drawable.setColor(ColorUtils
                            .setAlphaComponent(theme.getPrimaryColor(), 153));
                    ViewUtils.setBackground(view, drawable);
                } else {
                    ViewUtils.setBackground(view, DrawableUtils.createRoundRectDrawable(
                            theme.getPrimaryColor(), 0x1affffff, radius));
                }
                return true;
            }
            default:
                return super.applyTheme(theme, tag, view);
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The Music and MusicSet come from the arguments that newInstance writes.
        Bundle args = getArguments();
        if (args != null) {
            music = args.getParcelable("music");
            musicSet = args.getParcelable("musicSet");
        }
        View view = inflater.inflate(R.layout.dialog_sure_hide, null);
        view.findViewById(R.id.hide_song_item).setOnClickListener(this);
        view.findViewById(R.id.hide_folder_item).setOnClickListener(this);
        songText = view.findViewById(R.id.hide_song_text);
        songSelector = view.findViewById(R.id.hide_song_selector);
        folderText = view.findViewById(R.id.hide_folder_text);
        // Only the last path segment of the set name is shown; for example, a name of
        // /sdcard/Music/Pop yields Pop.
        folderText.setText(((BMusicActivity) activity).getString(R.string.hide_folder_tips,
                new File(musicSet.getName()).getName()));
        folderSelector = view.findViewById(R.id.hide_folder_selector);
        TextView folderSongCount = view.findViewById(R.id.folder_song_count);
        folderSongCount.setText(MusicSetUtil.formatSongCount(musicSet.getMusicCount()));
        // theme is read before updateSelection, which needs it for text colors. The song option is
        // preselected so the hide button always has a defined target.
        theme = ThemeManager.getInstance().getCurrentTheme();
        updateSelection(true);
        view.findViewById(R.id.cancel_button).setOnClickListener(this);
        view.findViewById(R.id.hide_button).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.hide_song_item) {
            updateSelection(true);

        } else if (v.getId() == R.id.hide_folder_item) {
            updateSelection(false);

        } else if (v.getId() == R.id.cancel_button) {
            dismiss();
        } else if (v.getId() == R.id.hide_button) {
            dismiss();
            // The song selector's selected flag is the only record of the user's choice. The
            // dialog is already dismissed, but the fields stay reachable from the lambdas below.
            if (songSelector.isSelected()) {
                if (music != null) {
                    // The database write and queue changes run on a background task, and nothing
                    // happens if music is null.
                    BackgroundTask.execute(() -> {
                        MusicDatabase.getInstance().hideMusic(music, true);
                        // Every queue entry whose id equals the hidden song's id is collected, so
                        // repeated copies of the song in the queue all go in one removeMusics
                        // call.
                        List<Music> removeList = AudioController.getInstance()
                                .getPlayList(true);
                        List<Music> playList = new ArrayList<>();
                        for (int i = 0; i < removeList.size(); i++) {
                            if (removeList.get(i).getId() == music.getId()) {
                                playList.add(removeList.get(i));
                            }
                        }
                        AudioController.getInstance().removeMusics(playList);
                        ActivityDialogs.showHiddenFilesTip(activity);
                    });
                }
            } else if (musicSet != null) {
                // Hiding a folder flags it in the database and removes queue entries by the set's
                // name, the same string the folder label was built from.
                BackgroundTask.execute(() -> {
                    MusicDatabase.getInstance().hideFolder(musicSet, true);
                    AudioController.getInstance()
                            .removeFolder(musicSet.getName());
                    ActivityDialogs.showHiddenFilesTip(activity);
                });
            }
        }
    }
}
