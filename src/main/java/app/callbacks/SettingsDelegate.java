/*
 * Adapts one stored object to many unrelated callback interfaces. Each constructor puts a
 * different kind of object into delegate, and each interface method casts delegate to the type it
 * needs. A method therefore works only on an instance built by the matching constructor, and
 * otherwise fails with ClassCastException. The roles cover building the audio settings sections,
 * rewriting a playlist map in the database, opening theme selection, forwarding WebView provider
 * calls, setting up a permission dialog, reacting to update info, buffering an XML-RPC request and
 * remapping app set ID failures.
 */
package app.callbacks;

import permissiondialog.PermissionCallback;
import app.dialog.MaterialDialogConfig;
import app.dialog.StyledDialog;
import app.dialog.ViewDialogConfig;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.RemoteException;
import android.support.v4.media.session.o_2;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import audio.mp3.music.player.R;

import com.google.android.gms.ads.internal.util.client.zzo;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.gms.internal.ads.cb_2;
import com.google.android.gms.internal.ads.db_2;
import com.google.android.gms.internal.ads.i00;
import com.google.android.gms.internal.ads.no;
import com.bumptech.glide.d_2;
import com.prisario.base.activity.BFragment;
import com.prisario.music.activity.ActivityBillingPurchase;
import com.prisario.music.activity.ActivitySearch;
import com.prisario.music.activity.ActivityTheme;
import com.prisario.music.activity.ActivityThemeSelect;
import com.prisario.music.activity.AudioSettingActivity;
import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.SettingActivity;
import com.prisario.music.activity.fragment.FragmentMainMine;
import com.prisario.music.view.PreferenceItemView;
import com.lb.library.AndroidUtil;

import app.music.list.ActionClickListener;
import app.music.list.EffectClickListener;

import app.tracking.TrackerListener;

import media.MediaItem;
import app.lyrics.MusicItem;

import app.preference.AboutSettings;
import app.preference.AppearancePreferences;
import app.preference.FadeSettings;
import app.preference.LockScreenSettings;
import app.preference.MiscPreferences;
import app.preference.NotificationSettings;
import app.preference.PlayerPreferences;
import app.preference.ScanPreferences;

import androidx.appcompat.widget.Toolbar.OnMenuItemClickListener;

import app.compat.WebViewProviderFactory;

import org.apache.xmlrpc.common.XmlRpcStreamConfig;
import org.apache.ws.commons.serialize.XMLWriter;
import org.apache.xmlrpc.XmlRpcException;
import org.apache.xmlrpc.XmlRpcRequest;
import app.hashing.UrlHasher;
import xmlrpc.serializer.XmlRpcRequestWriter;

import app.appset.AppSetIdClient;
import app.callback2.IndexListener;
import callback.DataCallback;
import app.inject.CachedProvider;
import app.media.scale.ScaleTypeWrapper;
import app.media.sources.ImageUriSource;
import app.router.AppDelegate;
import c8.AdResult;
import app.result.ResultTransformer;
import app.transport.EventTransport;
import app.database.DatabaseTask;
import app.store.AppStore;
import api.ApiFailure;
import app.util3.AppUtils;
import app.loader.AppUpdateInfo;
import app.core2.AppLog;
import app.core2.ObjectRegistry;
import app.core2.ViewUtils;
import app.image.transform.ColorTheme;
import app.update.AppUpdateHelper;
import app.update.UpdateInfoListener;
import org.apache.xmlrpc.client.XmlRpcHttpTransport;
import org.apache.xmlrpc.client.RequestWriter;
import org.chromium.support_lib_boundary.StaticsBoundaryInterface;
import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface;
import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface;
import org.xml.sax.SAXException;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * No method calls another. The only shared state is the delegate field, set once in whichever
 * constructor ran.
 */
public final class SettingsDelegate implements IndexListener, DataCallback, CachedProvider, OnMenuItemClickListener, TrackerListener, ImageUriSource, WebViewProviderFactory, RequestWriter, UpdateInfoListener, cb_2, ResultTransformer, DatabaseTask, PermissionCallback {
    /**
     * Its runtime type (list, Point, config, activity, byte buffer and so on) decides which
     * interface methods are usable on this instance.
     */
    public final Object delegate;

