/*
 * Serves as a multipurpose helper whose behavior depends on what the untyped target field holds
 * and on the shared initialized flag, which each role reads differently. The int constructor picks
 * the target from a type code, other constructors take it directly, and getInstance lazily creates
 * a shared instance with no target. The roles are: media row cleanup, label styling, per-key ad
 * gating, signal bundle handling, offline signal upload, sparse flag building and handler-based
 * release. Each method casts target to the type its role needs, so calling a method that does not
 * match how the instance was built fails with a ClassCastException.
 */
package app.task;

import media.MediaItem;
import android.content.ContentValues;
import android.content.Context;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseBooleanArray;

import androidx.core.text.TextDirectionHeuristicCompat;
import androidx.core.text.TextDirectionHeuristicsCompat;
import app.billing.BillingLogEvent;
import app.callbacks2.PlaybackHelper;
import java.util.concurrent.ExecutorService;
import app.database.DatabaseTask;
import app.database.TaskHolder;
import app.filter.ListFilter;
import app.provider.ValueProvider;
import com.bumptech.glide.load.engine.Resource;
import app.settings.MusicPreferences;
import app.text.LinkHighlightMovementMethod;
import app.image.transform.ThemeManager;
import app.theme.ThemeProvider;
import app.ui.label.LabelStyleable;
import app.ui.label.LabelStyler;
import app.ui.label.LabelTextView;
import audio.mp3.music.player.R;
import app.db.GiftEntity;
import app.core2.ActivityTracker;
import app.core2.AppLog;
import app.core2.ViewUtils;

import com.google.android.gms.ads.internal.util.client.VersionInfoParcel;
import com.google.android.gms.ads.internal.util.client.zzo;
import com.google.android.gms.ads.internal.util.zze;
import com.google.android.gms.ads.internal.util.zzg;
import com.google.android.gms.ads.internal.zzt;
import com.google.android.gms.internal.ads.bz1;
import com.google.android.gms.internal.ads.dl0;
import com.google.android.gms.internal.ads.ek_2;
import com.google.android.gms.internal.ads.gr1;
import com.google.android.gms.internal.ads.i11;
import com.google.android.gms.internal.ads.il_2;
import com.google.android.gms.internal.ads.kl_2;
import com.google.android.gms.internal.ads.mj;
import com.google.android.gms.internal.ads.pc1;
import com.google.android.gms.internal.ads.qz0;
import com.google.android.gms.internal.ads.rj_2;
import com.google.android.gms.internal.ads.sq1;
import com.google.android.gms.internal.ads.uj_2;
import com.google.android.gms.internal.ads.uu;
import com.google.android.gms.internal.ads.uu0;
import com.google.android.gms.internal.ads.wj_2;
import com.google.android.gms.internal.ads.x11;
import com.google.android.gms.internal.ads.xj_2;
import com.google.android.gms.internal.ads.zk_2;
import com.google.android.gms.internal.ads.zt0;
import com.google.android.gms.internal.play_billing.a3_2;
import com.google.android.gms.internal.play_billing.o3_2;
import com.google.android.gms.internal.play_billing.u_2;
import com.google.android.play.core.hsdp.service.HsdpDeepLinkServiceFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static java.lang.Boolean.FALSE;

public final class AdSignalManager implements pc1, uu0, ListFilter, ValueProvider, LabelStyleable, DatabaseTask {

  /**
   * Filled lazily by getInstance, so the shared instance starts with a null target and initialized
   * false.
   */
  public static volatile AdSignalManager instance;
  /**
   * Holds the role-specific payload, and its runtime type decides which methods work on this
   * instance.
   */
  public Object target;
  /**
   * Its meaning differs by role: ads enabled for the flag map, already configured for styling, a
   * reentrancy marker for runWhenReady, already built for the sparse array, delete-instead-of-hide
   * for runWith, and skip for billing logging and the offline upload.
   */
  public boolean initialized;

  /**
   * Type 12 is the only case that sets initialized, so a flag map made here allows ads by default.
   * Any unlisted code, such as 0, falls back to a SparseBooleanArray for addSparseFlag and build.
   */
  public AdSignalManager(int type) {
    switch (type) {
      case 9:
        target = new LabelStyler();
        break;
      case 11:
        // Message 1 carries a resource to recycle on the main thread.
        target = new Handler(Looper.getMainLooper(), message -> {
          if (message.what != 1) {
            return false;
          }
          ((Resource) message.obj).recycle();
          return true;
        });
        break;
      case 12:
        initialized = true;
        target = new LinkedHashMap();
        break;
      default:
        target = new SparseBooleanArray();
        break;
    }
  }

