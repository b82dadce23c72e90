/*
 * Shows a fixed list of frequently asked questions in a RecyclerView and styles the screen's views
 * for the current theme. bindViews wires the toolbar and the send-feedback view to two
 * FaqClickListener instances, builds the FaqAdapter once with eleven FlexItemParams entries, and
 * attaches it to the list. onItemEvent maps string ids to styling for the supplied ThemeProvider.
 * applyWindowStyle and onResume both force a full rebind of the list.
 */
package com.prisario.music.activity;

import android.content.Intent;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.FaqAdapter;
import app.base.BaseActivity;
import app.core2.ViewUtils;
import app.listeners.FaqClickListener;
import app.settings.AppHelper;
import app.theme.ThemeProvider;

import component.FlexItemParams;

import app.color.ColorUtils;

import util.StringUtils;

import tint.ImageTint;

import java.util.Arrays;

public class ActivityFaq extends BaseActivity {
    /** The shared zero that the screen's menu and scroll tasks read. */
    public static final int defaultValue = 0;

    public static void start(Context context) {
        context.startActivity(new Intent(context, ActivityFaq.class));
    }

    /**
     * Created in bindViews only when still null and kept afterwards, so a later bindViews call
     * reuses the same adapter and item list; it is null only before the first bindViews.
     */
    public FaqAdapter adapter;

    @Override
    public final int getLayoutId() {
        return audio.mp3.music.player.R.layout.activity_faq;
    }

    @Override
    public final void bindViews(View view, Bundle savedInstanceState) {
        // findViews receives the status bar spacer id and the toolbar id, and its result is cast
        // to Toolbar, so the returned view must be a Toolbar or the cast throws.
        Toolbar toolbar = (Toolbar) StringUtils.findToolbar(view, audio.mp3.music.player.R.id.faq_status_bar_space, audio.mp3.music.player.R.id.faq_toolbar);
        toolbar.setNavigationIcon(audio.mp3.music.player.R.drawable.vector_menu_back);
        toolbar.setTitle(audio.mp3.music.player.R.string.faq_title);
        // The two FaqClickListener instances differ only in their second argument: 0 for the
        // navigation icon, 1 for the send-feedback view below.
        toolbar.setNavigationOnClickListener(new FaqClickListener(this, 0));

        view.findViewById(audio.mp3.music.player.R.id.faq_send_feedback).setOnClickListener(new FaqClickListener(this, 1));

        RecyclerView recyclerView = view.findViewById(audio.mp3.music.player.R.id.faq_list);
        // Set on every call because the RecyclerView is looked up afresh in the view passed in.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The guard means a repeated bindViews keeps the existing adapter and items rather than
        // building a second list.
        if (this.adapter == null) {
            this.adapter = new FaqAdapter(getLayoutInflater(), this, this);
            // Each entry carries an id from 1 to 11, a question string and an answer string. Most
            // add an int array of extra string ids, and entries 2 and 5 pass null there. Entries
            // 2, 4 and 7 use a longer form: 2 and 7 add a second answer string plus 1 or 2, and 4
            // passes 0 and 3. Adding a question means adding an entry here with the next id.
            this.adapter.setItems(Arrays.asList(
                new FlexItemParams(1, audio.mp3.music.player.R.string.faq_q_download, audio.mp3.music.player.R.string.faq_a_download,
                    new int[]{audio.mp3.music.player.R.string.faq_q_download_bold_1, audio.mp3.music.player.R.string.faq_q_download_bold_2}),

                new FlexItemParams(2, audio.mp3.music.player.R.string.faq_q_stop_playing, audio.mp3.music.player.R.string.faq_a_stop_playing_1,
                    audio.mp3.music.player.R.string.faq_a_stop_playing_2, 1, null),

                new FlexItemParams(3, audio.mp3.music.player.R.string.faq_q_lyrics, audio.mp3.music.player.R.string.faq_a_lyrics,
                    new int[]{audio.mp3.music.player.R.string.faq_q_lyrics_bold}),

                new FlexItemParams(4, audio.mp3.music.player.R.string.faq_q_hide_files, audio.mp3.music.player.R.string.faq_a_hide_files, 0, 3,
                    new int[]{audio.mp3.music.player.R.string.hidden_folders}),

                new FlexItemParams(5, audio.mp3.music.player.R.string.faq_q_shuffle_partial, audio.mp3.music.player.R.string.faq_a_shuffle_partial,
                    null),

                new FlexItemParams(6, audio.mp3.music.player.R.string.faq_q_play_mode, audio.mp3.music.player.R.string.faq_a_play_mode,
                    new int[]{audio.mp3.music.player.R.string.faq_q_play_mode_bold}),

                new FlexItemParams(7, audio.mp3.music.player.R.string.faq_q_songs_not_displayed, audio.mp3.music.player.R.string.faq_a_songs_not_displayed_1,
                    audio.mp3.music.player.R.string.faq_a_songs_not_displayed_2, 2, new int[]{audio.mp3.music.player.R.string.faq_q_songs_not_displayed_bold}),

                new FlexItemParams(8, audio.mp3.music.player.R.string.faq_q_restore_deleted, audio.mp3.music.player.R.string.faq_a_restore_deleted,
                    new int[]{audio.mp3.music.player.R.string.faq_q_restore_deleted_bold_1, audio.mp3.music.player.R.string.faq_q_restore_deleted_bold_2}),

                new FlexItemParams(9, audio.mp3.music.player.R.string.faq_q_eq_no_sound, audio.mp3.music.player.R.string.faq_a_eq_no_sound,
                    new int[]{audio.mp3.music.player.R.string.faq_q_eq_no_sound_bold_1, audio.mp3.music.player.R.string.faq_q_eq_no_sound_bold_2}),

                new FlexItemParams(10, audio.mp3.music.player.R.string.faq_q_paid_new_device, audio.mp3.music.player.R.string.faq_a_paid_new_device,
                    new int[]{audio.mp3.music.player.R.string.faq_q_paid_new_device_bold}),

                new FlexItemParams(11, audio.mp3.music.player.R.string.faq_q_transfer, audio.mp3.music.player.R.string.faq_a_transfer,
                    new int[]{audio.mp3.music.player.R.string.faq_q_transfer_bold})));
        }

        // Outside the guard, so both the first and any later bindViews connect the retained
        // adapter to the current RecyclerView.
        recyclerView.setAdapter(adapter);
    }

