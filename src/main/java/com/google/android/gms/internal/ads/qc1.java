/*
 * Runnable with many small jobs, picked by kind; c and b are the two objects it was built with
 * (later steps read them back as holder.c and holder.b):
 * 0 hands the result of a finished future (c) to its callback (b, a pc1): g on success, t on
 *   failure;
 * 1 (main thread) puts the songs (b) that a loader task (c) found into the play queue;
 * 2 (main thread) stores the durations that a queue-order task (c) read and applies its order;
 * 3 (IO thread) loads the songs of a set (b) for the queue (c), falling back to all songs when the
 *   set is empty, and hands them to the main thread;
 * 8 runs the delayed task of a ViewDelayedTask (c) once its countdown ends;
 * 11 runs a callable (b) and completes the task (c) with its result or its error;
 * 12 (IO thread) writes an edited lyric (b) to the song's lyric file and reports to the lyric
 *   search screen (c);
 * 14 (IO thread) loads the images of a skin (b) before the theme screen (c) applies it;
 * 15 (IO thread) turns a cropped image (b, its path) into a custom skin for the theme screen (c);
 * 19 and 29 are steps of the ads SDK that no ad reaches here; they do nothing.
 */
package com.google.android.gms.internal.ads;

import android.app.Activity;

import com.prisario.music.activity.ActivityLrcNetSearch;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import app.core2.TaggedHolder;
import app.equalizer2.Music;
import app.equalizer2.MusicSet;
import app.image.transform.ImageSource;
import app.music.data.DurationCache;
import app.rate.AppUtils;
import app.support.ViewDelayedTask;
import app.task.BackgroundTask;
import app.task.PlayerQueueManager;
import tasks.AdResult;

public final class qc1 implements Runnable {
    public final int kind;
    public final Object c;
    public final Object b;
    public final boolean flag;

    public qc1(Object c, int kind, Object b) {
        this.kind = kind;
        this.c = c;
        this.b = b;
        this.flag = false;
    }

    public qc1(Object c, Object b, boolean flag, int kind) {
        this.kind = kind;
        this.c = c;
        this.b = b;
        this.flag = flag;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                pc1 callback = (pc1) b;
                Object value;
                try {
                    value = ((Future) c).get();
                } catch (ExecutionException e) {
                    callback.t(e.getCause() != null ? e.getCause() : e);
                    return;
                } catch (Throwable e) {
                    callback.t(e);
                    return;
                }
                callback.g(value);
                return;
            }
            case 1:
                ((PlayerQueueManager) ((app.task5.TaskRunnable) c).owner).replaceAll((ArrayList) b);
                return;
            case 2: {
                BackgroundTask task = (BackgroundTask) c;
                List order = (List) task.target;
                DurationCache.putDurations(task.arg, (java.util.Map) b);
                ((PlayerQueueManager) task.host).setQueue(order, DurationCache.getDurations(order));
                return;
            }
            case 3: {
                PlayerQueueManager queue = (PlayerQueueManager) c;
                MusicSet set = (MusicSet) b;
                ArrayList songs = queue.loadSongs(set);
                if (songs.isEmpty() && set.id != -1) {
                    MusicSet all = new MusicSet();
                    all.id = -1;
                    songs = queue.loadSongs(all);
                }
                TaggedHolder.getInstance().post2(new app.task5.TaskRunnable(this, songs, false, 2));
                return;
            }
            case 8: {
                ViewDelayedTask task = (ViewDelayedTask) c;
                task.scheduled = false;
                task.paused = false;
                task.scheduledTime = 0L;
                task.remainingDelay = -1L;
                ((Runnable) b).run();
                return;
            }
            case 11: {
                AdResult task = (AdResult) c;
                try {
                    task.setResult(((Callable) b).call());
                } catch (Exception e) {
                    task.setException(e);
                } catch (Throwable e) {
                    task.setException(new RuntimeException(e));
                }
                return;
            }
            case 12: {
                ActivityLrcNetSearch search = (ActivityLrcNetSearch) c;
                Music music = search.music;
                String path = AppUtils.getLyricsDownloadPath(music.title);
                boolean written = AppUtils.writeTextFile((String) b, path);
                TaggedHolder.getInstance().post2(new app.listeners.BackgroundTask(this, written, music, path, 0));
                return;
            }
            case 14:
                ((ImageSource) b).isVisible();
                TaggedHolder.getInstance().post2(new app.ads.TaskDispatcher(21, this));
                return;
            case 15: {
                String path = (String) b;
                if (path == null) {
                    return;
                }
                // The same starting colours as the custom skins that ThemeManager restores.
                ImageSource source = new ImageSource();
                source.id = 100;
                source.themeColor = -13312;
                source.presetThemeColor = -13312;
                source.path = path;
                source.bottomPlayColor = -14610595;
                source.isVisible();
                ((Activity) c).runOnUiThread(new app.task5.TaskRunnable(this, source, false, 12));
                return;
            }
            default:
                return;
        }
    }
}
