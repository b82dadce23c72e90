package player;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import audio.mp3.music.player.R;

import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.service.MusicPlayService;
import com.lb.library.AppActivityTracker;
import com.lb.library.CollectionUtils;

import app.util4.ActivityResultUtils;
import app.util4.BitUtil;
import app.util4.FileUtil;
import util.MainThreadExecutor;
import util.MusicUtil;
import util.Logger;
import app.util4.ToastUtil;
import app.util4.EffectLoadCallback;

import app.executor.BackgroundTask;
import app.executor.MusicDatabase;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import app.player3.BassPlayer;
import app.player3.CompleteInfo;
import app.player3.PlaybackListener;

import app.fade.FadeController;

import app.task.KeyedMainHandler;
import app.task.ThreadPools;

import audio.effects.AudioVisualizer;

import app.color.MusicPreferences;
import app.color.MusicSetUtil;

import app.playmode2.PlayMode;
import app.playmode2.PlayModes;

import app.statusbar.StatusBarLyricController;

import app.ui.base.MusicStateListener;

import audiogain.BalanceOperation;

import app.widget2.AppWidgetsHelper;
import app.widget2.MediaSessionManager;

public class AudioController implements PlaybackListener {

    private static AudioController instance;
    private final Context context;
    private final List listeners = new LinkedList();
    private final QueueSaver stateCache;
    private final PlayCountTracker eventDispatcher;
    private final AppWidgetsHelper widgetUpdater;
    final PlayerQueue queue;
    final BassPlayer player;
    private boolean sleepTimerOn;
    boolean playPending;
    boolean playReady;
    private boolean skipBackPending;
    private final Runnable playTask = this::play;

    private AudioController() {
        PlayerQueue playerQueue = new PlayerQueue(new DefaultQueueListener());
        this.queue = playerQueue;
        BassPlayer bassPlayer = new BassPlayer();
        this.player = bassPlayer;
        bassPlayer.setListener(this);
        this.context = AppActivityTracker.getInstance().getApplication();
        this.stateCache = new QueueSaver();
        this.eventDispatcher = new PlayCountTracker();
        this.widgetUpdater = new AppWidgetsHelper(this.context, playerQueue.getPlayMode());
    }

    private void applyOrder(List list) {
        if (Logger.debug) {
            Log.d("AudioController", "order");
        }
        PlayMode audioMode = getAudioMode();
        PlayMode order = PlayMode.create(1, 1);
        PlayerQueue.QueueResult queueResult = this.queue.setQueue(list, order);
        ensureQueue();
        if (queueResult.isDataChanged()) {
            clearSkipBack();
            cancelPending();
        }
        this.player.playNext(getCurrentMusic(), 5);

        if (!MusicUtil.isEqual(audioMode, order)) {
            PlayModes.saveMode(order);
            notifyModeChanged();
        }
        handleResult(queueResult);
    }

    final List getMusicList(MusicSet musicSet) {
        if (musicSet == null) {
            musicSet = MusicSetUtil.createAllSongsSet(this.context);
        }
        return MusicDatabase.getInstance().getMusics(musicSet);
    }

    private void clearSkipBack() {
        if (this.skipBackPending) {
            this.skipBackPending = false;
        }
    }

    private void ensureQueue() {
        if (this.queue.size() == 0) {
            setMusicFromList(getMusicList(null), 0);
        }
    }

    public static AudioController getInstance() {
        if (instance == null) {
            synchronized (AudioController.class) {
                if (instance == null) {
                    AudioController audioController = new AudioController();
                    instance = audioController;
                    audioController.restoreState();
                }
            }
        }
        return instance;
    }

    private void shuffleMusic(List list) {
        if (Logger.debug) {
            Log.d("AudioController", "shuffle");
        }
        PlayMode oldMode = getAudioMode();
        PlayMode shuffle = PlayMode.create(0, 1);
        PlayerQueue.QueueResult queueResult = this.queue.resetQueue(list, shuffle);
        if (queueResult.isDataChanged()) {
            clearSkipBack();
            cancelPending();
        }
        if (MusicPreferences.getInstance().isReplaySong()) {
            this.player.playNext(getCurrentMusic(), 5);
        } else {
            this.player.playNext(getCurrentMusic(), 1);
        }
        if (!MusicUtil.isEqual(oldMode, shuffle)) {
            PlayModes.saveMode(shuffle);
            notifyModeChanged();
        }
        handleResult(queueResult);
    }

    final void handleResult(PlayerQueue.QueueResult result) {
        if (Logger.debug) {
            Log.i("AudioController", result.toString());
        }
        if (result.isSucceed() && (result.isQueueChanged() || result.isDataChanged())) {
            if (result.isQueueChanged()) {
                this.stateCache.schedule();
                notifyQueueChanged();
            }
            if (result.isDataChanged()) {
                Music currentMusic = getCurrentMusic();
                if (MusicPlayService.isRunning()) {
                    updateNotification(currentMusic);
                }
                notifyMusicChanged(currentMusic);
                sendMetaChanged(currentMusic);
            }
        }
    }

    private void restoreState() {
        int[] musicProgress = MusicPreferences.getInstance().getMusicProgress();
        MusicSet set = new MusicSet(-9);
        ThreadPools.getIoExecutor().execute(new LoadSetTask(this, set, musicProgress));
    }

