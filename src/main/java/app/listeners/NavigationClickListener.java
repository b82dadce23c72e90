/*
 * Routes a click to one of thirty-eight actions chosen by kind, casting target to the activity,
 * fragment, dialog or view that kind expects. Most kinds just call onBackPressed or goBack. The
 * rest open scanning, billing, playback or song-selection screens, ask for confirmation in
 * dialogs, dismiss dialogs, share a set, or change a calendar, a time picker, a drawer or a
 * sliding panel. Kind 29 and any kind not listed land in the default branch, which expects a
 * FragmentPlayList.
 */
package app.listeners;

import android.view.View;

import audio.mp3.music.player.R;

import com.google.android.material.datepicker.CalendarParts;
import com.google.android.material.datepicker.MaterialCalendar;
import com.google.android.material.timepicker.SelectionParts;
import com.prisario.music.activity.ActivityAudioEditor;
import com.prisario.music.activity.ActivityBillingPurchase;
import com.prisario.music.activity.ActivityDeletedMusic;
import com.prisario.music.activity.ActivityDuplicatedFinder;
import com.prisario.music.activity.ActivityEffectGroup;
import com.prisario.music.activity.ActivityEqualizer;
import com.prisario.music.activity.ActivityLrcBrowser;
import com.prisario.music.activity.ActivityLyricList;
import com.prisario.music.activity.ActivityMusicSelect;
import com.prisario.music.activity.ActivitySet;
import com.prisario.music.activity.ActivitySleep;
import com.prisario.music.activity.ActivityTheme;
import com.prisario.music.activity.AppSettingActivity;
import com.prisario.music.activity.AudioSettingActivity;
import com.prisario.music.activity.HeadsetSettingActivity;
import com.prisario.music.activity.JYEffectActivity;
import com.prisario.music.activity.LyricSettingActivity;
import com.prisario.music.activity.PlayThemeSelectActivity;
import com.prisario.music.activity.ScanMusicActivity;
import com.prisario.music.activity.SettingActivity;
import com.prisario.music.activity.WelcomeActivity;
import com.prisario.music.activity.fragment.FragmentAlbum;
import com.prisario.music.activity.fragment.FragmentAlbumMusic;
import com.prisario.music.activity.fragment.FragmentFolderMusic;
import com.prisario.music.activity.fragment.FragmentLocal;
import com.prisario.music.activity.fragment.FragmentMainMine;
import com.prisario.music.activity.fragment.FragmentMusic;
import com.prisario.music.activity.fragment.FragmentPlayList;
import com.prisario.music.view.panel.SlidingUpPanelLayout;

import java.util.ArrayList;
import java.util.Set;

import app.dialog.MaterialDialogConfig;
import app.dialog.StyledDialog;
import app.dialog.action2.DialogArgs;
import app.equalizer2.MusicSet;
import app.settings.AppHelper;
import app.loader.AppUtils;
import app.panel.PanelState;
import app.core2.ViewUtils;
import android.app.Activity;
import android.content.Intent;
import app.adapter.GuideHolder;
import app.dialog.CommonDialog;
import app.dialog3.MenuResultHandler;
import com.prisario.base.activity.BDialog;
import com.prisario.music.activity.FirstLaunchGuideActivity;
import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.MusicPlayActivity;
import com.prisario.music.activity.fragment.FragmentMainControl;
import com.prisario.music.dialog.DialogSetMenu;
import util.DrawableUtils;
import ui.tagedit.MainTaskRunnable;

public final class NavigationClickListener implements View.OnClickListener {
    /**
     * Must agree with the runtime type of target, or the cast in onClick throws
     * ClassCastException.
     */
    public final int kind;
    public final Object target;

