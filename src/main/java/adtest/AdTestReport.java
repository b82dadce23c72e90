/*
 * Builds plain-text diagnostic reports about the app's ad setup. getTestReport fills one shared
 * StringBuilder section by section: ad SDK version, app wall settings, ad init parameters, the
 * three recorded ad runtime configs, ad ids and Firebase values. getConfigDiffReport checks values
 * loaded from two property files against expected constants, then lists the switch and other
 * entries that differ from a freshly built default AdInitConfig. initTestConfig keeps the latest
 * enter, feature or exit config only while Logger.debug is set. Until it has stored one, the
 * matching runtime section prints a placeholder.
 */
package adtest;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import com.prisario.adv.request.AdmobIdGroup;
import com.prisario.adv.request.RequestBuilder;
import com.prisario.test.info.TestEnterAdConfigure;
import com.prisario.test.info.TestExitAdConfigure;
import com.prisario.test.info.TestFeatureAdConfigure;
import com.lb.library.AppActivityTracker;

import util.MusicUtil;
import util.Logger;

import ads.AdInitConfig;
import ads.PlaybackListener;
import ads.AdConfig;

import gift.GiftConfigLoader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import adconfig.BaseAdConfig;
import adconfig.ExitAdConfig;
import adconfig.EnterAdConfig;
import adconfig.FeatureAdConfig;

import appwall.AppWallConfig;
import app.wall2.AppWallManager;
import appwall.GiftConfig;

public class AdTestReport {

    /**
     * Lazy singleton with double-checked locking; volatile stops another thread from seeing a
     * partly constructed instance.
     */
    private static volatile AdTestReport instance;
    /**
     * Each of these three stays null until initTestConfig gets a config of the matching type with
     * debug on, and each later call of that type replaces it.
     */
    private TestExitAdConfigure exitConfig;
    private TestFeatureAdConfigure featureConfig;
    private TestEnterAdConfigure enterConfig;

    /**
     * A new AdInitConfig stands for the defaults, and the live one comes from PlaybackListener;
     * both the switches and the others lists are compared. The heading is written only when at
     * least one difference exists, with one indented line per entry and no trailing newline.
     */
    private void appendConfigDiff(Context context, StringBuilder sb) {
        List diffs = new ArrayList<>();
        AdInitConfig defConfig = new AdInitConfig();
        AdInitConfig config = PlaybackListener.getInstance().getConfig();
        collectListDiff(defConfig.getSwitches(), config.getSwitches(), diffs);
        collectListDiff(defConfig.getOthers(), config.getOthers(), diffs);
        if (!diffs.isEmpty()) {
            sb.append("广告配置差异参数:");
            for (Iterator it = diffs.iterator(); it.hasNext(); ) {
                String diff = (String) it.next();
                sb.append("\n  ");
                sb.append(diff);
            }
        }
    }

    // Adds every entry present in only one of the two lists.
    private void collectListDiff(List list, List list2, List diffs) {
        // Nothing is added when either list is null. Entries found only in the first list come
        // first, then those only in the second, and repeats within a list are each added:
        // ["a","b"] against ["b","c"] gives "a", then "c".
        if (list != null && list2 != null) {
            for (Iterator it = list.iterator(); it.hasNext(); ) {
                String str = (String) it.next();
                if (!list2.contains(str)) {
                    diffs.add(str);
                }
            }
            for (Iterator it2 = list2.iterator(); it2.hasNext(); ) {
                String str2 = (String) it2.next();
                if (!list.contains(str2)) {
                    diffs.add(str2);
                }
            }
        }
    }