  /**
   * Checks again inside the class lock so that concurrent first calls create only one instance.
   * The result has a null target until something assigns one, for example
   * registerScreenOnReceiver.
   */
  public static AdSignalManager getInstance() {
    if (instance == null) {
      synchronized (AdSignalManager.class) {
        if (instance == null) {
          AdSignalManager manager = new AdSignalManager();
          manager.initialized = false;
          instance = manager;
        }
      }
    }
    return instance;
  }

  /**
   * The caller must pass a target whose type matches the methods that will be called later.
   */
  public AdSignalManager(Object target, boolean initialized) {
    this.initialized = initialized;
    this.target = target;
  }


  /**
   * The anchor entity comes from target, and a null anchor yields an empty list rather than null.
   * Accepted entries must not be removed or disabled, must have content, and must have a position
   * within the computed bounds.
   */
  @Override
  public Object filterVisibleItems(ArrayList entities) {
    ArrayList<GiftEntity> visibleEntities = new ArrayList<>();

    GiftEntity e = (GiftEntity) target;
    if (e == null) {
      return visibleEntities;
    }
    int firstVisible = e.position;
    // When not initialized, the anchor position itself is excluded: an anchor at position 5 makes
    // 6 the first accepted position.
    if (!initialized) {
      ++firstVisible;
    }
    int lastVisible = Integer.MAX_VALUE;
    int i = 0;
    // The size is read once, and each element is cast as it is read, so a non-GiftEntity element
    // throws.
    for (int size = entities.size(); i < size; i++) {
      GiftEntity entity = (GiftEntity) entities.get(i);
      if (!entity.installed && entity.position >= firstVisible && entity.position <= lastVisible && entity.coverUrl != null && !entity.locked) {
        visibleEntities.add(entity);
      }
    }
    return visibleEntities;
  }

  @Override
  public Object runWith(SQLiteDatabase db) {
    for (MediaItem item : (List<MediaItem>) target){
      boolean flag = initialized;
      // On SDK 34 and above, a file that exists but cannot be read is deleted rather than hidden,
      // even when initialized is false. A file that is missing stays hidden.
      if (!initialized && ViewUtils.isSdkAtLeast(34)){
        File file = new File(item.path);
        if (file.exists() && !file.canRead()){
          flag = true;
        }
      }
      // The delete matches both id and path, so a row whose path differs is left untouched, while
      // the hide branch matches by id alone.
      if (flag){
        db.execSQL("DELETE FROM mediatbl WHERE _id = ? and path = ? ", new String[]{String.valueOf(item.id), item.path});
      } else {
        db.execSQL("UPDATE mediatbl SET show = 0 WHERE _id = ?", new String[]{String.valueOf(item.id)});
      }

      // Runs after either branch, so a hidden or deleted track is always dropped from
      // playlist_map.
      db.execSQL("DELETE FROM playlist_map WHERE m_id = ?", new String[]{String.valueOf(item.id)});
    }
    return true;
  }

  @Override
  public void style(LabelTextView labelTextView) {
    LabelStyler labelStyle = (LabelStyler) target;
    if (!initialized){
      Context context = labelTextView.getContext();
      ThemeProvider theme = ThemeManager.getInstance().getCurrentTheme();
      labelStyle.paddingHorizontal = ViewUtils.dpToPx(context, 16f);
      labelStyle.paddingVertical = ViewUtils.dpToPx(context, 16f);
      GradientDrawable drawable = ViewUtils.makeRoundRect(0xff313035, ViewUtils.dpToPx(context, 10f));
      // Maps -1 to 0 for each padding, checked right after the paddings were set from dpToPx.
      if (labelStyle.paddingHorizontal == -1){
        labelStyle.paddingHorizontal = 0;
      }
      if (labelStyle.paddingVertical == -1){
        labelStyle.paddingVertical = 0;
      }
      labelStyle.background = drawable;
      labelStyle.clickable = true;
      labelStyle.iconSize = ViewUtils.dpToPx(context, 20f);
      labelStyle.iconPadding = ViewUtils.dpToPx(context, 16f);
      labelStyle.iconRes = R.drawable.adv_selected;
      labelStyle.textColor = 0xffffffff;
      labelStyle.iconTint = theme.getAccentColor();
      // Set only after every field is filled, so this block runs at most once per instance.
      initialized = true;
    }
    labelStyle.style(labelTextView);
    labelTextView.setMovementMethod(new LinkHighlightMovementMethod());
  }