    public NavigationClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0 -> {
                // Kinds 0, 1, 3 and 5 to 17 only forward to the target activity's onBackPressed.
                ActivityAudioEditor activity = (ActivityAudioEditor) target;
                activity.onBackPressed();
            }
            case 1 -> {
                ActivityDeletedMusic activity = (ActivityDeletedMusic) target;
                activity.onBackPressed();
            }
            case 2 -> {
                ActivityDuplicatedFinder activity = (ActivityDuplicatedFinder) target;
                // Nothing happens unless ViewUtils.checkDebounce() returns true.
                if (ViewUtils.checkDebounce()) {
                    // A null or empty selection leaves the click without effect. Otherwise the set
                    // is copied into a new list, in the set's iteration order, for the dialog
                    // args.
                    Set selectedSongs = new androidx.lifecycle.ViewModelProvider(activity).get(app.music.ui.DuplicateViewModel.class).getSelectedMusic().getValue();
                    if (selectedSongs != null && !selectedSongs.isEmpty()) {
                        DialogArgs args = new DialogArgs();
                        args.songs = new ArrayList(selectedSongs);
                        app.config.ActivityDialogs.showDialogWithData(1, new app.selection.MusicSelection().setMusics(args.songs), activity);
                    }
                }
            }
            case 3 -> {
                ActivityEffectGroup activity = (ActivityEffectGroup) target;
                activity.onBackPressed();
            }
            case 4 -> {
                ActivityEqualizer activity = (ActivityEqualizer) target;
                // The reset is not done here. A confirmation dialog is shown, and the reset runs
                // in ResetClickListener only when the positive button is pressed.
                if (ViewUtils.checkDebounce()) {
                    MaterialDialogConfig config = AppHelper.createMaterialDialogConfig(activity);
                    config.title = activity.getString(R.string.equalizer_reset);
                    config.message = activity.getString(R.string.equalizer_reset_message);
                    config.positiveText = activity.getString(R.string.ok);
                    config.negativeText = (activity.getString(R.string.cancel));
                    config.positiveListener = new actions.ResetClickListener(4, activity);
                    StyledDialog.showMaterial(activity, config);
                }
            }
            case 5 -> {
                ActivityLrcBrowser activity = (ActivityLrcBrowser) target;
                activity.onBackPressed();
            }
            case 6 -> {
                ActivityLyricList activity = (ActivityLyricList) target;
                activity.onBackPressed();
            }
            case 7 -> {
                ActivitySet activity = (ActivitySet) target;
                activity.onBackPressed();
            }
            case 8 -> {
                ActivitySleep activity = (ActivitySleep) target;
                activity.onBackPressed();
            }
            case 9 -> {
                ActivityTheme activity = (ActivityTheme) target;
                activity.onBackPressed();
            }
            case 10 -> {
                AppSettingActivity activity = (AppSettingActivity) target;
                activity.onBackPressed();
            }
            case 11 -> {
                AudioSettingActivity activity = (AudioSettingActivity) target;
                activity.onBackPressed();
            }
            case 12 -> {
                HeadsetSettingActivity activity = (HeadsetSettingActivity) target;
                activity.onBackPressed();
            }
            case 13 -> {
                JYEffectActivity activity = (JYEffectActivity) target;
                activity.onBackPressed();
            }
            case 14 -> {
                LyricSettingActivity activity = (LyricSettingActivity) target;
                activity.onBackPressed();
            }
            case 15 -> {
                PlayThemeSelectActivity activity = (PlayThemeSelectActivity) target;
                activity.onBackPressed();
            }
            case 16 -> {
                ScanMusicActivity activity = (ScanMusicActivity) target;
                activity.onBackPressed();
            }
            case 17 -> {
                SettingActivity activity = (SettingActivity) target;
                activity.onBackPressed();
            }
            case 18 -> {
                WelcomeActivity activity = (WelcomeActivity) target;
                // Kind 18 leaves the welcome screen by calling goNextPage rather than going back.
                activity.goNextPage();
            }
            case 19 -> {
                MaterialCalendar materialCalendar = (MaterialCalendar) target;
                int selector = CalendarParts.selector(materialCalendar);
                // Shows the day grid (1) when the year list (2) is shown and the other way round;
                // any other value leaves the calendar unchanged.
                if (selector == 2) {
                    CalendarParts.setSelector(materialCalendar, 1);
                } else if (selector == 1) {
                    CalendarParts.setSelector(materialCalendar, 2);
                }
            }
            case 20 -> {
                Object selectionListener = target;
                // The clicked view carries its selection type as an Integer tag under
                // R.id.selection_type, so one listener instance can serve several views.
                SelectionParts.onSelectionChanged(selectionListener, (Integer) view.getTag(R.id.selection_type));
            }
            case 21 -> {
                Object timePickerView = target;
                // The update is skipped while the picker has no selection listener.
                if (SelectionParts.listener(timePickerView) != null) {
                    SelectionParts.onSelectionChanged(SelectionParts.listener(timePickerView),
                            (Integer) view.getTag(R.id.selection_type));
                }
            }
            case 22 -> {
                SlidingUpPanelLayout slidingUpPanelLayout = (SlidingUpPanelLayout) target;
                // The panel responds only when it is both enabled and touch-enabled.
                if (slidingUpPanelLayout.isEnabled()) {
                    if (slidingUpPanelLayout.isTouchEnabled()) {
                        // An expanded or anchored panel collapses. Otherwise a slide offset below
                        // 1.0 anchors the panel and an offset of 1.0 or more expands it; for
                        // example, an offset of 0.5 anchors.
                        if (slidingUpPanelLayout.panelState
                                == PanelState.EXPANDED
                                || slidingUpPanelLayout.panelState
                                == PanelState.ANCHORED) {
                            slidingUpPanelLayout.setPanelState(PanelState.COLLAPSED);
                        } else if (slidingUpPanelLayout.slideOffset < 1.0f) {
                            slidingUpPanelLayout.setPanelState(PanelState.ANCHORED);
                        } else {
                            slidingUpPanelLayout.setPanelState(PanelState.EXPANDED);
                        }
                    }
                }
            }
            case 23 -> {
                FragmentAlbum fragmentAlbum = (FragmentAlbum) target;
                // Opens the scan screen from the fragment's host activity, passing true.
                ScanMusicActivity.open(fragmentAlbum.baseActivity, true);
            }
            case 24 -> {
                FragmentAlbumMusic fragmentAlbumMusic = (FragmentAlbumMusic) target;
                // Kinds 24 and 25 go back within the fragment through goBack, not through the
                // activity's back handling.
                fragmentAlbumMusic.goBack();
            }
            case 25 -> {
                FragmentFolderMusic fragmentFolderMusic = (FragmentFolderMusic) target;
                fragmentFolderMusic.goBack();
            }
            case 26 -> {
                FragmentLocal fragmentLocal = (FragmentLocal) target;
                // Kinds 26 and 27 both open the billing purchase screen from the host activity, as
                // does the default branch.
                ActivityBillingPurchase.start(fragmentLocal.baseActivity);
            }
            case 27 -> {
                FragmentMainMine fragmentMainMine = (FragmentMainMine) target;
                ActivityBillingPurchase.start(fragmentMainMine.baseActivity);
            }
            case 28 -> {
                FragmentMusic fragmentMusic = (FragmentMusic) target;
                MusicSet musicSet = fragmentMusic.musicSet;
                // Sets with id -1 or -3 open the scan screen; any other set opens song selection
                // for that set.
                if (musicSet.id == -1 || musicSet.id == -3) {
                    ScanMusicActivity.open(fragmentMusic.baseActivity, true);
                } else {
                    ActivityMusicSelect.launch(fragmentMusic.baseActivity, musicSet);
                }
            }
            case 30 -> {
                // Toolbar back and close buttons of screens without a case of their own.
                ((Activity) target).onBackPressed();
            }
            case 31 -> {
                FragmentMainMine fragmentMainMine = (FragmentMainMine) target;
                // The menu button of the home page opens or closes the side drawer.
                ((MainActivity) fragmentMainMine.getActivity()).toggleDrawer();
            }
            case 32 -> {
                ((BDialog) target).dismissSafely();
            }
            case 33 -> {
                GuideHolder guideHolder = (GuideHolder) target;
                // The start button moves the first-launch guide on, or ends it on its last page.
                ((FirstLaunchGuideActivity) guideHolder.adapter.host).goToNextOrFinish();
            }
            case 34 -> {
                FragmentMainControl fragmentMainControl = (FragmentMainControl) target;
                // The song area of the mini player opens the play screen.
                if (ViewUtils.checkDebounce()) {
                    Activity activity = fragmentMainControl.baseActivity;
                    activity.startActivity(new Intent(activity, MusicPlayActivity.class));
                }
            }
            case 35 -> {
                // The confirm button of a guide dialog closes the dialog and runs its task.
                CommonDialog.dismissAll();
                ((Runnable) target).run();
            }
            case 36 -> {
                DialogSetMenu dialogSetMenu = (DialogSetMenu) target;
                // Same as the share item of the set menu: close it, then share the set's songs.
                dialogSetMenu.dismissSafely();
                DrawableUtils.execute(new MainTaskRunnable(dialogSetMenu, 7, new MenuResultHandler(dialogSetMenu, 1)));
            }
            case 37 -> {
                // A menu button drawn in the layout opens the screen's options menu.
                ((Activity) target).openOptionsMenu();
            }
            // Reached for kind 29 and for any other value not listed above.
            default -> {
                FragmentPlayList fragmentPlayList = (FragmentPlayList) target;
                ActivityBillingPurchase.start(fragmentPlayList.baseActivity);
            }
        }
    }
}
