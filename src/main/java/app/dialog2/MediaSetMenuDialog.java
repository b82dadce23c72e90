/*
 * Shows a blurred bottom menu for a video folder or media set, headed by its thumbnail image and
 * two text lines, with Play, Rename and Delete entries. The set comes from the "mediaSet"
 * parcelable read in readArguments, and every later step uses it. Picking an entry dismisses the
 * menu first, then dispatches on the item's title resource. Play loads the items on the IO
 * executor and opens the player on the main thread at the first item.
 */
package app.dialog2;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.ImageViewCompat;

import audio.mp3.music.player.R;

import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.mediaplayer.reflect.VideoPlayOpener;

import app.config.DialogLauncher;
import app.media.MediaItemStore;
import app.playback.PlayerManager;
import app.ui.base.BlurBottomDialog;
import app.ui.base.ListDialogBase.DialogItem;
import app.video.dialog.VideoDialogs;
import app.video.ui.VideoUtils;
import app.file.GlideProvider;
import app.task.ThreadPools;

import util.MainThreadExecutor;
import util.ScreenUtils;
import app.util4.ToastUtil;

import theme.ColorTheme;
import app.image.transform.ThemeManager;

import com.bumptech.glide.load.DecodeFormat;

import java.util.ArrayList;
import java.util.List;

public class MediaSetMenuDialog extends BlurBottomDialog {
    private MediaSet mediaSet;

    public static MediaSetMenuDialog newInstance(MediaSet mediaSet) {
        MediaSetMenuDialog dialog = new MediaSetMenuDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable("mediaSet", mediaSet);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public boolean applyTheme(ColorTheme colorTheme, Object tag, View view) {
        if ("dialogItemImage".equals(tag)) {
            // Menu icons are tinted black on light themes and white on dark ones.
            int tintColor = colorTheme.isLight() ? Color.BLACK : Color.WHITE;
            ImageViewCompat.setImageTintList((ImageView) view, ColorStateList.valueOf(tintColor));
            return true;
        }
        return super.applyTheme(colorTheme, tag, view);
    }

    @Override
    protected List createItems() {
        List items = new ArrayList<>();
        items.add(DialogItem.create(R.string.video_play_2, R.drawable.vector_menu_item_play));
        items.add(DialogItem.create(R.string.video_rename, R.drawable.vector_menu_item_rename));
        items.add(DialogItem.create(R.string.delete, R.drawable.vector_menu_item_delete));
        return items;
    }

    @Override
    protected void addTitleView(LayoutInflater inflater, LinearLayout parent) {
        super.addTitleView(inflater, parent);
        super.addTitleView(inflater, parent);
        // The header layout is inflated straight into the parent, and its views are then looked up
        // from the parent.
        inflater.inflate(R.layout.dialog_bottom_set_title, parent, true);

        ImageView imageView = (ImageView) parent.findViewById(R.id.bottom_image);
        TextView titleText = (TextView) parent.findViewById(R.id.bottom_main_text);
        TextView subtText = (TextView) parent.findViewById(R.id.bottom_extra_text);

        // The first line shows getThumbnail and the second shows getName.
        titleText.setText(mediaSet.getThumbnail());
        subtText.setText(mediaSet.getName());

        // The image is decoded at the screen's smaller side in both dimensions.
        int imageWH = ScreenUtils.getSmallerSide(imageView.getContext());
        int placeholderRes;
        if (ThemeManager.getInstance().getCurrentTheme().isDark()) {
            placeholderRes = R.drawable.video_item_ablum_default_2;
        } else {
            placeholderRes = R.drawable.video_item_ablum_default;
        }

        // getDescription is used as the image source, or an empty string when null. The
        // placeholder is also set as the error image, so a failed load still shows a themed image.
        GlideProvider.getRequestManager(imageView.getContext())
                .asBitmap()
                .load(mediaSet.getDescription() == null ? "" : mediaSet.getDescription())
                .placeholder(placeholderRes)
                .error(placeholderRes)
                .format(DecodeFormat.PREFER_ARGB_8888)
                .override(imageWH, imageWH)
                .into(imageView);
    }

    @Override
    protected void onItemClick(DialogItem dialogItem) {
        dismiss();
        int titleRes = dialogItem.getTitle();
        // Matches on the string resource id given to each item in createItems, so changing an
        // item's title resource also changes which branch it takes.
        if (titleRes == R.string.video_play_2) {
            ThreadPools.getIoExecutor().execute(new Runnable() {
                public void run() {
                    final List<MediaItem> mediaItemList = MediaItemStore.loadItems(1, mediaSet, true);
                    MainThreadExecutor.getInstance().post(new Runnable() {
                        public void run() {
                            // An empty set shows a toast and opens nothing. Otherwise the title is
                            // derived from the set and its first item before playback starts at
                            // index 0.
                            if (mediaItemList.isEmpty()) {
                                ToastUtil.show(activity, R.string.list_is_empty);
                                return;
                            }
                            PlayerManager.getInstance().queryText = VideoUtils.getSetTitle(mediaSet, mediaItemList.get(0));
                            VideoPlayOpener.doVideoItemClicked(activity, (List) mediaItemList, 0);
                        }
                    });
                }
            });
        } else if (titleRes == R.string.video_rename) {
            VideoDialogs.showRenameFolderDialog(activity, mediaSet);
        } else if (titleRes == R.string.delete) {
            DialogLauncher.showMediaSetDialog(activity, mediaSet);
        }
    }

    @Override
    public void readArguments(Bundle savedInstanceState) {
        // The set is read from the bundle passed in under the "mediaSet" key.
        this.mediaSet = savedInstanceState.getParcelable("mediaSet");
    }

    @Override
    protected int getSheetWidth(android.content.res.Configuration configuration) {
        // The sheet is 70% of the display width. For example, 1080 px gives (int)(1080 * 0.7) =
        // 756 px.
        return (int) (getResources().getDisplayMetrics().widthPixels * 0.7f);
    }


}
