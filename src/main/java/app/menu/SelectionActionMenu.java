/*
 * Popup of actions on a selection held in selectedVideos, in two variants. Variant 0 offers share
 * and info for MediaItem entries. Any other variant offers rename and share for MusicSet entries
 * and is placed as a panel above its anchor. The animation, gravity and screen-location overrides
 * change only for variant 1, and getLocation calls createItems to size the panel, so
 * selectedVideos must be set before the menu is shown.
 */
package app.menu;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import audio.mp3.music.player.R;

import com.prisario.music.bottomDialog.BottomDialogNewPlayList;
import com.prisario.video.bottomDialog.BottomDialogVideosDetails;

import com.lb.library.CustomFileProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.equalizer2.MusicSet;

import app.task4.TaskRunner;

import widget.BasePopupMenu;
import widget.MenuItem2;

import app.core2.ViewUtils;

import app.common.AppUtils;

import app.task.ThreadPools;

import base.BaseActivity;

import media.MediaItem;

import base.BaseActivity;

public final class SelectionActionMenu extends BasePopupMenu {
    public static final int DEFAULT_CODE = 0;
    public final int variant;
    /**
     * Must be non-null whenever createItems, getLocation or onItemClick runs. Elements are
     * MediaItem for variant 0 and MusicSet otherwise.
     */
    public ArrayList selectedVideos;

    public SelectionActionMenu(BaseActivity activity, boolean isLandscape, int variant) {
        super(activity, isLandscape);
        this.variant = variant;
    }

    @Override
    public int getAnimStyle() {
        switch (variant) {
            case 1:
                return R.style.EditMorePopupAnim;
            default:
                return super.getAnimStyle();
        }
    }

    @Override
    public int getGravity() {
        switch (variant) {
            case 1:
                // Pins the panel to the top edge: left in right-to-left layouts and right
                // otherwise.
                return (ViewUtils.isRtl(this.activity) ? Gravity.LEFT : Gravity.RIGHT) | Gravity.TOP;
            default:
                return super.getGravity();
        }
    }

    @Override
    public int[] getLocation(View anchor) {
        switch (variant) {
            case 1:
                List items = createItems();
                // Height is one 48dp row per item plus 10 pixels. Example: two rows at a density
                // of 2 give 2*96+10 = 202, so an anchor at y 1500 puts the panel top at 1298.
                int dp = ViewUtils.dpToPx(this.activity, 48.0f);
                int height = (((ArrayList) items).size() * dp) + 10;
                int[] location = new int[2];

                anchor.getLocationOnScreen(location);
                // The x coordinate is forced to 0 whatever the anchor's horizontal position.
                location[0] = 0;
                location[1] = location[1] - height;
                return location;
            default:
                return super.getLocation(anchor);
        }
    }

    @Override
    public final List createItems() {
        switch (variant) {
            case 0:
                ArrayList items = new ArrayList();
                items.add(MenuItem2.create(R.string.share));
                items.add(MenuItem2.create(R.string.video_video_info));
                return items;
            default:
                ArrayList items2 = new ArrayList();
                ArrayList selected = this.selectedVideos;
                // Rename appears only for exactly one selected set whose id exceeds 1; share is
                // always offered.
                if (selected.size() == 1 && ((MusicSet) selected.get(0)).id > 1) {
                    items2.add(MenuItem2.create(R.string.rename));
                }

                items2.add(MenuItem2.create(R.string.share));
                return items2;
        }
    }

    @Override
    public final void onItemClick(MenuItem2 item) {
        BaseActivity baseActivity = this.activity;
        int variant = this.variant;
        switch (variant) {
            case 0:
                ArrayList selectedVideos = this.selectedVideos;
                popupWindow.dismiss();
                int id = item.titleId;
                if (id == R.string.share) {
                    try {
                        Intent intent = new Intent("android.intent.action.SEND_MULTIPLE");
                        ArrayList uris = new ArrayList();
                        boolean shareAudio = true;
                        Iterator iterator = selectedVideos.iterator();
                        while (iterator.hasNext()) {
                            MediaItem next2 = (MediaItem) iterator.next();
                            if (shareAudio && next2.isVideo()) {
                                shareAudio = false;
                            }

                            Uri createFileUri = null;
                            // From API 24 a content Uri from CustomFileProvider is used, with
                            // the authority read from R.string.file_provider_name. A null result
                            // or an older API falls back to a file Uri.
                            if (ViewUtils.isSdkAtLeast(24)) {
                                File file = new File(next2.path);
                                createFileUri = CustomFileProvider.getUriForFile(baseActivity, baseActivity.getString(R.string.file_provider_name), file);
                            }

                            if (createFileUri == null) {
                                createFileUri = Uri.fromFile(new File(next2.path));
                            }

                            uris.add(createFileUri);
                            if (uris.size() >= 9) {
                                break;
                            }
                        }

                        intent.putParcelableArrayListExtra("android.intent.extra.STREAM", uris);
                        intent.setType(shareAudio ? "audio/*" : "video/*");
                        baseActivity.startActivity(Intent.createChooser(intent, baseActivity.getString(R.string.dlg_share_music)));
                    } catch (Exception e) {
                        ViewUtils.showToastFromResId(baseActivity, R.string.share_failed);
                        e.printStackTrace();
                    }
                } else if (id == R.string.video_video_info) {
                    // One item gets the single-video info dialog. Any other count, including zero,
                    // goes to the multi-video details sheet.
                    if (selectedVideos.size() == 1) {
                        MediaItem next = (MediaItem) selectedVideos.get(0);
                        AppUtils.showVideoInfoDialog(baseActivity, next, next.hidden);
                    } else {
                        // The list is copied so later changes to selectedVideos do not alter the
                        // sheet's arguments, since the Bundle keeps the list it is given.
                        ArrayList copy = new ArrayList(selectedVideos);
                        BottomDialogVideosDetails details = new BottomDialogVideosDetails();
                        Bundle bundle = new Bundle();
                        bundle.putParcelableArrayList("videos", copy);
                        details.setArguments(bundle);
                        details.show(baseActivity.getSupportFragmentManager(), null);
                    }
                }

                break;
            default:
                ArrayList selectedVideos2 = this.selectedVideos;
                this.dismiss();
                int id2 = item.titleId;
                if (id2 == R.string.rename) {
                    if (!selectedVideos2.isEmpty()) {
                        BottomDialogNewPlayList.newRenameInstance((MusicSet) selectedVideos2.get(0)).show(baseActivity.getSupportFragmentManager(), null);
                    }
                } else if (id2 == R.string.share) {
                    // Sharing music sets runs as a TaskRunner with code 18 on the IO executor.
                    ThreadPools.getIoExecutor().execute(new TaskRunner(18, this));
                }

                break;
        }
    }
}
