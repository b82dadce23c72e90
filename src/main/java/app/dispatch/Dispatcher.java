/*
 * Routes many unrelated callbacks through one object: the final type, fixed by the constructor,
 * and the mutable target together decide what each method does. Only perform, runWith and
 * requiresTransaction branch on type. Every other method casts target to the one class it expects,
 * so each method must be called on a Dispatcher whose target holds that class, or a
 * ClassCastException follows. The constructors fix several pairs: type 4 with a four-byte buffer,
 * 11 with a service callback, 0 with an animation cache, and 17 with a character kind.
 */
package app.dispatch;

import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.RemoteException;
import android.os.ResultReceiver;
import android.text.TextUtils;
import android.util.Base64;
import android.util.JsonWriter;
import android.view.MenuItem;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.drawerlayout.widget.DrawerLayout;

import audio.mp3.music.player.R;

import app.accessibility.ViewCommand;
import app.composition.CompositionFactory;
import app.composition.CompositionResult;
import app.core2.ActivityTracker;
import app.core2.AppLog;
import app.core2.ViewUtils;
import app.database.DatabaseTask;
import app.deeplink.DeepLinkCallback;
import app.equalizer2.EqualizerPreset;
import app.callbacks4.ResultListener;
import com.bumptech.glide.load.Option.CacheKeyUpdater;
import app.json.JsonWritable;
import app.listeners.MultiTypeAdapter;
import app.loader.AppUpdateInfo;
import app.logging.AnimationLog;
import media.MediaItem;
import app.platform.Clock;
import app.playback.PairCallback;
import app.tabs.TabIndicatorHelper;
import c8.SuccessListener;
import app.text.CharKind;
import app.text.CharKinds;
import app.transactions.TransactionHint;
import app.update.UpdateInfoListener;
import androidx.core.view.ViewCompat;
import androidx.appcompat.widget.Toolbar.OnMenuItemClickListener;

import com.android.billingclient.api.ProxyBillingActivityV2;
import com.google.android.gms.ads.internal.client.hsdp.HsdpDeepLinkServiceWrapper;
import com.google.android.gms.ads.internal.client.hsdp.IHsdpServiceCallback;
import com.google.android.gms.ads.internal.util.client.zzf;
import com.google.android.gms.ads.internal.util.client.zzl;
import com.google.android.gms.ads.internal.util.client.zzo;
import com.google.android.gms.internal.play_billing.u_2;
import com.google.android.material.behavior.SwipeDismissBehavior;
import com.prisario.adv.request.AdmobIdGroup;
import com.prisario.adv.request.RequestBuilder;
import com.prisario.base.activity.BFragment;
import com.prisario.music.activity.ActivityBillingPurchase;
import com.prisario.music.activity.SettingActivity;
import com.prisario.music.activity.video.FragmentMainVideo;
import com.prisario.music.dialog.DialogThemeSelect;
import com.prisario.video.activity.SearchVideoActivity;
import com.lb.library.AndroidUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.WeakHashMap;
import java.util.zip.ZipInputStream;

import skin.ThemeCollection;

/**
 * Shared callback implementation; {@link #type} selects which behaviour the methods perform.
 */