    /**
     * Loads both property files and appends one "file:key error" line for each value that fails
     * its check. The checks are fixed expected base URLs, a fixed game list file name, campaign
     * values related between the two files, and file names that must start with "giftAd".
     */
    private void appendBaseUrlCheck(Context context, StringBuilder sb) {
        GiftConfig config = GiftConfigLoader.load(context, "pop.properties");
        GiftConfig gameConfig = GiftConfigLoader.load(context, "pop_game.properties");
        if (!MusicUtil.isEqual("https://app.vendor.example/", config.getBaseUrl())) {
            sb.append("pop.properties");
            sb.append(":");
            sb.append("BASE_URL错误");
            sb.append("\n");
        }
        if (!MusicUtil.isEqual("https://cdn.vendor.example/", config.getSecondBaseUrl())) {
            sb.append("pop.properties");
            sb.append(":");
            sb.append("SECOND_BASE_URL错误错误");
            sb.append("\n");
        }
        if (!MusicUtil.isEqual("https://files.vendor.example/", config.getThirdBaseUrl())) {
            sb.append("pop.properties");
            sb.append(":");
            sb.append("THIRD_BASE_URL错误");
            sb.append("\n");
        }
        if (!MusicUtil.isEqual("https://app.vendor.example/", gameConfig.getBaseUrl())) {
            sb.append("pop_game.properties");
            sb.append(":");
            sb.append("BASE_URL错误");
            sb.append("\n");
        }
        if (!MusicUtil.isEqual("https://cdn.vendor.example/", gameConfig.getSecondBaseUrl())) {
            sb.append("pop_game.properties");
            sb.append(":");
            sb.append("SECOND_BASE_URL错误错误");
            sb.append("\n");
        }
        if (!MusicUtil.isEqual("https://files.vendor.example/", gameConfig.getThirdBaseUrl())) {
            sb.append("pop_game.properties");
            sb.append(":");
            sb.append("THIRD_BASE_URL错误");
            sb.append("\n");
        }
        if (!MusicUtil.isEqual("giftListGame.xml", gameConfig.getListFileName())) {
            sb.append("pop_game.properties");
            sb.append(":");
            sb.append("LIST_FILE_NAME错误");
            sb.append("\n");
        }
        // The game campaign source must equal the app source plus "game"; for example an app
        // source "music" requires "musicgame".
        if (!MusicUtil.isEqual(config.getCampaignSource() + "game", gameConfig.getCampaignSource())) {
            sb.append("pop.properties");
            sb.append(":");
            sb.append("CAMPAIGN_SOURCE错误");
            sb.append("\n");
        }
        if (!MusicUtil.isEqual(config.getCampaignMedium(), gameConfig.getCampaignMedium())) {
            sb.append("pop.properties");
            sb.append(":");
            sb.append("CAMPAIGN_MEDIUM错误");
            sb.append("\n");
        }
        // startsWith is called directly on these names, so each loaded file name must be non-null
        // or a NullPointerException escapes.
        if (!config.getListFileName().startsWith("giftAd")) {
            sb.append("pop.properties");
            sb.append(":");
            sb.append("LIST_FILE_NAME 必须使用giftAdXxx.xml");
            sb.append("\n");
        }
        if (!config.getSecondFileName().startsWith("giftAd")) {
            sb.append("pop_game.properties");
            sb.append(":");
            sb.append("SECOND_FILE_NAME 必须使用giftAdXxx.xml");
            sb.append("\n");
        }
        if (!config.getThirdFileName().startsWith("giftAd")) {
            sb.append("pop_game.properties");
            sb.append(":");
            sb.append("THIRD_FILE_NAME 必须使用giftAdXxx.xml");
            sb.append("\n");
        }
        // Tests the whole builder, so the blank separator follows anything already in sb. From
        // getConfigDiffReport the builder starts empty, so this fires only after at least one
        // failed check.
        if (sb.length() != 0) {
            sb.append("\n");
        }
    }

    /**
     * Writes each string from the stored enter config's toTestInfo on its own indented line, or a
     * not-yet-called placeholder when none was stored, and ends with a blank line like every
     * section.
     */
    private void appendEnterAdInfo(Context context, StringBuilder sb) {
        sb.append("进入广告运行参数");
        if (this.enterConfig != null) {
            for (String str : this.enterConfig.toTestInfo()) {
                sb.append("\n  ");
                sb.append(str);
            }
        } else {
            sb.append("\n  尚未调用");
        }
        sb.append("\n\n");
    }

    /**
     * Same layout as the enter section, for the in-app jump (feature) config.
     */
    private void appendFeatureAdInfo(Context context, StringBuilder sb) {
        sb.append("应用内跳转广告运行参数");
        if (this.featureConfig != null) {
            for (String str : this.featureConfig.toTestInfo()) {
                sb.append("\n  ");
                sb.append(str);
            }
        } else {
            sb.append("\n  尚未调用");
        }
        sb.append("\n\n");
    }

    /**
     * Same layout again, for the exit config.
     */
    private void appendExitAdInfo(Context context, StringBuilder sb) {
        sb.append("退出广告运行参数");
        if (this.exitConfig != null) {
            for (String str : this.exitConfig.toTestInfo()) {
                sb.append("\n  ");
                sb.append(str);
            }
        } else {
            sb.append("\n  尚未调用");
        }
        sb.append("\n\n");
    }