    @Override
    public final void applyWindowStyle(ThemeProvider theme) {
        // The superclass applies the window style first, then the rebind lets rows bound under the
        // old theme be bound again. The null check covers a call before bindViews has created the
        // adapter.
        super.applyWindowStyle(theme);
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Same full rebind as after a style change, so anything computed at bind time is refreshed
        // when the screen returns to the foreground.
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final boolean applyThemeToView(ThemeProvider theme, Object itemId, View itemView) {
        if ("faqCardBackground".equals(itemId)) {
            float radius = ViewUtils.dpToPx(itemView.getContext(), 10.0f);
            // The card fill is chosen by isLightTheme, with 10 dp corners converted for screen
            // density.
            int shadowColor = theme.isLightTheme() ? 218103808 : 234881023;
            itemView.setBackground(ViewUtils.makeRoundRect(shadowColor, radius));
            return true;
        }
        if ("faqAnswerText".equals(itemId)) {
            ((TextView) itemView).setTextColor(ColorUtils.withAlpha(theme.getPrimaryTextColor(), 153));
            return true;
        }
        if ("faqIcon".equals(itemId)) {
            ImageTint.tint(((ImageView) itemView), ColorStateList.valueOf(theme.getPrimaryTextColor()));
            return true;
        }

        if ("faqHelpfulBtn".equals(itemId)) {
            float radius2 = ViewUtils.dpToPx(itemView.getContext(), 48.0f);
            // This light and dark fill pair, and the pressed pair below, are the same values used
            // for tag chips in ActivityFeedback, so the two screens only match while both places
            // are changed together.
            int centerColor = theme.isLightTheme() ? 218103808 : 452984831;
            int pressColor2 = theme.isLightTheme() ? 436207616 : 872415231;
            itemView.setBackground(ViewUtils.makeRoundRectRipple(radius2, centerColor, pressColor2));
            return true;
        }

        if ("faqOutlineBtn".equals(itemId)) {
            // The stroke width is converted from 1.5 dp and scales with density, while the 1000
            // corner value is passed without conversion.
            int strokeWidth = ViewUtils.dpToPx(itemView.getContext(), 1.5f);
            itemView.setBackground(
                ViewUtils.makeStrokeRipple(1000, strokeWidth, theme.getAccentColor(), 0, theme.getRippleColor()));

            ((TextView) itemView).setTextColor(theme.getAccentColor());
            return true;
        }

        if ("toolbar".equals(itemId)) {
            AppHelper.applyToolbarTheme((Toolbar) itemView, theme, false);
            return true;
        }

        // Same as the buttonConfirm branch in ActivityFeedback. makeStateDrawable pairs an accent
        // ripple with a faded accent fill, and the text colour list pairs -1 with a second value,
        // so the button's look follows its state.
        if ("buttonConfirm".equals(itemId)) {
            RippleDrawable activeDrawable = ViewUtils.makeRoundRectRipple(1000.0f, theme.getAccentColor(), 872415231);
            GradientDrawable disabledDrawable = ViewUtils.makeRoundRect(ColorUtils.withAlpha(theme.getAccentColor(), 77), 1000.0f);

            itemView.setBackground(ViewUtils.makeStateDrawable(activeDrawable, disabledDrawable));
            ((TextView) itemView).setTextColor(ViewUtils.disabledColorStateList(Color.WHITE, -2130706433));
            return true;
        }

        if ("itemTextColor".equals(itemId)) {
            // Only TextViews are recoloured; any other view type returns false, the same result as
            // an unknown id.
            if (itemView instanceof TextView) {
                ((TextView)itemView).setTextColor(theme.getPrimaryTextColor());
                return true;
            }
            return false;
        }

        return false;
    }
}
