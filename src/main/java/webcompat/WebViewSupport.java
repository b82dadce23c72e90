/*
 * Reads the WebView package that the process has loaded, through the platform's hidden
 * WebViewFactory (for API levels below 26, which lack WebView.getCurrentWebViewPackage).
 */
package webcompat;

import android.content.pm.PackageInfo;

import java.lang.reflect.InvocationTargetException;

public abstract class WebViewSupport {
    public static PackageInfo loadWebViewPackage() throws ClassNotFoundException, NoSuchMethodException,
            InvocationTargetException, IllegalAccessException {
        return (PackageInfo) Class.forName("android.webkit.WebViewFactory").getMethod("getLoadedPackageInfo").invoke(null);
    }
}
