package com.prisario.video.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.base.IntPair;
import app.hidevideo.HideVideoHelper;
import app.menu.ViewAsMenu;
import app.playback.PlayerManager;
import app.safelock.GenericHolder;
import app.support.AppHelper;
import audio.mp3.music.player.R;
import com.prisario.music.dialog.DialogCustomVideoMenu;
import widget.MenuItem2;

/** A video hidden from its folder's menu goes into the private list once a PIN is set, plays from there under the list's name, and unhiding brings it back; the list is laid out as the view-as menu chose. */
@RunWith(RobolectricTestRunner.class)
public class HideVideoActivityTest {
    @Before
    public void setUp() throws Exception {
        VideoFixture.fresh();
        ShadowEnvironment.setIsExternalStorageLegacy(true); // the hide entry is offered with full storage access
        GenericHolder.instance = null; // a new process: locked
    }

    @Test
    public void hidingMovesTheVideoBehindThePinAndUnhidingBringsItBack() throws Exception {
        File video = new File(Environment.getExternalStorageDirectory(), "Movies/trip.mp4");
        VideoFixture.store(video);
        VideoMainActivity main = Robolectric.buildActivity(VideoMainActivity.class).setup().get();
        RecyclerView folders = main.findViewById(R.id.recyclerview);
        VideoFixture.waitFor(() -> folders.getAdapter().getItemCount() == 1);
        layout(folders);
        folders.findViewHolderForAdapterPosition(0).itemView.performClick();
        FolderVideoActivity folder = Robolectric.buildActivity(FolderVideoActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView videos = folder.findViewById(R.id.video_recyclerview);
        VideoFixture.waitFor(() -> videos.getAdapter() != null && videos.getAdapter().getItemCount() == 2);
        layout(videos);
        tap(videos.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.image_more));
        pick(folder, R.string.video_hide_video);
        ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_positive).performClick();

        // no lock yet: the private list opens, asks for a lock, and a PIN and a security answer are set
        Intent open = shadowOf(folder).getNextStartedActivity();
        HideVideoActivity hide = Robolectric.buildActivity(HideVideoActivity.class, open).setup().get();
        Intent verifyIntent = shadowOf(hide).getNextStartedActivityForResult().intent;
        LockVerifyActivity verify = Robolectric.buildActivity(LockVerifyActivity.class, verifyIntent).setup().get();
        Intent settingIntent = shadowOf(verify).getNextStartedActivityForResult().intent;
        LockSettingActivity setting = Robolectric.buildActivity(LockSettingActivity.class, settingIntent).setup().get();
        setting.findViewById(R.id.number_lock_style_layout).performClick();
        setting.showMessage("2580");
        setting.showMessage("2580");
        assertTrue(setting.isFinishing());
        shadowOf(verify).receiveResult(settingIntent, Activity.RESULT_OK, null);
        Intent questionIntent = shadowOf(verify).getNextStartedActivityForResult().intent;
        QuestionActivity question = Robolectric.buildActivity(QuestionActivity.class, questionIntent).setup().get();
        ((EditText) question.findViewById(R.id.answer_edit)).setText("blue");
        question.findViewById(R.id.btnOk).performClick();
        shadowOf(verify).receiveResult(questionIntent, shadowOf(question).getResultCode(), null);
        assertTrue(verify.isFinishing());
        shadowOf(hide).receiveResult(verifyIntent, shadowOf(verify).getResultCode(), null);

        VideoFixture.waitFor(() -> HideVideoHelper.loadHiddenVideos().size() == 1 && !video.exists());
        VideoFixture.waitFor(() -> videos.getAdapter().getItemCount() == 0); // gone from its folder
        assertEquals(folder.getString(R.string.video_hide_success), ShadowToast.getTextOfLatestToast());
        assertFalse(GenericHolder.getInstance().paused);

        // the private list shows it; its menu gives it back
        HideVideoActivity hidden = Robolectric.buildActivity(HideVideoActivity.class).setup().get();
        VideoFixture.waitFor(() -> hidden.adapter.getItemCount() == 1);
        layout(hidden.recyclerView);
        tap(hidden.recyclerView.findViewHolderForAdapterPosition(0).itemView); // a tap plays it under the private list's name, not its hidden folder's
        assertEquals(hidden.getString(R.string.video_player_queue_private_videos), PlayerManager.getInstance().queryText);
        tap(hidden.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.image_more));
        pick(hidden, R.string.video_clean_hide);
        VideoFixture.waitFor(() -> video.exists() && HideVideoHelper.loadHiddenVideos().isEmpty());
        VideoFixture.waitFor(() -> videos.getAdapter().getItemCount() == 2); // and back in it, under its header
        VideoFixture.waitForPools(AppHelper.getIoExecutor()); // the other lists' reloads post back too
    }

    @Test
    public void opensInTheGridChosenInViewAs() throws Exception {
        // a private video whose entry has no title and whose stored name gives none back
        File clip = new File(HideVideoHelper.HIDE_DIR, "zz");
        File entries = new File(HideVideoHelper.HIDE_DIR, ".hide_video");
        clip.getParentFile().mkdirs();
        clip.createNewFile();
        java.nio.file.Files.write(entries.toPath(), new org.json.JSONArray().put(new org.json.JSONObject().put("path", clip.getPath())).toString().getBytes());
        VideoMainActivity main = Robolectric.buildActivity(VideoMainActivity.class).setup().get();
        new ViewAsMenu(main, true, 0).onItemClick(MenuItem2.create(R.string.view_as_grid));
        HideVideoActivity hidden = Robolectric.buildActivity(HideVideoActivity.class).setup().get();
        assertEquals(0, hidden.adapter.selectedPosition);
        assertEquals(2, ((GridLayoutManager) hidden.recyclerView.getLayoutManager()).getSpanCount());
        VideoFixture.waitFor(() -> hidden.adapter.getItemCount() == 1);
        layout(hidden.recyclerView);
        android.widget.TextView name = hidden.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_video_name);
        assertEquals(hidden.getString(R.string.video_unknown), name.getText().toString()); // as in the list rows
        entries.delete();
        clip.delete();
    }

    private static void layout(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
    }

    /** Taps after a pause, as a user does (taps close together are dropped). */
    private static void tap(android.view.View view) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        view.performClick();
    }

    /** Picks an entry of the video's bottom menu, checking that the menu offers it. */
    private static void pick(FragmentActivity activity, int title) {
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogCustomVideoMenu) {
                DialogCustomVideoMenu menu = (DialogCustomVideoMenu) f;
                assertTrue(menu.getMenuItems().stream().anyMatch(item -> ((IntPair) item).x == title));
                menu.onMenuItemSelected(IntPair.of(title, 0));
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no video menu");
    }
}
