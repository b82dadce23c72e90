/*
 * Runs the lyric page of the player screen. It shows the current song's title, artist, duration
 * and lyrics, and keeps the seek bar, time labels and lyric scroll in step with playback. Taps
 * open the lyric setting, more, search and edit screens. initViews finds the views, applies the
 * stored lyric preferences and theme, then pulls the current song and play state from
 * PlayerQueueManager; later changes arrive through onEvent(Music), onVisibilityChanged,
 * onValueChanged and onEventReceived. The lyricScroller holds the playing, auto-scroll, focused
 * and resumed state.
 */
package com.prisario.music.activity.musicplay;

import common.AppUtils;

import app.task.MusicUtils;
import app.task.PlayerQueueManager;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.fragment.app.Fragment;

import base.BaseActivity;
import app.callbacks2.ScrollTouchListener;
import app.core2.TaggedHolder;
import app.core2.ViewUtils;
import app.lyric.LyricRequestHolder;
import app.lyric.LyricScrollController;
import app.music.list.LyricOpenTask;
import app.settings.MusicPreferences;
import app.shortcut.ResourceLoader;
import app.theme.ThemeProvider;
import app.music.view.SeekListener;
import app.lyric.TextWrapper;

import app.model.LyricSettingEvent;
import model.PlayThemeEvent;
import event.SongUpdateEvent;

import com.prisario.music.activity.ActivityLyricEdit;
import com.prisario.music.activity.ActivityLyricList;
import com.prisario.music.activity.MusicPlayActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.dialog.DialogLyricMore;
import com.prisario.music.dialog.DialogLyricSetting;
import com.prisario.music.model.lrc.view.LyricView;
import com.prisario.music.view.SeekBar;

import app.equalizer2.Music;

import tint.ImageTint;

import audio.mp3.music.player.R;

public class FragmentPlayLyric extends BaseFragment implements View.OnClickListener, SeekListener {
   public TextView musicTitle;
   public TextView musicArtist;
   public ViewFlipper lyricFlipper;
   public TextView currentTimeText;
   public TextView totalTimeText;
   public SeekBar musicProgress;
   public LyricView lyricView;
   /**
    * Song last passed to onEvent(Music), null before the first call; the click handlers treat a null
    * song or an id of -1 as no playable song.
    */
   public Music currentMusic;
   public ImageView playPauseButton;
   public ImageView lyricErrorIcon;
   public TextView lyricErrorTitle;
   public TextView lyricErrorContent;
   public LyricScrollController lyricScroller;
   /**
    * Lyric path of the song when it was last bound; onEvent(Music) compares it with the incoming
    * path to decide whether the flipper goes back to its first page.
    */
   public String lyricPath;
   /**
    * Passed to AppUtils.bindLyricView on every onEvent(Music) call.
    */
   public final TaggedHolder lyricUpdater = new TaggedHolder(8, this);

   @Override
   public final int getLayoutId() {
      return R.layout.fragment_play_lyric;
   }