  public final boolean isInitialized() {
    return initialized;
  }

  /**
   * Checks flags from general to specific: type, then unit name, then label. An absent or true key
   * allows the ad, and only an explicit false blocks it. When initialized is false every request
   * is refused. Example: the flags {type_3=false} block type 3 before any name or label is looked
   * at.
   */
  public final boolean isAdAllowed(String unitName, String label, int type, int variant, boolean rewarded) {
    Map<String, Boolean> flags = (Map<String, Boolean>) target;
    if (!initialized){
      // The toast appears only when AppLog.inCompany is set, but the refusal happens either way.
      if (AppLog.inCompany){
        ViewUtils.showToast(ActivityTracker.getInstance().getApplication(), "Admob广告已被禁用");
      }
      return false;
    }
    Boolean flag = flags.get("type_" + type);
    if (FALSE.equals(flag)){
      return false;
    }
    if (rewarded){
      // Because of operator precedence this reads as variant 0, or variant -1 with type_fs_ set to
      // false. Any other variant skips the type_fs_ lookup.
      if (variant == 0 || variant == -1 && FALSE.equals(flags.get("type_fs_" + type))) {
        return false;
      }
    }
    if (unitName != null){
      flag = flags.get("name_".concat(unitName));
      // rewarded is tested before the name_fs_ lookup, so that key is read only for rewarded
      // requests. A null unitName skips both name checks.
      if (FALSE.equals(flag) || rewarded && FALSE.equals(flags.get("name_fs_".concat(unitName)))){
        return false;
      }
    }

    if (label != null){
      Boolean flag2 = flags.get("label_".concat(label));
      if (FALSE.equals(flag2)){
        return false;
      }
      if (rewarded) {
        // For a rewarded request with a label, the label_fs_ key gives the final answer.
        return !FALSE.equals(flags.get("label_fs_".concat(label)));
      }
    }
    return true;
  }


  @Override
  public void g(Object o) {
    dl0 mediationAdapter = (dl0) this.target;
    Bundle bundle = (Bundle) o;
    if (((zzg)mediationAdapter.a).zzx()){
      return;
    }
    // ad_types may arrive as a List or a String array. Any other value, including absence, leaves
    // an empty list.
    Object adTypeObj = bundle.get("ad_types");
    List adTypes = Collections.emptyList();
    if (adTypeObj instanceof List) {
      adTypes = (List)adTypeObj;
    } else if (adTypeObj instanceof String[]) {
      adTypes = Arrays.asList((String[])adTypeObj);
    }

    // keep only the string entries
    ArrayList<String> stringTypes = new ArrayList<>(adTypes.size());
    for (Object adType : adTypes) {
      if (adType instanceof String) {
        stringTypes.add((String) adType);
      }
    }
    adTypes = Collections.unmodifiableList(stringTypes);
    ArrayList formats = new ArrayList();
    // An unknown name still adds AD_FORMAT_TYPE_UNSPECIFIED, so formats has exactly one entry per
    // string type, in the same order.
    for (String type : (List<String>) adTypes){
      zk_2 format;
      switch (type){
        case "banner":
          format = zk_2.BANNER;
          break;
        case "interstitial":
          format = zk_2.INTERSTITIAL;
          break;
        case "rewarded":
          format = zk_2.REWARD_BASED_VIDEO_AD;
          break;
        case "native":
          format = zk_2.NATIVE_APP_INSTALL;
          break;
        default:
          format = zk_2.AD_FORMAT_TYPE_UNSPECIFIED;
          break;
      }
      formats.add(format);
    }
    Bundle bundle1 = uu.d(bundle, "device");
    Bundle bundle2 = uu.d(bundle1, "network");
    // A missing state defaults to -1, and the lookup falls back to wj_2.UNSPECIFIED for any state
    // that dl0.y has no entry for.
    int state = bundle2.getInt("active_network_state", -1);
    wj_2 networkType = dl0.y.get(state, wj_2.UNSPECIFIED);

    sq1 sqBuilder = rj_2.z();
    // When absent, cnt defaults to -2 and gnt to 0, so a bundle without them takes the default
    // branches below.
    int constrainedPpcaPingStatus = bundle.getInt("cnt", -2);
    int gdprNonTCString = bundle.getInt("gnt", 0);

    // A cnt of -1 sets ENUM_TRUE and leaves the builder untouched, so gnt is not read into it at
    // all.
    if (constrainedPpcaPingStatus == -1){
      mediationAdapter.x = il_2.ENUM_TRUE;
    } else {
      mediationAdapter.x = il_2.ENUM_FALSE;

      // cnt 0 gives 2, cnt 1 gives 3, and any other value, including the -2 default, gives 1.
      // sqBuilder.b() runs before every write to the builder's b field.
      switch (constrainedPpcaPingStatus){
        case 0:
          sqBuilder.b();
          rj_2 ppca = (rj_2) sqBuilder.b;
          ppca.A(2);
          break;
        case 1:
          sqBuilder.b();
          rj_2 ppca2 = (rj_2) sqBuilder.b;
          ppca2.A(3);
          break;
        default:
          sqBuilder.b();
          rj_2 ppca3 = (rj_2) sqBuilder.b;
          ppca3.A(1);
          break;
      }

      int adVisibility;
      // Groups gnt codes into four results: 13 gives 4, the codes listed first give 2, the codes
      // listed last give 3, and anything else, including the 0 default, gives 1. For example, gnt
      // 7 gives 2.
      switch (gdprNonTCString){
        case 1:
        case 2:
        case 4:
        case 7:
        case 11:
        case 16:
          adVisibility = 2;
          break;
        case 13:
          adVisibility = 4;
          break;
        case 3:
        case 5:
        case 6:
        case 8:
        case 9:
        case 10:
        case 12:
        case 14:
        case 15:
        case 17:
          adVisibility = 3;
          break;
        default:
          adVisibility = 1;
          break;
      }
      sqBuilder.b();
      rj_2 ppca3 = (rj_2) sqBuilder.b;
      ppca3.B(adVisibility);
    }
    rj_2 ppca = (rj_2) sqBuilder.c();
    qz0 callable = new qz0(this, initialized, formats, ppca, networkType);
    ((ExecutorService) mediationAdapter.b).submit(callable);
  }


