/*
 * Wires the miscellaneous settings rows (language, share, rate, feedback, promoted apps, update
 * reminder and update check) to their actions through a single onClick. The promoted-apps row
 * exists only when ActivityDialogs.enabled is set; then this handler listens to AppWallManager
 * while active, registering in the constructor and onResume and unregistering in onStop, and each
 * data change redraws the count badge. The update-check row starts with its select box hidden and
 * an update check running, and onResult shows the box once the result reports a pending update.
 * onRefresh redraws the language summary from the stored locale.
 */
package app.preference;

import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import audio.mp3.music.player.R;

import app.update2.UpdateCheckCallback;
import app.update2.UpdateFlag;
import app.update2.UpdateManager;
import app.wall.AppWallDataSource;
import app.config.ActivityDialogs;

import com.prisario.music.activity.ActivityFeedback;
import com.prisario.music.activity.ActivitySelectLanguage;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.view.PreferenceItemView;

import app.util4.AppUtils;
import app.util4.ViewUtils;
import app.util4.FeatureUtil;

import java.util.Locale;

import app.color.AdHelper;
import app.color.LocaleUtils;
import app.color.MusicPreferences;

import app.wall2.AppWallManager;

public class MiscPrefs extends PreferenceHandler implements View.OnClickListener, AppWallDataSource.DataChangeListener, UpdateCheckCallback {
    private PreferenceItemView checkUpdateItem;
    private PreferenceItemView hideUpdateReminderItem;
    private TextView hotAppCountView;
    private PreferenceItemView languageItem;

    public MiscPrefs(BaseActivity activity) {
        super(activity);
        languageItem = (PreferenceItemView) activity.findViewById(R.id.preference_select_language);
        languageItem.setOnClickListener(this);
        activity.findViewById(R.id.preference_share).setOnClickListener(this);
        activity.findViewById(R.id.preference_rate_for_us).setOnClickListener(this);
        activity.findViewById(R.id.preference_feedback).setOnClickListener(this);
        hotAppCountView = (TextView) activity.findViewById(R.id.preference_hot_app_count);
        // An oval drawable with a fixed color becomes the count badge's background.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.OVAL);
        gradientDrawable.setColor(0xFFFE2626);
        ViewUtils.setBackground(hotAppCountView, gradientDrawable);
        // When the flag is off, the row and its divider are hidden and no listener is registered;
        // the divider lookup is null-checked, so a layout without it still works.
        if (ActivityDialogs.enabled) {
            activity.findViewById(R.id.preference_hot_app).setOnClickListener(this);
            AppWallManager.getInstance().addListener(this);
            // Called once directly so the badge shows the current count before any change is
            // reported.
            onDataChanged();
        } else {
            activity.findViewById(R.id.preference_hot_app).setVisibility(View.GONE);
            View divide = activity.findViewById(R.id.preference_hot_app_divider);
            if (divide != null) {
                divide.setVisibility(View.GONE);
            }
        }
        hideUpdateReminderItem = (PreferenceItemView) activity.findViewById(R.id.preference_hide_update_reminder);
        // The switch starts from UpdateManager's stored flag, not from the item's own saved value.
        hideUpdateReminderItem.setSelected(UpdateManager.getInstance().isUpdateReminderHidden());
        hideUpdateReminderItem.setOnClickListener(this);
        checkUpdateItem = (PreferenceItemView) activity.findViewById(R.id.preference_check_update);
        checkUpdateItem.setOnClickListener(this);
        // The select box is cleared of its tag and hidden; it reappears only through onResult.
        checkUpdateItem.getSelectBox().setTag(null);
        ViewUtils.setGone(checkUpdateItem.getSelectBox(), true);
        UpdateManager.getInstance().checkUpdateInSettings(activity, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (ActivityDialogs.enabled) {
            // Registration is repeated here because onStop removes the listener each time the
            // screen stops.
            AppWallManager.getInstance().addListener(this);
            onDataChanged();
        }
    }

    @Override
    public void onStop() {
        if (ActivityDialogs.enabled) {
            AppWallManager.getInstance().removeListener(this);
        }
        super.onStop();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        String language = MusicPreferences.getInstance().getLocalLanguage();
        String country = MusicPreferences.getInstance().getLocalCountry();
        // TextUtils.isEmpty is true for null and "", so either case shows the display name of
        // Locale.ROOT; otherwise language and country build the locale whose name is shown.
        if (TextUtils.isEmpty(language)) {
            languageItem.setSummeryOn(LocaleUtils.getDisplayName(Locale.ROOT));
        } else {
            languageItem.setSummeryOn(LocaleUtils.getDisplayName(new Locale(language, country)));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.preference_hot_app) {
            AppWallManager.getInstance().openWall(activity);
        } else if (v.getId() == R.id.preference_rate_for_us) {
            AdHelper.showFullScreenAd(activity);
        } else if (v.getId() == R.id.preference_share) {
            if (FeatureUtil.isClickAllowed()) {
                AppUtils.shareApp(activity);
            }
        } else if (v.getId() == R.id.preference_hide_update_reminder) {
            // The click inverts the current selection, shows it at once and saves the same value
            // to UpdateManager.
            boolean enable = !hideUpdateReminderItem.isSelected();
            hideUpdateReminderItem.setSelected(enable);
            UpdateManager.getInstance().setUpdateReminderHidden(enable);
        } else if (v.getId() == R.id.preference_check_update) {
            // A manual check shows progress through checkUpdateWithProgress, unlike the silent
            // check started in the constructor.
            UpdateManager.getInstance().checkUpdateWithProgress(activity);
        } else if (v.getId() == R.id.preference_feedback) {
            ActivityFeedback.start(activity);
        } else if (v.getId() == R.id.preference_select_language) {
            ActivitySelectLanguage.start(activity, 0);
        }
    }

    @Override
    public void onDataChanged() {
        int count = AppWallManager.getInstance().getGiftTotal();
        hotAppCountView.setText(String.valueOf(count));
        // A count of zero makes the badge invisible rather than showing "0".
        ViewUtils.setInvisible(hotAppCountView, count == 0);
    }

    @Override
    public void onResult(UpdateFlag state) {
        // The select box is visible only while the state reports a pending update.
        ViewUtils.setGone(checkUpdateItem.getSelectBox(), !state.getPending());
    }
}