   @Override
   public final void initViews(View view, LayoutInflater inflater, Bundle savedState) {
      // Both are cleared so that the first onEvent(Music) compares against null and not against a
      // song left from an earlier view.
      this.currentMusic = null;
      this.lyricPath = null;
      this.musicTitle = (TextView)view.findViewById(R.id.music_title);
      this.musicArtist = (TextView)view.findViewById(R.id.music_artist);
      this.currentTimeText = (TextView)view.findViewById(R.id.music_play_curr_time);
      this.totalTimeText = (TextView)view.findViewById(R.id.music_play_total_time);
      this.lyricErrorIcon = (ImageView)view.findViewById(R.id.lyric_error_icon);
      this.lyricErrorTitle = (TextView)view.findViewById(R.id.lyric_error_title);
      this.lyricErrorContent = (TextView)view.findViewById(R.id.lyric_error_content);
      view.findViewById(R.id.music_play_lyric_setting).setOnClickListener(this);
      view.findViewById(R.id.music_lrc_more).setOnClickListener(this);
      view.findViewById(R.id.online_search_text).setOnClickListener(this);
      view.findViewById(R.id.manual_search_text).setOnClickListener(this);
      view.findViewById(R.id.edit_lyric_text).setOnClickListener(this);
      this.playPauseButton = (ImageView)view.findViewById(R.id.music_play_lrc_play_pause);
      this.playPauseButton.setOnClickListener(this);
      this.lyricView = (LyricView)view.findViewById(R.id.music_play_lyric_view);
      this.lyricView.setOnClickListener(new LyricOpenTask(this, 1));
      // The scroller wraps lyricView, so it must be built after the view is found; setting focused
      // has no effect until updateAutoScroll() runs.
      this.lyricScroller = new LyricScrollController(this.baseActivity, this.lyricView);
      this.lyricScroller.focused = true;
      this.lyricScroller.updateAutoScroll();
      // Runs before the flipper and seek bar are looked up, which is fine because
      // applyLyricSettings only touches lyricView, the title and artist texts and the scroller,
      // all of which exist by now.
      LyricSettingEvent settings = new LyricSettingEvent(true, true, false, true, true);
      this.applyLyricSettings(settings);
      this.lyricFlipper = (ViewFlipper)view.findViewById(R.id.music_play_flipper);
      // The first page appears without its entry animation.
      this.lyricFlipper.setAnimateFirstView(false);
      this.musicProgress = (SeekBar)view.findViewById(R.id.music_play_progress);
      this.musicProgress.setOnSeekBarChangeListener(this);
      // Restores the page index that v0 saved under the same key, so a recreated view shows the
      // same page.
      if (savedState != null) {
         this.lyricFlipper.setDisplayedChild(savedState.getInt("key_displayed_child"));
      }

      // Only a MusicPlayActivity host supplies padding and style here; under any other host the
      // page keeps its layout look until a LyricStyleEvent arrives.
      if (this.getActivity() instanceof MusicPlayActivity) {
         MusicPlayActivity activity = (MusicPlayActivity)this.getActivity();
         this.applyTheme(activity.getEffectIndex(), activity.getSkinIndex());
      }

      ScrollView scrollView = (ScrollView)view.findViewById(R.id.scrollView);
      scrollView.setOnTouchListener(new ScrollTouchListener(this, scrollView, 0));
      // This comes last because onEvent(Music) and onVisibilityChanged write to the title, seek bar, flipper,
      // lyric view, scroller and button found above.
      this.onEvent(PlayerQueueManager.getInstance().getCurrentSong());
      this.onVisibilityChanged(PlayerQueueManager.getInstance().isPlaying());
   }

   @Override
   public final void onClick(View view) {
      if (view.getId() == R.id.music_play_lyric_setting) {
         // The setting and more dialogs open only when ViewUtils.checkDebounce() allows it; play
         // or pause has no such guard.
         if (ViewUtils.checkDebounce()) {
            BaseActivity activity = this.baseActivity;
            // Whether the lyric lacks time tags is handed to the setting dialog under the
            // "TimestampError" argument key.
            boolean timestampError = this.lyricScroller.isTimestampError();
            DialogLyricSetting settingDialog = new DialogLyricSetting();
            Bundle args = new Bundle();
            args.putBoolean("TimestampError", timestampError);
            settingDialog.setArguments(args);
            settingDialog.show(activity.getSupportFragmentManager(), "DialogLyricSetting");
         }
      } else if (view.getId() == R.id.music_lrc_more) {
         if (ViewUtils.checkDebounce()) {
            Music music = this.currentMusic;
            DialogLyricMore moreDialog = new DialogLyricMore();
            Bundle args = new Bundle();
            // The current song goes into the arguments as is, so it is null when no song has been
            // bound.
            args.putParcelable("music", music);
            moreDialog.setArguments(args);
            moreDialog.show(this.baseActivity.getSupportFragmentManager(), (String)null);
         }
      } else if (view.getId() == R.id.music_play_lrc_play_pause) {
         // The play state is not changed here; the button's selected state follows only when
         // onVisibilityChanged is called back.
         PlayerQueueManager.getInstance().togglePlayPause();
      } else if (view.getId() == R.id.online_search_text) {
         // The three search and edit actions share this check: with no song, or a song whose id is
         // -1, a toast is shown instead.
         if (this.currentMusic != null && this.currentMusic.id != -1L) {
            ResourceLoader.openLrcSearch((app.base.BaseActivity)this.baseActivity, this.currentMusic, this.currentMusic.title);
         } else {
            ViewUtils.showToastFromResId(this.baseActivity, R.string.no_music_enqueue);
         }
      } else if (view.getId() == R.id.manual_search_text) {
         if (this.currentMusic != null && this.currentMusic.id != -1L) {
            ActivityLyricList.start(this.baseActivity, this.currentMusic);
         } else {
            ViewUtils.showToastFromResId(this.baseActivity, R.string.no_music_enqueue);
         }
      } else if (view.getId() == R.id.edit_lyric_text) {
         if (this.currentMusic != null && this.currentMusic.id != -1L) {
            ActivityLyricEdit.start(this.baseActivity, this.currentMusic);
         } else {
            ViewUtils.showToastFromResId(this.baseActivity, R.string.no_music_enqueue);
         }
      }

   }