  /**
   * Rejects null text, a negative start, or a start beyond the length through
   * throwIllegalArgument, and the false return is reached only if that call returns. Without a
   * heuristic in target, or when no strong character is found, the result falls back to
   * initialized.
   */
  public boolean isRtlText(CharSequence text, int start) {
    if (text == null || start < 0 || text.length() - start < 0) {
      PlaybackHelper.throwIllegalArgument();
      return false;
    }
    TextDirectionHeuristicCompat textDirectionHeuristic = (TextDirectionHeuristicCompat) target;
    if (textDirectionHeuristic == null){
      return isInitialized();
    }
    // the first strong directional character decides
    byte defaultDirection = 2;
    // Only indices below start are scanned, so a start of 0 always reaches the fallback.
    for (int i = 0; i < start; i++) {
      byte dir = Character.getDirectionality(text.charAt(i));
      TextDirectionHeuristicCompat fallback = TextDirectionHeuristicsCompat.FIRSTSTRONG_LTR;
      // These are Character directionality codes: 0, 14 and 15 are left-to-right, LRE and LRO; 1,
      // 2, 16 and 17 are right-to-left, Arabic, RLE and RLO. A left-to-right character gives false
      // and a right-to-left one gives true.
      if (dir == 0 || dir == 14 || dir == 15){
        defaultDirection = 1;
        break;
      } else if (dir == 1 || dir == 2 || dir == 16 || dir == 17) {
        defaultDirection = 0;
        break;
      }
    }
    switch (defaultDirection){
      case 0:
        return true;
      case 1:
        return false;
      default:
        return isInitialized();
    }
  }

  /**
   * When a release is already under way or a delay is requested, the resource is posted as message
   * 1 to the Handler in target. Otherwise it is released inline with initialized set to true, so a
   * nested call from within release is queued rather than run recursively. Because the method is
   * synchronized, other threads wait, and only a reentrant call on the same thread sees the flag
   * as true.
   */
  public synchronized void runWhenReady(Resource runnable, boolean delayed) {
    if (initialized || delayed){
      ((Handler)target).obtainMessage(1, runnable).sendToTarget();
      return;
    }

    initialized = true;
    runnable.recycle();
    initialized = false;
  }

  @Override
  public final boolean requiresTransaction() {
    return true;
  }

