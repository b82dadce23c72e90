/*
 * Multiplexes many unrelated callbacks behind one class, with each instance carrying a kind number
 * and a payload. The payload's runtime type decides which methods can work: database row updates,
 * per-version keep-mode lookup in a preference store, album-art scaling and palette building,
 * streaming a download into a file, handling rename results, video-complete forwarding and toolbar
 * menu clicks. Every override casts the payload to the type it expects, so an instance must only
 * receive calls that match how it was built. The version comparator in the companion object is the
 * only stateless logic.
 */
package app.media3

import app.dispatch.Dispatcher
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.graphics.Bitmap
import android.util.Log
import android.view.MenuItem
import app.image.transform.ThemeManager
import artwork.ArtResult
import audio.mp3.music.player.R
import buffers.BufferConfig
import playback.callback.PlaybackListener
import com.bytedance.sdk.component.ro.fm.fhx
import com.bytedance.sdk.component.ro.fm.lb_2
import com.bytedance.sdk.component.ro.fm.onz
import com.bytedance.sdk.component.ro.fm.ro_2
import com.facebook.ads.MediaView
import com.facebook.ads.MediaViewListener
import com.google.ads.mediation.facebook.rtb.FacebookRtbNativeAd
import com.prisario.music.activity.ActivityAudioEditor
import com.prisario.music.activity.ActivityBillingPurchase
import com.prisario.music.activity.ActivitySearch
import com.prisario.music.activity.ActivityTheme
import com.prisario.music.activity.ActivityThemeEdit
import com.prisario.music.activity.SettingActivity
import com.prisario.music.activity.fragment.FragmentLocal
import androidx.appcompat.widget.Toolbar
import com.lb.library.AndroidUtil
import limit.ClassifyBucket
import limit.VersionLimit
import app.notification.AlbumArtTarget
import app.database.TaskHolder
import app.database.DatabaseTask
import app.dialog.StyledDialog
import download.DownloadTask
import app.listeners.AudioEditorClickListener
import app.listeners.AudioEditorTask
import com.bumptech.glide.Glide
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.SimpleResource
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder
import java.io.IOException
import java.io.InputStream
import java.util.Collections
import java.util.Locale
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow
import app.media2.MediaStoreHelper
import app.media2.PaletteBuilder
import media.MediaItem
import app.playback.PlayerManager
import app.store.AppStore
import app.media.MediaStoreUriProvider
import filetask.TaskResult
import app.inject.CachedProvider
import app.provider.ValueProvider
import app.settings.AppHelper
import app.settings.MusicPreferences
import app.media.sources.NamedImageSource
import app.image.transform.ColorTheme
import app.image.transform.ImageSource
import app.image.transform.NightTheme
import app.core2.AppLog
import app.core2.ObjectRegistry
import app.core2.ViewUtils
import app.update.UpdateInfoListener
import z7.h1_2
import z7.v3_2

/**
 * Shared by many roles. The state is just the immutable kind and payload, and the kind is read
 * only by the menu handler and the one-argument constructor. Calling a method whose cast does not
 * match the payload throws ClassCastException.
 */
class TaskDispatcher(@JvmField val kind: Int, @JvmField val payload: Any?) : CachedProvider, Toolbar.OnMenuItemClickListener, lb_2, ResourceTranscoder<Bitmap, ArtResult>, ValueProvider, PlaybackListener, c8.e, MediaViewListener, Flow<Any?>, DatabaseTask {

    // Kind 16 holds the online config store, every other kind a plain set
    constructor(kind: Int) : this(kind, if (kind == 16) AppStore("online_config_preference") else HashSet<Any?>())

    /**
     * Wraps a field of the given object as a kind 15 instance.
     */
    constructor(appMeasurement: v3_2) : this(15, appMeasurement.C)

    /**
     * Wraps Glide's bitmap pool as a kind 7 instance.
     */
    constructor(glide: Glide) : this(7, glide.bitmapPool)