   // Applies skin colors to views tagged for theming; returns whether the tag was handled
   @Override
   public final boolean applyThemeToView(ThemeProvider theme, Object tag, View view) {
      // Each branch returns true so the caller knows the tag was consumed; unknown tags fall
      // through to false.
      if ("playPauseBg".equals(tag)) {
         ImageTint.setImageTintList((ImageView)view, ColorStateList.valueOf(Color.WHITE));
         // The ripple background takes the current theme color.
         view.setBackground(ViewUtils.makeCircleRipple(theme.getThemeColor(), 452984831));
         return true;
      }
      if ("lyricError".equals(tag)) {
         // The rounded ripple uses a 30dp radius converted to pixels for this activity.
         view.setBackground(ViewUtils.makeRoundRectRipple(ViewUtils.dpToPx(this.baseActivity, 30.0F), 872415231, 872415231));
         return true;
      }
      if ("seekBar".equals(tag)) {
         // Same 8dp bar height that applyTheme uses, so skin and style changes draw bars of equal
         // thickness.
         int barHeight = ViewUtils.dpToPx(this.baseActivity, 8.0F);
         SeekBar seekBar = (SeekBar)view;
         seekBar.setProgressDrawable(ViewUtils.makeProgressDrawable(-2130706433, theme.getThemeColor(), barHeight));
         seekBar.setThumbColor(theme.getThemeColor());
         return true;
      }
      // The tag counts as handled even when the view is not a ProgressBar, so no other handler
      // gets it.
      if ("progressBar".equals(tag)) {
         if (view instanceof ProgressBar) {
            ((ProgressBar)view).getIndeterminateDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
         }
         return true;
      }
      return false;
   }

   @Override
   public final void onEventReceived(Object event) {
      // Events are matched by type, and each branch only refreshes the part of the page that the
      // event touches.
      if (event instanceof LyricSettingEvent) {
         this.applyLyricSettings((LyricSettingEvent)event);
      } else if (event instanceof LyricRequestHolder) {
         Music music = ((LyricRequestHolder)event).request;
         // A new time offset only matters for the song on screen; offsets for other songs are
         // ignored.
         if (ViewUtils.objectsEqual(this.currentMusic, music)) {
            this.lyricView.setTimeOffset(music.lyricOffset);
         }
      } else if (event instanceof SongUpdateEvent) {
         Music music = ((SongUpdateEvent)event).music;
         // Only the maximum and total label change; the current progress stays, so a corrected
         // duration does not jump the thumb.
         if (ViewUtils.objectsEqual(music, this.currentMusic)) {
            this.musicProgress.setMax(music.duration);
            this.totalTimeText.setText(MusicUtils.formatDuration(music.duration));
         }
      } else if (event instanceof PlayThemeEvent) {
         PlayThemeEvent styleEvent = (PlayThemeEvent)event;
         this.applyTheme(styleEvent.getTopPadding(), styleEvent.getThemeIndex());
      }

   }

   @Override
   public final void onPause() {
      // The scroller is stopped before the base class handles the call.
      this.lyricScroller.setActive(false);
      super.onPause();
   }

   @Override
   public final void onResume() {
      super.onResume();
      // The lyric view and seek bar are first moved to the player's real position, so the resumed
      // scroller starts from where playback is now and not from where it was stopped.
      this.onValueChanged(PlayerQueueManager.getInstance().playbackController.getProgress());
      this.lyricScroller.setActive(true);
   }

   @Override
   public final void onSaveInstanceState(Bundle outState) {
      // Skips saving when the flipper was never found, leaving the key absent; initViews then
      // restores nothing.
      if (this.lyricFlipper != null) {
         outState.putInt("key_displayed_child", this.lyricFlipper.getDisplayedChild());
      }

   }

