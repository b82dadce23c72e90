/*
 * Shows the current play queue in a full-width dialog with a counter and a blurred cover of the
 * playing track, and lets the user jump to, remove or favourite a queue entry. onCreateView builds
 * the views and adapter first, because onViewCreated then calls refreshData and onMusicChanged,
 * which write into them. The dialog registers itself with the AudioController singleton in
 * onViewCreated and unregisters in onDestroyView, so its music-change callback only runs while the
 * views exist. Row clicks go from the adapter back to onItemClick, which issues AudioController
 * commands.
 */
package app.dialog2;

import android.app.Dialog;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DecodeFormat;

import audio.mp3.music.player.R;

import adapter.LockScreenQueueAdapter;

import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.entity.Music;

import util.ScreenUtils;
import app.util4.StatusBarUtil;
import util.DensityUtils;

import java.util.List;

import theme.ColorTheme;

import player.AudioController;

import app.color.BounceAnimation;
import app.config.ActivityDialogs;
import app.file.ImageLoader;
import app.blur.BlurTransformation;

import listener.OnItemClickListener;

import ui.dialog.BaseDialogFragment;

import app.ui.base.MusicStateListener;

public class LockScreenQueueDialog extends BaseDialogFragment<BaseActivity> implements OnItemClickListener<Music>, MusicStateListener {
    private LockScreenQueueAdapter adapter;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private ImageView coverImage;
    private TextView countView;

    public static LockScreenQueueDialog newInstance() {
        return new LockScreenQueueDialog();
    }

    /**
     * Turns the zero-based play index into a one-based position, but only when the queue has
     * entries: index 2 of 5 tracks shows "(3/5)", while an empty queue shows the index unchanged
     * next to a total of 0.
     */
    private void updateCount() {
        int currentIndex = AudioController.getInstance().getPlayIndex();
        int totalCount = AudioController.getInstance().getPlayCount();
        if (totalCount > 0) {
            currentIndex++;
        }
        this.countView.setText("(" + currentIndex + "/" + totalCount + ")");
    }

