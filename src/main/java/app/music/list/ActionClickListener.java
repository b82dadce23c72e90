/*
 * Routes many unrelated click actions through one listener. The type given at construction picks a
 * switch branch, and target is cast to the class that branch expects, so type and target must be
 * paired correctly or the cast throws ClassCastException. Most branches forward to a single call
 * on the target, such as going back, ending an activity or dismissing a dialog. A few carry their
 * own logic: touch-outside cancellation, playlist selection checks, lyric bar index switching,
 * hiding a native ad area, stepping between two video guides, and opening a video info dialog.
 */
package app.music.list;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

import audio.mp3.music.player.R;

import com.google.ads.mediation.pangle.renderer.PangleNativeAd;
import com.google.android.gms.ads.internal.overlay.zzm;
import com.prisario.music.activity.ActivityBillingPurchase;
import com.prisario.music.activity.fragment.FragmentQueue;
import com.prisario.music.activity.video.CustomVideoSettingsActivity;
import com.prisario.music.activity.video.FragmentMainVideo;
import com.prisario.music.dialog.DialogPlaylistSelect;
import com.prisario.video.activity.HideVideoActivity;
import com.prisario.video.activity.LockSettingActivity;
import com.prisario.video.activity.LockVerifyActivity;
import com.prisario.video.activity.QuestionActivity;
import com.prisario.video.activity.SearchVideoActivity;
import com.prisario.video.activity.VideoActivityLyricList;
import com.prisario.video.activity.VideoActivitySetting;
import com.prisario.video.activity.VideoEditActivity;
import com.prisario.video.activity.VideoPlayActivity;
import com.prisario.video.activity.VideoSettingsActivity;
import com.prisario.video.activity.base.BaseVideoFragment;
import com.prisario.video.activity.fragment.FragmentVideoPlayGuide1;
import com.prisario.video.activity.fragment.FragmentVideoPlayGuide2;
import com.prisario.video.bottomDialog.BottomDialogPlaybackDisplay;
import com.prisario.video.dialog.DialogPlaybackDisplay;
import com.prisario.video.dialog.DialogVideoInfo;
import com.prisario.video.dialog.DialogVideoMenu;
import com.lb.library.AndroidUtil;

import android.content.DialogInterface;
import alert.MessageHolder;
import util.DrawableUtils;
import elnobex.AudioFocusController;
import app.ui.tasks.DeferredTask;
import app.callback2.IndexListener;
import app.lyric.statusbar.LyricBarManager;
import media.MediaItem;
import app.base.BaseActivity;
import app.video.list.PlayActivityRunnable;
import app.dialog.CommonDialog;
import sheet.SheetDialog;
import app.core2.AppLog;
import app.core2.ViewUtils;
import app.update.AppUpdateHelper;
import app.update.AppUpdateManager;