    companion object {
        // Volatile, so a reference written on one thread is visible to readers on other threads.
        @Volatile
        @JvmField
        var instance: TaskDispatcher? = null

        // Orders two ClassifyBucket items by name. A null name sorts before any non-null name, and
        // two nulls are equal. Otherwise both names are parsed into int arrays and compared
        // element by element.
        @JvmStatic
        fun compareVersions(obj: Any, other: Any): Int {
            val keepMode2 = obj as ClassifyBucket
            val other2 = other as ClassifyBucket
            val label = keepMode2.name
            val label2 = other2.name
            // The int comparison runs only when both arrays are non-empty. For example, [1,2]
            // against [1,2,3] gives no differing element, so the result is 2 - 3 = -1. If either
            // array is empty or null, the raw strings are compared instead.
            return if (label == null) if (label2 == null) 0 else -1 else if (label2 == null) 1 else {
                val arr = ViewUtils.parseIntArray(label)
                val arr2 = ViewUtils.parseIntArray(label2)
                val length = if (arr != null) arr.size else 0
                val length2 = if (arr2 != null) arr2.size else 0
                val min = Math.min(length, length2)
                if (min > 0) {
                    for (i in 0 until min) {
                        // The non-null assertions are reached only when min > 0, which means both
                        // arrays were non-null.
                        val intValue = arr!![i]
                        val intValue2 = arr2!![i]
                        val a = intValue - intValue2
                        if (a != 0) {
                            return a
                        }
                    }
                    return length - length2
                }
                return label.compareTo(label2)
            }
        }
    }

    /**
     * Hands the payload a collector that checks the current coroutine context; the flow builder
     * makes that wrapper and releases it, even when emission throws or is cancelled.
     */
    override suspend fun collect(collector: FlowCollector<Any?>) {
        flow<Any?> { (payload as suspend (FlowCollector<Any?>) -> Unit)(this) }.collect(collector)
    }

    /**
     * Updates one row per MediaItem, matched by its id. A single ContentValues is reused and
     * cleared after each row, so no field leaks into the next update. Conflict algorithm 5 is
     * SQLiteDatabase.CONFLICT_REPLACE. An empty list updates nothing and still returns TRUE.
     */
    override fun runWith(database: SQLiteDatabase): Any {
        val contentValues = ContentValues()
        val localMedias = payload as ArrayList<MediaItem>
        val size = localMedias.size
        for (i in 0 until size) {
            val localMedia = localMedias[i]
            contentValues.put("o_id", Integer.valueOf(localMedia.originalId))
            contentValues.put("title", localMedia.title)
            contentValues.put("size", java.lang.Long.valueOf(localMedia.size))
            contentValues.put("path", localMedia.path)
            contentValues.put("width", Integer.valueOf(localMedia.width))
            contentValues.put("height", Integer.valueOf(localMedia.height))
            database.updateWithOnConflict("mediatbl", contentValues, "_id = " + localMedia.id, null, 5)
            contentValues.clear()
        }
        return java.lang.Boolean.TRUE
    }

    /**
     * Builds a per-version preference key. For example, ("abc", "last_time") gives
     * "abc_last_time_758".
     */
    fun versionKey(s: String, s1: String): String {
        return s + "_" + s1 + "_" + "758"
    }

    // Returns 1 to keep the assets copy, 2 to keep the sdcard copy, 0 when no limit matches
    fun resolveKeepMode(obj: Any, s: String, z: Boolean): Int {
        // The payload must be the AppStore that the kind 16 constructor creates.
        val nmt = obj as ClassifyBucket
        val store = payload as AppStore
        var keepMode4 = 0
        val keepMode = store.getIntPref(versionKey(s, "version_limit"), 0)
        // A previously persisted non-zero mode always wins over the bucket's limits.
        if (keepMode != 0) {
            return keepMode
        }
        val versionList = nmt.items
        // The first limit whose inclusive version range contains 758 and whose strategy is
        // recognised decides the mode. Matching limits with any other strategy are skipped.
        for (versionLimit in versionList) {
            val versionLimit2 = versionLimit as VersionLimit
            val minAppVersion = versionLimit2.minAppVersion
            val strategy = versionLimit2.strategy
            if (758 >= minAppVersion && 758 <= versionLimit2.maxAppVersion) {
                if ("keep-assets" == strategy) {
                    keepMode4 = 1
                    break
                } else if ("keep-sdcard" == strategy) {
                    keepMode4 = 2
                    break
                }
            }
        }
        // The result is persisted only when z is set and a mode was found, so a 0 result is never
        // stored and the limits are re-checked on the next call.
        if (z && keepMode4 != 0) {
            store.putIntPref(keepMode4, versionKey(s, "version_limit"))
        }
        return keepMode4
    }

