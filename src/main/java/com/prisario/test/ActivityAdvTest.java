/*
 * Builds a read-only diagnostic screen that gathers ad, app-wall, runtime ad parameter, ad-ID and
 * Firebase settings into one text block. onCreate wires three click listeners, then appends
 * sections in a fixed order to one StringBuilder. It reads manifest metadata, two properties
 * files, the AdManager config and the parameter objects held by the AudioFocusController
 * singleton. Sections whose source object is null get a placeholder line instead of failing. Back
 * presses step from the flipper's second page to the first before leaving the activity.
 */
package com.prisario.test;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.google.android.gms.internal.ads.IntervalAdParams;
import com.prisario.adv.request.AdmobIdGroup;
import com.prisario.adv.request.RequestBuilder;

import elnobex.AudioFocusController;
import elnobex.TestMenuClickListener;

import app.ads2.AdConfigHolder;
import app.ads2.AdManager;
import app.core2.ActivityTracker;
import app.core2.AppLog;
import app.core2.ViewUtils;
import app.db.BaseActivity;
import app.db.DatabaseBuilder;
import app.db.TabManager;
import app.db.ToggleState;
import app.rate.AppUtils;

import holder.ValueHolder;

import exitad.ExitAdConfig;

import enterad.InterstitialConfig;

import storage.PathUtils;

