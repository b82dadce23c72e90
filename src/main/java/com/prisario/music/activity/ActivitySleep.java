/*
 * Lets the user choose a timer length from preset rows or a custom minute field, and acts on
 * SleepTimer only when leaving. Clicks and text edits update timerMinutes, set timerChanged and
 * redraw the single selected check through selectCurrentOption or clearSelection. onBackPressed
 * then cancels or starts the timer from that state. The activity listens to SleepTimer from
 * bindView until onDestroy, so a timer reporting state 2 resets the choice to off. The after-play
 * switch is saved to MusicPreferences at once, whether or not timerChanged is set.
 */
package com.prisario.music.activity;

import app.task.PlayerQueueManager;
import app.task.SleepTimer;
import app.task.TickListener;

import app.dialog.DialogBuilder;
import app.dialog.StyledDialog;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import app.audio.AudioFocusManager;

import app.listeners.NavigationClickListener;
import app.listeners.EditorActionHandler;

import audio.mp3.music.player.R;

import com.lb.library.AndroidUtil;

import app.base.BaseActivity;

import app.tabs.TabIndicatorHelper;

import java.util.ArrayList;

import util.StringUtils;

import app.core2.ViewUtils;

import app.settings.AppHelper;
import app.settings.MusicPreferences;

/**
 * Sleep timer activity — choose a duration or "afterwards" mode.
 */
public class ActivitySleep extends BaseActivity implements View.OnClickListener, TextWatcher, TickListener {

    /**
     * Minutes of the current choice. A value of 0 or less means no timer, which
     * selectCurrentOption maps to the close row.
     */
    public int timerMinutes;
    /**
     * Set by any click or edit on a timer row. onBackPressed applies the choice only when this is
     * true, so leaving without a change keeps the running timer.
     */
    public boolean timerChanged;
    /**
     * When true, onTick ignores exactly one callback and clears the flag.
     */
    public boolean skipNextCallback;

    // Preset check marks
    public ImageView closeCheck;
    public ImageView check10;
    public ImageView check20;
    public ImageView check30;
    public ImageView check60;
    public ImageView check90;
    public ImageView customCheck;

