/*
 * Bundles many unrelated callbacks into one object whose single field a holds the context each
 * role needs, such as a metadata Bundle, a StringBuilder for text extraction, a list of media
 * rows, an activity or fragment, or a pooled-item deque. Every method casts a to the type it
 * expects, so an instance must be built around the object matching the callback it is handed to.
 * Calling another role's method on it fails with a ClassCastException. The int constructor creates
 * a fresh container by code, and c() keeps one shared instance backed by the theme cache store.
 */
package android.support.v4.media;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.View;

import androidx.emoji2.text.k_2;

import app.loader.AppUpdateInfo;
import app.loader.InstallStatusRegistry;

import audio.mp3.music.player.R;

import androidx.collection.ArrayMap;

import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.internal.client.zzfb;
import com.google.android.gms.ads.internal.util.client.zzo;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.gms.internal.ads.no;
import com.google.android.gms.internal.measurement.ib_2;
import com.prisario.music.activity.ActivityWidget;
import com.prisario.music.activity.fragment.FragmentMusic;
import com.prisario.music.dialog.DialogWidget;

import compat.PlayerCompat;

import app.ads.TypedHolder;

import app.database.DatabaseTask;

import app.ui.tasks.DragFilter;

import factory.InstanceFactory;

import filetask.TaskResult;

import effects.MultiRoleHandler;

import app.support.AppHelper;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import callback.DataCallback;

import logging.LogChannel;

import measurement.MeasurementService;
import measurement.ServiceHolder;

import media.MediaItem;

import app.lyrics.MusicItem;

import nodes.ElementNode;
import nodes.TextLeaf;
import nodes.TreeNode;

import org.apache.xmlrpc.client.RequestWriter;
import org.xml.sax.SAXException;

import playback.callback.PlaybackListener;

import app.callbacks2.PlaybackHelper;

import pool.PooledItem;

import provider.ContextSource;

import org.apache.xmlrpc.XmlRpcException;

import app.store.AppStore;

import app.task3.RunnableTask;

import util.StringUtils;

import app.core2.ObjectRegistry;
import app.core2.ViewUtils;

import app.update.AppUpdateHelper;
import app.update.InstallStateListener;
import app.update.UpdateInfoListener;

import visit.TreeVisitor;

import app.widget.WidgetInfo;

public final class a_2 implements DataCallback, InstanceFactory, DragFilter, TreeVisitor, PlaybackListener, RequestWriter, UpdateInfoListener, DatabaseTask
{
    /**
     * Context object for whichever role this instance serves; its runtime type must match the cast
     * in the method being called.
     */
    public Object a;
    /**
     * Shared instance, created by c() on its first call.
     */
    public static a_2 b;
    
    public a_2() {
    }

	/**
	 * Codes 6, 9 and 11 create a deque, a list or a cache store; any other code creates an empty
	 * Bundle for the metadata setters d, f and i.
	 */
	public a_2(int t) {
		switch(t) {
		case 6:
			a =  new ArrayDeque(0);
			break;
		case 9:
			a = new ArrayList();
			break;
		case 11:
			a = new AppStore("theme_cache_file");
			break;
		default:
			a = new Bundle();
			break;
		}
	}
    
    public a_2(Object bundle) {
        a = bundle;
    }
    
    /**
     * Built on the first call and returned unchanged afterwards.
     */
    public static a_2 c() {
        if (b == null) {
            b = new a_2(11);
        }
        return b;
    }

	/**
	 * Runs on entering a node. Text leaves are appended to the builder. A block element or br adds
	 * one space when the builder already has text that does not end in whitespace, so text "a"
	 * followed by a block holding "b" gives "a b" rather than "ab".
	 */
	@Override
	public void head(TreeNode tn, int i) {
		StringBuilder ltStringBuilder = (StringBuilder) a;
		if (tn instanceof TextLeaf) {
			ElementNode.appendText(ltStringBuilder, (TextLeaf) tn);
		}
		else if (tn instanceof ElementNode) {
			ElementNode ltElement = (ElementNode) tn;
			if (ltStringBuilder.length() > 0
					&& (ltElement.tag.block || ltElement.tag.name.equals("br"))
					&& !TextLeaf.endsWithWhitespace(ltStringBuilder)) ltStringBuilder.append(' ');
		}
	}