public final class Dispatcher
		implements
		ViewCommand,
		CacheKeyUpdater,
		DatabaseTask,
		OnMenuItemClickListener,
		ResultListener,
		PairCallback,
		SuccessListener,
		JsonWritable,
		ActivityResultCallback,
		DeepLinkCallback,
		TransactionHint {

	/**
	 * Never changes after construction; each switch sends every value other than its listed case
	 * to the default branch, so perform treats any type except 3 as a swipe-dismiss target.
	 */
	public final int type;
	/**
	 * Its class depends on the method called, and drawLabel replaces a null target with a Paint,
	 * so it can change after construction.
	 */
	public Object target;

	/**
	 * Type 4 with a four-byte buffer that update rewrites for every integer value.
	 */
	public Dispatcher() {
		this.type = 4;
		this.target = ByteBuffer.allocate(4);
	}

	/**
	 * Leaves target null, which drawLabel and the three service-callback forwarders accept.
	 */
	public Dispatcher(int type) {
		this.type = type;
	}

	public Dispatcher(int type, Object target) {
		this.type = type;
		this.target = target;
	}

	/**
	 * The wrapper argument is not stored; only the callback is kept.
	 */
	public Dispatcher(HsdpDeepLinkServiceWrapper hsdpDeepLinkServiceWrapper,
			IHsdpServiceCallback iHsdpServiceCallback) {
		this.type = 11;
		this.target = iHsdpServiceCallback;
	}

	/**
	 * The tab helper argument is dropped; parseComposition reads the cache back from target.
	 */
	public Dispatcher(AnimationCache cache, TabIndicatorHelper tabIndicatorHelper) {
		this.type = 0;
		this.target = cache;
	}

	/**
	 * Feeds the key bytes, then the value's four big-endian bytes, into the digest, so 258 adds 00
	 * 00 01 02. A null value adds nothing, not even the key. The shared buffer is rewound and
	 * rewritten under a lock on itself, so concurrent callers cannot interleave their writes.
	 */
	@Override
	public void update(byte[] keyBytes, Object value, MessageDigest messageDigest) {
		Integer num = (Integer) value;
		if (num == null) {
			return;
		}
		messageDigest.update(keyBytes);
		synchronized (this.target) {
			((Buffer) this.target).position(0);
			messageDigest.update(((ByteBuffer) this.target).putInt(num.intValue()).array());
		}
	}

	/**
	 * Type 3 acts on the drawer only when both checks pass. Any other type needs the swipe
	 * behaviour's check to pass, then slides the view a full width sideways and hides it. Returns
	 * true only when an action was taken.
	 */
	@Override
	public boolean perform(View view) {
		switch (this.type) {
			case 3:
				DrawerLayout drawerLayout = (DrawerLayout) this.target;
				if (!drawerLayout.isDrawerOpen(view) || drawerLayout.getDrawerLockMode(view) == 2) {
					return false;
				}
				drawerLayout.closeDrawer(view);
				return true;
			default:
				SwipeDismissBehavior swipeDismissBehavior = (SwipeDismissBehavior) this.target;
				if (!swipeDismissBehavior.canSwipeDismissView(view)) {
					return false;
				}
				// Layout direction 1 is the platform's right-to-left value.
				boolean isRtl = ViewCompat.getLayoutDirection(view) == 1;
				// The behaviour keeps its swipe direction to itself; its default, any direction, is taken.
				int direction = SwipeDismissBehavior.SWIPE_DIRECTION_ANY;
				// Direction 0 in right-to-left or direction 1 in left-to-right moves the view
				// left; every other combination moves it right. A 300-pixel view in left-to-right
				// with direction 1 shifts by -300.
				view.offsetLeftAndRight((direction == 0 && isRtl) || (direction == 1 && !isRtl) ? -view.getWidth()
						: view.getWidth());
				view.setAlpha(0.0f);
				return true;
		}
	}

	@Override
	public Object runWith(SQLiteDatabase database) {
		switch (this.type) {
			case 15:
				// One ContentValues is reused for every row, and clearing it after each insert
				// stops one row's keys from leaking into the next.
				ContentValues contentValues = new ContentValues();
				for (Object item : (ArrayList) this.target) {
					MediaItem mediaItem = (MediaItem) item;
					contentValues.put("o_id", Integer.valueOf(mediaItem.originalId));
					contentValues.put("title", mediaItem.title);
					contentValues.put("duration", Integer.valueOf(mediaItem.duration));
					contentValues.put("size", Long.valueOf(mediaItem.size));
					contentValues.put("date", Long.valueOf(mediaItem.date));
					contentValues.put("path", mediaItem.path);
					// Holds null when the path has no parent directory.
					contentValues.put("folder_path", new File(mediaItem.path).getParent());
					contentValues.put("width", Integer.valueOf(mediaItem.width));
					contentValues.put("height", Integer.valueOf(mediaItem.height));
					contentValues.put("play_time", Long.valueOf(mediaItem.playTime));
					contentValues.put("start_time", Integer.valueOf(mediaItem.startTime));
					// Conflict mode 5 is the platform's replace strategy, so a row that clashes on
					// a unique key replaces the old row instead of failing.
					database.insertWithOnConflict("mediatbl", null, contentValues, 5);
					contentValues.clear();
				}
				// An empty list inserts nothing and still returns TRUE.
				return Boolean.TRUE;
			default:
				ContentValues presetValues = new ContentValues();
				EqualizerPreset preset = (EqualizerPreset) this.target;
				presetValues.put("name", preset.name);
				boolean updated = false;
				try {
					if (database.update("equalizer", presetValues, "_id = " + preset.type, null) > 0) {
						updated = true;
					}
					return Boolean.valueOf(updated);
				} catch (Exception ignored) {
					return Boolean.valueOf(updated);
				}
		}
	}

	/**
	 * Only type 15 asks for a surrounding transaction, so its many inserts are grouped; the single
	 * equalizer update runs without one.
	 */
	@Override
	public boolean requiresTransaction() {
		switch (this.type) {
			case 15:
				return true;
			default:
				return false;
		}
	}

	/**
	 * Copies the media item in target into the first argument; the second argument is ignored.
	 */
	@Override
	public void onPairResult(Object item, Object other) {
		((MediaItem) item).copyFrom((MediaItem) this.target);
	}

	/**
	 * Passes the external offer result to the proxy activity's receiver, then finishes the
	 * activity on every path, including when no receiver is set.
	 */
	@Override
	public void onActivityResult(Object value) {
		ProxyBillingActivityV2 proxyBillingActivityV2 = (ProxyBillingActivityV2) this.target;
		ActivityResult activityResult = (ActivityResult) value;
		Intent intent = activityResult.getData();
		int resultCode = activityResult.getResultCode();
		Bundle extras = intent == null ? null : intent.getExtras();
		// -1 is the platform's OK result. Any other code adds an error reason and details to the
		// extras, creating a bundle when the intent carried none.
		if (resultCode != -1) {
			Bundle bundle = extras == null ? new Bundle() : extras;
			u_2.h("ProxyBillingActivityV2", "External offer flow finished with resultCode: " + resultCode);
			bundle.putInt("INTERNAL_LOG_ERROR_REASON", 134);
			bundle.putString("INTERNAL_LOG_ERROR_ADDITIONAL_DETAILS", "External offer flow finished with error resultCode: " + resultCode);
			extras = bundle;
		}
		// The code sent to the receiver comes from the helper's result for the intent, not from
		// the activity result code.
		int responseCode = u_2.e(intent, "ProxyBillingActivityV2").responseCode;
		ResultReceiver resultReceiver = proxyBillingActivityV2.P;
		if (resultReceiver != null) {
			resultReceiver.send(responseCode, extras);
		} else {
			u_2.h("ProxyBillingActivityV2", "External offer flow result receiver is null");
		}
		if (responseCode != 0) {
			u_2.h("ProxyBillingActivityV2", "External offer flow finished with billing responseCode: " + responseCode);
		}
		proxyBillingActivityV2.finish();
	}

	/**
	 * Writes a params object for the target bytes. Arrays under 10000 bytes are embedded as Base64
	 * body. Larger ones get a bodydigest entry only when the helper returns one, and bodylength
	 * always records the raw byte count. A 12000-byte array therefore writes no body and a
	 * bodylength of 12000.
	 */
	@Override
	public void writeTo(JsonWriter jsonWriter) throws IOException {
		Object instance = zzl.b;
		jsonWriter.name("params").beginObject();
		int length = ((byte[]) this.target).length;
		// Flag 0 is Base64 DEFAULT, which wraps long output with line breaks.
		String encodeToString = Base64.encodeToString((byte[]) this.target, 0);
		if (length < 10000) {
			jsonWriter.name("body").value(encodeToString);
		} else {
			String digest = zzf.zzg(encodeToString);
			if (digest != null) {
				jsonWriter.name("bodydigest").value(digest);
			}
		}
		jsonWriter.name("bodylength").value(length);
		jsonWriter.endObject();
	}

	/**
	 * Only clock events of type 1 are handled: their data replaces the dialog adapter's items,
	 * then the whole list is refreshed.
	 */
	@Override
	public void onResult(Clock clock) {
		if (clock.status == 1) {
			DialogThemeSelect dialogThemeSelect = (DialogThemeSelect) this.target;
			MultiTypeAdapter multiTypeAdapter = dialogThemeSelect.adapter;
			multiTypeAdapter.items = ((ThemeCollection) clock.data).all;
			multiTypeAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Draws a centred label of the form name/suffix that ends at bottom. The name is the key
	 * without the six-character prefix when the key has it. The suffix is the text after the last
	 * slash of the id group's id, or error when there is no group or no slash.
	 */
	public void drawLabel(Canvas canvas, int width, int bottom, String key) {
		// Built on the first call and reused afterwards; target must be null or a Paint here.
		if (((Paint) this.target) == null) {
			this.target = new Paint();
			((Paint) this.target).setColor(-2130771968);
			((Paint) this.target).setTextSize(ViewUtils.dpToPx(ActivityTracker.getInstance().getApplication(), 10.0f));
			((Paint) this.target).setTypeface(Typeface.DEFAULT_BOLD);
			((Paint) this.target).setStyle(Paint.Style.FILL);
		}
		StringBuilder sb = new StringBuilder();
		if (key.startsWith("ADMOB_")) {
			sb.append(key.substring(6));
		} else {
			sb.append(key);
		}
		sb.append("/");
		AdmobIdGroup idGroup = RequestBuilder.getIdGroup(key);
		// A null group and an id without a slash both give -1, which leads to error.
		int lastIndexOf = idGroup != null ? idGroup.getId().lastIndexOf("/") : -1;
		if (lastIndexOf >= 0) {
			sb.append(idGroup.getId().substring(lastIndexOf + 1));
		} else {
			sb.append("error");
		}
		String label = sb.toString();
		float measureText = ((Paint) this.target).measureText(label);
		float textHeight = ViewUtils.getTextHeight((Paint) this.target);
		((Paint) this.target).setColor(-1382166);
		float widthF = width;
		// For width 200 and text width 60, left is 70 and the background spans 68 to 132.
		float left = (widthF - measureText) / 2.0f;
		float bottomY = bottom;
		float top = bottomY - textHeight;
		canvas.drawRect(left - 2.0f, top - 1.0f, ((widthF + measureText) / 2.0f) + 2.0f, bottomY, (Paint) this.target);
		((Paint) this.target).setColor(-13845805);
		canvas.drawText(label, left, ViewUtils.getBaselineY((Paint) this.target, bottomY - textHeight / 2.0f - 0.5f), (Paint) this.target);
	}

	/**
	 * Picks zip parsing from a zip content type or from a .lottie URL, and JSON otherwise. A
	 * missing content type counts as JSON. Without a cache key the stream is parsed directly. With
	 * a key, the stream is first written to a cache file and parsed from there, and after a
	 * successful parse that temporary file is renamed to drop .temp.
	 */
	public CompositionResult parseComposition(String url, InputStream inputStream, String contentType, String cacheKey) throws IOException {
		CompositionResult result;
		AnimationCache cache = (AnimationCache) this.target;
		CacheFormat format = CacheFormat.JSON;
		if (contentType == null) {
			contentType = "application/json";
		}
		// Splitting at the question mark ignores the query, so a.lottie?v=2 is still read as zip.
		if (contentType.contains("application/zip") || contentType.contains("application/x-zip") || contentType.contains("application/x-zip-compressed") || url.split("\\?")[0].endsWith(".lottie")) {
			AnimationLog.debug();
			format = CacheFormat.ZIP;
			if (cacheKey == null) {
				result = CompositionFactory.fromZipStream(new ZipInputStream(inputStream), null);
			} else {
				result = CompositionFactory.fromZipStream(new ZipInputStream(new FileInputStream(cache.writeCacheFile(url, inputStream, format))), url);
			}
		} else {
			AnimationLog.debug();
			if (cacheKey == null) {
				result = CompositionFactory.fromJsonInputStream(inputStream, null);
			} else {
				result = CompositionFactory.fromJsonInputStream(new FileInputStream(cache.writeCacheFile(url, inputStream, format).getAbsolutePath()), url);
			}
		}
		// A null value means parsing failed, and the temporary file keeps its name.
		if (cacheKey != null && result.value != null) {
			File file2 = new File(cache.getCacheDirectory(), AnimationCache.buildCacheFileName(url, format, true));
			// replace removes every .temp in the absolute path, not only the suffix.
			File file3 = new File(file2.getAbsolutePath().replace(".temp", ""));
			boolean renameTo = file2.renameTo(file3);
			file3.toString();
			AnimationLog.debug();
			// A failed rename is only logged; the parsed result is still returned.
			if (!renameTo) {
				AnimationLog.warning("Unable to rename cache file " + file2.getAbsolutePath() + " to " + file3.getAbsolutePath()
						+ ".");
			}
		}
		return result;
	}

	/**
	 * Forwards to the stored callback when present; a RemoteException is logged and not rethrown.
	 */
	@Override
	public void onDismissed(Bundle bundle) {
		IHsdpServiceCallback iHsdpServiceCallback = (IHsdpServiceCallback) this.target;
		if (iHsdpServiceCallback != null) {
			try {
				iHsdpServiceCallback.onDismissed(bundle);
			} catch (RemoteException e) {
				zzo.zzg("RemoteException in onDismissed", e);
			}
		}
	}

	/**
	 * Same null check and exception handling as onDismissed.
	 */
	@Override
	public void onError(Bundle bundle) {
		IHsdpServiceCallback iHsdpServiceCallback = (IHsdpServiceCallback) this.target;
		if (iHsdpServiceCallback != null) {
			try {
				iHsdpServiceCallback.onError(bundle);
			} catch (RemoteException e) {
				zzo.zzg("RemoteException in onError", e);
			}
		}
	}

	/**
	 * Returns true for every item, including unknown ids, so each click counts as handled. Search
	 * opens only when ViewUtils.checkDebounce returns true.
	 */
	@Override
	public boolean onMenuItemClick(MenuItem menuItem) {
		BFragment fragment = (FragmentMainVideo) this.target;
		int itemId = menuItem.getItemId();
		if (itemId == R.id.menu_search) {
			if (ViewUtils.checkDebounce()) {
				AndroidUtil.start(fragment.baseActivity, SearchVideoActivity.class);
			}
		} else if (itemId == R.id.menu_theme) {
			ActivityBillingPurchase.start(fragment.baseActivity);
		} else if (itemId == R.id.menu_setting) {
			AndroidUtil.start(fragment.baseActivity, SettingActivity.class);
		}
		return true;
	}

	/**
	 * Same null check and exception handling as onDismissed.
	 */
	@Override
	public void onShown(Bundle bundle) {
		IHsdpServiceCallback iHsdpServiceCallback = (IHsdpServiceCallback) this.target;
		if (iHsdpServiceCallback != null) {
			try {
				iHsdpServiceCallback.onShown(bundle);
			} catch (RemoteException e) {
				zzo.zzg("RemoteException in onShown", e);
			}
		}
	}

	/**
	 * Hands the update info unchanged to the listener in target.
	 */
	@Override
	public void onSuccess(Object value) {
		AppUpdateInfo appUpdateInfo = (AppUpdateInfo) value;
		boolean debug = AppLog.inCompany;
		((UpdateInfoListener) this.target).onUpdateInfo(appUpdateInfo);
	}

	/**
	 * Only a one-character string is classified by its character; null, empty or longer text gives
	 * UNINITIALIZED.
	 */
	public static Dispatcher fromString(String text) {
		CharKind kind;
		if (!TextUtils.isEmpty(text) && text.length() <= 1) {
			kind = CharKinds.fromChar(text.charAt(0));
		} else {
			kind = CharKind.UNINITIALIZED;
		}
		return new Dispatcher(17, kind);
	}
}