import java.util.ArrayList;
import java.util.Objects;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * The receiver of the action; its class depends on type and is checked only by the cast in
     * each branch.
     */
    public final Object target;
    public final int type;

    public ActionClickListener(int i, Object obj) {
        this.type = i;
        this.target = obj;
    }

    @Override
    public final void onClick(View view) {
        boolean z = false;
        switch (this.type) {
            case 0:
                ((FragmentQueue) this.target).goBack();
                return;
            case 1:
                MessageHolder messageHolder = (MessageHolder) this.target;
                // Posts message code 1 with the holder's payload through its handler, so the work
                // runs when that handler processes the message rather than inside the click.
                messageHolder.handler.obtainMessage(1, messageHolder.payload).sendToTarget();
                return;
            case 2:
                SheetDialog cancelableDialog = (SheetDialog) this.target;
                // Cancels only a dialog that is cancelable and showing, and only if its theme
                // allows closing on touch outside.
                if (cancelableDialog.cancelable && cancelableDialog.isShowing()) {
                    // Reads windowCloseOnTouchOutside from the dialog's theme once, defaulting to
                    // true when absent, and caches the answer. The TypedArray is recycled after
                    // the read.
                    if (!cancelableDialog.touchOutsideChecked) {
                        TypedArray obtainStyledAttributes = cancelableDialog.getContext().obtainStyledAttributes(new int[]{android.R.attr.windowCloseOnTouchOutside});
                        cancelableDialog.cancelOnTouchOutside = obtainStyledAttributes.getBoolean(0, true);
                        obtainStyledAttributes.recycle();
                        cancelableDialog.touchOutsideChecked = true;
                    }
                    if (cancelableDialog.cancelOnTouchOutside) {
                        cancelableDialog.cancel();
                        return;
                    }
                    return;
                }
                return;
            case 3:
                ((AudioFocusController) this.target).abandonFocus();
                return;
            case 4:
                HideVideoActivity.start((CustomVideoSettingsActivity) this.target, null);
                return;
            case 5:
                ActivityBillingPurchase.start(((FragmentMainVideo) this.target).baseActivity);
                return;
            case 6:
                ((DialogInterface) this.target).dismiss();
                return;
            case 7:
                Toolbar toolbar = (Toolbar) this.target;
                // Collapses the toolbar's expanded action view, when there is one; otherwise the
                // click does nothing.
                toolbar.collapseActionView();
                return;
            case 8:
                DialogPlaylistSelect dialogPlaylistSelect = (DialogPlaylistSelect) this.target;
                // Checks songs first, then playlists, showing a distinct toast for whichever is
                // empty. Only when both are present is the work handed on.
                if (dialogPlaylistSelect.selectedMusic.isEmpty()) {
                    ViewUtils.showToastFromResId(dialogPlaylistSelect.baseActivity, R.string.select_musics_empty);
                    return;
                }
                // Copies the selected playlists, so the task gets a fixed snapshot of the
                // selection at click time.
                ArrayList arrayList = new ArrayList(dialogPlaylistSelect.selectedPlaylists);
                if (arrayList.isEmpty()) {
                    ViewUtils.showToastFromResId(dialogPlaylistSelect.baseActivity, R.string.select_playlist_empty);
                    return;
                } else {
                    // A DeferredTask2 with code 24 receives the dialog and the copied list
                    // and is run through DrawableUtils.execute.
                    DrawableUtils.execute(new DeferredTask2(dialogPlaylistSelect, 24, arrayList));
                    return;
                }
            case 9:
                zzm zzmVar = (zzm) this.target;
                zzmVar.N = 2;
                zzmVar.a.finish();
                return;
            case 10:
                // Closes all common dialogs before completing the downloaded update. Any exception
                // from it is caught and the click ends quietly.
                CommonDialog.dismissAll();
                AppUpdateManager appUpdateManager = ((AppUpdateHelper) this.target).updateManager;
                try {
                    appUpdateManager.getManager().completeUpdate();
                    return;
                } catch (Exception e) {
                    boolean debug = AppLog.debug;
                    return;
                }
            case 11:
                LyricBarManager lyricBarManager = (LyricBarManager) this.target;
                // Finds the index of the clicked view by identity in the views list. A view not in
                // the list gives -1, which is then handled like any other index.
                int i = 0;
                while (true) {
                    if (i >= ((ArrayList) lyricBarManager.views).size()) {
                        i = -1;
                        break;
                    } else if (((ArrayList) lyricBarManager.views).get(i) == view) {
                        break;
                    } else {
                        i++;
                    }
                }
                // Acts only on a change of index, and only when style is set. The style listener
                // hears of the new index before setCurrentIndex records it. With currentIndex 1
                // and the third view tapped, onIndexSelected(2) runs and then setCurrentIndex(2);
                // tapping the second view again does nothing.
                if (lyricBarManager.currentIndex != i) {
                    z = true;
                }
                if ((z ? (IndexListener) lyricBarManager.style : null) != null) {
                    ((IndexListener) lyricBarManager.style).onIndexSelected(i);
                } else {
                    z = false;
                }
                if (z) {
                    lyricBarManager.setCurrentIndex(i);
                    return;
                }
                return;
            case 12:
                ((HideVideoActivity) this.target).onBackPressed();
                return;
            case 13:
                AndroidUtil.end((LockSettingActivity) this.target);
                return;
            case 14:
                AndroidUtil.end((LockVerifyActivity) this.target);
                return;
            case 15:
                AndroidUtil.end((QuestionActivity) this.target);
                return;
            case 16:
                ((SearchVideoActivity) this.target).onBackPressed();
                return;
            case 17:
                ((VideoActivityLyricList) this.target).onBackPressed();
                return;
            case 18:
                AndroidUtil.end((VideoActivitySetting) this.target);
                return;
            case 19:
                ((VideoEditActivity) this.target).onBackPressed();
                return;
            case 20:
                VideoPlayActivity videoPlayActivity = (VideoPlayActivity) this.target;
                // 0 and 8 are View.VISIBLE and View.GONE. A visible ad area is hidden, and a
                // PlayActivityRunnable with code 2 is posted to the ad container; a hidden area is
                // left alone.
                if (videoPlayActivity.nativeAdParent.getVisibility() == View.VISIBLE) {
                    videoPlayActivity.nativeAdParent.setVisibility(View.GONE);
                    videoPlayActivity.nativeAdContainer.post(new PlayActivityRunnable(videoPlayActivity, 2));
                    return;
                }
                return;
            case 21:
                ((VideoSettingsActivity) this.target).onBackPressed();
                return;
            case 22:
                ((PangleNativeAd) this.target).x.showPrivacyActivity();
                return;
            case 23:
                // Moves from the first play guide to the second by building a transaction on the
                // activity's fragment manager with FragmentVideoPlayGuide2, the
                // video_play_controller_container id and the tag "FragmentVideoPlayGuide2".
                VideoPlayActivity videoPlayActivity2 = (VideoPlayActivity) ((FragmentVideoPlayGuide1) this.target).baseActivity;
                FragmentVideoPlayGuide2 fragmentVideoPlayGuide2 = new FragmentVideoPlayGuide2();
                FragmentManager fragmentManager = videoPlayActivity2.getSupportFragmentManager();
                fragmentManager.getClass();
                androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.video_play_controller_container, fragmentVideoPlayGuide2, "FragmentVideoPlayGuide2");
                transaction.commitAllowingStateLoss();
                return;
            case 24:
                VideoPlayActivity videoPlayActivity3 = (VideoPlayActivity) ((FragmentVideoPlayGuide2) this.target).baseActivity;
                // Marks the first-time guide as no longer showing before touching fragments, even
                // when no fragment is found in the container.
                videoPlayActivity3.showingFirstTimeGuide = false;
                BaseVideoFragment baseVideoFragment = (BaseVideoFragment) videoPlayActivity3.getSupportFragmentManager().findFragmentById(R.id.video_play_controller_container);
                // The transaction and the deferred task run only when the controller container
                // holds a fragment. The task is cleared after running, so a later click cannot run
                // it twice.
                if (baseVideoFragment != null) {
                    FragmentManager fragmentManager2 = videoPlayActivity3.getSupportFragmentManager();
                    fragmentManager2.getClass();
                    androidx.fragment.app.FragmentTransaction transaction2 = fragmentManager2.beginTransaction();
                    transaction2.remove(baseVideoFragment);
                    transaction2.commitAllowingStateLoss();
                    DeferredTask deferredTask = videoPlayActivity3.pendingTask;
                    if (deferredTask != null) {
                        deferredTask.run();
                        videoPlayActivity3.pendingTask = null;
                        return;
                    }
                    return;
                }
                return;
            case 25:
                ((BottomDialogPlaybackDisplay) this.target).dismissSafely();
                return;
            case 26:
                ((DialogPlaybackDisplay) this.target).dismissSafely();
                return;
            default:
                // Dismisses the menu first, then opens DialogVideoInfo for the same video.
                // isHideVideo is true only when the menu's menuType is 2. This branch handles type
                // 27 and every other unlisted value.
                DialogVideoMenu dialogVideoMenu = (DialogVideoMenu) this.target;
                dialogVideoMenu.dismissSafely();
                MediaItem mediaItem = dialogVideoMenu.video;
                boolean isHideVideo = dialogVideoMenu.menuType == 2;
                DialogVideoInfo dialogVideoInfo = new DialogVideoInfo();
                Bundle bundle = new Bundle();
                bundle.putParcelable("video", mediaItem);
                bundle.putBoolean("isHideVideo", isHideVideo);
                dialogVideoInfo.setArguments(bundle);
                dialogVideoInfo.show(dialogVideoMenu.baseActivity.getSupportFragmentManager(), null);
                return;
        }
    }

    /**
     * Shortcut for type 3. requireNonNull makes a null controller fail here rather than at click
     * time.
     */
    public ActionClickListener(AudioFocusController audioFocusController) {
        this.type = 3;
        Objects.requireNonNull(audioFocusController);
        this.target = audioFocusController;
    }
}