    /**
     * Transforms an album-art bitmap resource. Only bitmaps whose width equals
     * AlbumArtTarget.bitmapSize get a square copy scaled to iconSize. The palette is then built
     * from that copy. Any other size keeps bitmap2 null and takes its palette from the original.
     */
    override fun transcode(resource: Resource<Bitmap>, options: Options): Resource<ArtResult> {
        val newSize = payload as BitmapPool
        val bitmap = resource.get()
        var bitmap2: Bitmap? = null
        val consumer = if (bitmap.width == AlbumArtTarget.bitmapSize) {
            val i = AlbumArtTarget.iconSize
            bitmap2 = TransformationUtils.centerCrop(newSize, bitmap, i, i)
            PaletteBuilder(bitmap2).generate()
        } else {
            PaletteBuilder(bitmap).generate()
        }
        // The original bitmap is always kept, with the palette.
        return SimpleResource(ArtResult(bitmap, consumer))
    }

    /**
     * Streams an HTTP response body into the task's random-access file, starting at startOffset.
     * Errors are reported through DownloadTask.notifyError with a numeric code. After the stream
     * ends, completion is reported only when the cache file length equals contentLength.
     */
    override fun fm(call: ro_2, response: onz?) {
        val task = payload as DownloadTask
        if (response == null) {
            DownloadTask.notifyError(task, 30002, "response is empty")
            return
        }
        var inputStream: InputStream? = null
        var body: fhx? = null
        try {
            val successful = response.yz()
            // Records success first, because every cleanup block below checks task.success before
            // reporting completion.
            task.success = successful
            if (!successful) {
                DownloadTask.notifyError(task, response.lb(), response.jnr())
                try {
                    inputStream?.close()
                    body?.close()
                    response.close()
                    if (task.success && task.cacheFile.length() == task.contentLength) {
                        DownloadTask.notifyComplete(task)
                        return
                    }
                    return
                } catch (unused: Throwable) {
                    return
                }
            }
            body = response.ajl()
            if (task.success && body != null) {
                // contentLength becomes an absolute end position. For example, startOffset 1000
                // plus a 4000-byte body gives 5000.
                task.contentLength = body.fm() + task.startOffset
                inputStream = body.lb()
            }
            if (inputStream != null) {
                val j = BufferConfig.bufferSize
                val buffer = ByteArray(j)
                var fm = task.startOffset
                // Called once before the read loop begins.
                task.reporter.irt()
                var j2 = 0L
                var read = 0
                while (true) {
                    // Reads fill the buffer from index read onward, so partial reads accumulate
                    // until a flush resets read to 0.
                    val read2 = inputStream.read(buffer, read, j - read)
                    if (read2 == -1) {
                        break
                    }
                    read += read2
                    val j3 = read2.toLong()
                    j2 += j3
                    val j4 = j2
                    // Flush when the buffer is full or the last chunk has arrived
                    if (j2 % j == 0L || j4 == task.contentLength - task.startOffset) {
                        val lock = task.lock
                        // The write and the notify share task.lock, so another thread that waits
                        // on the same lock sees the bytes written before it wakes.
                        synchronized(lock) {
                            val randomAccessFile = task.file
                            val l = java.lang.Long.valueOf(fm).toInt()
                            task.reporter.qhl()
                            val k = l.toLong()
                            try {
                                // A failed seek or write marks the task as unsuccessful and ends
                                // the stream, so it is reported as an error.
                                randomAccessFile.seek(k)
                                randomAccessFile.write(buffer, 0, read)
                            } catch (writeError: Throwable) {
                                task.success = false
                                throw writeError
                            }
                            // Wakes one waiter once the bytes written so far reach requiredLength.
                            // This happens only when waiting is enabled and a required length was
                            // set.
                            if (task.waitForData && task.requiredLength > -1L && task.startOffset + j4 >= task.requiredLength) {
                                (lock as java.lang.Object).notify()
                            }
                            // Moves the file offset past the bytes just written and empties the
                            // buffer for the next chunk.
                            fm += read.toLong()
                            read = 0
                        }
                    }
                }
            } else {
                DownloadTask.notifyError(task, 30003, "input_stream is empty")
            }
            // Normal cleanup closes the stream, the body and the response, in that order.
            try {
                inputStream?.close()
                body?.close()
                response.close()
                if (task.success && task.cacheFile.length() == task.contentLength) {
                    DownloadTask.notifyComplete(task)
                }
            } catch (unused3: Throwable) {
            }
        } catch (th2: Throwable) {
            // Any exception while streaming is reported as code 30001 with its message, and then
            // the same cleanup runs.
            try {
                DownloadTask.notifyError(task, 30001, th2.message)
                try {
                    inputStream?.close()
                    body?.close()
                    response.close()
                    if (task.success && task.cacheFile.length() == task.contentLength) {
                        DownloadTask.notifyComplete(task)
                        return
                    }
                    return
                } catch (unused4: Throwable) {
                    return
                }
            } catch (th3: Throwable) {
                // If reporting the error itself throws, cleanup still runs and that newer
                // exception is rethrown.
                try {
                    inputStream?.close()
                    body?.close()
                    response.close()
                    if (task.success && task.cacheFile.length() == task.contentLength) {
                        DownloadTask.notifyComplete(task)
                    }
                } catch (unused5: Throwable) {
                }
                throw th3
            }
        }
    }

