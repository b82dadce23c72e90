/*
 * Builds the now-playing control screen: title, artist, cover, seek bar, transport buttons, a
 * sleep-timer indicator and a list of the current play queue, all driven by the AudioController
 * singleton. onViewReady sets up the optional skip buttons and may ask the host for record
 * permission, then initViews wires every listener, registers with SleepTimerManager and calls the
 * state callbacks once so the views are filled before any real callback arrives. Later callbacks
 * update the views, while clicks and seek-bar drags call back into AudioController. The inner
 * adapter shows the list that refreshData fetches and highlights the row whose position equals the
 * controller's play index.
 */
package app.music.playcontrol;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.ImageViewCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import audio.mp3.music.player.R;

import com.prisario.music.activity.ActivityAlbumMusic;
import com.prisario.music.activity.ActivityAlbumSave;
import com.prisario.music.activity.ActivityEqualizer;
import com.prisario.music.activity.ActivityQueue;
import com.prisario.music.activity.MusicPlayActivity;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.view.PlayStateView;
import com.prisario.music.view.SeekBar;
import com.prisario.music.view.TimeThumbSeekBar;
import com.prisario.music.view.recycle.WrapContentLinearLayoutManager;
import com.lb.library.AndroidUtil;

import app.dialog2.MusicBottomDialog2;
import app.dialog2.SleepTimerDialog;
import app.dialog2.SleepTimerDialog2;

import app.color.BounceAnimation;
import app.color.MusicPreferences;

import app.equalizer2.EffectHolder;

import app.executor.BackgroundTask;
import app.executor.MusicDatabase;

import image.ImageLoader;


import app.model.IndexPair;
import app.model.MusicHolder;

import app.music.ui.RecyclerEmptyModel;

import app.player2.FastForwardTouchListener;

import app.playmode2.PlayMode;
import app.playmode2.PlayModes;

import app.ui.base.MusicFragment;

import app.color.ColorUtils;
import util.DensityUtils;
import util.DrawableUtils;
import app.util4.FeatureUtil;
import util.MusicUtil;
import app.util4.ToastUtil;

import java.util.List;

import theme.ColorTheme;
import theme.ThemeColors;
import app.image.transform.ThemeManager;

import audio.effects.PlayerAudioManager;

import player.AudioController;
import player.SleepTimerManager;
import player.TimeFormatter;

/**
 * The fragment is itself the click, seek, menu, long-click and sleep-timer listener, so one
 * instance handles the events of all its views.
 */