	/**
	 * For each media item, writes its show flag into mediatbl and deletes its rows from
	 * playlist_map, which removes it from every playlist; always returns null.
	 */
	@Override
	public Object runWith(SQLiteDatabase db) {
		
		for (MediaItem ltItem : (List<MediaItem>) a) {
			db.execSQL("UPDATE mediatbl SET show = " + ltItem.show + " WHERE _id = " + ltItem.id);
			db.execSQL("DELETE FROM playlist_map WHERE m_id = " + ltItem.id);
		}

		return null;
	}
	
	/**
	 * Accepts the key only if MediaMetadataCompat.c does not list it or lists it with type 2; any
	 * other registered type throws through PlaybackHelper. Methods f and i apply the same rule
	 * with types 0 and 1.
	 */
	public void d(Bitmap bitmap) {
        ArrayMap ltArrayMap = MediaMetadataCompat.METADATA_KEYS_TYPE;
        if (!ltArrayMap.containsKey("android.media.metadata.ALBUM_ART") || ((Integer) ltArrayMap.getOrDefault("android.media.metadata.ALBUM_ART", null)).intValue() == 2) {
        	((Bundle) a).putParcelable("android.media.metadata.ALBUM_ART", bitmap);
        } else {
        	PlaybackHelper.throwIllegalArgumentMessage("The android.media.metadata.ALBUM_ART key cannot be used to put a Bitmap");
        }
	}
	
	/**
	 * Runs on leaving a node. After a block element whose next sibling is text, a space is added
	 * unless the builder already ends in whitespace, which keeps the block's last word apart from
	 * the text that follows.
	 */
	@Override
	public void tail(TreeNode tn, int i) {
		StringBuilder ltStringBuilder = (StringBuilder) a;
		if (tn instanceof ElementNode) {
			ElementNode ltElement = (ElementNode) tn;
			if (ltElement.tag.block && tn.nextSibling() instanceof TextLeaf
					&& !TextLeaf.endsWithWhitespace(ltStringBuilder)) ltStringBuilder.append(' ');
		}
	}

	public void f(long duration) {
        ArrayMap ltArrayMap = MediaMetadataCompat.METADATA_KEYS_TYPE;
        if (!ltArrayMap.containsKey("android.media.metadata.DURATION") || ((Integer) ltArrayMap.getOrDefault("android.media.metadata.DURATION", null)).intValue() == 0) {
            ((Bundle) a).putLong("android.media.metadata.DURATION", duration);
        } else {
        	PlaybackHelper.throwIllegalArgumentMessage("The android.media.metadata.DURATION key cannot be used to put a long");
        }
	}

	/**
	 * The flag starts true and becomes false when the info is null, when neither type 0 nor
	 * type 1 is allowed, or when the priority is 4 or the availability is 1. For example, type 0
	 * allowed with priority 3 and availability 2 stays true. The listener on the AppUpdateHelper
	 * held in a is notified only if one is set.
	 */
	@Override
	public void onUpdateInfo(AppUpdateInfo ltAppUpdateInfo) {
		ib_2 ltIb = new ib_2(0);
        ltIb.a = true;
        if (ltAppUpdateInfo == null) {
            ltIb.a = false;
        } else if (ltAppUpdateInfo.isUpdateTypeAllowed(0) || ltAppUpdateInfo.isUpdateTypeAllowed(1)) {
            if (ltAppUpdateInfo.priorityHint == 4 || ltAppUpdateInfo.availabilityCode == 1) {
                ltIb.a = false;
            }
        } else {
            ltIb.a = false;
        }
        AppUpdateHelper ltAppUpdateHelper = (AppUpdateHelper) a;
        InstallStateListener ltInstallStateListener = ltAppUpdateHelper.stateListener;
        if (ltInstallStateListener != null) {
            ltInstallStateListener.onStateUpdate(ltIb);
        }
	}