    /**
     * Prints the app id string resource, then each AdMob id group as key:id in the map's own
     * iteration order.
     */
    private void appendAdIds(Context context, StringBuilder sb) {
        sb.append("广告Id");
        Map<String, AdmobIdGroup> idsMap = RequestBuilder.getAdmobIdGroups();
        sb.append("\n appId: ");
        sb.append(context.getString(AdConfig.appId));
        for (Map.Entry entry : idsMap.entrySet()) {
            sb.append("\n  ");
            sb.append((String) entry.getKey());
            sb.append(":");
            sb.append(((AdmobIdGroup) entry.getValue()).getId());
        }
        sb.append("\n\n");
    }

    /**
     * When PlaybackListener is not initialized, only a restart-and-retry message is written, and
     * the return skips this section's closing blank line.
     */
    private void appendInitParams(Context context, StringBuilder sb) {
        if (!PlaybackListener.getInstance().isInitialized()) {
            sb.append("应用重启，请退出重试!");
            return;
        }
        AdInitConfig config = PlaybackListener.getInstance().getConfig();
        sb.append("广告初始化参数");
        for (String str : (List<String>) config.getSwitches()) {
            // The first-start prefix must be tested first because every "type_fs_" name also
            // starts with "type_". For example "type_fs_2" becomes the first-start interstitial
            // label, while "type_2" gets the plain interstitial label.
            if (str.startsWith("type_fs_")) {
                str = str.replace("type_fs_4", "所有原生广告(首次启动)")
                        .replace("type_fs_1", "所有Banner广告(首次启动)")
                        .replace("type_fs_2", "所有插页广告(首次启动)")
                        .replace("type_fs_5", "所有视频激励广告(首次启动)")
                        .replace("type_fs_6", "所有开屏广告(首次启动)")
                        .replace("type_fs_8", "所有列表原生广告(首次启动)");
            } else if (str.startsWith("type_")) {
                str = str.replace("type_4", "所有原生广告")
                        .replace("type_1", "所有Banner广告")
                        .replace("type_2", "所有插页广告")
                        .replace("type_5", "所有视频激励广告")
                        .replace("type_6", "所有开屏广告")
                        .replace("type_8", "所有列表原生广告");
            }
            sb.append("\n  开关:");
            sb.append(str);
        }
        // The remaining lists print verbatim, each entry under a fixed label for its category.
        for (String str : (List<String>) config.getPreloads()) {
            sb.append("\n  预加载:");
            sb.append(str);
        }
        for (String str : (List<String>) config.getSplashes()) {
            sb.append("\n  开屏:");
            sb.append(str);
        }
        for (String str : (List<String>) config.getOnlineEnabled()) {
            sb.append("\n  线上开启:");
            sb.append(str);
        }
        for (String str : (List<String>) config.getFeedbacks()) {
            sb.append("\n  反馈:");
            sb.append(str);
        }
        for (String str : (List<String>) config.getOthers()) {
            sb.append("\n  其他:");
            sb.append(str);
        }
        sb.append("\n\n");
    }

    /**
     * Reports the app wall enabled flag, plus the list file, campaign source and medium from
     * pop.properties and the list file from pop_game.properties.
     */
    private void appendAppWallInfo(Context context, StringBuilder sb) {
        AppWallConfig config = AppWallManager.getInstance().getConfig();
        sb.append("AppWall初始化参数");
        sb.append("\n  ");
        sb.append("enable:");
        sb.append(config.isEnabled());
        GiftConfig app = GiftConfigLoader.load(context, "pop.properties");
        GiftConfig game = GiftConfigLoader.load(context, "pop_game.properties");

        sb.append("\n  ");
        sb.append("app config file:");
        sb.append(app.getListFileName());
        sb.append("\n  ");
        sb.append("app config campaign source:");
        sb.append(app.getCampaignSource());
        sb.append("\n  ");
        sb.append("app config campaign:");
        sb.append(app.getCampaignMedium());
        sb.append("\n  ");
        sb.append("game config file:");
        sb.append(game.getListFileName());
        sb.append("\n\n");
    }

