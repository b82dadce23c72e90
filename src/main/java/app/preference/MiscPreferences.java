/*
 * One class serves three settings groups chosen by the mode argument: 0 for status bar lyrics, 1
 * for replay gain, 2 for playlist add position and track limit. mainItem and detailView hold that
 * group's two rows, and every callback switches on mode first, so only the group's own rows are
 * touched. mode is assigned before the constructor's switch because the mode 2 setup calls
 * onEvent, which reads it. Summaries are filled at construction and then refreshed by
 * onResume (mode 0), updateReplayGainSummary (mode 1) or a PlaylistLimitEvent (mode 2).
 */
package app.preference;

import android.content.Intent;
import android.view.View;

import app.base.BaseActivity;
import app.callbacks2.PlaybackHelper;
import app.dialog.DialogBuilder;
import app.dialog.StyledDialog;
import app.renrevik.DesktopLyricsManager;
import app.lyric.statusbar.LyricBarManager;
import app.lyric.statusbar.LyricStyle;
import app.executor.PlaylistTrackLimit.PlaylistLimitEvent;
import app.settings.AppHelper;
import app.settings.MusicPreferences;

import audio.mp3.music.player.R;

import app.listener.OptionListener;

import com.prisario.music.activity.ActivityStatusBarLyrics;
import com.prisario.music.dialog.DialogPlaylistLimit;
import com.prisario.music.dialog.DialogReplayGainPreamp;
import com.prisario.music.view.PreferenceRennoVioItemView;
import com.prisario.music.view.PreferenceItemView;

import java.util.ArrayList;
import java.util.List;

import app.executor.PlaylistTrackLimit;

import common.AppUtils;

import app.core2.ViewUtils;

public final class MiscPreferences extends PreferencePage implements View.OnClickListener {
    public final PreferenceItemView mainItem;
    /**
     * In mode 0 this holds the desk-lyric view as a plain View; onResume casts it back to
     * PreferenceRennoVioItemView.
     */
    public final View detailView;
    public final int mode;

    public MiscPreferences(BaseActivity activity, int mode) {
        super(activity);
        this.mode = mode;
        switch (mode) {
            // Any mode other than 1 or 2 lands here; its detail view gets no click listener.
            default: // status bar lyrics
                detailView = (PreferenceRennoVioItemView) activity.findViewById(R.id.preference_show_desk_lrc);
                mainItem = activity.findViewById(R.id.preference_status_bar_lyrics);
                mainItem.setOnClickListener(this);
                break;
            case 1: // replay gain
                mainItem = activity.findViewById(R.id.preference_replay_gain_mode);
                mainItem.setOnClickListener(this);
                detailView = activity.findViewById(R.id.preference_replay_gain_preamp);
                detailView.setOnClickListener(this);
                // Runs only after both rows are assigned, since it writes mainItem's summary and
                // may hide detailView.
                updateReplayGainSummary();
                break;
            case 2: // playlist limit
                PreferenceItemView addPosition = activity.findViewById(R.id.preference_playlist_add_position);
                detailView = addPosition;
                addPosition.setOnClickListener(this);
                // A stored position of 0 shows the top label and 1 shows the end label; any other
                // value leaves the tips as laid out.
                int position = MusicPreferences.getInstance2().getIntPref("preference_playlist_add_position", 0);
                switch (position) {
                    case 0:
                        addPosition.setTips(R.string.add_music_position_top);
                        break;
                    case 1:
                        addPosition.setTips(R.string.add_music_position_end);
                        break;
                }

                mainItem = activity.findViewById(R.id.preference_playlist_track_limit);
                mainItem.setOnClickListener(this);
                // Reuses the event path to fill in the initial limit text; mainItem must already
                // be set at this point.
                onEvent(new PlaylistLimitEvent());
                break;
        }
    }

