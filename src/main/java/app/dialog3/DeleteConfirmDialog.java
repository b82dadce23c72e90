/*
 * Asks the user to confirm deleting a single media item, a list of items or a whole media set,
 * then hands the items to VideoFileManager.deleteFiles. Each factory stores mode 1 and its payload
 * in the fragment arguments. initArguments checks the mode and builds the title and message,
 * onCreateContentView wires the views, and onClick reads the same arguments again to decide what
 * to delete. An extra toggle row, shown only for non-favourite items outside the file manager,
 * sets a flag that is passed to the delete call. Dismissing resumes playback when the host is a
 * paused VideoPlayActivity.
 */
package app.dialog3;

import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.ImageViewCompat;

import audio.mp3.music.player.R;

import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.video.activity.VideoPlayActivity;

import theme.ColorTheme;
import theme.ThemeColors;
import app.image.transform.ThemeManager;
import dialog.CommonBaseDialog;
import app.media.MediaItemStore;
import app.playback.PlayerManager;
import app.color.ColorUtils;
import app.video.files.VideoFileManager;
import theme.ThemedDialogFragment;

import java.util.ArrayList;
import java.util.List;

public class DeleteConfirmDialog extends ThemedDialogFragment implements View.OnClickListener {
    private String title;
    private String message;
    private ImageView deleteSelect;
    private View extraLayout;
    /**
     * Only 1 is accepted; initArguments and onClick both throw IllegalArgumentException for any
     * other value.
     */
    private int mode;
    /**
     * The media type passed to the delete call. It stays -1 until it is set from the "type"
     * argument for lists, or from the item or set when OK is pressed.
     */
    private int type = -1;

    /**
     * isFileManager is stored as "from_file_manager" and, when true, hides the extra toggle row
     * whatever the item's favourite state.
     */
    public static DeleteConfirmDialog newInstanceForMusic(MediaItem item, boolean isFileManager) {
        Bundle arguments = new Bundle();
        arguments.putInt("mode", 1);
        arguments.putBoolean("from_file_manager", isFileManager);
        arguments.putParcelable("music", item);
        DeleteConfirmDialog dialog = new DeleteConfirmDialog();
        dialog.setArguments(arguments);
        return dialog;
    }

    /**
     * The int i is stored as "type" and later picks the message: 0 gives the delete_musics string
     * and any other value the video string. The list must be non-empty, because its first element
     * is read.
     */
    public static DeleteConfirmDialog newInstanceForMusics(ArrayList arrayList, int i) {
        Bundle arguments = new Bundle();
        arguments.putInt("mode", 1);
        arguments.putParcelableArrayList("musics", arrayList);
        arguments.putInt("type", i);
        DeleteConfirmDialog dialog = new DeleteConfirmDialog();
        dialog.setArguments(arguments);
        return dialog;
    }

    /**
     * No type is stored here; onClick takes it from mediaSet.getType() when OK is pressed.
     */
    public static DeleteConfirmDialog newInstanceForSet(MediaSet mediaSet) {
        Bundle arguments = new Bundle();
        arguments.putInt("mode", 1);
        arguments.putParcelable("set", mediaSet);
        DeleteConfirmDialog dialog = new DeleteConfirmDialog();
        dialog.setArguments(arguments);
        return dialog;
    }

    /**
     * Forwards to VideoFileManager.deleteFiles, which takes type before the two flags. As a
     * result, deleteListMusic and selected are passed in the opposite order from this method's own
     * parameters.
     */
    private void deleteMedia(List<MediaItem> mediaItems, boolean selected, boolean deleteListMusic, int type) {
        VideoFileManager.deleteFiles(activity, mediaItems, type, deleteListMusic, selected);
    }

    /**
     * Arguments are checked in priority order: a single item first, then a set, and only when both
     * are absent is the payload treated as a list. For a set, type 0 picks the album message and
     * any other type picks the video-folder message.
     */
    private void initArguments() {
        this.mode = getArguments().getInt("mode");
        if (1 != this.mode) {
            throw new IllegalArgumentException("Illegal mode : " + this.mode);
        }
        title = getString(R.string.video_equalizer_edit_delete);
        MediaItem mediaItem = getArguments().getParcelable("music");
        MediaSet mediaSet = getArguments().getParcelable("set");
        if (mediaItem != null) {
            this.message = getString(R.string.video_dlg_delete_file_tip, mediaItem.getTitle());
        } else if (mediaSet != null) {
            this.message = getString(mediaSet.getType() == 0 ? R.string.dlg_delete_album_tip : R.string.video_delete_video_folder_message, mediaSet.getName());
        } else {
            this.type = getArguments().getInt("type");
            this.message = getString(this.type != 0 ? R.string.video_delete_video : R.string.delete_musics);
        }
    }

