/*
 * Builds a bottom confirmation dialog for deleting media. Only mode 1 is handled; any other mode
 * goes to ThrowHelper.throwIllegalArgument and returns. The message is chosen from the "music", "set"
 * or "type" arguments. A check-box row is shown only for non-hidden items not opened from the file
 * manager. On OK, onClick reads the same arguments again to build the list passed to
 * HideVideoHelper.hideVideos. Dismissing may resume playback in VideoPlayActivity, and
 * applyThemeToView colours the tagged views.
 */
package com.prisario.video.bottomDialog;

import media.MediaItem;
import media.VideoSet;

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

import app.dialog.CommonDialog;

import com.google.android.gms.internal.play_billing.l1_2;
import com.prisario.video.activity.VideoPlayActivity;
import com.prisario.video.activity.base.VideoBaseBottomDialog;

import java.util.ArrayList;
import java.util.List;

import app.playback.PlayerManager;

import app.hidevideo.HideVideoHelper;

import app.color.ColorUtils;

import app.core2.ViewUtils;

import tint.ImageTint;

import app.theme.ThemeProvider;
import app.image.transform.ThemeManager;

public class BottomVideoDialogCommen extends VideoBaseBottomDialog implements View.OnClickListener {

    /**
     * Read from the arguments when the view is created; onClick and applyThemeToView depend on it
     * afterwards.
     */
    public int mode;
    public String title;
    public String message;
    public ImageView checkBox;
    public View extraLayout;

    @Override
    public final View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mode = getArguments().getInt("mode");
        // The message checks for a single item first, then a set, then falls back to a generic
        // text chosen by "type".
        if (mode == 1) {
            title = getString(R.string.video_equalizer_edit_delete);
            MediaItem music = getArguments().getParcelable("music");
            VideoSet set = getArguments().getParcelable("set");
            if (music != null) {
                message = getString(R.string.video_dlg_delete_file_tip, music.title);
            } else if (set != null) {
                // A set type of 0 selects the album tip; any other type selects the folder
                // message.
                message = getString(set.type == 0 ? R.string.dlg_delete_album_tip : R.string.video_delete_video_folder_message,
                        set.name);
            } else {
                message = getString(getArguments().getInt("type") == 0 ? R.string.delete_musics : R.string.video_delete_video);
            }
        } else {
            ThrowHelper.throwIllegalArgument(mode, "Illegal mode : ");
            return null;
        }

        View view = inflater.inflate(R.layout.video_dialog_commen, null);
        ((TextView) view.findViewById(R.id.dialog_message)).setText(message);
        ((TextView) view.findViewById(R.id.dialog_title)).setText(title);
        extraLayout = view.findViewById(R.id.dialog_commen_extra_layout);
        checkBox = extraLayout.findViewById(R.id.dialog_commen_delete_select);
        checkBox.setOnClickListener(this);
        extraLayout.findViewById(R.id.dialog_commen_delete_tip).setOnClickListener(this);
        MediaItem video = getArguments().getParcelable("music");
        ArrayList videos = getArguments().getParcelableArrayList("musics");
        boolean fromFileManager = getArguments().getBoolean("from_file_manager", false);
        // The box starts selected, so OK passes checked as true unless the user toggles it.
        checkBox.setSelected(true);
        boolean display = false;
        // For a list, only the first element's hidden flag is checked, so the list must be
        // non-empty; a visible first item shows the row even when a single item is also present.
        if (1 == mode && !fromFileManager) {
            display = video != null ? !video.hidden : false;
            if (videos != null && !((MediaItem) videos.get(0)).hidden) {
                display = true;
            }
        }

        extraLayout.setVisibility(display ? View.VISIBLE : View.GONE);

