/*
 * Routes many unrelated callback interfaces through one class, pairing a `kind` selector with an
 * `owner` object captured at construction. Methods of interfaces with several uses switch on kind,
 * and each branch casts owner to the host it expects: an activity, dialog, fragment, database
 * holder, consent session or plain set. A mismatched kind/owner pair fails with ClassCastException
 * at the first callback, not at construction. Most branches read state from the owner and call
 * back into it. Examples are menu handling, lyric settings, tempo, drag checks, ad results and
 * consent form display, and nothing is kept between calls beyond the two final fields.
 */
package app.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import audio.mp3.music.player.R;

import components.Callback;
import components.ExecutorKey;

import app.listeners.EditDialogClickListener;
import app.listeners.MultiActionListener;

import com.google.android.gms.internal.ads.hq1;
import com.google.android.gms.internal.ads.v51;
import com.google.android.gms.internal.consent_sdk.d0_2;
import com.google.android.gms.internal.consent_sdk.j_2;
import com.google.android.gms.internal.consent_sdk.l1_2;
import com.google.android.gms.internal.consent_sdk.l_2;
import com.google.android.gms.internal.consent_sdk.p_2;
import com.google.android.gms.internal.consent_sdk.q_2;
import com.google.android.gms.internal.measurement.ib_2;

import com.prisario.music.activity.ActivityEditTags;
import com.prisario.music.activity.ActivityFaq;
import com.prisario.music.activity.ActivityFeedback;
import com.prisario.music.activity.ActivityHiddenFolders;
import com.prisario.music.activity.ActivityHiddenFoldersAdd;
import com.prisario.music.activity.ActivityLyricEdit;
import com.prisario.music.activity.ActivityMusicSelect;
import com.prisario.music.activity.ActivityPlaylistEdit;
import com.prisario.music.activity.ActivityPlaylistMusic;
import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.fragment.FragmentMainMine;
import com.prisario.music.activity.musicplay.FragmentPlayContent;
import com.prisario.music.dialog.DialogLyricSetting;
import com.prisario.music.dialog.DialogSortFolder;
import com.prisario.music.dialog.DialogSortMusic;
import com.prisario.music.dialog.DialogTempo;
import com.prisario.music.view.SeekBar;
import com.prisario.music.view.SelectBox;

import java.util.HashSet;
import java.util.Queue;
import java.util.concurrent.Executor;

import actions.ActionRunnable;

import adinfo.AdInfo;

import elnobex.AudioFocusController;

import app.adapter.PlaylistEditAdapter;
import app.callback2.IndexListener;
import app.callbacks2.PlaybackHelper;
import app.core2.AppLog;
import app.core2.ViewUtils;
import app.dialog.MaterialDialogConfig;
import app.dialog.StyledDialog;
import app.equalizer2.Music;
import app.equalizer2.MusicSet;
import app.helper.AppInstance;
import app.media3.MediaPublisher;
import app.music.view.SelectListener;
import app.settings.MusicPreferences;
import app.support.AppHelper;
import app.tabs.IndicatorController;
import app.tabs.TabIndicatorHelper;
import app.task.Matcher2;
import app.task.PlayerQueueManager;
import app.task.TaskRunnable;
import app.ui.tasks.DragFilter;
import app.ui3.PendingLoad;
import app.ui3.ResultCallback;
import app.ui3.SubtitleResultDispatcher;
import app.update.InstallStateListener;
import ads.exit.AdActionCallback;
import consent.FormErrorListener;
import consent.FormLoadedListener;
import components.IndexBarController;
import app.event.EventFilter;
import lyric2.LyricListener;
import app.model.LyricSettingEvent;
import storage.EventDatabase;
import sync.ResultListener;
import c8.AdResult;
import c8.Subscription;
import ui.tagedit.TagEditBase;
import androidx.appcompat.widget.Toolbar.OnMenuItemClickListener;

public final class CallbackDispatcher implements AdActionCallback, Matcher2, Callback, Subscription, OnMenuItemClickListener, DragFilter, androidx.activity.result.ActivityResultCallback, ResultListener, InstallStateListener, IndexListener, LyricListener, FormLoadedListener, FormErrorListener, SelectListener {
    public final int kind;
    public final Object owner;

