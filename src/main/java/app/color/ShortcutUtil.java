/*
 * Manages launcher shortcuts and the intents that shortcuts or other apps deliver. addShortcuts
 * publishes four fixed dynamic shortcuts. addToHomeScreen checks a ROM-specific shortcut
 * permission and then lets Glide load a set's cover into MusicSetCoverTarget, while createShortcut
 * pins a shortcut for a set and draws a default cover when no bitmap is given. Every shortcut
 * intent built here targets ActivityShortcutLauncher with hideEnterAd set. handleInputIntent
 * routes incoming intents: pinned set shortcuts go to the launcher, and shared or viewed audio is
 * resolved on the IO executor and played on the main thread.
 */
package app.color;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.graphics.drawable.IconCompat;

import audio.mp3.music.player.R;

import com.prisario.music.activity.ActivityShortcutLauncher;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.lb.library.CollectionUtils;

import app.executor.MusicDatabase;
import app.image2.ImageHelper;
import app.image3.CoverUtil;
import com.bumptech.glide.Glide;
import app.image3.MusicSetCoverTarget;
import app.intent.IntentHelper;
import app.task.ThreadPools;
import app.config.ActivityDialogs;

import dialog.CommonBaseDialog;
import dialog.MessageDialog2;

import app.util4.FileUtil;
import app.util4.BitUtil;
import util.Logger;
import util.MainThreadExecutor;
import util.ScreenUtils;
import app.util4.ToastUtil;
import app.util4.VersionUtils;

import res.DrawableLoader;

import permission.PermissionAdapter;
import permission.PermissionState;

import player.AudioController;
import player.TimeFormatter;

import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;

import java.util.ArrayList;
import java.util.List;

public abstract class ShortcutUtil {

    /**
     * 添加动态快捷方式
     */
    public static void addShortcuts(Context context) {
        // Dynamic shortcuts exist from Android 7.1 (N_MR1) onward; earlier devices skip this
        // method entirely.
        if (VersionUtils.isSdkAtLeast(Build.VERSION_CODES.N_MR1)) {
            try {
                List<ShortcutInfoCompat> shortcuts = ShortcutManagerCompat.getDynamicShortcuts(context);
                if (shortcuts.isEmpty()) {
                    addOrUpdateShortcuts(context);
                } else {
                    // Only the first shortcut's activity is checked. If it is missing or is not
                    // ActivityShortcutLauncher, all dynamic shortcuts are removed and rebuilt;
                    // when it matches, the existing shortcuts are left untouched.
                    ComponentName componentName = shortcuts.get(0).getActivity();
                    if (componentName == null || !ActivityShortcutLauncher.class.getName().equals(componentName.getClassName())) {
                        // remove shortcuts
                        ShortcutManagerCompat.removeAllDynamicShortcuts(context);
                        addOrUpdateShortcuts(context);
                    }
                }
            } catch (Exception e) {
                Logger.error("ShortcutUtil", e);
            }
        }
    }

    private static void addOrUpdateShortcuts(Context context) {
        List<ShortcutInfoCompat> shortcuts = new ArrayList<>(4);
        // The shuffle and continue-play intents clear the task when launched; the recent-added and
        // search intents carry no flags.
        shortcuts.add(new ShortcutInfoCompat.Builder(context, "shortcut_shuffle_all")
                .setIcon(IconCompat.createWithResource(context, R.drawable.shortcut_shuffle_all))
                .setShortLabel(context.getString(R.string.shortcut_shuffle_all))
                .setLongLabel(context.getString(R.string.shortcut_shuffle_all))
                .setIntent(new Intent(context, ActivityShortcutLauncher.class)
                        .setAction("com.prisario.music.ACTION_SHUFFLE")
                        .putExtra("hideEnterAd", true)
                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK))
                .build());