    private void sendMetaChanged(Music music) {
        Intent intent = new Intent("com.android.music.metachanged");
        intent.putExtra("id", music.getId());
        intent.putExtra("track", music.getTitle());
        intent.putExtra("album", music.getAlbum());
        intent.putExtra("artist", music.getArtist());
        intent.putExtra("duration", music.getDuration());
        intent.putExtra("package", this.context.getPackageName());
        this.context.sendBroadcast(intent);
    }

    private void sendPlayStateChanged(Music music, boolean z) {
        Intent intent = new Intent("com.android.music.playstatechanged");
        intent.putExtra("id", music.getId());
        intent.putExtra("track", music.getTitle());
        intent.putExtra("album", music.getAlbum());
        intent.putExtra("artist", music.getArtist());
        intent.putExtra("duration", music.getDuration());
        intent.putExtra("package", this.context.getPackageName());
        intent.putExtra("playing", z);
        this.context.sendBroadcast(intent);
    }

    private void notifyModeChanged() {
        if (ThreadPools.isMainThread()) {
            for (MusicStateListener musicStateListener : (List<MusicStateListener>) this.listeners) {
                musicStateListener.onPlayListChanged();
            }
            this.widgetUpdater.setPalette(getAudioMode());
        } else {
            MainThreadExecutor.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    notifyModeChanged();
                }
            });
        }
    }

    private void updateNotification(Music music) {
        if (Logger.debug) {
            Log.e("NotificationImageTarget", "onMusicChanged:" + music.getTitle());
        }
        MusicPlayService.sendAction(this.context, "ACTION_UPDATE_NOTIFICATION");
    }

    public void pause() {
        if (Logger.debug) {
            Log.d("AudioController", "pause");
        }
        MainThreadExecutor.getInstance().remove(this.playTask);
        cancelPending();
        this.player.pause();
    }

    public void pauseWithoutSlide() {
        if (Logger.debug) {
            Log.d("AudioController", "pauseWithOutSlide");
        }
        MainThreadExecutor.getInstance().remove(this.playTask);
        cancelPending();
        this.player.stopPlayback();
    }

    public void play() {
        if (Logger.debug) {
            Log.d("AudioController", "play");
        }
        if (!this.playReady) {
            this.playPending = true;
            return;
        }
        cancelPending();
        ensureQueue();
        if (this.queue.size() == 0) {
            ToastUtil.showToast(this.context, R.string.list_is_empty);
            return;
        }
        Music music = getCurrentMusic();
        if (TextUtils.isEmpty(music.getGenres())) {
            ToastUtil.showToast(this.context, R.string.invalid_music);
            return;
        }
        if (this.player.hasMusic() && music.equals(this.player.getPlayingMusic())) {
            this.player.resumePlayback();
        } else {
            this.player.playNext(music, 1);
        }
    }

    public void playDelayed(long j) {
        MainThreadExecutor.getInstance().remove(this.playTask);
        MainThreadExecutor.getInstance().postDelayed(this.playTask, j);
    }

    public void playOrPause() {
        if (Logger.debug) {
            Log.d("AudioController", "playOrPause");
        }
        if (isPlaying()) {
            pause();
            return;
        }
        play();
    }

    public void dispatchEvent(final Object obj) {
        if (ThreadPools.isMainThread()) {
            for (final MusicStateListener musicStateListener : (List<MusicStateListener>) this.listeners) {
                musicStateListener.onDataChanged2(obj);
            }
            return;
        }
        MainThreadExecutor.getInstance().post(new Runnable() {
            @Override
            public final void run() {
                dispatchEvent(obj);
            }
        });
    }

    public void restoreCurrent() {
        Music nextMusic = this.queue.getNextMusic();
        if (nextMusic != null && nextMusic.isValid()) {
            this.player.setNextMusic(nextMusic);
        }
    }

    public void previous() {
        if (Logger.debug) {
            Log.d("AudioController", "previous");
        }
        ensureQueue();
        PlayerQueue.QueueResult moveToPrevious = this.queue.moveToPrevious();
        if (moveToPrevious.isDataChanged()) {
            this.skipBackPending = true;
            cancelPending();
        }
        this.player.playNext(getCurrentMusic(), 5);
        if (moveToPrevious.isDataChanged()) {
            handleResult(moveToPrevious);
        }
    }

    public void removeMusicAt(int i) {
        if (Logger.debug) {
            Log.d("AudioController", "removeMusic:position=" + i);
        }
        PlayerQueue.QueueResult selectIndex = this.queue.selectIndex(i);
        if (selectIndex.isDataChanged()) {
            clearSkipBack();
            cancelPending();
            this.player.playNext(getCurrentMusic(), isPlaying() ? 1 : 8);
            if (this.queue.size() == 0) {
                stop();
            }
        }
        handleResult(selectIndex);
        if (!selectIndex.isQueueChanged()) {
            notifyQueueChanged();
        }
    }

    public void removeMusic(final Music music) {
        if (Logger.debug) {
            Log.d("AudioController", "removeMusic:music=" + music.getGenres());
        }
        if (!ThreadPools.isMainThread()) {
            MainThreadExecutor.getInstance().post(new Runnable() {
                @Override
                public final void run() {
                    removeMusic(music);
                }
            });
        } else {
            removeMusicAt(TimeFormatter.indexOfMusic(this.queue.getQueue(), music));
        }
    }

    public void removeMusics(final List list) {
        if (Logger.debug) {
            Log.d("AudioController", "removeMusic:musics=" + CollectionUtils.sizeOf(list));
        }
        if (ThreadPools.isMainThread()) {
            PlayerQueue.QueueResult selectMusics = this.queue.selectMusics(list);
            if (selectMusics.isDataChanged()) {
                clearSkipBack();
                cancelPending();
                this.player.playNext(getCurrentMusic(), isPlaying() ? 1 : 8);
            }
            handleResult(selectMusics);
            if (!selectMusics.isQueueChanged()) {
                notifyQueueChanged();
            }
        } else {
            MainThreadExecutor.getInstance().post(new Runnable() {
                @Override
                public final void run() {
                    removeMusics(list);
                }
            });
        }
    }

    public void addListener(MusicStateListener musicStateListener) {
        if (!this.listeners.contains(musicStateListener)) {
            this.listeners.add(musicStateListener);
        }
    }

    public void removeListener(MusicStateListener musicStateListener) {
        this.listeners.remove(musicStateListener);
    }

    public void appendMusic(Music music) {
        if (Logger.debug) {
            Log.d("AudioController", "appendMusic1");
        }
        ToastUtil.showToastText(this.context, TimeFormatter.getSongCountText(this.context, R.string.enqueue_msg_count, 1));
        PlayerQueue.QueueResult add = this.queue.add(music.copyWithTempId());
        if (add.isDataChanged()) {
            clearSkipBack();
            cancelPending();
            this.player.playNext(getCurrentMusic(), 12);
        }
        handleResult(add);
    }

    public void removeFolder(String str) {
        removeMusicsInFolders(CollectionUtils.singletonList(str));
    }

    public void appendMusics(List list) {
        if (Logger.debug) {
            Log.d("AudioController", "appendMusic2");
        }
        ArrayList arrayList = new ArrayList(list.size());
        for (Object obj : list) {
            arrayList.add(((Music) obj).copyWithTempId());
        }
        ToastUtil.showToastText(this.context, TimeFormatter.getSongCountText(this.context, R.string.enqueue_msg_count, arrayList.size()));
        PlayerQueue.QueueResult addAll = this.queue.addAll(arrayList);
        if (addAll.isDataChanged()) {
            clearSkipBack();
            cancelPending();
            this.player.playNext(getCurrentMusic(), 12);
        }
        handleResult(addAll);
    }

    public void removeMusicsInFolders(final List list) {
        if (Logger.debug) {
            Log.d("AudioController", "removeMusicInFolders");
        }
        if (ThreadPools.isMainThread()) {
            PlayerQueue.QueueResult selectWhere = this.queue.selectWhere(new PlayerQueue.MusicPredicate() {
                @Override
                public final boolean test(Object obj, int i) {
                    return list.contains(FileUtil.getParentPath(((Music) obj).getGenres()));
                }
            });
            if (selectWhere.isDataChanged()) {
                clearSkipBack();
                cancelPending();
                this.player.playNext(getCurrentMusic(), isPlaying() ? 1 : 8);
            }
            handleResult(selectWhere);
            if (!selectWhere.isQueueChanged()) {
                notifyQueueChanged();
            }
        } else {
            MainThreadExecutor.getInstance().post(new Runnable() {
                @Override
                public final void run() {
                    removeMusicsInFolders(list);
                }
            });
        }
    }

    public void appendToNext(Music music) {
        if (Logger.debug) {
            Log.d("AudioController", "appendMusicToNext");
        }
        ToastUtil.showToastText(this.context, TimeFormatter.getSongCountText(this.context, R.string.enqueue_msg_count, 1));
        PlayerQueue.QueueResult addNext = this.queue.addNext(music.copyWithNewId());
        if (addNext.isDataChanged()) {
            clearSkipBack();
            cancelPending();
            this.player.playNext(getCurrentMusic(), 12);
        }
        handleResult(addNext);
    }

    public void removeMatchingMusics(final List list) {
        if (Logger.debug) {
            Log.d("AudioController", "removeMusic:musics=" + CollectionUtils.sizeOf(list));
        }
        if (ThreadPools.isMainThread()) {
            PlayerQueue.QueueResult selectWhere = this.queue.selectWhere(new PlayerQueue.MusicPredicate() {
                @Override
                public final boolean test(Object obj, int i) {
                    boolean z;
                    z = TimeFormatter.indexOfMusicOrDefault(list, (Music) obj, -1) >= 0;
                    return z;
                }
            });
            if (selectWhere.isDataChanged()) {
                clearSkipBack();
                cancelPending();
                this.player.playNext(getCurrentMusic(), isPlaying() ? 1 : 8);
            }
            handleResult(selectWhere);
            if (!selectWhere.isQueueChanged()) {
                notifyQueueChanged();
            }
        } else {
            MainThreadExecutor.getInstance().post(new Runnable() {
                @Override
                public final void run() {
                    removeMatchingMusics(list);
                }
            });
        }
    }

    public void appendMusicsToNext(List list) {
        if (Logger.debug) {
            Log.d("AudioController", "appendMusicToNext");
        }
        ArrayList arrayList = new ArrayList(list.size());
        for (Object obj : list) {
            arrayList.add(((Music) obj).copyWithNewId());
        }
        ToastUtil.showToastText(this.context, TimeFormatter.getSongCountText(this.context, R.string.enqueue_msg_count, arrayList.size()));
        PlayerQueue.QueueResult addNextAll = this.queue.addNextAll(arrayList);
        if (addNextAll.isDataChanged()) {
            clearSkipBack();
            cancelPending();
            this.player.playNext(getCurrentMusic(), 12);
        }
        handleResult(addNextAll);
    }

    public void cancelPending() {
        if (this.playPending) {
            this.playPending = false;
        }
        KeyedMainHandler.cancel("TAG_PLAY_NEXT");
        if (this.sleepTimerOn) {
            this.sleepTimerOn = false;
            SleepTimerManager.getInstance().cancelTimer();
            ToastUtil.showToast(this.context, R.string.sleep_close);
        }
    }

    public void reloadPlaying() {
        this.player.runOnPlayerThread(() -> {
            if (isPlaying()) {
                BassPlayer bassPlayer = this.player;
                // The playing song is loaded again and put back at the same position.
                int position = bassPlayer.getProgressPosition();
                bassPlayer.playNext(bassPlayer.getPlayingMusic(), 5);
                bassPlayer.seekTo(position, false);
            }
        });
    }

    public void cycleAudioMode() {
        if (Logger.debug) {
            Log.d("AudioController", "setAudioMode");
        }
        PlayMode nextShuffleMode = PlayModes.nextShuffleMode();
        PlayModes.saveMode(nextShuffleMode);
        ToastUtil.showToast(this.context, nextShuffleMode.isInOrder() ? R.string.shuffle_on : R.string.shuffle_off);
        handleResult(this.queue.changePlayMode(nextShuffleMode));
        notifyModeChanged();
    }

    public void clearQueueCache() {
        this.stateCache.schedule();
    }

    public void filterMusic(final List list, final ActivityResultUtils.ResultCallback resultCallback) {
        if (Logger.debug) {
            Log.d("AudioController", "checkMusic");
        }
        if (ThreadPools.isMainThread()) {
            if (isCurrentUnsupported()) {
                resultCallback.accept(PlayerQueue.QueueResult.EMPTY);
                return;
            }
            boolean isPlaying = isPlaying();
            PlayerQueue.QueueResult removeAll = this.queue.removeAll(list);
            if (removeAll.isDataChanged()) {
                ToastUtil.showToast(this.context, R.string.filter_playing_song_tips);
                this.player.playNext(getCurrentMusic(), (isPlaying ? 1 : 8) | 4);
            }
            handleResult(removeAll);
            resultCallback.accept(removeAll);
        } else {
            MainThreadExecutor.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    filterMusic(list, resultCallback);
                }
            });
        }
    }

    public void seekTo(int i, boolean z) {
        if (Logger.debug) {
            Log.d("AudioController", "seek :" + i);
        }
        this.player.seekTo(i, z);
    }

    public void seekBy(int i, boolean z) {
        int progressPosition = this.player.getProgressPosition() + i;
        if (progressPosition < 0) {
            progressPosition = 0;
        }
        if (Logger.debug) {
            Log.d("AudioController", "seekBy :" + progressPosition);
        }
        seekTo(progressPosition, z);
    }

    public void clearQueue() {
        if (Logger.debug) {
            Log.d("AudioController", "clearMusic");
        }
        clearSkipBack();
        cancelPending();
        PlayerQueue.QueueResult clear = this.queue.clear();
        if (clear.isDataChanged()) {
            this.player.playNext(getCurrentMusic(), 8);
        }
        handleResult(clear);
    }

    public void playMusicWithMode(Music music, int i) {
        if (Logger.debug) {
            Log.d("AudioController", "appendMusic1");
        }
        if (MusicPreferences.getInstance().isReplaySong()) {
            if (BitUtil.hasFlag(i, 2)) {
                i = BitUtil.combineFlags(BitUtil.clearFlags(i, 2), 4, 1);
            } else {
                i = BitUtil.combineFlags(i, 4);
            }
        }
        PlayerQueue.QueueResult selectMusic = this.queue.selectMusic(music.copyWithTempId());
        if (selectMusic.isDataChanged()) {
            clearSkipBack();
            cancelPending();
        }
        this.player.playNext(getCurrentMusic(), i);
        handleResult(selectMusic);
    }

    public void crossFade(Runnable runnable) {
        if (Logger.debug) {
            Log.e("AudioController", "crossFadeToNextMedia:");
        }
        if (this.sleepTimerOn) {
            return;
        }
        PlayerQueue.QueueResult moveToNext = this.queue.moveToNext(true);
        if (moveToNext.isSucceed()) {
            this.player.playMusic(getCurrentMusic(), runnable);
            handleResult(moveToNext);
            return;
        }
        this.player.playMusic(null, null);
    }

    public void setAudioMode(PlayMode playMode) {
        if (Logger.debug) {
            Log.d("AudioController", "setAudioMode");
        }
        PlayModes.saveMode(playMode);
        ToastUtil.showToast(this.context, PlayModes.getModeTitle(this.queue.getPlayMode(), playMode));
        handleResult(this.queue.changePlayMode(playMode));
        notifyModeChanged();
    }

    public void cancelSleepTimer() {
        if (this.sleepTimerOn) {
            this.sleepTimerOn = false;
            SleepTimerManager.getInstance().finishTimer();
        }
    }

    public void setMusicSet(final MusicSet musicSet, final int i) {
        if (Logger.debug) {
            Log.d("AudioController", "setMusic3");
        }
        ThreadPools.getIoExecutor().execute(new Runnable() {
            @Override
            public final void run() {
                setMusicFromList(getMusicList(musicSet), i);
            }
        });
    }

    public boolean toggleFavorite(final Music music) {
        if (TimeFormatter.isPlaceholderMusic(music)) {
            ToastUtil.showToast(this.context, R.string.music_unsupported);
            return false;
        } else if (!TimeFormatter.isRealMusic(music)) {
            ToastUtil.showToast(this.context, R.string.list_is_empty);
            return false;
        } else {
            final boolean z = !music.isStatusActive();
            music.setStatusActive(z);
            ThreadPools.getIoExecutor().execute(new Runnable() {
                @Override
                public final void run() {
                    if (z) {
                        MusicDatabase.getInstance().addMusicToSet(music.getId(), 1);
                    } else {
                        MusicDatabase.getInstance().removeMusicFromSet(music.getId(), 1);
                    }
                    // Copy the new state onto the queued instances of this music
                    updateMusicWith(music, (music2, music3) -> ((Music) music2).setStatusActive(((Music) music3).isStatusActive()),
                            new EffectLoadCallback() {
                                @Override
                                public final boolean matches(Object obj) {
                                    PlayerQueue.QueueResult queueResult = (PlayerQueue.QueueResult) obj;
                                    if (!queueResult.isQueueChanged()) {
                                        notifyQueueChanged();
                                    }
                                    return true;
                                }
                            });
                }
            });
            return true;
        }
    }

    public void setMusicList(MusicSet musicSet, List list, Music music, int i) {
        if (Logger.debug) {
            Log.d("AudioController", "setMusic5");
        }
        if (list == null) {
            BackgroundTask.execute(new Runnable() {
                @Override
                public final void run() {
                    AudioController.this.setMusicAt(getMusicList(musicSet), music, i);
                }
            });
        } else {
            setMusicAt(list, music, i);
        }
    }

    @Override
    public void onPlayingChanged(final boolean z) {
        if (ThreadPools.isMainThread()) {
            AudioVisualizer.setVisible(z);
            for (MusicStateListener musicStateListener : (List<MusicStateListener>) this.listeners) {
                musicStateListener.onPlayStateChanged(z);
            }
            ScreenReceiverManager.getInstance().setLockActivityEnabled(getInstance().isPlaying());
            Music currentMusic = getCurrentMusic();
            sendPlayStateChanged(currentMusic, z);
            updateNotification(currentMusic);
            this.widgetUpdater.setDarkMode(z);
            StatusBarLyricController.getInstance().setLocked(z);
            return;
        }
        MainThreadExecutor.getInstance().post(new Runnable() {
            @Override
            public final void run() {
                onPlayingChanged(z);
            }
        });
    }

    public void setAllFavorite(boolean z) {
        List queue = getPlayList(true);
        boolean z2 = getCurrentMusic().isStatusActive() != z;
        for (Object obj : queue) {
            Music music = (Music) obj;
            if (music.isStatusActive() != z) {
                music.setStatusActive(z);
            }
        }
        if (z2) {
            notifyMusicChanged(getCurrentMusic());
        }
        notifyQueueChanged();
    }

    public void setMusicFromList(List list, int i) {
        setMusicWithMode(list, i, 2);
    }

    @Override
    public void onProgress(final int i, final int i2) {
        if (ThreadPools.isMainThread()) {
            for (MusicStateListener musicStateListener : (List<MusicStateListener>) this.listeners) {
                musicStateListener.onIndexChanged(i);
            }
            this.eventDispatcher.onProgress(i, i2);
            MediaSessionManager.getInstance().setPosition(i);
            StatusBarLyricController.getInstance().setLyricLine(i);
            this.widgetUpdater.onProgressChanged(i, i2);
        } else {
            MainThreadExecutor.getInstance().post(new Runnable() {
                @Override
                public final void run() {
                    onProgress(i, i2);
                }
            });
        }
    }

    public void setMusicWithMode(List list, int i, int i2) {
        setMusicInternal(list, i, i2, null);
    }

    @Override
    public void onPlayModeChanged(final CompleteInfo completeInfo) {
        if (Logger.debug) {
            Log.e("AudioController", "onCompleted:" + completeInfo.toString());
        }
        if (!completeInfo.hasError()) {
            clearSkipBack();
        }
        if (this.sleepTimerOn) {
            this.sleepTimerOn = false;
            final boolean z = MusicPreferences.getInstance().getAfterTimerOperation() == 0;
            PlayerQueue.QueueResult moveToNext = completeInfo.isKeepPlaying() ? PlayerQueue.QueueResult.EMPTY : this.queue.moveToNext(true);
            final boolean z2 = getAudioMode().getLoop() == 0 || getAudioMode().getLoop() == 3;
            if (moveToNext.isSucceed()) {
                boolean z3 = true;
                this.player.playNext(getCurrentMusic(), (z || z2) ? 12 : 8);
                if (z) {
                    handleResult(moveToNext);
                }
                if (z || z2) {
                    z3 = false;
                }
                if (!z3) {
                    onProgress(0, this.player.getDuration());
                }
            } else {
                this.player.playNext(getCurrentMusic(), 12);
                if (z) {
                    handleResult(PlayerQueue.QueueResult.of(true, false));
                }
                if (z || z2) {
                    onProgress(0, this.player.getDuration());
                }
            }
            SleepTimerManager.getInstance().finishTimer();
        } else if (!completeInfo.hasError()) {
            Runnable crossfadeRunnable = () -> {
                PlayerQueue.QueueResult moveToNext2 = completeInfo.isKeepPlaying() ? PlayerQueue.QueueResult.EMPTY : this.queue.moveToNext(true);
                if (moveToNext2.isSucceed()) {
                    this.player.playNext(getCurrentMusic(), 5);
                    handleResult(moveToNext2);
                    return;
                }
                this.player.playNext(getCurrentMusic(), 12);
                handleResult(PlayerQueue.QueueResult.of(true, false));
                onProgress(0, this.player.getDuration());
            };
            if (completeInfo.isLoop()) {
                KeyedMainHandler.postReplacing("TAG_PLAY_NEXT", crossfadeRunnable, 1000L);
            } else {
                crossfadeRunnable.run();
            }
        } else {
            final Music errorMusic = completeInfo.getMusic();
            if (!TextUtils.isEmpty(errorMusic.getTitle())) {
                if (completeInfo.getError() == 2) {
                    ToastUtil.showToastText(this.context, this.context.getString(R.string.invalid_music_format, errorMusic.getTitle()));
                } else if (completeInfo.getError() == 1) {
                    ToastUtil.showToastText(this.context, this.context.getString(R.string.invalid_music_not_exists, errorMusic.getTitle()));
                } else {
                    ToastUtil.showToastText(this.context, this.context.getString(R.string.invalid_music, errorMusic.getTitle()));
                }
            }
            if (completeInfo.isPlayingWhenComplete()) {
                KeyedMainHandler.postReplacing("TAG_PLAY_NEXT", new Runnable() {
                    @Override
                    public void run() {
                        PlayerQueue.QueueResult moveToPrevious;
                        if (completeInfo.getError() == 3) {
                            player.playNext(getCurrentMusic(), 5);
                            return;
                        }
                        if (skipBackPending) {
                            moveToPrevious = queue.moveToPrevious();
                        } else {
                            moveToPrevious = queue.moveToNext(true);
                        }
                        if (Logger.debug) {
                            Log.e("AudioController", "onError:" + moveToPrevious.toString());
                        }
                        Music currentMusic = getCurrentMusic();
                        if (!moveToPrevious.isSucceed() || MusicUtil.isEqual(currentMusic, errorMusic)) {
                            player.playNext(currentMusic, 12);
                            handleResult(PlayerQueue.QueueResult.of(moveToPrevious.isDataChanged(), false));
                            return;
                        }
                        player.playNext(currentMusic, 5);
                        handleResult(moveToPrevious);
                    }
                }, 2000L);
            }
        }
    }

    public AppWidgetsHelper getWidgetUpdater() {
        return this.widgetUpdater;
    }

    public void setMusicInternal(final List list, final int i, final int i2, final EffectLoadCallback effectLoadCallback) {
        if (Logger.debug) {
            Log.d("AudioController", "setMusic index :" + i);
        }
        if (!ThreadPools.isMainThread()) {
            MainThreadExecutor.getInstance().post(new Runnable() {
                @Override
                public final void run() {
                    setMusicInternal(list, i, i2, effectLoadCallback);
                }
            });
            return;
        }
        int i3 = i2;
        if (MusicPreferences.getInstance().isReplaySong()) {
            if (BitUtil.hasFlag(i3, 2)) {
                i3 = BitUtil.combineFlags(BitUtil.clearFlags(i3, 2), 4, 1);
            } else {
                i3 = BitUtil.combineFlags(i3, 4);
            }
        }
        int i4 = i3;
        PlayerQueue.QueueResult playList = list == null ? this.queue.setCursor(i) : (!isCurrentUnsupported() || this.queue.clear().isDataChanged()) ? this.queue.playList(list, i) : this.queue.playList(list, i);
        if (playList.isDataChanged()) {
            clearSkipBack();
            cancelPending();
            this.player.playNext(getCurrentMusic(), i4);
        }
        handleResult(playList);
        if (effectLoadCallback != null) {
            effectLoadCallback.matches(playList);
        }
    }

    @Override
    public void onMusicChanged(Music music) {
        this.eventDispatcher.onStart(music, this.player.getDuration());
    }

    public PlayMode getAudioMode() {
        return this.queue.getPlayMode();
    }

    public void setMusicListAndCurrent(List list, Music music) {
        setMusicAt(list, music, 2);
    }

    public Music getCurrentMusic() {
        Music music = this.queue.getCurrentMusic();
        return music == null ? Music.createDefault() : music;
    }

    public void setMusicAt(final List list, final Music music, final int i) {
        if (Logger.debug) {
            Log.d("AudioController", "setMusic2");
        }
        if (!ThreadPools.isMainThread() && list == null) {
            MainThreadExecutor.getInstance().post(new Runnable() {
                @Override
                public final void run() {
                    setMusicAt(list, music, i);
                }
            });
        } else {
            setMusicInternal(list, list == null ? TimeFormatter.indexOfMusic(this.queue.getQueue(), music) : TimeFormatter.indexOfMusic(list, music), i, null);
        }
    }

    public List getPlayList(boolean z) {
        if (z) {
            return this.queue.getQueue();
        }
        return new ArrayList(this.queue.getQueue());
    }

    public void setVolume(float f, boolean z) {
        this.player.setPitch(f);
        if (z) {
            MusicPreferences.getInstance().setPlayPitch(f);
        }
        dispatchEvent(new MusicListUtil.PlaybackState(MusicListUtil.speedToProgress(f), MusicListUtil.pitchToProgress(getVolume()), 1));
    }

    public int getPlayIndex() {
        return this.queue.getCursor();
    }

    public void enableSleepTimer() {
        this.sleepTimerOn = true;
    }

    public int getPosition() {
        return this.player.getProgressPosition();
    }

    public void setSpeed(float f, boolean z) {
        this.player.setSpeed(f);
        if (z) {
            MusicPreferences.getInstance().setPlaySpeed(f);
        }
        dispatchEvent(new MusicListUtil.PlaybackState(MusicListUtil.speedToProgress(getSpeed()), MusicListUtil.pitchToProgress(f), 2));
    }

    public FadeController getPlayerState() {
        return this.player.getMediaController();
    }

    public void setBalance(float f, float f2) {
        setBalanceAndSave(f, f2, false);
    }

    public List getListeners() {
        return this.listeners;
    }

    public void setBalanceAndSave(float f, float f2, boolean z) {
        this.player.setEqualizer(new BalanceOperation(f, f2), z);
    }

    public float getSpeed() {
        return this.player.getPitch();
    }

    public void setEffect(EffectLoadCallback effectLoadCallback, boolean z) {
        this.player.setEqualizer(effectLoadCallback, z);
    }

    public int getPlayCount() {
        return this.queue.size();
    }

    public void playSet(final MusicSet musicSet, List list) {
        if (CollectionUtils.sizeOf(list) == 0) {
            if (musicSet != null) {
                BackgroundTask.execute(new Runnable() {
                    @Override
                    public void run() {
                        List musicList = getMusicList(musicSet);
                        if (CollectionUtils.sizeOf(musicList) == 0 && musicSet.getId() != -1) {
                            musicList = getMusicList(MusicSetUtil.createAllSongsSet(context));
                        }
                        final List list2 = musicList;
                        MainThreadExecutor.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                shuffleMusic(list2);
                            }
                        });
                    }
                });
                return;
            }
            return;
        }
        shuffleMusic(list);
    }

    public float getVolume() {
        return this.player.getSpeed();
    }

    public void stop() {
        stopWithExit(false);
    }

    public boolean isPlaying() {
        return this.player.isPlaying();
    }

    public void stopWithExit(boolean z) {
        if (Logger.debug) {
            Log.d("AudioController", "stop");
        }
        cancelPending();
        AudioHelper.getInstance().releaseAll();
        this.player.stop(z, new Runnable() {
            @Override
            public void run() {
                if (MusicPlayService.isRunning()) {
                    MusicPlayService.sendAction(context, "opraton_action_exit");
                }
            }
        });
    }

    public boolean isCurrentUnsupported() {
        return TimeFormatter.isPlaceholderMusic(getCurrentMusic());
    }

    public void swapMusic(int i, int i2) {
        if (Logger.debug) {
            Log.d("AudioController", "swapMusic");
        }
        handleResult(this.queue.swap(i, i2));
        this.widgetUpdater.onQueueChanged(getPlayIndex(), getPlayCount(), true);
    }

    public void refreshMusic(Music music) {
        if (Logger.debug) {
            Log.d("AudioController", "updateMusic");
        }
        updateMusicWith(music, (music2, music3) -> ((Music) music2).copyInfoFrom((Music) music3), null);
    }

    public void next() {
        if (Logger.debug) {
            Log.d("AudioController", "next");
        }
        ensureQueue();
        PlayerQueue.QueueResult moveToNext = this.queue.moveToNext(false);
        if (moveToNext.isDataChanged()) {
            clearSkipBack();
            cancelPending();
        }
        this.player.playNext(getCurrentMusic(), 5);
        if (moveToNext.isDataChanged()) {
            handleResult(moveToNext);
        }
    }

    public void updateMusicWith(final Music music, final PlayerQueue.MusicPairConsumer musicPairConsumer, final EffectLoadCallback effectLoadCallback) {
        if (Logger.debug) {
            Log.d("AudioController", "updateMusic2");
        }
        if (ThreadPools.isMainThread()) {
            PlayerQueue.QueueResult removeMusic = this.queue.removeMusic(music, musicPairConsumer);
            handleResult(removeMusic);
            if (effectLoadCallback != null) {
                effectLoadCallback.matches(removeMusic);
                return;
            }
            return;
        }
        MainThreadExecutor.getInstance().post(new Runnable() {
            @Override
            public final void run() {
                updateMusicWith(music, musicPairConsumer, effectLoadCallback);
            }
        });
    }

    public void refreshMusics(List list) {
        if (Logger.debug) {
            Log.d("AudioController", "updateMusic3");
        }
        updateMusicsWith(list, (music, music2) -> ((Music) music).copyInfoFrom((Music) music2), null);
    }

    public void updateMusicsWith(final List list, final PlayerQueue.MusicPairConsumer musicPairConsumer, final EffectLoadCallback effectLoadCallback) {
        if (Logger.debug) {
            Log.d("AudioController", "updateMusic3");
        }
        if (ThreadPools.isMainThread()) {
            PlayerQueue.QueueResult replaceMusic = this.queue.replaceMusic(list, musicPairConsumer);
            handleResult(replaceMusic);
            if (effectLoadCallback != null) {
                effectLoadCallback.matches(replaceMusic);
                return;
            }
            return;
        }
        MainThreadExecutor.getInstance().post(new Runnable() {
            @Override
            public final void run() {
                updateMusicsWith(list, musicPairConsumer, effectLoadCallback);
            }
        });
    }

    public void updateMusicsByFilter(PlayerQueue.MusicIndexFilter musicIndexFilter, EffectLoadCallback effectLoadCallback) {
        if (Logger.debug) {
            Log.d("AudioController", "updateMusic2");
        }
        if (ThreadPools.isMainThread()) {
            PlayerQueue.QueueResult removeIf = this.queue.removeIf(musicIndexFilter);
            handleResult(removeIf);
            if (effectLoadCallback != null) {
                effectLoadCallback.matches(removeIf);
                return;
            }
            return;
        }
        MainThreadExecutor.getInstance().post(new Runnable() {
            @Override
            public final void run() {
                updateMusicsByFilter(musicIndexFilter, effectLoadCallback);
            }
        });
    }

    public void notifyMusicChanged(final Music music) {
        if (ThreadPools.isMainThread()) {
            for (MusicStateListener musicStateListener : (List<MusicStateListener>) this.listeners) {
                musicStateListener.onMusicChanged(music);
            }
            this.widgetUpdater.onMusicChanged(music);
            this.widgetUpdater.onQueueChanged(getPlayIndex(), getPlayCount(), false);
            StatusBarLyricController.getInstance().setMusic(music);
            return;
        }
        MainThreadExecutor.getInstance().post(new Runnable() {
            @Override
            public final void run() {
                notifyMusicChanged(music);
            }
        });
    }

    public void updateAlbum(int i, String str) {
        if (Logger.debug) {
            Log.d("AudioController", "updateMusicAlbum");
        }
        Music music = new Music(i);
        music.setAlbumArt(str);
        updateMusicWith(music, (music2, music3) -> ((Music) music2).setAlbumArt(((Music) music3).getAlbumArt()),
                new EffectLoadCallback() {
            @Override
            public final boolean matches(Object obj) {
                PlayerQueue.QueueResult queueResult = (PlayerQueue.QueueResult) obj;
                if (!queueResult.isQueueChanged()) {
                    notifyQueueChanged();
                }
                return true;
            }
        });
    }

    public void notifyQueueChanged() {
        if (ThreadPools.isMainThread()) {
            for (MusicStateListener musicStateListener : (List<MusicStateListener>) this.listeners) {
                musicStateListener.refreshData();
            }
            this.widgetUpdater.onQueueChanged(getPlayIndex(), getPlayCount(), true);
            return;
        }
        MainThreadExecutor.getInstance().post(new Runnable() {
            @Override
            public final void run() {
                notifyQueueChanged();
            }
        });
    }

    public void updateSetAlbum(List list, final String str) {
        if (Logger.debug) {
            Log.d("AudioController", "updateMusicSetAlbum");
        }
        updateMusicsWith(list, (music, music2) -> ((Music) music).setAlbumArt(str), new EffectLoadCallback() {
            @Override
            public final boolean matches(Object obj) {
                PlayerQueue.QueueResult queueResult = (PlayerQueue.QueueResult) obj;
                if (!queueResult.isQueueChanged()) {
                    notifyQueueChanged();
                }
                return true;
            }
        });
    }

    public void refreshNotification() {
        this.widgetUpdater.onQueueChanged(getPlayIndex(), getPlayCount(), true);
    }

    public void setMusicListOrSet(final MusicSet musicSet, List list) {
        if (list == null) {
            if (musicSet != null) {
                BackgroundTask.execute(new Runnable() {
                    @Override
                    public void run() {
                        final List musicList = getMusicList(musicSet);
                        MainThreadExecutor.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                applyOrder(musicList);
                            }
                        });
                    }
                });
                return;
            }
            return;
        }
        applyOrder(list);
    }
}