   @Override
   public final void onSeekProgress(SeekBar seekBar, int progress, boolean fromUser) {
      // Only user drags seek the player. onValueChanged calls setProgress with fromUser false, so
      // updating the bar from playback never loops back into seekTo.
      if (fromUser) {
         PlayerQueueManager.getInstance().seekTo(progress, false);
      }

   }

   @Override
   public final void onSeekStart(SeekBar seekBar) {
      // While the thumb is dragged, the parent FragmentPlayContent is told to disallow
      // intercepting touches; onSeekStop clears it again.
      Fragment parent = this.getParentFragment();
      if (parent instanceof FragmentPlayContent) {
         ((FragmentPlayContent)parent).setDisallowIntercept(true);
      }

   }

   @Override
   public final void onSeekStop(SeekBar seekBar) {
      Fragment parent = this.getParentFragment();
      if (parent instanceof FragmentPlayContent) {
         ((FragmentPlayContent)parent).setDisallowIntercept(false);
      }

      // After a drag, the labels and lyrics jump to the position the player reports, without
      // waiting for the next tick.
      this.onValueChanged(PlayerQueueManager.getInstance().playbackController.getProgress());
   }

   @Override
   public final void onValueChanged(int time) {
      // The bar is not moved while the user holds the thumb, so it stays under the finger; the
      // lyric view and time label still follow playback.
      if (!this.musicProgress.tracking) {
         this.musicProgress.setProgress(time);
      }

      this.lyricView.setCurrentTime((long)time);
      this.currentTimeText.setText(MusicUtils.formatDuration((long)time));
   }

   @Override
   public final void onVisibilityChanged(boolean playing) {
      this.lyricScroller.setPlaying(playing);
      this.playPauseButton.setSelected(playing);
   }

   @Override
   public final void onEvent(Music music) {
      // The flipper returns to its first page when the song changes, or when the same song now has
      // a different lyric path. A same-song refresh with an unchanged path keeps the page.
      boolean sameMusic = ViewUtils.objectsEqual(this.currentMusic, music);
      if (!sameMusic || !ViewUtils.objectsEqual(music.lyricPath, this.lyricPath)) {
         this.lyricFlipper.setDisplayedChild(0);
      }

      this.currentMusic = music;
      this.lyricPath = music.lyricPath;
      this.musicTitle.setText(music.title);
      this.musicArtist.setText(music.artist);
      // Progress, maximum, enabled state and total time are reset only for a new song; a refresh
      // of the current song keeps the playback position on the bar.
      if (!sameMusic) {
         this.musicProgress.setProgress(0);
         this.musicProgress.setMax(music.duration);
         SeekBar progressBar = this.musicProgress;
         boolean enabled;
         // The bar can only be dragged for a real song; an id of -1 leaves seeking disabled.
         if (music.id != -1L) {
            enabled = true;
         } else {
            enabled = false;
         }

         progressBar.setEnabled(enabled);
         this.totalTimeText.setText(MusicUtils.formatDuration(music.duration));
      }

      // Lyrics are rebound on every call, even for the same song, so a changed lyric path is
      // picked up.
      AppUtils.bindLyricView(this.lyricView, this.currentMusic, this.lyricUpdater);
      // The time offset and time are reset only for a new song, so a refresh does not rewind the
      // lyrics of the song already playing.
      if (this.lyricView != null && !sameMusic) {
         this.lyricView.setTimeOffset(music.lyricOffset);
         this.lyricView.setCurrentTime(0L);
      }

   }

   /**
    * Each flag picks which stored preference to read again, so an event can refresh one aspect
    * without touching the others. The lyricView check lets this run before the views exist.
    */
   public final void applyLyricSettings(LyricSettingEvent settings) {
      if (this.lyricView != null) {
         if (settings.isTextSizeChanged()) {
            this.lyricView.setTextSize(MusicPreferences.getInstance2().getLyricTextSize());
         }

         if (settings.isColorChanged()) {
            this.lyricView.setCurrentTextColor(MusicPreferences.getInstance2().getLyricColor());
         }

         int value;
         if (settings.isAlignChanged()) {
            // Alignment is read with a default of 1 and applied to the lyric view and to the title
            // and artist texts, so they all line up together.
            value = MusicPreferences.getInstance2().getIntPref("lyric_align", 1);
            this.lyricView.setTextAlign(value);
            TextWrapper.setTextAlign(value, this.musicTitle, this.musicArtist);
         }

         if (settings.isTypefaceChanged()) {
            // Typeface style is read with a default of 0 when none is stored.
            value = MusicPreferences.getInstance2().getIntPref("lyric_style", 0);
            this.lyricView.setTextTypeface(value);
         }
      }

      // A changed auto-scroll setting is read again (off when never stored), so the scroller acts
      // on it right away.
      if (this.lyricScroller != null) {
         this.lyricScroller.onSettingsChanged(settings);
      }

   }