    private void appendFirebaseInfo(Context context, StringBuilder sb) {
        sb.append("Firebase");
        // Firebase values are read only when the Firebase init provider is declared. Each is
        // looked up by resource name, so a missing one prints "Unknown".
        if (!hasFirebaseProvider(context)) {
            sb.append("\n 无");
        } else {
            sb.append("\n ");
            sb.append("project_number: ");
            sb.append(getStringResource(context, "gcm_defaultSenderId"));
            sb.append("\n ");
            sb.append("project_id: ");
            sb.append(getStringResource(context, "project_id"));
            sb.append("\n ");
            sb.append("storage_bucket: ");
            sb.append(getStringResource(context, "google_storage_bucket"));
            sb.append("\n ");
            sb.append("mobilesdk_app_id: ");
            sb.append(getStringResource(context, "google_app_id"));
        }
        sb.append("\n\n");
    }

    private void appendAdVersion(Context context, StringBuilder sb) {
        sb.append("广告版本");
        sb.append("\n  ");
        sb.append(context.getString(AdConfig.adVersion));
        // Optional SDK version strings are appended from application meta-data when present. A
        // null metaData throws inside the try and is only logged, leaving the base version, and
        // the closing blank line is still written.
        try {
            ApplicationInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA).applicationInfo;
            String ver = info.metaData.getString("com.prisario.ads.fb.version");
            if (ver != null) {
                sb.append(" & fb:").append(ver);
            }
            ver = info.metaData.getString("com.prisario.ads.pangle.version");
            if (ver != null) {
                sb.append(" & pangle:").append(ver);
            }
        } catch (Exception e) {
            Logger.error("AdvTest", e);
        }
        sb.append("\n\n");
    }

    private String getStringResource(Context context, String key) {
        try {
            // Resolves the string resource by name at run time; an id of 0 means not found. Both
            // that case and any exception return "Unknown".
            int resId = context.getResources().getIdentifier(key, "string", context.getPackageName());
            if (resId != 0) {
                return context.getString(resId);
            }
        } catch (Exception e) {
            Logger.error("AdvTest", e);
        }
        return "Unknown";
    }

    private boolean hasFirebaseProvider(Context context) {
        try {
            // Searches the package's declared content providers for the Firebase init provider
            // class name; any lookup failure is logged and counts as absent.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PROVIDERS);
            if (packageInfo != null && packageInfo.providers != null) {
                for (ProviderInfo provider : packageInfo.providers) {
                    if ("com.google.firebase.provider.FirebaseInitProvider".equals(provider.name)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            Logger.error("AdvTest", e);
        }
        return false;
    }

    public static AdTestReport getInstance() {
        if (instance == null) {
            synchronized (AdTestReport.class) {
                if (instance == null) {
                    instance = new AdTestReport();
                }
            }
        }
        return instance;
    }

    public String getConfigDiffReport() {
        StringBuilder sb = new StringBuilder();
        Application application = AppActivityTracker.getInstance().getApplication();
        // The base URL check runs first on the empty builder, so its closing separator appears
        // only after real mismatches and comes before the diff list.
        appendBaseUrlCheck(application, sb);
        appendConfigDiff(application, sb);
        return sb.toString();
    }

    public String getTestReport() {
        StringBuilder sb = new StringBuilder();
        Application application = AppActivityTracker.getInstance().getApplication();
        // Sections appear in this fixed order, and each one's trailing blank line separates it
        // from the next.
        appendAdVersion(application, sb);
        appendAppWallInfo(application, sb);
        appendInitParams(application, sb);
        appendEnterAdInfo(application, sb);
        appendFeatureAdInfo(application, sb);
        appendExitAdInfo(application, sb);
        appendAdIds(application, sb);
        appendFirebaseInfo(application, sb);
        return sb.toString();
    }

    public void initTestConfig(String tag, BaseAdConfig config) {
        // A no-op unless debug logging is on. Otherwise the config is dispatched by its runtime
        // type, and a BaseAdConfig of any other subclass is ignored.
        if (!Logger.debug) {
            return;
        }
        if (config instanceof EnterAdConfig) {
            this.enterConfig = new TestEnterAdConfigure(tag, (EnterAdConfig) config);
        } else if (config instanceof ExitAdConfig) {
            this.exitConfig = new TestExitAdConfigure(tag, (ExitAdConfig) config);
        } else if (config instanceof FeatureAdConfig) {
            this.featureConfig = new TestFeatureAdConfigure(tag, (FeatureAdConfig) config);
        }
    }
}
