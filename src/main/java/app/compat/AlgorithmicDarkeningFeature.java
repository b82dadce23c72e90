/*
 * Decides whether WebView algorithmic darkening can be used. The platform path needs API 33. The
 * other path defers to the base checks and then accepts API 29 and above outright. Below 29 it
 * needs a WebView package whose leading major version is at least 105.
 */
package app.compat;

import android.content.pm.PackageInfo;
import android.os.Build;
import android.webkit.WebView;

import java.lang.reflect.InvocationTargetException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import webcompat.WebViewSupport;

public final class AlgorithmicDarkeningFeature extends BaseFeature {
    /**
     * Anchored at the start, so it captures only the leading digits, such as 105 from
     * "105.0.5195.136".
     */
    public final Pattern versionPattern = Pattern.compile("\\A\\d+");

    public AlgorithmicDarkeningFeature() {
        super("ALGORITHMIC_DARKENING", "ALGORITHMIC_DARKENING");
    }

    @Override
    public final boolean isAvailable() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;
    }

    @Override
    public final boolean isEnabled() {
        if (!super.isEnabled()) {
            return false;
        }
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt >= Build.VERSION_CODES.Q) {
            return true;
        }
        PackageInfo currentWebViewPackage = null;
        if (sdkInt >= Build.VERSION_CODES.O) {
            currentWebViewPackage = WebView.getCurrentWebViewPackage();
        } else {
            try {
                currentWebViewPackage = WebViewSupport.loadWebViewPackage();
            } catch (ClassNotFoundException | IllegalAccessException | InvocationTargetException | NoSuchMethodException ignored) {
            }
        }

        // No package, including the case where loading it failed below API 26, disables the
        // feature.
        if (currentWebViewPackage == null) {
            return false;
        }
        // Leading major version number of the WebView package
        Matcher matcher = this.versionPattern.matcher(currentWebViewPackage.versionName);
        // A name without leading digits fails find and returns false. "104.0" gives 104, which is
        // below the threshold.
        return matcher.find() && Integer.parseInt(currentWebViewPackage.versionName.substring(matcher.start(), matcher.end())) >= 105;
    }
}
