/*
 * A click handler with two modes. Mode 0 commits the language picked on the selection screen. If
 * the chosen locale differs from the language and country given at construction, it stores both
 * and sets a result, and it always finishes the activity. Mode 1 resolves a click method by name
 * by walking the view's context and its base contexts until one has a public method taking a View,
 * caches that method and context, and invokes it. The fields are shared across modes: target holds
 * the preferences in mode 0 and the found Method in mode 1.
 */
package app.listeners;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

import com.prisario.music.activity.ActivitySelectLanguage;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Locale;

import app.settings.MusicPreferences;
import app.task.ThrowHelper;
import util.StringUtils;

public final class ViewClickHandler implements View.OnClickListener {

    public final int mode;

    /**
     * In mode 0, the current language; in mode 1, the name of the method to find.
     */
    public final String name;
    /**
     * In mode 0, the current country; in mode 1, the view whose context chain is searched.
     */
    public final Object extra;
    public Object target;
    /**
     * In mode 0, the activity; in mode 1, the context that owns the found method, set together
     * with target.
     */
    public Context context;

    @Override
    public void onClick(View view) {
        int i = mode;
        Object first = name;
        Object second = extra;
        switch (i) {
            case 0: {
                ActivitySelectLanguage activity = (ActivitySelectLanguage) context;
                MusicPreferences preferences = (MusicPreferences) target;
               
                Locale locale = activity.selectedLocale;
                // With no locale picked, the screen finishes without saving or setting a result.
                if (locale != null) {
                    // Saved only when the language or country differs, e.g. picking the current
                    // locale again leaves preferences untouched.
                    if (!(locale.getLanguage().equals((String) first) && activity.selectedLocale.getCountry().equals((String) second))) {
                        preferences.putStringPref("preference_local_language", activity.selectedLocale.getLanguage());
                        preferences.putStringPref("preference_local_country", activity.selectedLocale.getCountry());
                        activity.setResult(Activity.RESULT_OK);
                    }
                }
                activity.finish();
            }
            break;
            default: {
                View targetView = (View) second;
                // The lookup runs on the first click only. Later clicks reuse the cached method
                // and context.
                if (target == null) {
                    // Looks up the android:onClick method on the view's context chain.
                    Context candidate = targetView.getContext();
                    while (true) {
                        if (candidate != null) {
                            try {
                                // A restricted context is skipped, but its base contexts are still
                                // tried.
                                if (!candidate.isRestricted()) {
                                    // getMethod finds only public methods, inherited ones
                                    // included, so a non-public handler is never matched.
                                    target = candidate.getClass().getMethod(name, View.class);
                                    if (target != null) {
                                        context = candidate;
                                        break;
                                    }
                                }
                            } catch (NoSuchMethodException ignored) {
                            }
                            if (candidate instanceof ContextWrapper) {
                                candidate = ((ContextWrapper) candidate).getBaseContext();
                            } else {
                                candidate = null;
                            }
                        } else {
                            // The chain has run out. The error names the method and the view
                            // class, and adds the view's resource entry name when it has an id.
                            int id = targetView.getId();
                            String str = "";
                            if (id != -1) {
                                str = " with id '" + targetView.getContext().getResources().getResourceEntryName(id) + "'";
                            }
                            ThrowHelper.throwIllegalState(targetView.getClass(), str, StringUtils.concat("Could not find method ", (String) first,
                                    "(View) in a parent or ancestor Context for android:onClick attribute defined on view "));
                            return;
                        }
                    }
                }
                try {
                    ((Method) target).invoke(context, view);
                } catch (IllegalAccessException e) {
                    // Each failure is rethrown through ThrowHelper with the original exception
                    // attached.
                    ThrowHelper.throwIllegalStateWithCause("Could not execute non-public method for android:onClick", e);
                } catch (InvocationTargetException e2) {
                   
                    ThrowHelper.throwIllegalStateWithCause("Could not execute method for android:onClick", e2);
                }
            }
            break;
        }
    }

    public ViewClickHandler(ActivitySelectLanguage activitySelectLanguage, String str, String str2, MusicPreferences preferences) {
        mode = 0;
        context = activitySelectLanguage;
        name = str;
        extra = str2;
        target = preferences;
    }

    public ViewClickHandler(View view, String str) {
        mode = 1;
        extra = view;
        name = str;
    }
}