   // Styles 9, 8 and 6 use their own accent color; any other style falls back to white
   public final void applyTheme(final int topPadding, final int themeStyle) {
      // Top padding comes either from MusicPlayActivity in initViews or from a LyricStyleEvent.
      if (this.contentView != null) {
         this.contentView.setPadding(0, topPadding, 0, 0);
      }

      if (this.musicProgress != null && this.playPauseButton != null) {
         // Nothing is styled until both the seek bar and the button exist, so a style event that
         // arrives before initViews only sets padding.
         int barHeight = ViewUtils.dpToPx(this.baseActivity, 8.0F);
         final int buttonPadding;
         Drawable progressDrawable;
         Drawable background;
         int themedPadding;
         // Each styled branch uses one accent for the bar fill, thumb and button ripple, with the
         // first selector drawable and 12dp padding.
         if (themeStyle == 9) {
            progressDrawable = ViewUtils.makeProgressDrawable(-2130706433, -78800, barHeight);
            this.musicProgress.setProgressDrawable(progressDrawable);
            this.musicProgress.setThumbColor(-78800);
            this.playPauseButton.setImageResource(R.drawable.vector_music_play_pause_selector);
            ImageTint.setImageTintList(this.playPauseButton, ColorStateList.valueOf(Color.WHITE));
            background = ViewUtils.makeCircleRipple(-78800, 452984831);
            this.playPauseButton.setBackground(background);
            buttonPadding = ViewUtils.dpToPx(this.baseActivity, 12.0F);
            this.playPauseButton.setPadding(buttonPadding, buttonPadding, buttonPadding, buttonPadding);
         } else if (themeStyle == 8) {
            progressDrawable = ViewUtils.makeProgressDrawable(-2130706433, -373580, barHeight);
            this.musicProgress.setProgressDrawable(progressDrawable);
            this.musicProgress.setThumbColor(-373580);
            this.playPauseButton.setImageResource(R.drawable.vector_music_play_pause_selector);
            ImageTint.setImageTintList(this.playPauseButton, ColorStateList.valueOf(Color.WHITE));
            background = ViewUtils.makeCircleRipple(-373580, 452984831);
            this.playPauseButton.setBackground(background);
            themedPadding = ViewUtils.dpToPx(this.baseActivity, 12.0F);
            this.playPauseButton.setPadding(themedPadding, themedPadding, themedPadding, themedPadding);
         } else if (themeStyle == 6) {
            progressDrawable = ViewUtils.makeProgressDrawable(-2130706433, -6963723, barHeight);
            this.musicProgress.setProgressDrawable(progressDrawable);
            this.musicProgress.setThumbColor(-6963723);
            this.playPauseButton.setImageResource(R.drawable.vector_music_play_pause_selector);
            ImageTint.setImageTintList(this.playPauseButton, ColorStateList.valueOf(Color.WHITE));
            background = ViewUtils.makeCircleRipple(-6963723, 452984831);
            this.playPauseButton.setBackground(background);
            themedPadding = ViewUtils.dpToPx(this.baseActivity, 12.0F);
            this.playPauseButton.setPadding(themedPadding, themedPadding, themedPadding, themedPadding);
         } else {
            progressDrawable = ViewUtils.makeProgressDrawable(-2130706433, -1, barHeight);
            this.musicProgress.setProgressDrawable(progressDrawable);
            this.musicProgress.setThumbColor(Color.WHITE);
            this.playPauseButton.setImageResource(R.drawable.vector_music_play_pause_selector_2);
            ImageTint.setImageTintList(this.playPauseButton, ColorStateList.valueOf(Color.WHITE));
            this.playPauseButton.setBackground((Drawable)null);
            buttonPadding = ViewUtils.dpToPx(this.baseActivity, 2.0F);
            this.playPauseButton.setPadding(buttonPadding, buttonPadding, buttonPadding, buttonPadding);
         }
      }

   }
}