    /**
     * Builds every settings section against the activity and keeps them, in construction order, in
     * a list stored as delegate. The about section is wired to its rows here before it is added.
     */
    public SettingsDelegate(AudioSettingActivity activity) {
        ArrayList<Object> sections = new ArrayList<>();
        delegate = sections;
        sections.add(new PlayerPreferences(activity));
        sections.add(new AppearancePreferences(activity));
        sections.add(new MiscPreferences(activity, 0));
        sections.add(new MiscPreferences(activity, 1));
        sections.add(new FadeSettings(activity));
        sections.add(new LockScreenSettings(activity));
        sections.add(new NotificationSettings(activity));

        AboutSettings aboutSettings = new AboutSettings(activity);
        // aboutSettings is the click listener for all of its rows. Only the hot app divider is
        // null-checked, so every other row looked up here must exist in the layout or this
        // constructor throws NullPointerException.
        aboutSettings.languageItem = (PreferenceItemView) activity.findViewById(R.id.preference_select_language);
        aboutSettings.languageItem.setOnClickListener(aboutSettings);
        activity.findViewById(R.id.preference_share).setOnClickListener(aboutSettings);
        activity.findViewById(R.id.preference_rate_for_us).setOnClickListener(aboutSettings);
        activity.findViewById(R.id.preference_feedback).setOnClickListener(aboutSettings);

        // Round badge behind the hot app counter
        TextView hotAppCount = (TextView) activity.findViewById(R.id.preference_hot_app_count);
        aboutSettings.unreadBadge = hotAppCount;
        // The counter sits on a filled round badge.
        GradientDrawable badge = new GradientDrawable();
        badge.setShape(GradientDrawable.OVAL);
        badge.setColor(-121306);
        hotAppCount.setBackground(badge);

        // With the flag off, the hot app row and its divider are set to View.GONE (8). No
        // TabManager listener is registered, so the count is never refreshed.
        if (app.loader.AppUtils.enabled) {
            activity.findViewById(R.id.preference_hot_app).setOnClickListener(aboutSettings);
            app.db.TabManager.getInstance().addListener(aboutSettings);
            aboutSettings.onCompletion();
        } else {
            activity.findViewById(R.id.preference_hot_app).setVisibility(View.GONE);
            View divider = activity.findViewById(R.id.preference_hot_app_divider);
            if (divider != null) {
                divider.setVisibility(View.GONE);
            }
        }

        PreferenceItemView hideReminderItem = (PreferenceItemView) activity.findViewById(R.id.preference_hide_update_reminder);
        aboutSettings.hideUpdateReminderItem = hideReminderItem;
        // The row's selected state mirrors the stored flag and defaults to false when unset.
        // onUpdateInfo reads the same key to suppress prompts.
        hideReminderItem.setSelected(AppUpdateHelper.getInstance().preferences.getBooleanPref("KEY_HIDE_UPDATE_REMINDER", false));
        hideReminderItem.setOnClickListener(aboutSettings);

        PreferenceItemView checkUpdateItem = (PreferenceItemView) activity.findViewById(R.id.preference_check_update);
        aboutSettings.consentItem = checkUpdateItem;
        checkUpdateItem.setOnClickListener(aboutSettings);
        checkUpdateItem.getSelectBox().setTag(null);
        ViewUtils.setGoneOrVisible(checkUpdateItem.getSelectBox(), true);
        // aboutSettings is registered as the update listener together with the activity, after its
        // check-update row is fully set up.
        AppUpdateHelper.getInstance().checkForNews(activity, aboutSettings);

        sections.add(aboutSettings);
        sections.add(new MiscPreferences(activity, 2));
        sections.add(new ScanPreferences(activity, 0));
        sections.add(new ScanPreferences(activity, 1));
    }

    @Override
    public String getName() {
        return ((MusicItem) delegate).path;
    }

    @Override
    public Object runWith(SQLiteDatabase database) {
        List<MediaItem> favorites = (List<MediaItem>) delegate;
        database.delete("playlist_map", "p_id = ?", new String[]{String.valueOf(-9)});

        ContentValues mapValues = new ContentValues();
        int insertCount = 0;
        for (MediaItem item : favorites) {
            if (item.mediaType == 1) {
                mapValues.put("m_id", item.id);
                mapValues.put("p_id", Integer.valueOf(-9));
                if (database.insertWithOnConflict("playlist_map", null, mapValues, 5) != -1) {
                    insertCount++;
                }
                // Clearing after each row makes the reused ContentValues hold only the current
                // pair.
                mapValues.clear();
            }
        }
        return Integer.valueOf(insertCount);
    }

    @Override
    public Uri getUri(int index) {
        // Returns null for every index.
        return null;
    }

    public SettingsDelegate() {
        delegate = new Point(-1, -1);
    }