    /**
     * Returns a read-only view of the payload set, not a copy. The lock is held only while the
     * view is created, so later reads through the view are not synchronized.
     */
    fun getUnmodifiableSet(): MutableSet<Any?> {
        synchronized(payload as HashSet<Any?>) {
            return Collections.unmodifiableSet(payload as HashSet<Any?>)
        }
    }

    /**
     * Returns the package name of the Context supplied by the payload. A null name throws
     * NullPointerException.
     */
    override fun get(): Any? {
        val packageName = ((payload as ValueProvider).get() as Context).packageName
        if (packageName != null) {
            return packageName
        }
        throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
    }

    /**
     * Stores the time under the key from versionKey(s, "last_time"). Nothing is written if
     * getPreferences() returns null.
     */
    fun saveLastTime(l1: Long, s: String) {
        val versionKey = versionKey(s, "last_time")
        val nmt = payload as AppStore
        nmt.getPreferences()?.edit()?.putLong(versionKey, l1)?.apply()
    }

    /**
     * Returns true only when the installed "com.android.vending" package has a versionCode of at
     * least 80837300. The package is looked up with flag 128, which is
     * PackageManager.GET_META_DATA. A missing PackageManager or any exception is logged and yields
     * false.
     */
    fun hasCompatiblePlayStore(): Boolean {
        val appMeasurement = payload as h1_2
        return try {
            val packageManager = p7.c_2.a(appMeasurement.a)
            if (packageManager == null) {
                val w = appMeasurement.w
                h1_2.l(w)
                w.F.b("Failed to get PackageManager for Install Referrer Play Store compatibility check")
                return false
            }
            packageManager.l(128, "com.android.vending").versionCode >= 80837300
        } catch (e: Exception) {
            val w = appMeasurement.w
            h1_2.l(w)
            w.F.c(e, "Failed to retrieve Play Store version for Install Referrer")
            false
        }
    }