    public EditText customEdit;
    public TextView operationText;
    public SwitchCompat afterPlaySwitch;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_sleep;
    }

    @Override
    public final void bindViews(View view, Bundle savedInstanceState) {
        Toolbar toolbar = (Toolbar) StringUtils.findToolbar(view, R.id.status_bar_space, R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.vector_menu_back);
        toolbar.setTitle(R.string.sleep_timer);
        toolbar.setNavigationOnClickListener(new NavigationClickListener(8, this));

        SleepTimer timer = SleepTimer.getInstance();
        // State 2 counts as no timer. Otherwise whole minutes come from totalMillis by integer
        // division: 1,800,000 ms gives 30, and 90,000 ms gives 1.
        timerMinutes = timer.state == 2 ? 0
                : (int) (timer.totalMillis / 60 / 1000);

        // Preset items
        View closeItem = findViewById(R.id.sleep_item_close);
        closeCheck = closeItem.findViewById(R.id.sleep_item_close_check);
        closeItem.setOnClickListener(this);

        View item10 = findViewById(R.id.sleep_item_10);
        check10 = item10.findViewById(R.id.sleep_item_10_check);
        item10.setOnClickListener(this);

        View item20 = findViewById(R.id.sleep_item_20);
        check20 = item20.findViewById(R.id.sleep_item_20_check);
        item20.setOnClickListener(this);

        View item30 = findViewById(R.id.sleep_item_30);
        check30 = item30.findViewById(R.id.sleep_item_30_check);
        item30.setOnClickListener(this);

        View item60 = findViewById(R.id.sleep_item_60);
        check60 = item60.findViewById(R.id.sleep_item_60_check);
        item60.setOnClickListener(this);

        View item90 = findViewById(R.id.sleep_item_90);
        check90 = item90.findViewById(R.id.sleep_item_90_check);
        item90.setOnClickListener(this);

        View customItem = findViewById(R.id.sleep_item_custom);
        customCheck = customItem.findViewById(R.id.sleep_item_custom_check);
        customEdit = customItem.findViewById(R.id.sleep_item_custom_edit);
        customEdit.setOnEditorActionListener(new EditorActionHandler(this, 1));
        customItem.setOnClickListener(this);

        // Must run before the custom field is filled, because that branch reads whether the custom
        // row ended up selected.
        selectCurrentOption();

        // A running custom length shows its own value; otherwise the field shows the last saved
        // custom value, or 15 if none was saved.
        if (customCheck.isSelected()) {
            customEdit.setText(String.valueOf(timerMinutes));
        } else {
            MusicPreferences prefs = MusicPreferences.getInstance2();
            customEdit.setText(String.valueOf(prefs.getInt("sleep_time", 15)));
        }
        // Added after setText, so filling the field here does not count as a user edit and does
        // not set timerChanged.
        customEdit.addTextChangedListener(this);
        // Caps input at four digits, so at most 9999 minutes.
        ViewUtils.setMaxLength(customEdit, 4);

        // After-timer operation
        findViewById(R.id.sleep_item_operation_1).setOnClickListener(this);
        findViewById(R.id.sleep_item_operation_2).setOnClickListener(this);
        operationText = findViewById(R.id.sleep_item_operation_text);
        afterPlaySwitch = findViewById(R.id.sleep_item_switch);

        int operation = MusicPreferences.getInstance2().getAfterTimerOperation();
        // Operation 0 shows stop playing; any other value shows exit player.
        operationText.setText(operation == 0
                ? R.string.sleep_stop_playing : R.string.sleep_exit_player);

        afterPlaySwitch.setChecked(MusicPreferences.getInstance2()
                .getBoolean("preference_timer_after_play", false));

        // Paired with removeListener in onDestroy.
        SleepTimer.getInstance().addListener(this);
    }

    /**
     * Unselects all seven check marks, so at most one is shown after a caller selects one.
     */
    public final void clearSelection() {
        closeCheck.setSelected(false);
        check10.setSelected(false);
        check20.setSelected(false);
        check30.setSelected(false);
        check60.setSelected(false);
        check90.setSelected(false);
        customCheck.setSelected(false);
    }

    /**
     * Any positive value outside 10, 20, 30, 60 and 90, e.g. 45, selects the custom row.
     */
    public final void selectCurrentOption() {
        clearSelection();
        int min = timerMinutes;
        if (min <= 0) {
            closeCheck.setSelected(true);
        } else if (min == 10) {
            check10.setSelected(true);
        } else if (min == 20) {
            check20.setSelected(true);
        } else if (min == 30) {
            check30.setSelected(true);
        } else if (min == 60) {
            check60.setSelected(true);
        } else if (min == 90) {
            check90.setSelected(true);
        } else {
            customCheck.setSelected(true);
        }
    }

    @Override
    public final void onTick(int state, long remainingMs) {
        if (skipNextCallback) {
            skipNextCallback = false;
            return;
        }
        // When the timer reports state 2, the screen returns to the off row and drops any pending
        // change, so back will not reapply an old choice.
        if (state == 2) {
            timerMinutes = 0;
            timerChanged = false;
            selectCurrentOption();
        }
    }

    @Override
    public final void onDestroy() {
        SleepTimer.getInstance().removeListener(this);
        super.onDestroy();
    }

    @Override
    public final void onBackPressed() {
        // With no change, back leaves without touching SleepTimer.
        if (timerChanged) {
            int minutes;
            if (customCheck.isSelected()) {
                // Empty or unparsable text becomes -1. Any value of 0 or less shows input_error
                // and returns without closing, so the user can correct it. A valid value such as
                // 45 is saved as sleep_time before the timer starts.
                minutes = ViewUtils.parseIntOr(-1,
                        ViewUtils.getTrimmedText(customEdit, false));
                if (minutes <= 0) {
                    ViewUtils.showToastFromResId(this, R.string.input_error);
                    return;
                }
                MusicPreferences.getInstance2().putInt(minutes, "sleep_time");
            } else {
                minutes = timerMinutes;
            }
            // 0 can only come from the off row here, since custom values must be positive.
            if (minutes == 0) {
                SleepTimer.getInstance().cancel();
                ViewUtils.showToastFromResId(this, R.string.sleep_timer_canceled);
            } else {
                SleepTimer.getInstance().start(this, minutes,
                        new TabIndicatorHelper(24));
            }
        }
        // Also reached when nothing changed.
        AndroidUtil.end(this);
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Any edit, even deleting digits, makes custom the choice and marks a change; the number
        // itself is read only on back.
        clearSelection();
        customCheck.setSelected(true);
        if (!timerChanged) {
            timerChanged = true;
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.sleep_item_close) {
            timerChanged = true;
            timerMinutes = 0;
            selectCurrentOption();
        } else if (id == R.id.sleep_item_10) {
            timerChanged = true;
            timerMinutes = 10;
            selectCurrentOption();
        } else if (id == R.id.sleep_item_20) {
            timerChanged = true;
            timerMinutes = 20;
            selectCurrentOption();
        } else if (id == R.id.sleep_item_30) {
            timerChanged = true;
            timerMinutes = 30;
            selectCurrentOption();
        } else if (id == R.id.sleep_item_60) {
            timerChanged = true;
            timerMinutes = 60;
            selectCurrentOption();
        } else if (id == R.id.sleep_item_90) {
            timerChanged = true;
            timerMinutes = 90;
            selectCurrentOption();
        } else if (id == R.id.sleep_item_custom) {
            // Selecting the custom row does not read the field; its text is parsed only in
            // onBackPressed.
            timerChanged = true;
            clearSelection();
            customCheck.setSelected(true);
        } else if (id == R.id.sleep_item_operation_1) {
            // The dialog opens only when checkDebounce returns true.
            if (ViewUtils.checkDebounce()) {
                ArrayList<String> options = new ArrayList<>(2);
                options.add(getString(R.string.sleep_stop_playing));
                options.add(getString(R.string.sleep_exit_player));
                DialogBuilder cfg = AppHelper.createListDialogConfig(this);
                // itemArray is cleared so the config carries only the two-item list. The
                // highlighted row is the stored operation index, matching the 0 and 1 order of the
                // options.
                cfg.adapter = null;
                cfg.items = options;
                cfg.selectedIndex = MusicPreferences.getInstance2().getAfterTimerOperation();
                cfg.onItemClickListener = new AudioFocusManager(1, this);
                StyledDialog.showList(this, cfg);
            }
        } else if (id == R.id.sleep_item_operation_2) {
            // Flips the switch and stores the new value immediately. Turning it off while
            // the timer waits for the song's end (sleepTimerEnabled) clears that flag and lets the
            // timer expire now.
            boolean wasChecked = afterPlaySwitch.isChecked();
            afterPlaySwitch.setChecked(!wasChecked);
            MusicPreferences.getInstance2().putBoolean("preference_timer_after_play", !wasChecked);
            if (wasChecked) {
                PlayerQueueManager manager = PlayerQueueManager.getInstance();
                if (manager.sleepTimerEnabled) {
                    manager.sleepTimerEnabled = false;
                    SleepTimer.getInstance().onTimerExpired();
                }
            }
        }
    }
}