    @Override
    public void onItemClick(View view, int position, Object item) {
        ColorTheme theme = (ColorTheme) item;
        ActivityTheme delegate = (ActivityTheme) this.delegate;
        int defaultIndex = ActivityTheme.defaultIndex;
        ArrayList themes = delegate.collectThemeItems();
        int selectedIndex = themes.indexOf(theme);
        if (selectedIndex >= 0) {
            Intent intent = new Intent(delegate, ActivityThemeSelect.class);
            ObjectRegistry.register(themes, "KEY_THEME_LIST");
            intent.putExtra("KEY_SELECT_INDEX", selectedIndex);
            delegate.startActivity(intent);
        }
    }

    @Override
    public WebViewProviderBoundaryInterface createWebView(WebView webView) {
        return (WebViewProviderBoundaryInterface) AppUtils.newProxy(WebViewProviderBoundaryInterface.class,
                ((WebViewProviderFactoryBoundaryInterface) this.delegate).createWebView(webView));
    }

    @Override
    public String[] getSupportedFeatures2() {
        return ((WebViewProviderFactoryBoundaryInterface) this.delegate).getSupportedFeatures();
    }

    public void setMediaScaleType(ImageView.ScaleType scaleType) {
        // Needs a NativeAdView delegate. If its field b or the requested scale type is null,
        // nothing happens. A RemoteException is logged, not thrown.
        NativeAdView adView = (NativeAdView) this.delegate;
        no ad = adView.b;
        if (ad != null && scaleType != null) {
            try {
                ad.zzdC(new ScaleTypeWrapper(scaleType));
            } catch (RemoteException e) {
                zzo.zzg("Unable to call setMediaViewImageScaleType on delegate", e);
            }
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        BFragment fragment = (FragmentMainMine) delegate;
        int id = item.getItemId();
        if (id == R.id.menu_search) {
            if (ViewUtils.checkDebounce()) {
                ActivitySearch.start(fragment.baseActivity);
            }
        } else if (id == R.id.menu_theme) {
            ActivityBillingPurchase.start(fragment.baseActivity);
        } else if (id == R.id.menu_setting) {
            AndroidUtil.start(fragment.baseActivity, SettingActivity.class);
        }
        return true;
    }

    public SettingsDelegate(Object object) {
        this.delegate = object;
    }

    public SettingsDelegate(Context context, MaterialDialogConfig config) {
        // Defaults are filled only for a null title or negative text, so values the caller
        // supplied survive. Both cancel flags are always forced to false.
        this.delegate = config;
        if (config.title == null) {
            config.title = context.getString(R.string.permission_title);
        }
        if (config.negativeText == null) {
            config.negativeText = context.getString(android.R.string.cancel);
        }
        config.cancelable = false;
        config.canceledOnOutside = false;
    }

    @Override
    public StaticsBoundaryInterface getStatics() {
        return (StaticsBoundaryInterface) AppUtils.newProxy(StaticsBoundaryInterface.class,
                ((WebViewProviderFactoryBoundaryInterface) this.delegate).getStatics());
    }

    @Override
    public android.app.Dialog createDialog(Activity activity, boolean force, DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negListener) {
        // Mutates the config held since construction, so listeners from the latest call replace
        // earlier ones. A message is added only when neither a message nor a custom view is set,
        // and positive text only when it is unset. For example, force=true on an otherwise empty
        // config gives permission_storage_ask_again and permission_open, while force=false gives
        // permission_storage_ask and the platform ok label.
        MaterialDialogConfig config = (MaterialDialogConfig) delegate;
        config.positiveListener = positiveListener;
        config.negativeListener = negListener;

        if (config.message == null && config.customView == null) {
            config.message = activity.getString(force ? R.string.permission_storage_ask_again : R.string.permission_storage_ask);
        }

        if (config.positiveText == null) {
            config.positiveText = activity.getString(force ? R.string.permission_open : android.R.string.ok);
        }
        return StyledDialog.getOrCreate(activity, config);
    }

    @Override
    public void onIndexSelected(int index) {
        // Needs an ActivityBillingPurchase delegate. The flag passed for the subscription tip is
        // true for every index except 1.
        ViewUtils.setInvisibleOrVisible(((ActivityBillingPurchase) this.delegate).subscriptionTip, index != 1);
    }

    @Override
    public void onUpdateInfo(AppUpdateInfo updateInfo) {
        // Needs an AppUpdateHelper delegate. Nothing happens with no main activity or no info, for
        // priority 4 or 2, for updateAvailability 1, when neither update type 0 nor 1 is allowed,
        // or when KEY_HIDE_UPDATE_REMINDER is true.
        AppUpdateHelper delegate = (AppUpdateHelper) this.delegate;
        AppStore modulePreferences = delegate.preferences;
        boolean updateAvailable = true;

        if (delegate.mainActivity == null) {
            updateAvailable = false;
        } else if (updateInfo == null) {
            updateAvailable = false;
        } else {
            int priority = updateInfo.priorityHint;
            if (priority != 4) {
                if (priority == 2) {
                    updateAvailable = false;
                } else if (updateInfo.availabilityCode == 1) {
                    updateAvailable = false;
                } else {
                    // Determine the allowed update type
                    int updateType = updateInfo.isUpdateTypeAllowed(0) ? 0 : (updateInfo.isUpdateTypeAllowed(1) ? 1 : -1);
                    if (updateType == -1) {
                        updateAvailable = false;
                    } else {
                        // Check if hide update reminder preference is enabled
                        boolean hideReminder = modulePreferences.getBooleanPref("KEY_HIDE_UPDATE_REMINDER", false);

                        if (hideReminder ) {
                            updateAvailable = false;
                        } else {
                            boolean logEnabled = AppLog.inCompany;

                            // Priority 11 shows the install-tip dialog directly and always counts
                            // as shown. Any other priority goes to updateManager.startUpdateFlow,
                            // whose result decides whether the counters change.
                            if (priority == 11) {
                                // Show the install tip dialog
                                MainActivity activity = delegate.mainActivity;
                                ViewDialogConfig viewConfig = new ViewDialogConfig();
                                ViewUtils.spToPx(activity, 20.0F);
                                ViewUtils.spToPx(activity, 16.0F);
                                ViewUtils.spToPx(activity, 18.0F);
                                viewConfig.margin = ViewUtils.dpToPx(activity, 12.0F);
                                int color1 = 0x1A000000; // 436207616
                                ViewUtils.makePressedStateDrawable(color1);
                                int color2 = 0x1A000000; // 436207616
                                ViewUtils.makePressedStateDrawable(color2);
                                viewConfig.applyBottomStyle(false);
                                View dialogView = activity.getLayoutInflater().inflate(R.layout.update_dialog_install_tip, null);
                                viewConfig.view = dialogView;
                                // Margin, offset and paddings are zeroed after inflation, so the
                                // 12dp margin assigned earlier does not remain.
                                viewConfig.margin = 0;
                                viewConfig.offsetX = 0;
                                viewConfig.paddingTop = 0;
                                viewConfig.paddingBottom = 0;
                                viewConfig.dismissCode = 0;

                                TextView title = (TextView)dialogView.findViewById(R.id.update_install_title);
                                TextView msg = (TextView)viewConfig.view.findViewById(R.id.update_install_message);
                                TextView confirm = (TextView)viewConfig.view.findViewById(R.id.update_install_confirm);
                                TextView cancel = (TextView)viewConfig.view.findViewById(R.id.update_install_cancel);

                                // Night mode counts only on API 24 and later, when the uiMode
                                // night bits equal UI_MODE_NIGHT_YES (0x20). It selects the dialog
                                // background and the title, message and cancel colors.
                                boolean isNightMode = ViewUtils.isSdkAtLeast(Build.VERSION_CODES.N) && (activity.getResources().getConfiguration().uiMode & 0x20) == 32;
                                float radius = (float)ViewUtils.dpToPx(activity, 2.0F);
                                if (isNightMode) {
                                    viewConfig.background = ViewUtils.makeRoundRect(-14671580, radius);
                                    title.setTextColor(Color.WHITE);
                                    msg.setTextColor(-1275068417);
                                    cancel.setBackground(ViewUtils.makeRoundRectRipple(radius, 0, 654311423));
                                } else {
                                    viewConfig.background = ViewUtils.makeRoundRect(-1, radius);
                                    title.setTextColor(-570425344);
                                    msg.setTextColor(-1979711488);
                                    cancel.setBackground(ViewUtils.makeRoundRectRipple(radius, 0, 637534208));
                                }

                                confirm.setTextColor(Color.WHITE);
                                confirm.setBackground(ViewUtils.makeRoundRectRipple(radius, -16611745, 654311423));
                                cancel.setTextColor(-16611745);
                                cancel.setOnClickListener(new EffectClickListener(2));
                                confirm.setOnClickListener(new ActionClickListener(10, delegate));

                                StyledDialog.showView(activity, viewConfig);
                                updateAvailable = true;
                            } else {
                                // Handle other update priority levels
                                updateAvailable = delegate.updateManager.startUpdateFlow(updateInfo, updateType, delegate.mainActivity);
                            }

                            // Count the shown dialog and reset the open counter
                            if (updateAvailable) {
                                // After a shown prompt, KEY_DIALOG_COUNT is incremented and
                                // KEY_OPEN_COUNT reset to 0 in a single putPreferences call. For
                                // example, a stored count of 2 becomes 3.
                                HashMap<String, Object> preferencesMap = new HashMap<String, Object>();

                                // Increment count
                                preferencesMap.put("KEY_DIALOG_COUNT", modulePreferences.getIntPref("KEY_DIALOG_COUNT", 0) + 1);

                                preferencesMap.put("KEY_OPEN_COUNT", 0);

                                // Save the updated preferences
                                modulePreferences.putPreferences(preferencesMap);
                            }
                        }

                        }
                    }
                }
            }
    }

    @Override
    public boolean requiresTransaction() {
        return true;
    }

    @Override
    public Object get() {
        // Needs a CachedProvider delegate. Each call builds a new EventTransport with the fixed
        // event name and default priority; nothing is cached.
        return new EventTransport((Context) ((CachedProvider) delegate).get(), "com.google.android.datatransport.events", EventTransport.DEFAULT_PRIORITY);
    }

    @Override
    public void write(OutputStream os) throws IOException {

        // Writes the bytes buffered by the XML-RPC constructor into os and closes it. On failure,
        // os is closed with any close error ignored, and the original exception is rethrown.
        try {
            ((ByteArrayOutputStream) this.delegate).writeTo(os);
            os.close();
        } catch (Throwable t) {
            if (os != null) {
                try {
                    os.close();
                } catch (Throwable t2) {
                    // ignore
                }
            }
            throw t;
        }
    }

    public SettingsDelegate(XmlRpcHttpTransport callBack, XmlRpcRequest request) throws IOException, XmlRpcException, SAXException {
        // Serializes the request eagerly into an in-memory buffer as UTF-8 so h can replay the
        // exact bytes later. Closing a ByteArrayOutputStream has no effect, so the bytes stay
        // readable afterwards.
        this.delegate = new ByteArrayOutputStream();

        XmlRpcStreamConfig timeSource = (XmlRpcStreamConfig) ((org.apache.xmlrpc.client.XmlRpcClientRequestImpl) request).getConfig();
        try {
            // The XML writer factory that AppDelegate 10 picks supplies the writer, which is set
            // to write the declaration, UTF-8 and flushing. The BufferedWriter writes into the same buffer held in
            // delegate.
            XMLWriter options = ((UrlHasher) new AppDelegate(10).target).createHasher();
            options.setDeclarating(true);
            options.setEncoding("UTF-8");
            options.setFlushing(true);
            try {
                options.setWriter(new BufferedWriter(new OutputStreamWriter((OutputStream) this.delegate, "UTF-8")));
            } catch (UnsupportedEncodingException eOut) {
                // A missing UTF-8 encoding surfaces as XmlRpcException with code 0.
                throw new XmlRpcException(0, "Unsupported encoding: UTF-8", eOut);
            }
            XmlRpcRequestWriter writer = new XmlRpcRequestWriter(timeSource, options, callBack.getClient().getTypeFactory());
            writer.writeRequest(request);

            ((OutputStream) this.delegate).close();
        } catch (Throwable t) {
            // The buffer is closed on the failure path too, and a close error is swallowed so the
            // original error propagates.
            try {
                ((OutputStream) this.delegate).close();
            } catch (Throwable t2) {

            }
            throw t;
        }
    }

    @Override
    public Object transform(AdResult result) {
        // Needs an o_2 delegate. Successful or cancelled results pass through unchanged, as do
        // failures other than ApiFailure. Status 15 and 43000 become d_2.m results with
        // fixed messages. Status 17 and 43001 to 43003 retry through fetchAppSetId on the client
        // in c. Any other status returns the original result.
        o_2 holder = (o_2) this.delegate;
        if (result.isSuccessful() || result.canceled) return result;
        Exception e = result.getException();
        if (e instanceof ApiFailure) {
            int statusCode = ((ApiFailure) e).getStatusCode();
            switch (statusCode) {
                case 15:
                    return d_2.m(new Exception("The operation to get app set ID timed out. Please try again later."));
                case 17:
                case 43001:
                case 43002:
                case 43003:
                    return ((AppSetIdClient) holder.c).fetchAppSetId();
                case 43000:
                    return d_2.m(new Exception("Failed to get app set ID due to an internal error. Please try again later."));
                default:
                    return result;
            }
        }
        return result;
    }

    @Override
    public void r(db_2 adHolder) {
        ((i00) this.delegate).b(adHolder);
    }

}