    /**
     * Always true, whatever the payload.
     */
    override fun requiresTransaction(): Boolean {
        return true
    }

    /**
     * On success, the item is copied rather than mutated. The copy gets the new path and a title
     * derived from it.
     */
    override fun onResult(context: Context, result: TaskResult, z: Boolean) {
        val localMedia = payload as MediaItem
        if (z) {
            val newPath = (result.data as MediaStoreUriProvider).title
            val copy = MediaItem(localMedia)
            copy.path = newPath
            copy.title = ViewUtils.getFileName(newPath, false)
            val singletonList = com.bumptech.glide.c_2.listOf(copy)
            // Queues a kind 14 instance whose payload is a list holding the copy, so that runWith
            // writes the new path and title to the database row.
            TaskHolder.getInstance().runInTransaction(TaskDispatcher(14, singletonList))
            // The path mapping is renamed, the old item is replaced in the player, and then the
            // queue change is broadcast.
            MediaStoreHelper.getInstance().moveFile((result.data as NamedImageSource).name, newPath)
            PlayerManager.getInstance().removeAllOccurrences(localMedia, Dispatcher(8, copy))
            PlayerManager.getInstance()
            PlayerManager.notifyStateChanged()
            ViewUtils.showToastFromResId(context, R.string.rename_success)
            return
        }
        // A false result shows only the error toast and changes nothing.
        ViewUtils.showToastFromResId(context, R.string.video_rename_error)
    }

    /**
     * Forwards video completion to the mediation callback if one is set. A null callback makes
     * this a no-op.
     */
    override fun onComplete(mediaView: MediaView) {
        val rtbNativeAd = payload as FacebookRtbNativeAd
        val mediationNativeAdCallback = rtbNativeAd.s
        mediationNativeAdCallback?.onVideoComplete()
    }

    override fun onEnterFullscreen(mediaView: MediaView) {}

    override fun onExitFullscreen(mediaView: MediaView) {}

    override fun onFullscreenBackground(mediaView: MediaView) {}

    override fun onFullscreenForeground(mediaView: MediaView) {}

