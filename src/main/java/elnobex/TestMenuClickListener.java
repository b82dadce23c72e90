/*
 * Handles the buttons of the ad test screen, chosen by actionId: 0 goes back, 1 opens the Mobile
 * Ads inspector, and any other id runs a configuration check. The check loads the two pop
 * properties files and compares their endpoint, file-name and campaign entries with expected
 * values and with each other. It then compares a freshly built AdConfigHolder with AdManager's
 * current one. All findings go into resultView before flipper page 1 is shown, so an empty text
 * means every check passed.
 */
package elnobex;

import android.app.Application;
import android.view.View;

import com.google.android.gms.ads.MobileAds;
import com.prisario.test.ActivityAdvTest;

import app.ads2.AdConfigHolder;
import app.ads2.AdManager;
import app.core2.ActivityTracker;
import app.core2.AppLog;
import app.core2.ViewUtils;
import app.db.DatabaseBuilder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import storage.PathUtils;

public final class TestMenuClickListener implements View.OnClickListener {
    public final int actionId;
    public final ActivityAdvTest activity;

    public TestMenuClickListener(ActivityAdvTest activity, int action) {
        this.actionId = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (actionId) {
            case 0: {
                int page = ActivityAdvTest.FIRST_PAGE;
                activity.onBackPressed();
                return;
            }
            case 1: {
                int page = ActivityAdvTest.FIRST_PAGE;
                // The callback shows a toast with the code and message if the inspector closes
                // with an error.
                MobileAds.openAdInspector(activity, new MultiCallback(0, activity));
                return;
            }
            default:
                break;
        }
        // The check runs only while page 1 is not already shown, so taps made while the result is
        // visible do nothing.
        if (activity.flipper.getDisplayedChild() != 1) {
            AudioFocusController.getInstance();
            StringBuilder builder = new StringBuilder();
            Application application = ActivityTracker.getInstance().getApplication();
            // Both files are read through the application context; each mismatch below appends one
            // line naming the file and key.
            DatabaseBuilder xml = PathUtils.loadProperties(application, "pop.properties");
            DatabaseBuilder gameXml = PathUtils.loadProperties(application, "pop_game.properties");
            if (!"https://primary.example/".equals(xml.name)) {
                builder.append("pop.properties:BASE_URL错误\n");
            }
            if (!"https://mirror-one.example/".equals(xml.utmMedium)) {
                builder.append("pop.properties:SECOND_BASE_URL错误错误\n");
            }
            if (!"https://mirror-two.example/".equals(xml.typeConverters)) {
                builder.append("pop.properties:THIRD_BASE_URL错误\n");
            }
            if (!"https://primary.example/".equals(gameXml.name)) {
                builder.append("pop_game.properties:BASE_URL错误\n");
            }
            if (!"https://mirror-one.example/".equals(gameXml.utmMedium)) {
                builder.append("pop_game.properties:SECOND_BASE_URL错误错误\n");
            }
            if (!"https://mirror-two.example/".equals(gameXml.typeConverters)) {
                builder.append("pop_game.properties:THIRD_BASE_URL错误\n");
            }
            if (!"giftListGame.xml".equals(gameXml.utmContent)) {
                builder.append("pop_game.properties:LIST_FILE_NAME错误\n");
            }
            // The game file's campaign source must equal the main one followed by game; for
            // example, main value x requires game value xgame.
            if (!(xml.utmSource + "game").equals(gameXml.utmSource)) {
                builder.append("pop.properties:CAMPAIGN_SOURCE错误\n");
            }
            // The campaign mediums of the two files must match.
            if (!ViewUtils.isEqual((String) xml.utmCampaign, (String) gameXml.utmCampaign)) {
                builder.append("pop.properties:CAMPAIGN_MEDIUM错误\n");
            }
            // These three file names in the main file must start with giftAd.
            if (!((String) xml.utmContent).startsWith("giftAd")) {
                builder.append("pop.properties:LIST_FILE_NAME").append(" 必须使用giftAdXxx.xml\n");
            }
            if (!((String) xml.utmTerm).startsWith("giftAd")) {
                builder.append("pop_game.properties:SECOND_FILE_NAME").append(" 必须使用giftAdXxx.xml\n");
            }
            if (!((String) xml.utmId).startsWith("giftAd")) {
                builder.append("pop_game.properties:THIRD_FILE_NAME").append(" 必须使用giftAdXxx.xml\n");
            }
            // A blank line separates the properties findings from the ad config findings, and is
            // added only when there were any properties findings.
            if (builder.length() != 0) {
                builder.append("\n");
            }
            // Compare the default ad configuration with the one in use.
            AdConfigHolder defaultConfig = new AdConfigHolder();
            AdConfigHolder currentConfig = AdManager.getInstance().getConfig();
            // collectDifferences adds to this list for both the ad and the settings descriptions;
            // each item is printed as a String on its own indented line.
            List differences = new ArrayList();
            AudioFocusController.collectDifferences(defaultConfig.describeAdConfig(), currentConfig.describeAdConfig(), differences);
            AudioFocusController.collectDifferences(defaultConfig.describeSettings(), currentConfig.describeSettings(), differences);
            if (!differences.isEmpty()) {
                builder.append("广告配置差异参数:");
                Iterator iterator = differences.iterator();
                while (iterator.hasNext()) {
                    builder.append("\n  ").append((String) iterator.next());
                }
            }
            String fullFailMessage = builder.toString();
            boolean debug = AppLog.inCompany;
            activity.resultView.setText(fullFailMessage);
            // Switching to page 1 shows the result and also stops the check from running again on
            // the next tap.
            activity.flipper.setDisplayedChild(1);
        }
    }
}