    public CallbackDispatcher(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    /**
     * The flag's visibility is driven by the negation of state.a.
     */
    @Override
    public void onStateUpdate(ib_2 state) {
        ViewUtils.setGoneOrVisible(((FragmentMainMine) this.owner).updateNewFlag, !state.a);
    }

    @Override
    public Object execute() {
        switch (this.kind) {
            // Both statements run in one transaction: clearing the dropped-event table and
            // stamping the last upload time with the clock's current value. If either throws,
            // setTransactionSuccessful is never reached, so endTransaction in the finally block
            // rolls both back.
            case 13:
                EventDatabase eventDatabase = (EventDatabase) ((com.google.android.gms.internal.consent_sdk.c_2) this.owner).i;
                SQLiteDatabase database = eventDatabase.getDatabase();
                database.beginTransaction();
                try {
                    database.compileStatement("DELETE FROM log_event_dropped").execute();
                    database.compileStatement("UPDATE global_log_event_state SET last_metrics_upload_ms=" + ((support.Component) eventDatabase.clock).getTime())
                            .execute();
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                return null;
            // Every filter returned by the query is scheduled on the focus controller with the
            // same arguments (1, false); an empty result schedules nothing.
            default:
                IndexBarController controller = (IndexBarController) this.owner;
                for (EventFilter eventFilter : (Iterable<EventFilter>) ((EventDatabase) controller.database).query(new hq1(17))) {
                    ((AudioFocusController) controller.focusController).schedule(eventFilter, 1, false);
                }
                return null;
        }
    }

    /**
     * The static defaultValue/defaultType reads in each branch don't affect the result beyond
     * initializing those classes. Kinds 5 and 6 report a click as handled only when they act on
     * it. Kinds 7, 8 and the default return true for any item.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int kind = this.kind;
        boolean z = false;
        Object host = this.owner;
        switch (kind) {
            // When validate returns false the activity shows a toast, finishes and consumes the
            // click. Otherwise save is called and false is returned. With no tag editor, nothing
            // happens.
            case 5:
                ActivityEditTags activityEditTags = (ActivityEditTags) host;
                int editTagsDefault = ActivityEditTags.defaultValue;
                if (item.getItemId() == R.id.menu_save) {
                    TagEditBase tagEditBase = activityEditTags.tagEditor;
                    if (tagEditBase != null) {
                        if (!tagEditBase.validate()) {
                            ViewUtils.showToastFromResId(activityEditTags, R.string.audio_editor_succeed);
                            activityEditTags.finish();
                            z = true;
                        } else {
                            activityEditTags.tagEditor.save();
                        }
                    }
                }
                return z;
            // Only the help item is handled; it opens the FAQ screen through startActivitySafely.
            case 6:
                ActivityFeedback activityFeedback = (ActivityFeedback) host;
                int feedbackDefault = ActivityFeedback.defaultValue;
                if (item.getItemId() == R.id.faq_menu_help) {
                    int faqDefault = ActivityFaq.defaultValue;
                    ViewUtils.startActivitySafely(activityFeedback, new Intent(activityFeedback, ActivityFaq.class));
                    z = true;
                }
                return z;
            // Only the add item opens the add-folder screen, but every item is reported as
            // consumed.
            case 7:
                ActivityHiddenFolders activityHiddenFolders = (ActivityHiddenFolders) host;
                if (item.getItemId() == R.id.menu_add) {
                    int hiddenFoldersAddType = ActivityHiddenFoldersAdd.defaultType;
                    activityHiddenFolders.startActivity(new Intent(activityHiddenFolders, ActivityHiddenFoldersAdd.class));
                }
                return true;
            // Delete only asks for confirmation here. The actual removal is left to the
            // EditDialogClickListener attached to the positive button.
            case 8:
                ActivityLyricEdit activityLyricEdit = (ActivityLyricEdit) host;
                int lyricEditType = ActivityLyricEdit.defaultType;
                if (item.getItemId() == R.id.menu_lyric_delete) {
                    // The dialog is built only when checkDebounce allows it, so repeated taps in
                    // quick succession don't open several dialogs.
                    if (ViewUtils.checkDebounce()) {
                        MaterialDialogConfig materialDialogConfigCreateMaterialDialogConfig = app.settings.AppHelper.createMaterialDialogConfig(activityLyricEdit);
                        materialDialogConfigCreateMaterialDialogConfig.title = activityLyricEdit.getString(R.string.delete);
                        materialDialogConfigCreateMaterialDialogConfig.message = activityLyricEdit.getString(R.string.lyric_edit_delete_msg);
                        materialDialogConfigCreateMaterialDialogConfig.positiveText = activityLyricEdit.getString(R.string.delete);
                        materialDialogConfigCreateMaterialDialogConfig.negativeText = activityLyricEdit.getString(R.string.cancel);
                        materialDialogConfigCreateMaterialDialogConfig.positiveListener = new EditDialogClickListener(activityLyricEdit, materialDialogConfigCreateMaterialDialogConfig, 1);
                        StyledDialog.showMaterial(activityLyricEdit, materialDialogConfigCreateMaterialDialogConfig);
                    }
                } else if (item.getItemId() == R.id.menu_lyric_save) {
                    // A null result is turned into "" so the empty check is safe. Empty text is
                    // rejected only when hintState is 1; with any other hintState the empty string
                    // is still saved. The save runs on the IO executor rather than the click
                    // thread.
                    String lyrics = ViewUtils.getTrimmedText(activityLyricEdit.lyricEdit, true);
                    if (lyrics == null) {
                        lyrics = "";
                    }
                    if (TextUtils.isEmpty(lyrics) && 1 == activityLyricEdit.hintState) {
                        ViewUtils.showToastFromResId(activityLyricEdit, R.string.equalizer_edit_input_error);
                    } else {
                        AppHelper.getIoExecutor().execute(new TaskRunnable(activityLyricEdit, 15, lyrics));
                    }
                }
                return true;
            // The default branch serves the music-select screen: it switches between folder and
            // song lists and opens the sort dialog.
            default:
                ActivityMusicSelect activityMusicSelect = (ActivityMusicSelect) host;
                int musicSelectIndex = ActivityMusicSelect.DEFAULT_INDEX;
                // Leaving folder mode restores initialMusicSet as the selection. Entering folder
                // mode first saves the current selection into initialMusicSet so it can be
                // restored later. A selection with id -6 never enters folder mode; it takes the
                // restore path instead. For example, from song mode with set A (id 3) selected,
                // the switch shows folders and remembers A, and the next switch selects A again.
                if (R.id.menu_switch == item.getItemId()) {
                    if (activityMusicSelect.isFolderMode()) {
                        activityMusicSelect.currentAdapter = activityMusicSelect.musicAdapter;
                        activityMusicSelect.selectedMusicSet = activityMusicSelect.initialMusicSet;
                    } else {
                        MusicSet musicSet = activityMusicSelect.selectedMusicSet;
                        if (musicSet == null || musicSet.id != -6) {
                            activityMusicSelect.currentAdapter = activityMusicSelect.folderAdapter;
                            activityMusicSelect.initialMusicSet = musicSet;
                        } else {
                            activityMusicSelect.currentAdapter = activityMusicSelect.musicAdapter;
                            activityMusicSelect.selectedMusicSet = activityMusicSelect.initialMusicSet;
                        }
                    }
                    activityMusicSelect.refreshView();
                    ViewUtils.hideKeyboard(activityMusicSelect, activityMusicSelect.searchEdit);
                } else if (item.getItemId() == R.id.menu_sort && activityMusicSelect.toolbar.findViewById(item.getItemId()) != null) {
                    if (activityMusicSelect.isFolderMode()) {
                        DialogSortFolder.newInstance(true).show(activityMusicSelect.getSupportFragmentManager(), null);
                    } else {
                        DialogSortMusic.newInstance(activityMusicSelect.selectedMusicSet, true).show(activityMusicSelect.getSupportFragmentManager(), null);
                    }
                }
                return true;
        }
    }

    /**
     * A position is draggable only if it lies in [0, items.size()) and its view type is 100. With
     * 5 items, position 5 or -1 returns false without asking the adapter for a view type.
     */
    @Override
    public boolean canDragAt(int position) {
        PlaylistEditAdapter adapter = ((ActivityPlaylistEdit) this.owner).adapter;
        if (position < 0) {
            adapter.getClass();
            return false;
        }
        return position < adapter.items.size() && adapter.getItemViewType(position) == 100;
    }

    /**
     * The new setting is persisted under "lyric_auto_scroll" before listeners are notified, so
     * anything refreshing in response reads the updated value.
     */
    @Override
    public void onSelectChanged(SelectBox selectBox, boolean fromUser, boolean on) {
        ViewUtils.showToastFromResId(((DialogLyricSetting) this.owner).rootView.getContext(), on ? R.string.lyric_auto_scroll_on : R.string.lyric_auto_scroll_off);
        MusicPreferences prefs = MusicPreferences.getInstance2();
        prefs.putBoolean("lyric_auto_scroll", on);
        PlayerQueueManager.getInstance().notifyListeners(new LyricSettingEvent(false, false, true, false, false));
    }

    /**
     * Only a successful result replaces loader.c; a failed one leaves the previously stored value
     * untouched.
     */
    @Override
    public void onComplete(AdResult adResult) {
        v51 loader = (v51) this.owner;
        loader.getClass();
        if (AppLog.inCompany) {
        }
        if (adResult.isSuccessful()) {
            loader.c = (AdInfo) adResult.getResult();
        }
    }

    /**
     * Advances a consent session from loading to showing the loaded form. It runs only for the
     * session that is still current, requires the main thread, and hands the form's outcome to a
     * SubtitleResultDispatcher wrapping a MultiActionListener (kind 5) for this activity.
     */
    @Override
    public void onFormLoaded(l_2 consentForm) {
        PendingLoad pendingLoad = ((ResultCallback) this.owner).holder;
        PendingLoad pendingLoad2 = com.bumptech.glide.d_2.c;
        // The form is shown only if this session is still the one held in d_2.c and its state is
        // 2, which the labels below name LOADING. A replaced session or any other phase just
        // builds a label and returns, so a late form load cannot show a second dialog.
        if (pendingLoad2 != pendingLoad || pendingLoad.state != 2) {
            String loadState = "null";
            if (pendingLoad2 == pendingLoad) {
                switch (pendingLoad.state) {
                    case 1:
                        loadState = "UPDATING";
                        break;
                    case 2:
                        loadState = "LOADING";
                        break;
                    case 3:
                        loadState = "SHOWING";
                        break;
                    case 4:
                        loadState = "FINISHED";
                        break;
                }
            } else {
                loadState = "replaced";
            }
            "step2 drop, not current session or phase=".concat(loadState);
            if (AppLog.inCompany) {
                return;
            }
            return;
        }
        Activity activity = pendingLoad.getActivity();
        // A true result from d_2.a stops the show here, before the timeout is cancelled or the
        // state changes.
        if (com.bumptech.glide.d_2.a(pendingLoad, com.bumptech.glide.d_2.J(com.bumptech.glide.d_2.K(), activity), "step2 show")) {
            return;
        }
        // The timeout is cancelled and the state moved to 3 (SHOWING) before display, so a
        // retriggered callback fails the phase check above.
        pendingLoad.cancelTimeout();
        pendingLoad.state = 3;
        "step3 show consent form activity=".concat(pendingLoad.getActivityName());
        if (AppLog.inCompany) {
        }
        activity.getClass();
        ActionRunnable streamManager = com.bumptech.glide.d_2.K();
        MultiActionListener listener = new MultiActionListener(pendingLoad, 5, activity);
        streamManager.getClass();
        SubtitleResultDispatcher subtitleResultDispatcher = new SubtitleResultDispatcher(listener);
        consentForm.getClass();
        Handler handler = d0_2.a;
        // Off the main thread this reports through throwIllegalStateWithMessage, and the return
        // skips every later step.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            PlaybackHelper.throwIllegalStateWithMessage("Method must be call on main thread.");
            return;
        }
        ((Queue) consentForm.f.h.get()).add(Long.valueOf(System.currentTimeMillis()));
        // The compareAndSet lets only the first call proceed. A later call builds an error with
        // code 3, whose message depends on consentForm.m. The error is reported through
        // consentForm.c and delivered to the dispatcher instead of showing the form again.
        if (!consentForm.i.compareAndSet(false, true)) {
            l1_2 formError = new l1_2(3, true != consentForm.m ? "ConsentForm#show can only be invoked once." : "Privacy options form is being loading. Please try again later.");
            consentForm.c(formError);
            subtitleResultDispatcher.deliver(formError.a());
            return;
        }
        q_2 formHost = consentForm.h;
        formHost.a.post(new p_2(formHost.b, 0));
        // Lifecycle callbacks are registered on the application and also kept in consentForm.l,
        // and the activity is recorded before the dialog is created.
        j_2 lifecycleCallbacks = new j_2(consentForm, activity);
        consentForm.a.registerActivityLifecycleCallbacks(lifecycleCallbacks);
        consentForm.l.set(lifecycleCallbacks);
        consentForm.b.a = activity;
        // The form view fills a translucent, title-less dialog that can't be cancelled with back,
        // so it closes only through the form itself.
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(consentForm.h);
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        // An activity without a window gets the same code-3 error path as a repeated show, and no
        // dialog is shown.
        if (window == null) {
            l1_2 windowError = new l1_2(3, "Activity with null windows is passed in.");
            consentForm.c(windowError);
            subtitleResultDispatcher.deliver(windowError.a());
            return;
        }
        // MATCH_PARENT for both dimensions and a fully transparent background leave only the
        // form's own content visible.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        com.bumptech.glide.d_2.L(window, false);
        // The dispatcher is stored before dialog.show() so that results from the visible form can
        // reach it.
        consentForm.k.set(subtitleResultDispatcher);
        dialog.show();
        // The dialog is recorded once it is shown. The presented event is sent to the form view
        // and c(null) then reports no error.
        consentForm.g = dialog;
        consentForm.h.a("UMP_messagePresented", "");
        consentForm.c(null);
    }

    @Override
    public void onFormError(l1_2 error) {
        ((ResultCallback) this.owner).onResult(error.code, error.message);
    }

    @Override
    public void onAction() {
        ((ExitAdController) this.owner).showExitAd(false);
    }

    /**
     * Kind 22: a new lyric drawer gets the scroll controller's auto-scroll state again.
     */
    @Override
    public void onLyricTextChanged(com.prisario.music.model.lrc.view.LyricView lyricView) {
        ((app.lyric.LyricScrollController) this.owner).updateAutoScroll();
    }

    /**
     * Only set membership decides a match; position is ignored.
     */
    @Override
    public boolean matches(int position, Object item) {
        return ((HashSet) this.owner).contains((Music) item);
    }

    /**
     * Kind 20 pages the play-content view pager to the chosen index. Every other kind treats the
     * index as a tempo preset.
     */
    @Override
    public void onIndexSelected(int position) {
        switch (this.kind) {
            case 20:
                ((FragmentPlayContent) this.owner).viewPager.setCurrentItem(position);
                return;
            default:
                DialogTempo dialogTempo = (DialogTempo) this.owner;
                // Position 0 maps to 0.0, 2 to 0.75 and 3 to 1.0, and any other index, such as 1,
                // to 0.5. The seek bar gets that fraction of its max, truncated: with max 200,
                // position 2 gives 150. The player speed is set from the same fraction through
                // toStepProgress.
                float speed = position == 0 ? 0.0f : position == 2 ? 0.75f : position == 3 ? 1.0f : 0.5f;
                SeekBar seekBar = dialogTempo.speedSeek;
                seekBar.setProgress((int) (seekBar.getMax() * speed));
                PlayerQueueManager.getInstance().setSpeed(common.AppUtils.toStepProgress(speed));
                return;
        }
    }

    /**
     * A null music set is ignored; a non-null one opens its playlist screen.
     */
    @Override
    public void onActivityResult(Object obj) {
        MainActivity mainActivity = (MainActivity) this.owner;
        MusicSet musicSet = (MusicSet) obj;
        if (musicSet != null) {
            ActivityPlaylistMusic.start(mainActivity, musicSet);
        }
    }

    /**
     * Kind 3 returns the owner itself as the created instance. Otherwise an IndicatorController is
     * built from the container's Context, the AppInstance key, every TabIndicatorHelper, a
     * MediaPublisher provider, and the executor registered under the ExecutorKey held as owner.
     */
    @Override
    public Object create(IndexBarController container) {
        switch (this.kind) {
            case 3:
                return this.owner;
            default:
                ExecutorKey executorKey = (ExecutorKey) this.owner;
                return new IndicatorController((Context) container.get(Context.class), ((AppInstance) container.get(AppInstance.class)).getKey(), container.getAll(TabIndicatorHelper.class), container.getProvider(MediaPublisher.class), (Executor) container.getByKey(executorKey));
        }
    }
}