    @Override
    protected void configureWindow(Dialog dialog, Window window) {
        // Bar styling runs only for a custom theme; the system UI flags and the cutout setting
        // below apply in every case.
        if (usesCustomTheme()) {
            StatusBarUtil.setWindowBars(window, isAnimationEnabled(), getAnimationMode(),
                    isStatusBarTransparent(), isStyleFlagSet(), getStyleMode());
        }
        // Hide the navigation bar in sticky immersive mode
        window.getDecorView().setSystemUiVisibility(7170);
        // The layoutInDisplayCutoutMode field exists only from API 28, so older releases skip it,
        // and their content stays outside the cutout area.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(params);
        }
    }

    @Override
    public void onItemClick(Music music, View view, int position) {
        // The row reports which child view was clicked: the remove and favourite buttons have
        // their own ids, and any other view in the row counts as a tap on the whole row.
        if (view.getId() == R.id.music_item_remove) {
            AudioController.getInstance().removeMusicAt(position);
        } else if (view.getId() == R.id.music_item_favorite) {
            // The bounce plays only when toggleFavorite returns true.
            if (AudioController.getInstance().toggleFavorite(music)) {
                BounceAnimation.getInstance().startBounce(view);
            }
        } else {
            // The position is the adapter position, which matches the queue index because the
            // adapter is filled from getPlayList(false) in refreshData.
            AudioController.getInstance().setMusicFromList(null, position);
        }
    }

    @Override
    protected int getContentHeight(Configuration config) {
        // Landscape sizes from 72% of the screen width and portrait from 60% of the screen height,
        // so a portrait screen 2000 px tall gives a 1200 px dialog.
        if (ScreenUtils.isLandscape(config)) {
            return (int) (ScreenUtils.getScreenWidth(this.activity) * 0.72f);
        }
        return (int) (ScreenUtils.getScreenHeight(this.activity) * 0.6f);
    }

    @Override
    public void refreshData() {
        // Replaces the adapter's whole list and then recomputes the counter, so both reflect the
        // same queue read.
        List<Music> queue = AudioController.getInstance().getPlayList(false);
        this.adapter.setQueue(queue);
        updateCount();
    }

    @Override
    protected Drawable getBackgroundDrawable() {
        return new ColorDrawable(-7829368);
    }

    @Override
    protected float getDimAmount() {
        return 0.6F;
    }

    @Override
    protected boolean isMatchParent() {
        return true;
    }

    /**
     * Also called once from onViewCreated with the current track, so the counter, highlight and
     * cover are filled before any change event arrives.
     */
    @Override
    public void onMusicChanged(Music music) {
        updateCount();
        this.adapter.setCurrentMusic(music);
        // Glide refuses to start a load for a destroyed activity, so the cover load is skipped in
        // that case while the counter and highlight still update.
        if (!ImageLoader.isActivityDestroyed(this.activity)) {
            // The cover is decoded at 60 dp square before blurring: at density 3.0 that is 180 x
            // 180 px, which keeps the blur input small.
            int coverSize = DensityUtils.dp2px(this.activity, 60.0F);
            ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) Glide.with(this.activity)
                    .load(ImageLoader.getMusicCacheKey(music)).override(coverSize, coverSize))
                    .format(DecodeFormat.PREFER_ARGB_8888)).transform(BlurTransformation.INSTANCE))
                    .into(this.coverImage);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so layout params from the root are not applied and sizing
        // comes from getContentHeight and isMatchParent.
        View contentView = inflater.inflate(R.layout.dialog_lock_screen_queue, null);
        contentView.findViewById(R.id.dialog_back).setOnClickListener((v) -> this.dismiss());

        ImageView backgroundImage = (ImageView) contentView.findViewById(R.id.dialog_background);
        // The background view gets the default album art, while the cover view gets the track's
        // blurred artwork in onMusicChanged.
        ActivityDialogs.setDefaultAlbumArt(backgroundImage);
        this.coverImage = (ImageView) contentView.findViewById(R.id.dialog_image);
        this.countView = (TextView) contentView.findViewById(R.id.dialog_count);

        this.recyclerView = (RecyclerView) contentView.findViewById(R.id.dialog_recycler);
        this.layoutManager = new LinearLayoutManager(this.activity, RecyclerView.VERTICAL, false);
        this.recyclerView.setLayoutManager(this.layoutManager);
        this.adapter = new LockScreenQueueAdapter(this.activity, inflater);
        this.recyclerView.setAdapter(this.adapter);
        // The listener is attached after the adapter is created, so every row click reaches
        // onItemClick through this dialog.
        this.adapter.setListener(this);
        return contentView;
    }

    /**
     * The remaining listener callbacks are intentionally empty; only onMusicChanged reacts to
     * player events here.
     */
    @Override
    public void onDataChanged2(Object data) {
    }

    @Override
    public void onDestroyView() {
        // Must undo the addListener in onViewCreated, or the controller would keep calling
        // onMusicChanged on a detached view hierarchy.
        AudioController.getInstance().removeListener(this);
        super.onDestroyView();
    }

    @Override
    public void onIndexChanged(int index) {
    }

    @Override
    public void onPlayListChanged() {
    }

    @Override
    public void onPlayStateChanged(boolean playing) {
    }

    @Override
    public void onThemeChanged(ColorTheme theme) {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AudioController.getInstance().addListener(this);
        refreshData();
        onMusicChanged(AudioController.getInstance().getCurrentMusic());
        int playIndex = AudioController.getInstance().getPlayIndex();
        // Scrolls only when the index lies inside the loaded list: an index of -1, or 7 with only
        // 5 rows, is skipped.
        if (playIndex >= 0 && playIndex < this.adapter.getItemCount()) {
            this.layoutManager.scrollToPosition(playIndex);
        }
    }
}
