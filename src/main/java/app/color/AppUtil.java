/*
 * Static helpers for a music app: package and install info, call state, music-set checks, share
 * intents for one or many tracks, window and system-UI flags, equal-height layout of sibling
 * views, and an update dialog that opens the store page. Most helpers catch their own exceptions
 * and fall back to a default value or a toast instead of throwing.
 */
package app.color;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.FileProvider;

import audio.mp3.music.player.R;

import com.prisario.music.activity.WelcomeActivity;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;

import com.lb.library.CollectionUtils;

import dialog.CommonBaseDialog;
import dialog.MessageDialog2;

import common.AppUtils;
import app.util4.BitUtil;
import app.util4.LayoutUtils;
import util.MusicUtil;
import app.util4.ToastUtil;
import app.util4.VersionUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class AppUtil {

	/**
	 * Returns 0 when the package info cannot be read.
	 */
	public static int getVersionCode(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return info.versionCode;
		} catch (Exception e) {
			return 0;
		}
	}

	public static String getShareTitle(Context context, MusicSet musicSet) {
		// Only sets with id 1, -2 or -11 get a title; all others get an empty string.
		if (musicSet.getId() != 1 && musicSet.getId() != -2 && musicSet.getId() != -11) {
			return "";
		}
		String prefix = context.getString(R.string.clear);
		// Chinese locales join the prefix to the raw name with no space; other locales insert a
		// space and use MusicUtil.formatName.
		if (LayoutUtils.isChineseLocale(context)) {
			return prefix + musicSet.getName();
		} else {
			return prefix + " " + MusicUtil.formatName(musicSet.getName());
		}
	}

	public static Intent createLauncherIntent(Context context) {
		Intent mainIntent = new Intent(Intent.ACTION_MAIN);
		// The hideEnterAd extra is what AdHelper.applyIntentAdFlag and applyHideAdFlag read to
		// hide the enter ad for this launch.
		mainIntent.putExtra("hideEnterAd", true);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		mainIntent.setClass(context, WelcomeActivity.class);
		mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
		return mainIntent;
	}

	public static PendingIntent getServiceIntent(Context context, int requestCode, Intent intent, int flags) {
		// From Oreo on the intent targets a foreground service; earlier versions use a plain
		// service intent.
		if (VersionUtils.isOreoOrLater()) {
			return PendingIntent.getForegroundService(context, requestCode, intent, flags);
		} else {
			return PendingIntent.getService(context, requestCode, intent, flags);
		}
	}


	/**
	 * Returns 0, the idle call state, when the service is missing or the query throws.
	 */
	public static int getCallState(Context context) {
		int callState = 0;
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			if (tm != null)
				callState = tm.getCallState();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return callState;
	}

	public static boolean isBlank(String str) {
		// Whitespace-only strings count as blank, as does null.
		return str == null || "".equals(str.trim());
	}

	public static boolean isFirstInstall(Context context) {
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			// Equal first-install and last-update times mean the app has never been updated; any
			// failure returns false.
			return packageInfo != null && packageInfo.firstInstallTime == packageInfo.lastUpdateTime;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public static boolean isSpecialSet(MusicSet musicSet) {
		// Matches ids -6, -3, -2 and -11, plus every positive id.
		return musicSet.getId() == -6 ||
				musicSet.getId() == -3 ||
				musicSet.getId() == -2 ||
				musicSet.getId() == -11 ||
				musicSet.getId() > 0;
	}

	/**
	 * Waits for the next global layout of view, removes the listener so it runs once, then sets
	 * every listed view to the tallest height. Example: heights 40, 60 and 50 all become 60. Views
	 * without layout params keep their height, and view itself is only the observer host.
	 */
	public static void syncViewHeights(View view, final List<View> views) {
		view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				int maxHeight = 0;
				for (View view : views) {
					int height = view.getHeight();
					if (height > maxHeight)
						maxHeight = height;
				}
				for (View view : views) {
					ViewGroup.LayoutParams params = view.getLayoutParams();
					if (params != null) {
						params.height = maxHeight;
						view.setLayoutParams(params);
					}
				}
			}
		});
	}

	public static void syncViewHeights(View view, View... views) {
		syncViewHeights(view, Arrays.asList(views));
	}

	public static void hideSystemUi(View view) {
		if (view == null) return;
		int oldFlag = view.getSystemUiVisibility();
		// Combines the current flags with hide-navigation and immersive-sticky, and only writes
		// back when the result differs, so an unchanged view is not updated again.
		int flag = BitUtil.combineFlags(oldFlag, View.SYSTEM_UI_FLAG_HIDE_NAVIGATION, View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
		if (flag != oldFlag) {
			view.setSystemUiVisibility(flag);
		}
	}

	public static void setKeepScreenOn(Activity activity, boolean keep) {
		Window win = activity.getWindow();
		// A missing window leaves the flags untouched.
		if (null == win) {
			return;
		}

		if (keep) {
			win.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		} else {
			win.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
	}

	public static void shareMusic(Context context, Music music) {
		// A null track or empty path shares nothing and shows no message.
		if (null == music || TextUtils.isEmpty(music.getGenres()))
			return;
		try {
			Intent intent = new Intent(Intent.ACTION_SEND);
			Uri uri = null;
			// From Q on the file goes through FileProvider; below Q uri stays null and a file URI
			// is used.
			if (VersionUtils.isQOrLater()) {
				File file = new File(music.getGenres());
				uri = FileProvider.getUriForFile(context, context.getString(R.string.file_provider_name), file);
			}
			intent.putExtra(Intent.EXTRA_STREAM, uri == null ? Uri.fromFile(new File(music.getGenres())) : uri);
			intent.setType("*/*");
			context.startActivity(Intent.createChooser(intent, context.getString(R.string.dlg_share_music)));
		} catch (Exception e) {
			ToastUtil.show(context, R.string.share_failed);
			e.printStackTrace();
		}
	}

	public static void shareMusicList(Context context, List<Music> musicList) {
		try {
			// More than 300 tracks shows a toast and shares nothing.
			if (CollectionUtils.sizeOf(musicList) > 300) {
				ToastUtil.show(context, R.string.share_too_much_files);
				return;
			}
			Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE); // 多个的时候这边为SEND_MULTIPLE
			ArrayList<Uri> imageUris = new ArrayList<>();
			// Each track gets a URI the same way as in shareMusic.
			for (Music music : musicList) {
				Uri uri = null;
				if (VersionUtils.isQOrLater()) {
					File file = new File(music.getGenres());
					uri = FileProvider.getUriForFile(context, context.getString(R.string.file_provider_name), file);
				}
				if (uri == null) {
					uri = Uri.fromFile(new File(music.getGenres()));
				}
				imageUris.add(uri);
			}
			intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
			intent.setType("*/*");
			context.startActivity(Intent.createChooser(intent, context.getString(R.string.dlg_share_music)));
		} catch (Exception e) {
			ToastUtil.show(context, R.string.share_failed);
			e.printStackTrace();
		}
	}

	public static void showUpdateDialog(Activity activity) {
		MessageDialog2.MessageBuilder builder = DialogFactory.createMaterialDialog(activity);
		builder.keySuffix = "UpdateVersion";
		builder.title = activity.getString(R.string.update_for_resource);
		builder.message = activity.getString(R.string.update_for_resource_msg);
		builder.positiveText = activity.getString(R.string.update_now);
		builder.negativeText = activity.getString(R.string.cancel);
		builder.positiveListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Closes every open CommonBaseDialog before opening the store page for this
				// package.
				CommonBaseDialog.dismissAll();
				app.util4.AppUtils.openUrlInStore(activity, app.util4.AppUtils.buildPlayStoreUrl(activity.getPackageName()));
			}
		};
		MessageDialog2.display(activity, builder);
	}

}
