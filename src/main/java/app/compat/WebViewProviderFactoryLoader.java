/*
 * Builds one shared WebViewProviderFactory when the class first loads, by wrapping a reflective
 * proxy of the boundary interface in a SettingsDelegate. A missing provider class falls back to
 * AppSetIdException instead.
 */
package app.compat;

import java.lang.reflect.InvocationTargetException;

import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface;

import app.callbacks.SettingsDelegate;
import logging.Logger2;
import app.util3.AppUtils;

public abstract class WebViewProviderFactoryLoader {
    public static final WebViewProviderFactory factory;

    static {
        WebViewProviderFactory provider = null;
        try {
            provider = new SettingsDelegate((WebViewProviderFactoryBoundaryInterface) AppUtils.newProxy(WebViewProviderFactoryBoundaryInterface.class, (java.lang.reflect.InvocationHandler) Class.forName("org.chromium.support_lib_glue.SupportLibReflectionUtil").getDeclaredMethod("createWebViewProviderFactory").invoke(null)));
        } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
            Logger2.error(e);
        } catch (ClassNotFoundException e) {
            // Fall back when the provider class is missing
            provider = new AppSetIdException();
        }
        // Assigned once, after both catch paths; factory stays null after any other reflection
        // failure.
        factory = provider;
    }
}