import audio.mp3.music.player.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ActivityAdvTest extends BaseActivity {

    public static final int FIRST_PAGE = 0;
    /**
     * Switched between page 0 and page 1; onBackPressed reads its displayed child, so it must be
     * assigned in onCreate before any back press can arrive.
     */
    public ViewFlipper flipper;
    /**
     * Looked up only at the very end of onCreate and kept public, so other code holding this
     * activity can reach it; it stays null until onCreate finishes.
     */
    public TextView resultView;

    @Override
    public final void onBackPressed() {
        // On the second page, back returns to the first page instead of closing; any other page
        // falls through to the normal back behaviour.
        if (flipper.getDisplayedChild() == 1) {
            flipper.setDisplayedChild(0);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.setTransparentBars(getWindow(), false, true, true, 0);
        setContentView(R.layout.activity_adv_test);
        // One listener class serves all three buttons, told apart by the integer passed along with
        // the activity.
        findViewById(R.id.adv_test_back).setOnClickListener(new TestMenuClickListener(this, 0));
        findViewById(R.id.adv_test_more).setOnClickListener(new TestMenuClickListener(this, 1));
        flipper = findViewById(R.id.adv_test_flipper);
        findViewById(R.id.adv_test_btn).setOnClickListener(new TestMenuClickListener(this, 2));

        TextView infoView = findViewById(R.id.adv_test_info);
        // This singleton supplies the enter, interval and exit parameter objects read in the later
        // sections; any of them may be null.
        AudioFocusController test = AudioFocusController.getInstance();
        StringBuilder builder = new StringBuilder();
        Application application = ActivityTracker.getInstance().getApplication();
        builder.append("广告版本\n  ").append(application.getString(R.string.ad_version));
        try {
            PackageManager manager = application.getPackageManager();
            // Metadata is requested so the optional SDK version keys can be read; a missing key
            // yields null and is skipped, while a null metadata bundle or a lookup failure throws
            // into the catch, leaving only the base ad version.
            PackageInfo pi = manager.getPackageInfo(application.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = pi.applicationInfo.metaData;
            String fanBi = bundle.getString("com.prisario.ads.fb.version");
            if (fanBi != null) {
                builder.append(" & fb:").append(fanBi);
            }
            String chuShan = bundle.getString("com.prisario.ads.pangle.version");
            if (chuShan != null) {
                builder.append(" & pangle:").append(chuShan);
            }
        } catch (Exception e) {
            boolean debug = AppLog.debug;
        }
        builder.append("\n\nAppWall初始化参数");


        // The tab manager's toggle state is cast to ToggleState and its enabled flag is printed
        // as-is.
        boolean wtf = ((ToggleState) TabManager.getInstance().dataSource).enabled;
        builder.append("\n  enable:").append(wtf);
        // Both property files are loaded up front; the app file contributes content, source and
        // campaign, the game file only its content field.
        DatabaseBuilder properties = PathUtils.loadProperties(application, "pop.properties");
        DatabaseBuilder gameProperties = PathUtils.loadProperties(application, "pop_game.properties");
        builder.append("\n  app config file:").append(properties.utmContent);
        builder.append("\n  app config campaign source:").append(properties.utmSource);
        builder.append("\n  app config campaign:").append(properties.utmCampaign);
        builder.append("\n  game config file:").append(gameProperties.utmContent);
        builder.append("\n\n");
        // The field is checked before getConfig is called; when it is null the whole ad-config
        // block is replaced by a single notice and none of the casts below run.
        if (AdManager.getInstance().config != null) {
            AdConfigHolder config = AdManager.getInstance().getConfig();
            builder.append("广告初始化参数");
            ArrayList<String> strings = config.describeAdConfig();
            for (String s : strings) {
                // The first-launch prefix is tested first because every such entry also starts
                // with the plain prefix; each branch rewrites known type numbers into readable
                // labels, e.g. type_fs_2 gets the first-launch interstitial label.
                if (s.startsWith("type_fs_")) {
                    s = s.replace("type_fs_4", "所有原生广告(首次启动)")
                            .replace("type_fs_1", "所有Banner广告(首次启动)")
                            .replace("type_fs_2", "所有插页广告(首次启动)")
                            .replace("type_fs_5", "所有视频激励广告(首次启动)")
                            .replace("type_fs_6", "所有开屏广告(首次启动)")
                            .replace("type_fs_8", "所有列表原生广告(首次启动)");
                } else if (s.startsWith("type_")) {
                    s = s.replace("type_4", "所有原生广告")
                            .replace("type_1", "所有Banner广告")
                            .replace("type_2", "所有插页广告")
                            .replace("type_5", "所有视频激励广告")
                            .replace("type_6", "所有开屏广告")
                            .replace("type_8", "所有列表原生广告");
                }
                builder.append("\n  开关:").append(s);
            }
            // The holder's value is the list of preloaded slots and each element a String; the
            // count line is fixed at 2 rather than read from the config.
            ValueHolder preloadHolder = new ValueHolder(AdManager.getBannerListeners().getPreloadIds());
            ArrayList<String> preLoad = new ArrayList<>();
            preLoad.add("count:2");
            for (Object groupName : (ArrayList<?>) preloadHolder.value) {
                preLoad.add("groupName:" + (String) groupName);
            }
            for (String preLoadConfig : preLoad) {
                builder.append("\n  预加载:").append(preLoadConfig);
            }
            ArrayList<String> appOpens = new ArrayList<>();
            // Division binds before concatenation, so a stored delay of 3000 prints
            // appOpenAdTime:3.0s.
            appOpens.add("appOpenAdTime:" + AdManager.getAdEvents().getDelay() / 1000.0F + "s");
            appOpens.add("useAsEnterAd:false");
            appOpens.add("loadingActivityClass:null");
            for (String appOpen : appOpens) {
                builder.append("\n  开屏:").append(appOpen);
            }
            ArrayList<String> lineAdvs = ViewUtils.singletonList("betaUpgradeValid:false");
            for (String s : lineAdvs) {
                builder.append("\n  线上开启:").append(s);
            }
            ArrayList<String> feedbacks = new ArrayList<>();
            // The feedback screen's class comes from the stats holder; when it is null the literal
            // text null is printed instead of a class name.
            Class<?> feedbackClass = AdManager.getStatsHolder().getActivityClass();
            feedbacks.add("feedback:" + (feedbackClass != null ? feedbackClass.getName() : "null"));
            for (String s : feedbacks) {
                builder.append("\n  反馈:").append(s);
            }
            ArrayList<String> adSettings = config.describeSettings();
            for (String s : adSettings) {
                builder.append("\n  其他:").append(s);
            }
            builder.append("\n\n");
        } else {
            builder.append("应用重启，请退出重试!");
        }

        builder.append("进入广告运行参数");
        // Each of the three runtime sections casts one parameter object and falls back to a
        // placeholder line when it is null.
        InterstitialConfig interstitialConfig = (InterstitialConfig) test.enterAdParams;
        if (interstitialConfig != null) {
            ArrayList<String> strings = new ArrayList<>();
            strings.add("groupName:".concat(interstitialConfig.groupName));
            strings.add("finishActivityWhenAdOpened:" + interstitialConfig.finishActivityWhenAdOpened);
            strings.add("enterAdExecuted:" + interstitialConfig.enterAdExecuted);
            for (String s : strings) {
                builder.append("\n  ").append(s);
            }
        } else {
            builder.append("\n  尚未调用");
        }

        builder.append("\n\n应用内跳转广告运行参数");
        IntervalAdParams intervalConfig = (IntervalAdParams) test.intervalAdParams;
        if (intervalConfig != null) {
            ArrayList<String> strings = new ArrayList<>();
            strings.add("groupName:".concat(intervalConfig.groupName));
            strings.add("finishActivityWhenAdOpened:false");
            strings.add("showGiftAdWhenFailed:true");
            strings.add("showInterstitialAd:true");
            // Kept in a local because it is both printed and used as the key for the online flag
            // lookup below.
            String intervalClassify = intervalConfig.intervalClassify;
            strings.add("intervalClassify:" + intervalClassify);
            strings.add("intervalType:main");
            strings.add("defaultIntervalCount:" + intervalConfig.defaultIntervalCount);
            strings.add("firstIntervalCount:" + intervalConfig.firstIntervalCount);
            strings.add("firstIntervalCountIfEnterAdShown:" + intervalConfig.firstIntervalCountIfEnterAdShown);
            strings.add("firstIntervalCountIfGuideShownWithoutWelcome:1");
            strings.add("incrementIntervalCount:1");
            int interstitialFlag = AppUtils.getInterstitialFlag(intervalClassify);
            // Flag -1 means no online value, so the local-config label is shown; 0 selects the
            // online-disabled label and any other value the online-enabled label.
            strings.add("firstOnlineStrategy:" + (interstitialFlag != -1 ? (interstitialFlag == 0 ? "使用线上禁止" : "使用线上开启") : "使用本地配置"));
            for (String s : strings) {
                builder.append("\n  ").append(s);
            }
        } else {
            builder.append("\n  尚未调用");
        }

        builder.append("\n\n退出广告运行参数");
        ExitAdConfig exitAdConfig = (ExitAdConfig) test.exitAdParams;
        if (exitAdConfig != null) {
            ArrayList<String> strings = new ArrayList<>();
            strings.add("groupName:".concat(exitAdConfig.groupName));
            strings.add("showRateDialog:true");
            strings.add("showRateGift:true");
            strings.add("showExitDialog:true");
            strings.add("blackTheme:" + exitAdConfig.blackTheme);
            for (String s : strings) {
                builder.append("\n  ").append(s);
            }
        } else {
            builder.append("\n  尚未调用");
        }

        builder.append("\n\n广告Id\n appId: ");
        // HashMap iteration has no fixed order, so the ad-ID lines may come out in any order; the
        // app ID is appended before the loop so it always sits right after its header.
        HashMap<String, AdmobIdGroup> idGroups = RequestBuilder.getAdmobIdGroups();
        builder.append(application.getString(R.string.admob_app_id));
        for (Map.Entry<String, AdmobIdGroup> entry : idGroups.entrySet()) {
            builder.append("\n  ").append(entry.getKey()).append(":").append(entry.getValue().getId());
        }

        builder.append("\n\nFirebase");
        // Firebase values are only shown when FirebaseInitProvider is declared in the manifest
        boolean init = true;
        try {
            // GET_PROVIDERS is passed so the providers array is filled; without it the array would
            // be null and the loop skipped.
            PackageInfo packageInfo = application.getPackageManager().getPackageInfo(application.getPackageName(), PackageManager.GET_PROVIDERS);
            if (packageInfo != null && packageInfo.providers != null) {
                for (ProviderInfo provider : packageInfo.providers) {
                    if ("com.google.firebase.provider.FirebaseInitProvider".equals(provider.name)) {
                        init = false;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            boolean debug = AppLog.debug;
        }
        if (!init) {
            // Each Firebase value is read from a fixed metadata key through the helper.
            builder.append("\n project_number: ").append(AudioFocusController.getMetaDataValue(application, "gcm_defaultSenderId"));
            builder.append("\n project_id: ").append(AudioFocusController.getMetaDataValue(application, "project_id"));
            builder.append("\n storage_bucket: ").append(AudioFocusController.getMetaDataValue(application, "google_storage_bucket"));
            builder.append("\n mobilesdk_app_id: ").append(AudioFocusController.getMetaDataValue(application, "google_app_id"));
        } else {
            builder.append("\n 无");
        }

        builder.append("\n\n");
        // The text is set once, after every section has been appended; nothing in this class
        // refreshes it afterwards.
        infoView.setText(builder.toString());
        resultView = findViewById(R.id.adv_test_result);
    }

}