    @Override
    public void onEvent(Object msg) {
        switch (mode) {
            case 2:
                if (msg instanceof PlaylistLimitEvent) {
                    String tips;
                    // The interval is matched exactly against fixed millisecond spans: 86,400,000
                    // is one day and 604,800,000 is seven days. The month entries equal 30, 90 and
                    // 180 days and the year entry 360 days, while -1 maps to the forever label.
                    long interval = PlaylistTrackLimit.getPlaylistLimitTime();
                    if (interval == 86400000) {
                        tips = this.activity.getString(R.string.playlist_limit_day);
                    } else if (interval == 604800000) {
                        tips = this.activity.getString(R.string.playlist_limit_week);
                    } else if (interval == 2592000000L) {
                        tips = this.activity.getString(R.string.playlist_limit_month);
                    } else if (interval == 7776000000L) {
                        tips = this.activity.getString(R.string.playlist_limit_month_3);
                    } else if (interval == 15552000000L) {
                        tips = this.activity.getString(R.string.playlist_limit_month_6);
                    } else if (interval == 31104000000L) {
                        tips = this.activity.getString(R.string.playlist_limit_year);
                    } else if (interval == -1) {
                        tips = this.activity.getString(R.string.playlist_limit_forever);
                    } else {
                        // Any other interval falls back to the track-count limit: a positive limit
                        // shows as the number, so 100 shows "100", and zero or less shows the
                        // default text.
                        int limit = PlaylistTrackLimit.getEffectiveTrackLimit();
                        if (limit > 0) {
                            tips = String.valueOf(limit);
                        } else {
                            tips = this.activity.getString(R.string.playlist_track_limit_default);
                        }
                    }
                    this.mainItem.setTips(tips);
                }

                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        switch (mode) {
            case 0:
                PreferenceRennoVioItemView item = (PreferenceRennoVioItemView) detailView;
                // If desktop lyrics are stored as on but AppUtils.canDrawOverlays fails for the
                // view's context, showing is switched off.
                boolean lockedLyric = MusicPreferences.getInstance2().getBooleanPref("show_desktop_lyrics", false);
                if (lockedLyric && !AppUtils.canDrawOverlays(item.getContext())) {
                    DesktopLyricsManager.getInstance().setShowing(false);
                }
                // The summary reflects the enabled flag of the lyric bar's current LyricStyle.
                int textRes = ((LyricStyle) LyricBarManager.getInstance().style).enabled ? R.string.sbar_lyric_opened : R.string.sbar_lyric_closed;
                String summary = activity.getString(textRes);
                this.mainItem.setSummeryOn(summary);
                break;
            default:
                break;
        }
    }

    public void updateReplayGainSummary() {
        // This local mode is the stored replay-gain mode and shadows the field: 1 means track, 2
        // means album, and anything else, including 0, means none.
        int mode = MusicPreferences.getInstance2().getIntPref("replay_gain_mode", 0);
        int textRes;
        if (mode == 1) {
            textRes = R.string.replay_gain_track;
        } else if (mode == 2) {
            textRes = R.string.replay_gain_album;
        } else {
            textRes = R.string.replay_gain_none;
        }
        String summary = activity.getString(textRes);
        mainItem.setSummeryOn(summary);
        if (detailView != null) {
            // The preamp row is hidden while the mode resolves to none and shown for track or
            // album.
            ViewUtils.setGoneOrVisible(detailView, textRes == R.string.replay_gain_none);
        }
    }

    @Override
    public void onRestart() {
        switch (mode) {
            case 0:
                // Only mode 0 reacts; the other groups ignore this callback.
                AppUtils.handlePermissionResult(activity, 20, new PlaybackHelper(13));
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks are dispatched by mode first, so a row id only counts within its own group; mode
        // 2 and any other value use the default branch.
        switch (mode) {
            case 0:
                if (v.getId() == R.id.preference_status_bar_lyrics) {
                    int[] ranges = ActivityStatusBarLyrics.lyricColors;
                    activity.startActivity(new Intent(activity, ActivityStatusBarLyrics.class));
                }
                break;
            case 1:
                if (v.getId() == R.id.preference_replay_gain_mode) {
                    if (ViewUtils.checkDebounce()) {
                        List<String> items = new ArrayList<>(2);
                        items.add(activity.getString(R.string.replay_gain_none));
                        items.add(activity.getString(R.string.replay_gain_track));
                        items.add(activity.getString(R.string.replay_gain_album));
                        DialogBuilder builder = AppHelper.createListDialogConfig(activity);
                        builder.title = activity.getString(R.string.replay_gain_mode);
                        builder.items = items;
                        // The rows are ordered none, track, album, so the stored mode doubles as
                        // the row index.
                        builder.selectedIndex = MusicPreferences.getInstance2().getIntPref("replay_gain_mode", 0);
                        builder.iconRes = R.drawable.vector_single_check_selector;
                        builder.onItemClickListener = new SelectionListener(1, this);
                        StyledDialog.showList(activity, builder);
                    }
                } else if (v.getId() == R.id.preference_replay_gain_preamp) {
                    if (ViewUtils.checkDebounce()) {
                        new DialogReplayGainPreamp().show(activity.getSupportFragmentManager(), null);
                    }
                }
                break;
            default:
                if (v.getId() == R.id.preference_playlist_track_limit) {
                    if (ViewUtils.checkDebounce()) {
                        new DialogPlaylistLimit().show(activity.getSupportFragmentManager(), null);
                    }
                } else if (v.getId() == R.id.preference_playlist_add_position) {
                    if (ViewUtils.checkDebounce()) {
                        List<String> items = new ArrayList<>(2);
                        items.add(activity.getString(R.string.add_music_position_top));
                        items.add(activity.getString(R.string.add_music_position_end));
                        DialogBuilder builder = AppHelper.createListDialogConfig(activity);
                        builder.items = items;
                        builder.selectedIndex = MusicPreferences.getInstance2().getIntPref("preference_playlist_add_position", 0);
                        // Rows 0 and 1 match the stored add position, and the pick goes to
                        // OptionListener with kind 2.
                        builder.onItemClickListener = new OptionListener(2, this);
                        StyledDialog.showList(activity, builder);

                    }
                }
                break;
        }
    }

}