  /**
   * Registers only once, because a non-null target skips registration. The default passed for the
   * preference is true below SDK 29 and false from 29 on. The receiver is given this manager and
   * listens only for SCREEN_ON.
   */
  public final void registerScreenOnReceiver(Context context) {
    boolean load = MusicPreferences.getInstance2().getBoolean("preference_lock_screen", !ViewUtils.isSdkAtLeast(29));
    if (load && target == null){
      target = new MultiBroadcastReceiver(1, this);
      IntentFilter filter = new IntentFilter();
      filter.addAction("android.intent.action.SCREEN_ON");
      ViewUtils.registerReceiverCompat(context, (MultiBroadcastReceiver) target, filter);
    }
  }

  /**
   * Stores the flag under a key built from adType with the type_ prefix, which isAdAllowed looks
   * up as type_ plus the type. A later put for the same key overwrites the earlier one.
   */
  public final void putTypeFlag(int adType, boolean flag) {
    Map<String, Boolean> flags = (Map<String, Boolean>) target;
    String key = a3_2.g(adType, "type_");
    flags.put(key, flag);
  }

  /**
   * A null unitName throws NullPointerException from concat. Storing true has the same effect in
   * isAdAllowed as storing nothing.
   */
  public final void putNameFlag(String unitName, boolean flag){
    Map<String, Boolean> flags = (Map<String, Boolean>) target;
    String key = "name_".concat(unitName);
    flags.put(key, flag);
  }

  public final void putLabelFlag(String  label, boolean flag){
    Map<String, Boolean> flags = (Map<String, Boolean>) target;
    String key = "label_".concat(label);
    flags.put(key, flag);
  }

  /**
   * Passes !initialized to uu.J before appending, the same guard that build uses. append is
   * fastest when items arrive in increasing order.
   */
  public final void addSparseFlag(int item) {
    uu.J(!initialized);
    ((SparseBooleanArray) target).append(item, true);
  }


  /**
   * Here initialized means setup failed, so when it is true the event is dropped and a log line is
   * written. Any Throwable from the hand-off, including a wrong target type, is caught and logged,
   * never rethrown.
   */
  public void logBillingEvent(o3_2 event) {
    if (initialized){
      u_2.h("BillingLogger", "Skipping logging since initialization failed.");
      return;
    }
    try {
      ((TaskHolder)target).queryPurchases(new BillingLogEvent(event));
    } catch (Throwable exc){
      u_2.h("BillingLogger", "logging failed.");
    }
  }

  /**
   * Sets initialized after the uu.J guard, so a second build or a later addSparseFlag passes false
   * to that guard. The bz1 is given the array held in target.
   */
  public bz1 build(){
    uu.J(!initialized);
    initialized = true;
    return new bz1((SparseBooleanArray) target);
  }


  @Override
  public void t(Throwable throwable) {
    int logLevel = zze.zza;
    zzo.zzf("Failed to get signals bundle");
  }