	/**
	 * Hands a gzip stream wrapped around outputStream to the write method of the object in a, then
	 * closes outputStream. An IOException becomes a RequestException that carries its message. On
	 * any failure the stream is closed, a failed close is ignored, and the error is rethrown.
	 */
	@Override
	public void write(OutputStream outputStream) throws XmlRpcException, SAXException {
		try {
            try {
                    GZIPOutputStream gZIPOutputStream = new GZIPOutputStream(outputStream);
                    ((RequestWriter) a).write(gZIPOutputStream);
                    outputStream.close();
            } catch (IOException e) {
                throw new XmlRpcException(0, new StringBuffer("Failed to write request: ").append(e.getMessage()).toString(), e);
            }
        } catch (Throwable e) {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Throwable unused) {
                }
            }
            throw e;
        }
	}

	public void i(String key, String value) {
		ArrayMap ltArrayMap = MediaMetadataCompat.METADATA_KEYS_TYPE;
        if (!ltArrayMap.containsKey(key) || ((Integer) ltArrayMap.getOrDefault(key, null)).intValue() == 1) {
        	((Bundle) a).putCharSequence(key, value);
        } else {
        	PlaybackHelper.throwIllegalArgumentMessage(StringUtils.concat("The ", key, " key cannot be used to put a String"));
        }
	}

	@Override
	public boolean requiresTransaction() {
		return true;
	}

	/**
	 * Click handler for a widget entry; does nothing when ViewUtils.checkDebounce returns false.
	 * On API 26 and later, where the launcher supports pinning, a pin request is sent with a
	 * broadcast meant for success. If the device is excluded, the launcher lacks support or the
	 * request is refused, the widget dialog is shown instead.
	 */
	@Override
	public void onItemClick(View view, int position, Object o) {
		WidgetInfo ltWidgetInfo = (WidgetInfo) o;
        if (ViewUtils.checkDebounce()) {
            MultiRoleHandler ltMultiRoleHandler = ((ActivityWidget) a).pinHandler;
            Class<?> clz = ltWidgetInfo.providerClass;
            ActivityWidget ltActivity = (ActivityWidget) ltMultiRoleHandler.primary;
            // Devices from these manufacturers skip the pin request and get the dialog instead.
            String[] strArr = {"xiaomi", "flyme", "vivo", "coolpad", "oppo"};
            // The names are matched as substrings of the lower-cased manufacturer, and a null
            // manufacturer never excludes a device.
            boolean unsupported = false;
            String str = Build.MANUFACTURER;
            if (str != null) {
                String lowerCase = str.toLowerCase();
                for (int i = 0; i < 5; i++) {
                    if (lowerCase.contains(strArr[i])) {
                        unsupported = true;
                        break;
                    }
                }
            }
            if (!unsupported) {
                AppWidgetManager instance = AppWidgetManager.getInstance(ltActivity);
                if (Build.VERSION.SDK_INT >= 26 && instance.isRequestPinAppWidgetSupported()) {
                    ComponentName componentName = new ComponentName(ltActivity, clz);
                    Intent ltIntent = new Intent("com.prisario.music.action_widget_add_success");
                    ltIntent.setPackage(ltActivity.getPackageName());
                    // The current time, truncated to int, serves as the request code.
                    PendingIntent broadcast = PendingIntent.getBroadcast(ltActivity, (int) System.currentTimeMillis(), ltIntent, ObjectRegistry.getPendingFlags());
                    if (PlayerCompat.requestPinAppWidget(instance, componentName, broadcast)) {
                        return;
                    }
                }
            }
            new DialogWidget().show(ltActivity.getSupportFragmentManager(), null);
        }
	}

	/**
	 * After a file operation succeeds, the path of the MusicItem in a is passed with a new
	 * RunnableTask to a job on the shared IO executor. On failure an error toast is shown instead.
	 */
	@Override
	public void onResult(Context context, TaskResult operation, boolean success) {
		if (success) {
        	String folder = ((MusicItem) a).path;
        	RunnableTask task = new RunnableTask(22 , context);
            AppHelper.getIoExecutor().execute(new k_2(9, folder, null, task));
        } else {
            ViewUtils.showToastFromResId(context, R.string.video_delete_error);
        }
	}

	/**
	 * Returns an item to the pool. Its two references are cleared first so that pooled items keep
	 * no old objects, and the method is synchronized so concurrent callers do not modify the deque
	 * at the same time.
	 */
	public synchronized void m(PooledItem ltCc) {
		ltCc.first = null;
		ltCc.second = null;
		((ArrayDeque) a).offer(ltCc);
	}

	/**
	 * Drag is allowed only below the fixed top rows: one row, plus one more when the fragment has
	 * a header view. With a header, positions 0 and 1 are refused and 2 is the first allowed
	 * position.
	 */
	@Override
	public boolean canDragAt(int position) {
		FragmentMusic fragment = (FragmentMusic) a;
		int min = 1 + (fragment.headerView != null?1:0);
		return position >= min;
	}

	/**
	 * Picks a channel by command - 1: 0 is verbose, 1 is error, 3 is debug, 4 is warn and anything
	 * else is info. For error and warn, isCurrent selects the service variant; otherwise isPlaying
	 * selects the monitor variant over the plain one. Command 2 with isCurrent false and isPlaying
	 * true therefore logs to errorMonitorLog.
	 */
	public void o(int command, String arg1, List arg2, boolean isCurrent, boolean isPlaying) {
		ServiceHolder holder = (ServiceHolder) a;
		LogChannel target;
		switch (command - 1) {
        case 0: {
            MeasurementService ltPvd = (MeasurementService) holder.target;
            // Every branch checks that the logger is initialized before reading a channel from it.
            MeasurementService.checkInitialized(ltPvd.logger);
            target = ltPvd.logger.verboseLog;
            break;
        }
        case 1:
            if (isCurrent) {
                MeasurementService ltPvd = (MeasurementService) holder.target;
                MeasurementService.checkInitialized(ltPvd.logger);
                target = ltPvd.logger.errorServiceLog;
            } else {
                if (isPlaying) {
                	MeasurementService ltPvd = (MeasurementService) holder.target;
                    MeasurementService.checkInitialized(ltPvd.logger);
                    target = ltPvd.logger.errorMonitorLog;
                } else {
                	MeasurementService ltPvd = (MeasurementService) holder.target;
                    MeasurementService.checkInitialized(ltPvd.logger);
                    target = ltPvd.logger.errorLog;
                }
            }
            break;
        case 3: {
            MeasurementService ltPvd = (MeasurementService) holder.target;
            MeasurementService.checkInitialized(ltPvd.logger);
            target = ltPvd.logger.debugLog;
            break;
        }
        case 4:
            if (isCurrent) {
            	MeasurementService ltPvd = (MeasurementService) holder.target;
                MeasurementService.checkInitialized(ltPvd.logger);
                target = ltPvd.logger.warnServiceLog;
            } else {
                if (isPlaying) {
                	MeasurementService ltPvd = (MeasurementService) holder.target;
                    MeasurementService.checkInitialized(ltPvd.logger);
                    target = ltPvd.logger.warnMonitorLog;
                } else {
                	MeasurementService ltPvd = (MeasurementService) holder.target;
                    MeasurementService.checkInitialized(ltPvd.logger);
                    target = ltPvd.logger.warnLog;
                }
            }
            break;
        default: {
            MeasurementService ltPvd = (MeasurementService) holder.target;
            MeasurementService.checkInitialized(ltPvd.logger);
            target = ltPvd.logger.infoLog;
            break;
        }
    }
		// Lists of one to three entries go to the matching overload; an empty list or one with
		// more than three entries logs only the message and drops the arguments.
		int size = arg2.size();
		if (size != 1) {
			if (size != 2) {
				if (size != 3) {
					target.log(arg1);
				} else {
					target.logWithThreeArgs(arg1, arg2.get(0), arg2.get(1), arg2.get(2));
				}
			} else {
				target.logWithTwoArgs(arg2.get(0), arg2.get(1), arg1);
			}
		} else {
			target.logWithArg(arg2.get(0), arg1);
		}
	}

	/**
	 * Passes the media content to the view's field b, and does nothing when that field is null.
	 * Content of type zzfb is unwrapped with zzc, null clears the content, and any other type only
	 * logs a hint. A RemoteException from the call is logged, not thrown.
	 */
	public void p(MediaContent ltMediaContent) {
		no ltNo = ((NativeAdView) a).b;
		if (ltNo == null) {
			return;
		}
		try {
			if (ltMediaContent instanceof zzfb) {
				ltNo.zzdE(((zzfb) ltMediaContent).zzc());
			}
			else if (ltMediaContent == null) {
				ltNo.zzdE(null);
			}
			else {
				zzo.zzd("Use MediaContent provided by NativeAd.getMediaContent");
			}
		} catch (RemoteException e) {
			zzo.zzg("Unable to call setMediaContent on delegate", e);
		}
	}
	
	/**
	 * Builds an InstallStatusRegistry from field a of the object that the held ContextSource
	 * exposes as source.
	 */
	@Override
	public Object zza() {
		InstallStatusRegistry ltPlayInstallTask = new InstallStatusRegistry(((androidx.emoji2.text.m_2) ((ContextSource) a).source).a);
        return ltPlayInstallTask;
	}
}
