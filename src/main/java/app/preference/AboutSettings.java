/*
 * Handles the About section of a settings screen: routing taps on its entries, the language
 * summary, a count badge and the consent entry's indicator. It also implements listener interfaces
 * so that TabManager, a consent-state source and the update helper can call back into it.
 * onDestroy detaches from TabManager only when AppUtils.enabled (the gift feature) is set.
 */
package app.preference;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.ads.receiver.OnCompletionListener;
import app.base.BaseActivity;
import app.core2.ViewUtils;
import app.db.TabManager;
import app.loader.AppUtils;
import app.settings.AppHelper;
import app.settings.MusicPreferences;
import app.update.AppUpdateHelper;
import app.update.InstallStateListener;

import audio.mp3.music.player.R;

import com.google.android.gms.internal.measurement.ib_2;
import com.prisario.appwall.display.GiftActivity;
import com.prisario.music.activity.ActivityFeedback;
import com.prisario.music.activity.ActivitySelectLanguage;
import com.prisario.music.view.PreferenceItemView;

import java.util.Locale;

public final class AboutSettings extends PreferencePage implements View.OnClickListener, OnCompletionListener, InstallStateListener {

    public PreferenceItemView hideUpdateReminderItem;
    public TextView unreadBadge;
    public PreferenceItemView languageItem;
    public PreferenceItemView consentItem;

    @Override
    public void onCompletion() {
        int count = TabManager.getInstance().countVisibleItems();
        unreadBadge.setText(String.valueOf(count));
        ViewUtils.setInvisibleOrVisible(unreadBadge, count == 0);
    }

    @Override
    public void onDestroy() {
        if (AppUtils.enabled) {
            TabManager.getInstance().removeListener(this);
        }
    }

    @Override
    public void onResume() {
        // Both values default to empty strings, so an unset language is detected by the emptiness
        // check below.
        String language = MusicPreferences.getInstance2().getStringPref("preference_local_language", "");
        String country = MusicPreferences.getInstance2().getStringPref("preference_local_country", "");
        if (TextUtils.isEmpty(language)) {
            // With no stored language, the summary shows the name produced for Locale.ROOT.
            languageItem.setSummeryOn(AppHelper.getLanguageName(Locale.ROOT));
        } else {
            // An empty stored country still builds a valid language-only locale.
            languageItem.setSummeryOn(AppHelper.getLanguageName(new Locale(language, country)));
        }
    }

    @Override
    public void onClick(View view) {
        PreferenceItemView item = this.hideUpdateReminderItem;
        Activity activity = this.activity;
        if (view.getId() == R.id.preference_hot_app) {
            TabManager.getInstance().getClass();
            GiftActivity.start(activity);
        } else if (view.getId() == R.id.preference_rate_for_us) {
            AppHelper.showConsentDialog(activity);
        } else if (view.getId() == R.id.preference_share) {
            if (ViewUtils.checkDebounce()) {
                ViewUtils.shareApp(activity);
            }
        } else if (view.getId() == R.id.preference_hide_update_reminder) {
            // Flips the check box first, then persists the new state in the update helper's own
            // preference store under KEY_HIDE_UPDATE_REMINDER.
            boolean selected = !item.selectBox.isSelected();
            item.setSelected(selected);
            AppUpdateHelper.getInstance().preferences.putBooleanPref("KEY_HIDE_UPDATE_REMINDER", selected);
        } else if (view.getId() == R.id.preference_check_update) {
            // The activity is passed so the update check can work from this screen.
            AppUpdateHelper.getInstance().checkForUpdate(activity);
        } else if (view.getId() == R.id.preference_feedback) {
            ViewUtils.startActivitySafely(activity, new Intent(activity, ActivityFeedback.class));
        } else if (view.getId() == R.id.preference_select_language) {
            int index = ActivitySelectLanguage.DEFAULT_INDEX;
            // Started for a result with request code 0, so the outcome arrives in the hosting
            // activity's onActivityResult.
            activity.startActivityForResult(new Intent(activity, ActivitySelectLanguage.class), 0);
        }
    }

    @Override
    public void onStateUpdate(ib_2 state) {
        // The select box is removed while state.a is false and shown while it is true.
        ViewUtils.setGoneOrVisible(consentItem.getSelectBox(), !state.a);
    }

    public AboutSettings(BaseActivity activity) {
        super(activity);
    }
}