        shortcuts.add(new ShortcutInfoCompat.Builder(context, "shortcut_continue_play")
                .setIcon(IconCompat.createWithResource(context, R.drawable.shortcut_continue_play))
                .setShortLabel(context.getString(R.string.shortcut_continue_play))
                .setLongLabel(context.getString(R.string.shortcut_continue_play))
                .setIntent(new Intent(context, ActivityShortcutLauncher.class)
                        .setAction("com.prisario.music.ACTION_PLAY")
                        .putExtra("hideEnterAd", true)
                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK))
                .build());

        shortcuts.add(new ShortcutInfoCompat.Builder(context, "shortcut_recent_added")
                .setIcon(IconCompat.createWithResource(context, R.drawable.shortcut_recent_added))
                .setShortLabel(context.getString(R.string.shortcut_recent_added))
                .setLongLabel(context.getString(R.string.shortcut_recent_added))
                .setIntent(new Intent(context, ActivityShortcutLauncher.class)
                        .setAction("com.prisario.music.ACTION_RECENT_ADDED")
                        .putExtra("hideEnterAd", true))
                .build());

        shortcuts.add(new ShortcutInfoCompat.Builder(context, "shortcut_search_songs")
                .setIcon(IconCompat.createWithResource(context, R.drawable.shortcut_search_songs))
                .setShortLabel(context.getString(R.string.shortcut_search_songs))
                .setLongLabel(context.getString(R.string.shortcut_search_songs))
                .setIntent(new Intent(context, ActivityShortcutLauncher.class)
                        .setAction("com.prisario.music.ACTION_SEARCH")
                        .putExtra("hideEnterAd", true))
                .build());
        ShortcutManagerCompat.addDynamicShortcuts(context, shortcuts);
    }

    public static void addToHomeScreen(Activity activity, MusicSet musicSet) {
        if (Logger.enabled) {
            Log.e("ShortcutUtil", "addToHomeScreen:" + musicSet.getName());
        }
        // Status 1 always shows the permission dialog, and status 2 shows it only while
        // MusicPreferences still has the shortcut-permission flag set. Any other status goes
        // straight to loading the cover.
        PermissionAdapter permissionAdapter = PermissionAdapter.createForCurrentRom();
        PermissionState permissionState = permissionAdapter.getPermission(activity, 16);
        if (permissionState.getStatus() == 1 || (permissionState.getStatus() == 2 && MusicPreferences.getInstance().isShortcutPermission())) {
            showPermissionDialog(activity, permissionAdapter, permissionState);
            return;
        }
        // The icon side is a fifth of the screen width; for example, a screen 1080 px wide gives
        // 216 px.
        int size = ScreenUtils.getScreenWidth(activity) / 5;
        Context context = activity.getApplicationContext();
        MusicSetCoverTarget target = new MusicSetCoverTarget(context, musicSet, size);
        // Glide is bound to the application context here, so the load is not cancelled when the
        // activity goes away.
        Glide.with(context).asBitmap().load(ImageHelper.getArtUrl(musicSet)).into(target);
    }

    private static void showPermissionDialog(final Activity activity, final PermissionAdapter permissionAdapter, final PermissionState permissionState) {
        MessageDialog2.MessageBuilder builder = DialogFactory.createMaterialDialog(activity);
        builder.title = activity.getString(R.string.permission_title);
        builder.message = activity.getString(R.string.permission_shortcut, permissionState.getMessage());
        builder.positiveText = activity.getString(R.string.permission_open);
        builder.negativeText = activity.getString(R.string.cancel);
        builder.positiveListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                permissionAdapter.openPermissionSettings(activity, permissionState);
                // Clearing the flag means a later status-2 result goes straight to loading the
                // cover instead of prompting again.
                MusicPreferences.getInstance().setShortcutPermission(false);
                CommonBaseDialog.dismissAll();
            }
        };
        MessageDialog2.display(activity, builder);
    }

    /**
     * create short cut
     *
     * @param context  Context
     * @param musicSet list
     * @param bitmap   bitmap
     */
    public static void createShortcut(Context context, MusicSet musicSet, Bitmap bitmap) {
        // Without a bitmap, the set's default cover resource is drawn on a dark square. The second
        // null check below catches the case where that bitmap could not be allocated.
        if (bitmap == null) {
            int size = ScreenUtils.getScreenWidth(context) / 5;
            bitmap = createIconBitmap(context, CoverUtil.getDefaultCover(musicSet.getId()), size);
        }
        if (bitmap == null) {
            ToastUtil.showToast(context, R.string.failed);
            return;
        }
        IconCompat icon = IconCompat.createWithBitmap(bitmap);
        Intent intent = new Intent(context, ActivityShortcutLauncher.class);
        intent.putExtra("hideEnterAd", true);
        intent.putExtra("extra_type", "music_set");
        intent.putExtra("extra_data", MusicSetUtil.toJson(musicSet));
        try {
            // Sets with id -6 are labelled with the file name taken from their name; all other
            // sets use the name as it is.
            String name = musicSet.getId() == -6 ? FileUtil.getFileName(musicSet.getName()) : musicSet.getName();
            intent.setAction("com.prisario.music.ACTION_SHORTCUT");
            // The shortcut id joins the set's id, name and description. Pinning the same set again
            // reuses that id, while a set with a changed name or description gets a new one.
            ShortcutInfoCompat shortcutInfo = new ShortcutInfoCompat.Builder(context, "music_set" + musicSet.getId() + musicSet.getName() + musicSet.getDescription())
                    .setIcon(icon)
                    .setShortLabel(name)
                    .setIntent(intent).build();
            // requestPinShortcut returns false when the launcher does not support pinning, and
            // that case shows the failure toast.
            if (!ShortcutManagerCompat.requestPinShortcut(context, shortcutInfo, null)) {
                ToastUtil.showToast(context, R.string.failed);
            }
        } catch (Exception e) {
            Logger.error("ShortcutUtil", e);
            ToastUtil.showToast(context, R.string.failed);
        }
    }

    public static void ensurePlayingSource() {
        // When the current track is a placeholder, the whole queue is cleared.
        if (TimeFormatter.isPlaceholderMusic(AudioController.getInstance().getCurrentMusic())) {
            AudioController.getInstance().clearQueue();
        }
    }

    private static Bitmap createIconBitmap(Context context, int resId, int size) {
        Bitmap bitmap = null;
        try {
            // RGB_565 has no alpha, so the drawable is painted over an opaque dark fill. If
            // drawing fails after allocation, the partly drawn bitmap is still returned; if
            // allocation itself fails, null is returned.
            bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.RGB_565);
            Drawable drawable = DrawableLoader.load(context, resId);
            drawable.setBounds(0, 0, size, size);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(0xFF252525);
            drawable.draw(canvas);
        } catch (Exception | OutOfMemoryError e) {
            Logger.error("ShortcutUtil", e);
        }
        return bitmap;
    }

    public static void handleInputIntent(Activity activity, Intent intent) {
        // Ignored: a missing intent or action, plain MAIN launches, and intents replayed from the
        // recents list, which would otherwise repeat an old shortcut or share.
        if (intent == null || intent.getAction() == null || Intent.ACTION_MAIN.equals(intent.getAction()) || BitUtil.hasFlag(intent.getFlags(), Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY)) {
            if (Logger.enabled) {
                Log.e("ShortcutUtil", "handleInputIntent : invalid intent!");
            }
            return;
        }
        if (Logger.enabled) {
            Log.e("ShortcutUtil", "handleInputIntent :" + intent);
        }
        if ("com.prisario.music.ACTION_SHORTCUT".equals(intent.getAction())) {
            String type = intent.getStringExtra("extra_type");
            String data = intent.getStringExtra("extra_data");
            // Both extras are required; a shortcut intent missing either one does nothing.
            if (type == null || data == null) {
                return;
            }
            ActivityShortcutLauncher.startLauncher(activity, type, data);
            AdHelper.setEnabled(false);
        } else if (Intent.ACTION_SEND.equals(intent.getAction()) || Intent.ACTION_VIEW.equals(intent.getAction()) || "android.intent.action.MUSIC_PLAYER".equals(intent.getAction())) {
            if (Logger.enabled) {
                Log.e("ShortcutUtil", "handleInputIntent uri: " + IntentHelper.makeUriExtractor().transform(intent));
            }
            // Toasts and playback use the application context, because the work finishes later on
            // other threads.
            Context applicationContext = activity.getApplicationContext();
            ThreadPools.getIoExecutor().execute(() -> {
                // Resolution runs off the main thread. The path lookup below runs only when
                // resolution reports success; otherwise musicId stays -1.
                IntentHelper.Result result = IntentHelper.resolve(activity, intent, new IntentHelper.Options().setExtractor(IntentHelper.makeUriExtractor()).setMode(2).setAllowNoType(true));
                Uri uri = result.getUri();
                if (uri == null) {
                    if (Logger.enabled) {
                        Log.e("ShortcutUtil", "handleInputIntent path: null!");
                    }
                    ToastUtil.showToast(applicationContext, R.string.failed);
                    return;
                }
                Music music = new Music();
                int musicId = result.isSucceeded() ? MusicDatabase.getInstance().getMusicIdByPath(result.getPath()) : -1;
                if (musicId != -1) {
                    music.setId(musicId);
                } else {
                    music.setId(-2);
                    music.setAlbum("Unknown");
                    music.setArtist("Unknown");
                    music.setPath("Unknown");
                    music.setGenres(uri.toString());
                    music.setTitle(result.getName());
                }
                // Playback is posted back to the main thread.
                MainThreadExecutor.getInstance().post(() -> playMusic(applicationContext, music));
            });
        }
    }

    /**
     * check is Action matched
     *
     * @param intent Intent
     * @return boolean
     */
    public static boolean isActionMatched(Intent intent) {
        // Accepts the same actions as the playback branch of handleInputIntent and also rejects
        // launches from recents. A null intent or action gives false.
        if (intent == null || intent.getAction() == null) {
            return false;
        }
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0) {
            if (Logger.enabled) {
                Log.e("ShortcutUtil", "isActionMatched error: Start from recent");
            }
            return false;
        }
        return Intent.ACTION_SEND.equals(intent.getAction()) || Intent.ACTION_VIEW.equals(intent.getAction()) || "android.intent.action.MUSIC_PLAYER".equals(intent.getAction());
    }

    private static void playMusic(Context context, Music music) {
        // A placeholder plays as a one-item list and opens the player screen. NEW_TASK is needed
        // because the activity is started from the application context.
        if (music.getId() == -2) {
            AudioController.getInstance().setMusicWithMode(CollectionUtils.singletonList(music), 0, 5);
            Intent intent = new Intent(context, ActivityDialogs.musicPlayActivityClass());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            // A track found in the database plays within the all-songs set, starting at that
            // track.
            AudioController.getInstance().setMusicList(MusicSetUtil.createAllSongsSet(context), null, music, 5);
        }
    }
}