    /**
     * Handles two style tags. dialogMessage views get their colour here and return true, which
     * skips the base handling; the main message in mode 1 gets the primary text colour and every
     * other tagged text view the secondary one. dialogSmallView views get fixed colours chosen by
     * dark or light theme, then still fall through to super.applyViewTheme.
     */
    @Override
    public boolean applyTheme(ColorTheme theme, Object style, View view) {
        if ("dialogMessage".equals(style)) {
            if (view instanceof TextView) {
                TextView textView = (TextView) view;
                int color = view.getId() == R.id.dialog_message && this.mode == 1 ? ThemeColors.getPrimaryTextColor(isDarkMode()) : ThemeColors.getSecondaryTextColor(isDarkMode());
                textView.setTextColor(color);
            } else if (view instanceof ImageView) {
                ImageView imageView = (ImageView) view;
                ImageViewCompat.setImageTintList(imageView, ColorStateList.valueOf(theme.getHighlightColor()));
            }
            return true;
        }
        if ("dialogSmallView".equals(style)) {
            if (view instanceof TextView) {
                TextView textView = (TextView) view;
                int color = theme.isDark() ? -1962934273 : -10987432;
                textView.setTextColor(color);
            } else if (view instanceof ImageView) {
                ImageView imageView = (ImageView) view;
                int color2 = theme.isDark() ? 1342177279 : 1627389952;
                ImageViewCompat.setImageTintList(imageView, ColorStateList.valueOf(color2).withAlpha(theme.getAlpha()));
            }
        }
        return super.applyTheme(theme, style, view);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initArguments must run first: it sets message and title, and it throws for a bad mode
        // before any view is built.
        initArguments();
        View inflate = inflater.inflate(R.layout.video_dialog_commen, null);
        ((TextView) inflate.findViewById(R.id.dialog_message)).setText(this.message);
        ((TextView) inflate.findViewById(R.id.dialog_title)).setText(this.title);
        this.extraLayout = inflate.findViewById(R.id.dialog_commen_extra_layout);
        this.deleteSelect = (ImageView) this.extraLayout.findViewById(R.id.dialog_commen_delete_select);
        this.deleteSelect.setOnClickListener(this);
        this.extraLayout.findViewById(R.id.dialog_commen_delete_tip).setOnClickListener(this);
        MediaItem mediaItem = getArguments().getParcelable("music");
        ArrayList<MediaItem> arrayListMusics = getArguments().getParcelableArrayList("musics");
        boolean isFileManager = getArguments().getBoolean("from_file_manager", false);
        // The toggle starts selected, so when the row stays hidden, as it does for a set, OK
        // passes selected as true.
        this.deleteSelect.setSelected(true);
        boolean isSetExtraVisible = false;
        // Example: a non-favourite single item opened from a list screen shows the row. The same
        // item with from_file_manager true, a favourite item, or a set hides it. For lists, only
        // the first element's favourite state is checked.
        if (1 == this.mode && !isFileManager) {
            isSetExtraVisible = (mediaItem != null && !mediaItem.isFavorite()) || (arrayListMusics != null && !arrayListMusics.get(0).isFavorite());
        }
        setExtraVisible(isSetExtraVisible);
        inflate.findViewById(R.id.dialog_button_ok).setOnClickListener(this);
        inflate.findViewById(R.id.dialog_button_cancel).setOnClickListener(this);
        // Passing this as the theme callback sends tagged views through applyViewTheme above.
        ThemeManager.getInstance().applyTheme(inflate, this);
        return inflate;
    }

    public void setExtraVisible(boolean isVisible) {
        extraLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View view) {
        // Cancel breaks out to the shared dismiss at the end. The toggle views and unknown ids
        // return early, so the dialog stays open for them.
        switch (view.getId()) {
            case R.id.dialog_button_cancel:
                break;
            case R.id.dialog_button_ok:
                // The host's paused flag is cleared here, before dismiss() leads to onDismiss and
                // its wasPaused check.
                if (this.activity instanceof VideoPlayActivity) {
                    ((VideoPlayActivity) this.activity).wasPaused = false;
                }
                if (this.mode == 1) {
                    MediaItem mediaItem = getArguments().getParcelable("music");
                    MediaSet mediaSet = getArguments().getParcelable("set");
                    List<MediaItem> arrayListMusics = getArguments().getParcelableArrayList("musics");
                    boolean selected = this.deleteSelect.isSelected();
                    // Favourite state decides the flags. A favourite single item, or a list whose
                    // first element is a favourite, is deleted with both flags true and the toggle
                    // is ignored. A set never counts as favourite, so it uses the toggle value.
                    boolean isFavoriteInList = mediaItem != null && mediaItem.isFavorite();
                    if (mediaItem != null) {
                        arrayListMusics = new ArrayList<>(1);
                        arrayListMusics.add(mediaItem);
                        this.type = mediaItem.getMediaType();
                    } else if (mediaSet != null) {
                        // A set is expanded into its items only when OK is pressed, through
                        // MediaItemStore, and its type replaces the stored one.
                        arrayListMusics = MediaItemStore.loadItems(mediaSet.getType(), mediaSet, false);
                        this.type = mediaSet.getType();
                    } else {
                        isFavoriteInList = arrayListMusics.get(0).isFavorite();
                    }
                    // When no list results, nothing is deleted but the dialog still dismisses.
                    if (arrayListMusics != null) {
                        if (isFavoriteInList) {
                            deleteMedia(arrayListMusics, true, true, this.type);
                        } else {
                            deleteMedia(arrayListMusics, selected, false, this.type);
                        }
                    }
                } else {
                    throw new IllegalArgumentException("Illegal mode : " + this.mode);
                }
                break;
            // The tip text toggles the same icon, so the icon and its label act as one checkbox.
            case R.id.dialog_commen_delete_select:
            case R.id.dialog_commen_delete_tip:
                ImageView imageView = this.deleteSelect;
                imageView.setSelected(!imageView.isSelected());
                return;
            default:
                return;
        }
        dismiss();
    }

    @Override
    public void onDestroyView() {
        CommonBaseDialog.dismissForActivity(this.activity);
        super.onDestroyView();
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // Resumes playback through the shared PlayerManager when the host VideoPlayActivity
        // reports that it is paused. Other hosts are left alone.
        super.onDismiss(dialogInterface);
        if (this.activity instanceof VideoPlayActivity) {
            if (((VideoPlayActivity) this.activity).wasPaused) {
                PlayerManager.getInstance().play();
            }
        }
    }
}
