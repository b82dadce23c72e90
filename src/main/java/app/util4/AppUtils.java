/*
 * Opens the app's store listing, checks for installed packages and launches a share chooser, all
 * from any Context. rateApp builds the listing URL and hands it to openUrlInStore, which prefers
 * the store app when isPackageInstalled finds it. The thanks toast is shown only if the launch did
 * not throw.
 */
package app.util4;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import audio.mp3.music.player.R;
import util.Logger;

public abstract class AppUtils {

    public static boolean rateApp(Context context) {
        boolean success = openUrlInStore(context, buildPlayStoreUrl(context.getPackageName()));
        if (success) {
            ToastUtil.showDelayedToast(context, R.string.rate_app_thanks, 3000);
        }
        return success;
    }

    public static String buildPlayStoreUrl(String packageName) {
        return "https://play.google.com/store/apps/details?id=" + packageName;
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            PackageManager pm = context.getPackageManager();
            // getPackageInfo throws for an absent package, so a missing package ends in the catch
            // and returns false.
            PackageInfo packageInfo = pm.getPackageInfo(packageName, 16384);
            return (packageInfo != null);
        } catch (Exception e) {
            Logger.error("AppUtil", e);
        }
        return false;
    }

    public static boolean openUrlInStore(Context context, String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // Without the store app installed, the intent stays implicit, and any handler of the
            // URL, such as a browser, may open it.
            if (isPackageInstalled(context, "com.android.vending")) {
                intent.setPackage("com.android.vending");
            }
            intent.setData(Uri.parse(url));
            // NEW_TASK lets callers pass a Context that is not an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            Logger.error("AppUtil", e);
        }
        return false;
    }

    public static void shareApp(Context context) {
        try {
            String shareTitle = context.getResources().getString(R.string.common_share_title);
            // Builds the same URL as buildPlayStoreUrl inline, so a change to one must also be
            // made to the other.
            String shareUrl = "https://play.google.com/store/apps/details?id=" + context.getPackageName();
            String shareText = context.getResources().getString(R.string.share_app_text) + shareUrl;
            Intent intent = new Intent(android.content.Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(android.content.Intent.EXTRA_SUBJECT, shareTitle);
            intent.putExtra(android.content.Intent.EXTRA_TEXT, shareText);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(Intent.createChooser(intent, shareTitle));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