public class PlayControlFragment3 extends MusicFragment
        implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, Toolbar.OnMenuItemClickListener, View.OnLongClickListener, SleepTimerManager.SleepTimerListener {
    /**
     * Its max comes from the track duration in onMusicChanged and its progress from
     * onIndexChanged. User drags seek the player through onProgressChanged.
     */
    private SeekBar progressBar;
    private TextView nameView;
    private TextView artistView;
    private ImageView playPauseView;
    private ImageView favoriteView, modeView, randomView;
    /**
     * Last non-null track given to onMusicChanged. Clicks, the long click, onIndexChanged and
     * onDataChanged2 read or compare against it. It stays null until a track arrives.
     */
    private Music currentMusic;
    /**
     * Switches between the list and the empty layout in the ViewStub, which is inflated only the
     * first time the list is empty.
     */
    private RecyclerEmptyModel emptyStateHelper;
    private ExtraListAdapter extraAdapter;
    /**
     * Kept as a field so onMusicChanged can scroll the list to the play index.
     */
    private LinearLayoutManager layoutManager;
    private RecyclerView recyclerView;
    private AppCompatImageView albumView;
    /**
     * onStateChanged shows child 1 with the remaining time for timer states 0 and 1, and child 0
     * for state 2.
     */
    private ViewFlipper sleepFlipper;
    private TextView sleepText;

    /**
     * Runs at the end of onViewReady. Every field must be assigned before the trailing sync calls,
     * because onMusicChanged and refreshData use the adapter, the layout manager and the
     * empty-state helper.
     */
    private void initViews(View view) {
        this.nameView = view.findViewById(R.id.music_play_name);
        this.artistView = view.findViewById(R.id.music_play_artist);
        this.nameView.setOnClickListener(this);
        this.artistView.setOnClickListener(this);
        this.favoriteView = view.findViewById(R.id.music_play_favorite);
        this.sleepFlipper = view.findViewById(R.id.music_play_sleep_flipper);
        this.sleepFlipper.setOnClickListener(this);
        this.sleepText = view.findViewById(R.id.music_play_sleep_text);
        view.findViewById(R.id.music_play_queue).setOnClickListener(this);
        // Two-colour selector tint, so setSelected on the favourite icon in onMusicChanged changes
        // its colour without swapping drawables.
        ImageViewCompat.setImageTintList(this.favoriteView, ColorUtils.createSelectorColorList(-1, -42406));
        this.modeView = view.findViewById(R.id.music_play_mode);
        this.playPauseView = view.findViewById(R.id.control_play_pause);
        this.randomView = view.findViewById(R.id.control_mode_random);
        this.randomView.setOnClickListener(this);
        this.favoriteView.setOnClickListener(this);
        this.modeView.setOnClickListener(this);
        this.playPauseView.setOnClickListener(this);
        // Gets two actions with a 500 ms value: a relative seek back by
        // TimeFormatter.getRewindMillis() and a jump to the previous track.
        // FastForwardTouchListener decides from the touch which one fires.
        view.findViewById(R.id.control_previous).setOnTouchListener(new FastForwardTouchListener(500L, v -> AudioController.getInstance().seekBy(TimeFormatter.getRewindMillis(), false), v -> AudioController.getInstance().previous()));
        // Same pairing for the next button: a forward seek by getSeekMillis(), or the next track.
        view.findViewById(R.id.control_next).setOnTouchListener(new FastForwardTouchListener(500L, v -> AudioController.getInstance().seekBy(TimeFormatter.getSeekMillis(), false), v -> AudioController.getInstance().next()));
        this.progressBar = view.findViewById(R.id.music_play_progress);
        this.progressBar.setOnSeekBarChangeListener(this);
        this.albumView = view.findViewById(R.id.musicplay_info_album);
        // Rounded translucent backing behind the cover. The 16 dp radius is converted to pixels
        // for the screen density.
        this.albumView.setBackgroundDrawable(DrawableUtils.createRoundRectDrawable(DensityUtils.dp2px(this.activity, 16F), 0x1AFFFFFF));
        // A long press leads to onLongClick, which opens the cover-save screen only once an image
        // has loaded.
        this.albumView.setOnLongClickListener(this);


        //下边的歌曲的列表
        recyclerView = view.findViewById(R.id.recyclerview);
        layoutManager = new WrapContentLinearLayoutManager(RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // The cast assumes the host activity is a BaseActivity. The adapter inflates rows with
        // that activity's inflater.
        extraAdapter = new ExtraListAdapter(((BaseActivity) activity).getLayoutInflater());
        recyclerView.setAdapter(extraAdapter);
        emptyStateHelper = new RecyclerEmptyModel(recyclerView, (ViewStub) view.findViewById(R.id.layout_list_empty));

        // Registered here and removed in onDestroyView. The next line pushes the current timer
        // state once, so the indicator is correct even before the timer reports any change.
        SleepTimerManager.getInstance().addListener(this);
        onStateChanged(SleepTimerManager.getInstance().getState(), SleepTimerManager.getInstance().getRemainingMillis());
        // The initial sync runs the same callbacks the controller uses later, so there is one code
        // path for filling the views.
        onMusicChanged(AudioController.getInstance().getCurrentMusic());
        onPlayListChanged();
        onPlayStateChanged(AudioController.getInstance().isPlaying());
        refreshData();
        // Wraps the current audio engine in an EffectHolder and routes it through onDataChanged2,
        // like an incoming message.
        onDataChanged2(new EffectHolder(PlayerAudioManager.getInstance().getEngine()));
    }

    @Override
    public boolean applyTheme(ColorTheme theme, Object tag, View view) {
        // Returns true for the two tags styled here, so the base class skips them. Any other tag
        // falls through to super.
        if ("seekBar".equals(tag)) {
            SeekBar bar = (SeekBar) view;
            bar.setThumbColor(-1);
            bar.setProgressDrawable(DrawableUtils.createProgressDrawable(0x80FFFFFF, -1, 20));
            ((TimeThumbSeekBar) view).setTextColor(0xFF414141);
            return true;
        } else if ("randomModel".equals(tag)) {
            ImageViewCompat.setImageTintList((ImageView) view, ColorUtils.createSelectorColorList(0x80FFFFFF, -1));
            return true;

        }
        return super.applyTheme(theme, tag, view);
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {
        // Locks the parent pager's touch handling while the user drags the seek bar.
        // onStopTrackingTouch unlocks it. Nothing happens when the parent is another fragment
        // type.
        Fragment parent = getParentFragment();
        if (parent instanceof PlayContentFragment) {
            ((PlayContentFragment) parent).setPagerTouchLocked(true);
        }
    }

    @Override
    public void refreshData() {
        super.refreshData();
        // Replaces the adapter's list and rebinds every row. getItemCount reports 0 for a null
        // list, so a null list also shows the empty layout.
        extraAdapter.setData(AudioController.getInstance().getPlayList(false));
        if (extraAdapter.getItemCount() == 0) {
            emptyStateHelper.inflateAndShow();
        } else {
            emptyStateHelper.showContent();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_play_control_04;
    }

    @Override
    public void onPlayStateChanged(boolean isPlaying) {
        // The selected state mirrors isPlaying, and the icon shown depends on the drawable's
        // selected state.
        playPauseView.setSelected(isPlaying);
    }

    @Override
    protected void onViewReady(View view, LayoutInflater inflater, Bundle savedInstanceState) {
        // Off by default. When off, both extra buttons and their spacer views are removed from
        // layout.
        boolean showForwardBackward =
                MusicPreferences.getInstance().getBoolean("show_forward_backward", false);
        if (showForwardBackward) {
            ImageView forward = view.findViewById(R.id.control_forward);
            forward.setImageResource(TimeFormatter.getForwardIconRes());
            // A single-action listener, so this button only seeks forward by getSeekMillis() and
            // never changes track.
            forward.setOnTouchListener(
                    new FastForwardTouchListener(
                            500L, v -> AudioController.getInstance().seekBy(TimeFormatter.getSeekMillis(), false)));
            ImageView backward = view.findViewById(R.id.control_backward);
            backward.setImageResource(TimeFormatter.getBackwardIconRes());
            backward.setOnTouchListener(
                    new FastForwardTouchListener(
                            500L, v -> AudioController.getInstance().seekBy(TimeFormatter.getRewindMillis(), false)));
        } else {
            view.findViewById(R.id.control_forward).setVisibility(View.GONE);
            view.findViewById(R.id.control_backward).setVisibility(View.GONE);
            view.findViewById(R.id.backward_space).setVisibility(View.GONE);
            view.findViewById(R.id.forward_space).setVisibility(View.GONE);
        }
        // The type is -1 when effects are disabled. Any other type asks the host for record
        // permission, which assumes the host is a MusicPlayActivity.
        int type =
                MusicPreferences.getInstance().isEffectEnable()
                        ? MusicPreferences.getInstance().getEffectType()
                        : -1;
        if (type != -1) {
            ((MusicPlayActivity) activity).requestRecordPermission();
        }
        //试图的主要加载
        initViews(view);
    }

    @Override
    public void onStateChanged(int mode, long time) {
        // For example, state 1 with 90000 ms shows child 1 and the formatted 90000 ms. State 2
        // shows child 0 and a formatted zero. Unknown states leave the indicator as it is.
        switch (mode) {
            case 0:
            case 1:
                this.sleepFlipper.setDisplayedChild(1);
                this.sleepText.setText(TimeFormatter.formatDuration(time));
                break;
            case 2:
                this.sleepFlipper.setDisplayedChild(0);
                this.sleepText.setText(TimeFormatter.formatDuration(0L));
                break;
            default:
                break;
        }
    }

    @Override
    public void onPlayListChanged() {
        PlayMode playMode = AudioController.getInstance().getAudioMode();
        // The random button is selected exactly when the mode reports isInOrder(). The loop icon
        // is looked up separately from the same mode.
        randomView.setSelected(playMode.isInOrder());
        modeView.setImageResource(
                PlayModes.getLoopIcon(AudioController.getInstance().getAudioMode()));
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
        Fragment parent = getParentFragment();
        if (parent instanceof PlayContentFragment) {
            ((PlayContentFragment) parent).setPagerTouchLocked(false);
        }
    }

    @Override
    public void onMusicChanged(Music music) {
        // A null track is ignored, leaving the previous track's display in place.
        if (music != null) {
            // Compared before currentMusic is replaced. The progress is reset to 0 only for a
            // different track, so a repeated callback for the same track keeps the bar's position.
            boolean isSame = MusicUtil.isEqual(music, currentMusic);
            currentMusic = music;
            //更改歌曲的名字和艺术家的名字
            nameView.setText(music.getTitle());
            artistView.setText(music.getArtist());
            // Tracks with id -1 disable seeking. onIndexChanged also pins their progress to 0.
            progressBar.setEnabled(music.getId() != -1);
            progressBar.setMax(music.getDuration());
            favoriteView.setSelected(music.isStatusActive());
            if (!isSame) {
                progressBar.setProgress(0);
            }
            ImageLoader.loadMusicCover(albumView, music, R.drawable.default_icon_music_large);

            //一些歌曲的队列的通知
            extraAdapter.notifyDataSetChanged();
            layoutManager.scrollToPosition(AudioController.getInstance().getPlayIndex());
        }

    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean isFromUser) {
        // Only user drags seek. The programmatic setProgress in onIndexChanged would otherwise
        // feed back into seekTo.
        if (isFromUser) {
            AudioController.getInstance().seekTo(progress, false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.control_mode_random: {
                AudioController.getInstance().cycleAudioMode();
                break;
            }
            case R.id.control_play_pause: {
                AudioController.getInstance().playOrPause();
                break;
            }
            case R.id.music_play_artist: {
                // Copied to a local so the background task uses the track tapped, even if
                // currentMusic changes before it runs. Placeholder, null and invalid tracks do
                // nothing.
                Music music = currentMusic;
                if (TimeFormatter.isPlaceholderMusic(music)) {
                    break;
                }
                if (music != null && music.isValid()) {
                    // The category lookup runs off the UI thread. The result is posted back with
                    // runOnUiThread, because launching an activity needs the main thread.
                    BackgroundTask.execute(() -> {
                        app.equalizer2.MusicSet set = app.music.data.MusicStore.getInstance().loadCategoryDetail(-4, music.getArtist());
                        ((BaseActivity) activity).runOnUiThread(() -> ActivityAlbumMusic.launch(activity, set, true, false));
                    });
                }
                break;
            }
            case R.id.music_play_favorite:
                // Needs a known track with a real id. Otherwise, including when nothing has loaded
                // yet, a list_is_empty toast is shown.
                if (currentMusic != null && currentMusic.getId() != -1) {
                    //爱心的动画的加载
                    BounceAnimation.getInstance().startBounce(favoriteView);
                    AudioController.getInstance().toggleFavorite(currentMusic);
                } else {
                    ToastUtil.show(activity, R.string.list_is_empty);
                }
                break;
            case R.id.music_play_mode: {
                // Sets the mode returned by PlayModes.nextLoopMode(). The icon updates in
                // onPlayListChanged.
                AudioController.getInstance().setAudioMode(PlayModes.nextLoopMode());
                break;
            }
            // Mirrors the artist case but looks up the track's album with category key -5.
            case R.id.music_play_name: {
                Music music = currentMusic;
                if (TimeFormatter.isPlaceholderMusic(music)) {
                    break;
                }
                if (music != null && music.isValid()) {
                    BackgroundTask.execute(() -> {
                        app.equalizer2.MusicSet set = app.music.data.MusicStore.getInstance().loadCategoryDetail(-5, music.getAlbum());
                        ((BaseActivity) activity).runOnUiThread(() -> ActivityAlbumMusic.launch(activity, set, true, false));
                    });
                }
                break;
            }
            case R.id.music_play_queue: {
                ActivityQueue.start(activity);
                break;
            }
            case R.id.music_play_sleep_flipper: {
                // Gated by FeatureUtil.isClickAllowed(). Timer state 0 opens SleepTimerDialog2,
                // and any other state opens SleepTimerDialog.
                if (FeatureUtil.isClickAllowed()) {
                    if (SleepTimerManager.getInstance().getState() == 0) {
                        SleepTimerDialog2.newInstance()
                                .show(((BaseActivity) activity).getSupportFragmentManager(), null);

                    } else {
                        SleepTimerDialog.newInstance()
                                .show(((BaseActivity) activity).getSupportFragmentManager(), null);
                    }
                }
                break;
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Removed before super so sleep-timer callbacks stop before the flipper and text views are
        // released.
        SleepTimerManager.getInstance().removeListener(this);
        super.onDestroyView();
    }

    //是否已经显示封面的显示
    @Override
    public boolean onLongClick(View v) {
        // Opens the save screen with a shared transition only once the cover is loaded. Returning
        // false otherwise leaves the long press unconsumed.
        if (app.file.ImageLoader.isViewTargetLoaded(albumView)) {
            ActivityAlbumSave.launchWithTransition(activity, albumView, currentMusic);
            return true;
        }
        return false;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Only the equalizer item is handled. The method returns false for every item.
        if (item.getItemId() == R.id.menu_equalizer) {
            AndroidUtil.start(this.activity, ActivityEqualizer.class);
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // On each resume, pushes the controller's current playback position into the seek bar
        // through onIndexChanged.
        onIndexChanged(AudioController.getInstance().getPosition());
    }

    @Override
    public void onDataChanged2(Object msg) {
        super.onDataChanged2(msg);
        if (msg instanceof EffectHolder) {
            ((EffectHolder) msg).getEffect().getType();
        } else if (msg instanceof MusicHolder) {
            // A MusicHolder for the current track updates the seek bar's max to that track's
            // duration. For other tracks it is ignored.
            Music music = ((MusicHolder) msg).getMusic();
            if (MusicUtil.isEqual(music, currentMusic)) {
                progressBar.setMax(music.getDuration());
            }
        }

        // Checked separately from the chain above. An IndexPair reloads the whole queue list.
        if (msg instanceof IndexPair) {
            refreshData();
        }
    }

    @Override
    public void onIndexChanged(int index) {
        // The argument is a playback position used directly as progress. It is a no-op until a
        // track is known.
        Music music = currentMusic;
        if (music != null) {
            if (music.getId() == -1) {
                index = 0;
            }
            // Skipped while the bar is pressed, so position updates do not fight the user's drag.
            if (!progressBar.isPressed()) {
                progressBar.setProgress(index);
            }
        }
    }

    // Play queue list shown below the controls
    private class ExtraListAdapter extends RecyclerView.Adapter {
        /**
         * Raw list whose elements bindItem casts to Music. It is null until the first setData.
         */
        private List items;
        private LayoutInflater inflater;
        private int titleColorActive;
        private int titleColor;
        private int artistColor;

        //获得了LayoutInflater这个实例
        ExtraListAdapter(LayoutInflater inflater) {
            this.inflater = inflater;
            // The three colours are read once when the adapter is built, from the theme current at
            // that time.
            this.titleColorActive = ThemeManager.getInstance().getCurrentTheme().getThemeColor();
            this.titleColor = ThemeColors.getPrimaryTextColor(false);
            this.artistColor = ThemeColors.getSecondaryTextColor(false);
        }

        public void bindItem(ExtraItemHolder holder, int position) {
            Music music = (Music) items.get(position);
            holder.music = music;
            holder.titleView.setText(music.getTitle());
            holder.artistView.setText(music.getArtist());
            ImageLoader.loadMusicIcon(holder.albumView, music, R.drawable.default_icon_music);
            // The row at the play index gets a visible state view and the active title colour.
            // Other rows use INVISIBLE, which keeps the row layout steady. Artist colour and alpha
            // are set on every bind because holders are recycled.
            int playIndex = AudioController.getInstance().getPlayIndex();
            if (position == playIndex) {
                holder.stateView.setVisibility(View.VISIBLE);
                holder.titleView.setTextColor(this.titleColorActive);
            } else {
                holder.stateView.setVisibility(View.INVISIBLE);
                holder.titleView.setTextColor(this.titleColor);
            }
            holder.artistView.setTextColor(this.artistColor);
            holder.itemView.setAlpha(1F);
        }

        @Override
        public ExtraItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ExtraItemHolder(
                    this.inflater.inflate(R.layout.music_play_extra_item, parent, false));
        }

        /**
         * Replaces the list reference and rebinds every row. refreshData relies on this before it
         * checks the count.
         */
        public void setData(List items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            if (this.items != null) {
                return this.items.size();
            }
            return 0;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((ExtraItemHolder) holder, position);
        }
    }

    private class ExtraItemHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {
        ImageView albumView;
        TextView titleView;
        TextView artistView;
        Music music;
        PlayStateView stateView;
        ImageView menuView;

        ExtraItemHolder(View view) {
            super(view);
            //歌曲的专辑的图标
            albumView = view.findViewById(R.id.music_item_album);
            //歌曲的后边的图标
            menuView = view.findViewById(R.id.music_item_menu);
            //歌曲的标题的名字
            titleView = view.findViewById(R.id.music_item_title);
            //艺术家的名字啊
            artistView = view.findViewById(R.id.music_item_artist);
            stateView = view.findViewById(R.id.music_item_state);
            stateView.setNum(4);
            // The row and the menu icon share this listener. onClick tells them apart by the view
            // passed in.
            itemView.setOnClickListener(this);
            menuView.setOnClickListener(this);
            ImageViewCompat.setImageTintList(menuView, ColorStateList.valueOf(ThemeColors.getPrimaryTextColor(false)));
        }

        @Override
        public void onClick(View view) {
            // Menu: a placeholder track shows an unsupported toast. Otherwise the options dialog
            // opens, gated by FeatureUtil.isClickAllowed().
            if (view == menuView) {
                if (TimeFormatter.isPlaceholderMusic(music)) {
                    ToastUtil.show(activity, R.string.music_unsupported);
                    return;
                }
                if (FeatureUtil.isClickAllowed()) {
                    MusicBottomDialog2.newInstance(music).show(((BaseActivity) activity).getSupportFragmentManager(), null);
                }
                return;
            }
            // A tap on the row plays the queue item at this holder's adapter position.
            AudioController.getInstance().setMusicFromList(null, getAdapterPosition());
        }
    }
}