        view.findViewById(R.id.dialog_button_ok).setOnClickListener(this);
        view.findViewById(R.id.dialog_button_cancel).setOnClickListener(this);
        ThemeManager.getInstance().applyTheme(view, this);
        return view;
    }

    @Override
    public final void onClick(View v) {
        int id = v.getId();
        if (id == R.id.dialog_button_ok) {
            // Clearing wasPaused here stops onDismiss from restarting playback after the user
            // confirms.
            if (baseActivity instanceof VideoPlayActivity) {
                VideoPlayActivity videoPlayActivity = (VideoPlayActivity) baseActivity;
                videoPlayActivity.wasPaused = false;
            }
            boolean hidden = false;
            List videoDelete = null;
            if (mode == 1) {
                MediaItem video = getArguments().getParcelable("music");
                VideoSet set = getArguments().getParcelable("set");
                ArrayList videos = getArguments().getParcelableArrayList("musics");
                boolean checked = checkBox.isSelected();

                if (video != null) {
                    hidden = video.hidden;
                    videoDelete = new ArrayList(1);
                    videoDelete.add(video);
                } else if (set != null) {
                    // The set branch leaves hidden false, so sets always take the non-hidden path
                    // below.
                    videoDelete = l1_2.B(set.type, set, false);
                } else {
                    // The first item's hidden flag decides the treatment of the whole list.
                    hidden = ((MediaItem) videos.get(0)).hidden;
                    videoDelete = videos;
                }
                if (videoDelete != null) {
                    // Hidden items always pass true, true whatever the box state; other items pass
                    // false and the box state.
                    if (hidden) {
                        HideVideoHelper.hideVideos(baseActivity, videoDelete, true, true);
                    } else {
                        HideVideoHelper.hideVideos(baseActivity, videoDelete, false, checked);
                    }
                }

            } else {
                ThrowHelper.throwIllegalArgument(mode, "Illegal mode : ");
                return;
            }
        }
        // OK and cancel both dismiss. The check box and its tip label both toggle the selection,
        // so tapping the text works like tapping the box.
        if (id != R.id.dialog_button_ok && id != R.id.dialog_button_cancel) {
            if (id == R.id.dialog_commen_delete_select || id == R.id.dialog_commen_delete_tip) {
                checkBox.setSelected(!checkBox.isSelected());
            }
        } else {
            dismissSafely();
        }
    }

    /**
     * Playback resumes only if wasPaused is still set, which happens after cancel or an outside
     * dismissal but not after OK.
     */
    @Override
    public final void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (baseActivity instanceof VideoPlayActivity) {
            if (((VideoPlayActivity) baseActivity).wasPaused) {
                PlayerManager.getInstance().play();
            }
        }
    }

    @Override
    public final boolean applyThemeToView(ThemeProvider theme, Object tag, View view) {
        // Returns true, so "dialogMessage" views skip the base theming. In mode 1 the message text
        // uses the highlight colour and other text views use the normal text colour.
        if ("dialogMessage".equals(tag)) {
            if (view instanceof TextView) {
                int color = view.getId() == R.id.dialog_message && mode == 1 ? ColorUtils.getHighlightColor(isDarkTheme()) : ColorUtils.getTextColor(isDarkTheme());
                ((TextView) view).setTextColor(color);
            } else if (view instanceof ImageView) {
                ImageTint.setTint((ImageView) view, ColorStateList.valueOf(theme.getOverlayIconColor()));
            }
            return true;
        } else if ("dialogSmallView".equals(tag)) {
            // Unlike "dialogMessage", this branch does not return early, so super.applyThemeToView
            // still runs on the view afterwards.
            if (view instanceof TextView) {
                int color = theme.isLightTheme() ? 0x8AFFFFFF : 0xFF585858;
                ((TextView) view).setTextColor(color);
            } else if (view instanceof ImageView) {
                int color = theme.isLightTheme() ? 0x4FFFFFFF : 0x61000000;
                ImageTint.setTint((ImageView) view, ViewUtils.selectedColorStateList(color, theme.getAccentColor()));
            }
        }
        return super.applyThemeToView(theme, tag, view);
    }

    @Override
    public final void onDestroyView() {
        // Dialogs registered with CommonDialog for the activity are closed before the base
        // teardown runs.
        CommonDialog.dismissForActivity(baseActivity);
        super.onDestroyView();
    }
}
