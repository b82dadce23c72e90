/*
 * Confirms deleting one video, a media set or a list of items in mode 1, the only mode handled,
 * and runs MediaDeleteHelper on OK. n0 picks title and message from the arguments and shows an
 * extra checkbox only for unlocked items; onClick rebuilds the item list from the same arguments
 * and passes the checkbox state on. OK clears VideoPlayActivity.wasPaused, so onDismiss resumes
 * playback only after a cancel when playback had been running.
 */
package com.prisario.video.dialog;

import app.task.ThrowHelper;

import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import audio.mp3.music.player.R;

import com.google.android.gms.internal.play_billing.l1_2;
import com.prisario.video.activity.VideoPlayActivity;
import com.prisario.video.activity.base.VideoBaseDialog;

import app.dialog.CommonDialog;

import media.MediaItem;
import media.VideoSet;

import java.util.ArrayList;
import java.util.List;

import app.hidevideo.HideVideoHelper;

import app.playback.PlayerManager;

import app.image.transform.ThemeManager;
import app.theme.ThemeProvider;

import app.core2.ViewUtils;

import androidx.core.widget.ImageViewCompat;

public class VideoDialogCommen extends VideoBaseDialog implements View.OnClickListener {
    public int mode;
    public String message;
    public String title;
    public ImageView deleteSelectView;
    public View extraLayout;

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Everything comes from the arguments: "mode", then one of "music", "set" or "musics",
        // with "type" picking the generic text when neither a single item nor a set is given.
        this.mode = getArguments().getInt("mode");
        MediaItem music;
        VideoSet set;
        int currentMode = this.mode;
        if (currentMode == 1) {
            this.title = getString(R.string.video_equalizer_edit_delete);
            music = getArguments().getParcelable("music");
            set = getArguments().getParcelable("set");
            if (music != null) {
                this.message = getString(R.string.video_dlg_delete_file_tip, music.title);
            } else if (set != null) {
                // Set type 0 gets the album text, any other type the video folder text.
                this.message = getString(set.type == 0 ? R.string.dlg_delete_album_tip : R.string.video_delete_video_folder_message, set.name);
            } else {
                this.message = getString(getArguments().getInt("type") == 0 ? R.string.delete_musics : R.string.video_delete_video);
            }
            View root = layoutInflater.inflate(R.layout.video_dialog_commen, null);
            root.findViewById(R.id.dialog_button_ok).setOnClickListener(this);
            root.findViewById(R.id.dialog_button_cancel).setOnClickListener(this);
            ((TextView) root.findViewById(R.id.dialog_message)).setText(this.message);
            ((TextView) root.findViewById(R.id.dialog_title)).setText(this.title);
            View extraView = root.findViewById(R.id.dialog_commen_extra_layout);
            this.extraLayout = extraView;
            this.deleteSelectView = extraView.findViewById(R.id.dialog_commen_delete_select);
            this.deleteSelectView.setOnClickListener(this);
            this.extraLayout.findViewById(R.id.dialog_commen_delete_tip).setOnClickListener(this);
            MediaItem music2 = getArguments().getParcelable("music");
            List<MediaItem> musics = getArguments().getParcelableArrayList("musics");
            boolean fromFileManager = getArguments().getBoolean("from_file_manager", false);
            // Checked by default, so an unlocked delete passes true as its last flag unless the
            // user unchecks it.
            this.deleteSelectView.setSelected(true);
            // The extra option is only shown when an unlocked item is being deleted
            int showExtra = 0;
            // A single unlocked "music" shows the option; a locked one hides it unless a "musics"
            // list is present whose first item is unlocked. Opened from the file manager, it stays
            // hidden.
            if (1 == this.mode && !fromFileManager) {
                showExtra = (music2 == null || music2.hidden) ? 0 : 1;
                if (musics != null && !musics.get(0).hidden) {
                    showExtra = 1;
                }
            }
            this.extraLayout.setVisibility(showExtra != 0 ? View.VISIBLE : View.GONE);
            ThemeManager.getInstance().applyTheme(root, this);
            return root;
        }
        // Any mode other than 1 builds no view and returns null.
        ThrowHelper.throwIllegalArgument(this.mode, "Illegal mode : ");
        return null;
    }

    @Override
    public final void onClick(View view) {
        int id = view.getId();
        if (id == R.id.dialog_button_ok) {
            if (this.baseActivity instanceof VideoPlayActivity) {
                ((VideoPlayActivity) this.baseActivity).wasPaused = false;
            }
            int currentMode = this.mode;
            if (currentMode == 1) {
                MediaItem music = getArguments().getParcelable("music");
                VideoSet set = getArguments().getParcelable("set");
                List<MediaItem> musics = getArguments().getParcelableArrayList("musics");
                boolean isSelected = this.deleteSelectView.isSelected();
                boolean locked = music != null && music.hidden;
                // A single item wins over a set, and a set over the "musics" list; for the list,
                // locked comes from its first item only.
                if (music != null) {
                    ArrayList arrayList = new ArrayList(1);
                    arrayList.add(music);
                    musics = arrayList;
                } else if (set != null) {
                    musics = l1_2.B(set.type, set, false);
                } else {
                    locked = musics.get(0).hidden;
                }
                if (musics != null) {
                    // Locked items are deleted with both flags true whatever the checkbox says;
                    // unlocked ones pass the checkbox state as the last flag.
                    if (locked) {
                        HideVideoHelper.hideVideos(this.baseActivity, musics, true, true);
                    } else {
                        HideVideoHelper.hideVideos(this.baseActivity, musics, false, isSelected);
                    }
                }
            } else {
                ThrowHelper.throwIllegalArgument(this.mode, "Illegal mode : ");
                return;
            }
        }
        if (id == R.id.dialog_button_ok || id == R.id.dialog_button_cancel) {
            dismissSafely();
        } else if (id == R.id.dialog_commen_delete_select || id == R.id.dialog_commen_delete_tip) {
            ImageView imageView = this.deleteSelectView;
            imageView.setSelected(!imageView.isSelected());
        }
    }

    @Override
    public final void onDestroyView() {
        // Dismisses every dialog CommonDialog holds for the activity before the base runs.
        CommonDialog.dismissForActivity(this.baseActivity);
        super.onDestroyView();
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        // The OK path has already reset this flag to false.
        if (this.baseActivity instanceof VideoPlayActivity) {
            if (((VideoPlayActivity) this.baseActivity).wasPaused) {
                PlayerManager.getInstance().play();
            }
        }
    }

    @Override
    public final boolean applyThemeToView(ThemeProvider theme, Object tag, View view) {
        if ("dialogMessage".equals(tag)) {
            if (view instanceof TextView) {
                int color;
                // Only the mode-1 message uses the primary color; other "dialogMessage" text uses
                // the secondary color, and images with this tag are tinted secondary.
                if (view.getId() == R.id.dialog_message && this.mode == 1) {
                    color = theme.getPrimaryTextColor();
                } else {
                    color = theme.getSecondaryTextColor();
                }
                ((TextView) view).setTextColor(color);
                return true;
            }
            if (view instanceof ImageView) {
                ImageViewCompat.setImageTintList((ImageView) view, ColorStateList.valueOf(theme.getSecondaryTextColor()));
            }
            return true;
        } else if ("dialogSmallView".equals(tag)) {
            // Unlike "dialogMessage", this tag still goes on to the base class after its colors
            // are set.
            if (view instanceof TextView) {
                int textColor;
                if (theme.isDark()) {
                    textColor = -1962934273;
                } else {
                    textColor = -10987432;
                }
                ((TextView) view).setTextColor(textColor);
            } else if (view instanceof ImageView) {
                int tintColor;
                if (theme.isDark()) {
                    tintColor = 1342177279;
                } else {
                    tintColor = 1627389952;
                }
                ImageViewCompat.setImageTintList((ImageView) view, ViewUtils.selectedColorStateList(tintColor, theme.getAccentColor()));
            }
        }
        return super.applyThemeToView(theme, tag, view);
    }
}