    /**
     * Handles menu clicks by kind: 2 is the audio editor, 3 is the theme screen, and every other
     * kind is treated as the local fragment. Every branch returns true, so the click is always
     * marked as consumed, even for ids it ignores.
     */
    override fun onMenuItemClick(menuItem: MenuItem): Boolean {
        val i = kind
        val obj = payload
        when (i) {
            2 -> {
                val activityAudioEditor = obj as ActivityAudioEditor
                if (R.id.menu_save == menuItem.itemId) {
                    // Playback is paused on every save click, even when the save is then refused.
                    activityAudioEditor.clipPlayer.pause()
                    if (activityAudioEditor.waveView.isEnabled && ViewUtils.checkDebounce()) {
                        val audioTask = AudioEditorTask(activityAudioEditor, activityAudioEditor.waveView.soundFile)
                        audioTask.startTime = activityAudioEditor.waveView.startFrame
                        audioTask.endTime = activityAudioEditor.waveView.endFrame
                        val duration = activityAudioEditor.waveView.clipDuration
                        Log.d("TAG", "doSaveOperation: " + duration)
                        // A clip is rejected when start is not before end or when its duration is
                        // 39 or less. Rejected clips show an error dialog and are not saved.
                        if (audioTask.startTime >= audioTask.endTime || duration <= 39) {
                            val h = AppHelper.createMaterialDialogConfig(activityAudioEditor)
                            h.title = activityAudioEditor.getString(R.string.error)
                            h.message = activityAudioEditor.getString(R.string.song_clip_error)
                            h.positiveText = activityAudioEditor.getString(R.string.ok)
                            StyledDialog.showMaterial(activityAudioEditor, h)
                        } else {
                            if (activityAudioEditor.startTimeEdit.isFocused) {
                                activityAudioEditor.startTimeEdit.finishEditing()
                            } else if (activityAudioEditor.endTimeEdit.isFocused) {
                                activityAudioEditor.endTimeEdit.finishEditing()
                            }
                            // The duration compared here was read before the focused time field
                            // committed its input.
                            val j = duration
                            val h2 = MusicPreferences.getInstance2().getBoolean("pref_ignore_60seconds_music", false)
                            // A warning is shown only when the ignore-short-music preference is on
                            // and the clip is shorter than the exclusion threshold, which defaults
                            // to 60000. For example, a 30000 clip with the flag on shows a yes/no
                            // dialog, and the listeners with mode 0 and 1 handle the two answers.
                            // Otherwise the clip is saved directly.
                            if (j < MusicPreferences.getInstance2().getInt("pref_exclude_music_duration", 60 * 1000) && h2) {
                                val h3 = AppHelper.createMaterialDialogConfig(activityAudioEditor)
                                val onClickListener = AudioEditorClickListener(activityAudioEditor, audioTask, h3, 0)
                                val onClickListener2 = AudioEditorClickListener(activityAudioEditor, audioTask, h3, 1)
                                h3.title = activityAudioEditor.getString(R.string.audio_editor_title)
                                h3.message = activityAudioEditor.getString(R.string.audio_editor_warning)
                                h3.positiveText = activityAudioEditor.getString(android.R.string.yes).uppercase(Locale.getDefault())
                                h3.positiveListener = onClickListener
                                h3.negativeText = activityAudioEditor.getString(android.R.string.no).uppercase(Locale.getDefault())
                                h3.negativeListener = onClickListener2
                                StyledDialog.showMaterial(activityAudioEditor, h3)
                            } else {
                                activityAudioEditor.showSaveDialog(audioTask)
                            }
                        }
                    }
                }
                return true
            }
            3 -> {
                // Only the edit item has an action here. Other items are consumed without doing
                // anything.
                if (menuItem.itemId != R.id.menu_edit) {
                    return true
                }
                val theme = ThemeManager.getInstance().getCurrentTheme() as ColorTheme?
                val activityTheme: Context = obj as ActivityTheme
                // Night themes and a null theme cannot be edited.
                if (theme != null && theme !is NightTheme) {
                    val themeItem2 = theme as ImageSource
                    val intent = Intent(activityTheme, ActivityThemeEdit::class.java)
                    // The theme is placed in ObjectRegistry under "SourceTheme" before the activity
                    // starts, so the editor can read it on launch.
                    ObjectRegistry.register(themeItem2, "SourceTheme")
                    activityTheme.startActivity(intent)
                }
                return true
            }
            else -> {
                val fragmentLocal = obj as FragmentLocal
                val itemId = menuItem.itemId
                // Search is throttled through ViewUtils.checkDebounce(). The theme and settings items
                // open their screens without that check.
                if (R.id.menu_search == itemId) {
                    if (ViewUtils.checkDebounce()) {
                        ActivitySearch.start(fragmentLocal.baseActivity)
                    }
                } else if (R.id.menu_theme == itemId) {
                    ActivityBillingPurchase.start(fragmentLocal.baseActivity)
                } else if (R.id.menu_setting == itemId) {
                    AndroidUtil.start(fragmentLocal.baseActivity, SettingActivity::class.java)
                }
                return true
            }
        }
    }

    override fun onPause(mediaView: MediaView) {}

    override fun onPlay(mediaView: MediaView) {}

    override fun onVolumeChange(mediaView: MediaView, volume: Float) {}

    /**
     * A failure is reported to the listener as a null update result.
     */
    override fun p(e: Exception) {
        val debug = AppLog.debug
        (payload as UpdateInfoListener).onUpdateInfo(null)
    }

    /**
     * A transport failure before any response is reported as code 30000, and no cleanup or
     * completion check runs.
     */
    override fun fm(call: ro_2, iOException: IOException) {
        DownloadTask.notifyError(payload as DownloadTask, 30000, iOException.message)
    }
}