  @Override
  public Object zza_6(Object o) {
    zt0 handler = (zt0) target;
    boolean shouldLog = initialized;
    SQLiteDatabase database = (SQLiteDatabase) o;
    if (shouldLog){
      ((Context)handler.b).deleteDatabase("OfflineUpload.db");
      return null;
    }
    List<uj_2> serializedSignalList = new ArrayList<>();
    String table = "offline_signal_contents";
    String [] columns = new String[] {"serialized_proto_data"};

    // Reads every row. A row whose blob fails to parse is logged and skipped, so one bad row does
    // not stop the rest.
    Cursor cursor = database.query(table, columns, null, null, null, null, null);
    while (cursor.moveToNext()){
      String columnName = "serialized_proto_data";
      int columnIndex = cursor.getColumnIndexOrThrow(columnName);
      byte [] protoData = cursor.getBlob(columnIndex);
      try {
        uj_2 serializedSignal = uj_2.O(protoData);
        serializedSignalList.add(serializedSignal);
      } catch (gr1 exception) {
        int logLevel = zze.zza;
        zzo.zzf("Unable to deserialize proto from offline signals database:");
        zzo.zzf(exception.getMessage());
      }
    }
    cursor.close();
    sq1 collectedSignalsBuilder = xj_2.z();
    String packageName = ((Context)handler.b).getPackageName();
    collectedSignalsBuilder.b();
    ((xj_2)collectedSignalsBuilder.b).E(packageName);
    String deviceModel = Build.MODEL;
    collectedSignalsBuilder.b();
    xj_2 signal = (xj_2) collectedSignalsBuilder.b;
    signal.F();

    int totalRequests = x11.t(database, 0);
    collectedSignalsBuilder.b();
    ((xj_2)collectedSignalsBuilder.b).B(totalRequests);

    collectedSignalsBuilder.b();
    ((xj_2)collectedSignalsBuilder.b).A(serializedSignalList);
    int completedRequests = x11.t(database, 1);
    collectedSignalsBuilder.b();
    ((xj_2)collectedSignalsBuilder.b).C(completedRequests);

    int failedRequests = x11.t(database, 3);
    collectedSignalsBuilder.b();
    ((xj_2)collectedSignalsBuilder.b).H(failedRequests);

    Object timeSource = zzt.zzk();
    timeSource.getClass();
    long currentTimeMillis = System.currentTimeMillis();
    collectedSignalsBuilder.b();
    ((xj_2)collectedSignalsBuilder.b).D(currentTimeMillis);

    // Only the first row is read, and an empty cursor leaves value at 0.
    cursor = x11.P(database, 2);
    int count = cursor.getCount();
    long value = 0;
    if (count > 0) {
      cursor.moveToNext();
      int columnIndex = cursor.getColumnIndexOrThrow("value");
      value = cursor.getLong(columnIndex);
    }
    cursor.close();
    collectedSignalsBuilder.b();
    ((xj_2)collectedSignalsBuilder.b).G(value);

    xj_2 collectedSignals = (xj_2) collectedSignalsBuilder.c();
    long lastSuccessfulRequestTime = 0;
    // Keeps the largest M() among entries whose N() is ENUM_TRUE. For example, qualifying values
    // 100 and 250 give 250, while no qualifying entry leaves 0.
    for (int i = 0; i < serializedSignalList.size(); i++) {
      uj_2 serializedOfflineSignal = serializedSignalList.get(i);
      if (serializedOfflineSignal.N() == il_2.ENUM_TRUE && serializedOfflineSignal.M() > lastSuccessfulRequestTime){
        lastSuccessfulRequestTime = serializedOfflineSignal.M();
      }
    }
    // Zero means no entry qualified, so the stored statistic keeps its earlier value.
    if (lastSuccessfulRequestTime != 0){
      ContentValues contentValues = new ContentValues();
      contentValues.put("value", lastSuccessfulRequestTime);
      database.update("offline_signal_statistics", contentValues, "statistic_name = 'last_successful_request_time'", null);
    }

    mj logger = (mj) handler.c;
    // Runs under the logger's monitor and only while its c field is true. A NullPointerException
    // inside is reported rather than propagated.
    synchronized (logger){
      if (logger.c) {
        try {
          sq1 adMobClearCutBuilder = logger.b;
          adMobClearCutBuilder.b();
          ((kl_2)adMobClearCutBuilder.b).H(collectedSignals);
        } catch (NullPointerException e){
          zzt.zzh().f("AdMobClearcutLogger.modify", e);
        }
      }
    }
    VersionInfoParcel adapterVersionParcel = (VersionInfoParcel) handler.d;
    sq1 adapterVersionBuilder = ek_2.A();
    int buddyApkVersion = adapterVersionParcel.buddyApkVersion;
    adapterVersionBuilder.b();
    ((ek_2)adapterVersionBuilder.b).B(buddyApkVersion);

    int clientJarVersion = adapterVersionParcel.clientJarVersion;
    adapterVersionBuilder.b();
    ((ek_2)adapterVersionBuilder.b).C(clientJarVersion);

    // isClientJar true gives 0 and false gives 2.
    int adapterType = true != adapterVersionParcel.isClientJar ? 2 : 0;
    adapterVersionBuilder.b();
    ((ek_2)adapterVersionBuilder.b).z(adapterType);

    ek_2 adapterVersion = (ek_2) adapterVersionBuilder.c();
    i11 clearCutLogEvent = new i11(24, adapterVersion);

    logger.a(clearCutLogEvent);
    logger.b(10004);

    // Clearing happens only after the logging calls have returned, so if anything above throws,
    // the rows and counters are kept.
    database.delete("offline_signal_contents", null, null);
    x11.S(database, "failed_requests");
    x11.S(database, "total_requests");
    x11.S(database, "completed_requests");

    return null;
  }

  @Override
  public Object get() {
    return HsdpDeepLinkServiceFactory._lambda$createInternal$0((Context)target, initialized);
  }

  /**
   * Used for text direction checks. With a null helper, isRtlText returns this flag for every
   * valid input.
   */
  public AdSignalManager(TextDirectionHeuristicCompat helper, boolean initialized){
    this.target = helper;
    this.initialized = initialized;
  }

  /**
   * Leaves target null, which registerScreenOnReceiver requires before it will register a
   * receiver.
   */
  public AdSignalManager() {}

}
