/*
 * Collects a feedback message with selectable tags and an attachment list, and styles its controls
 * for the current theme. bindViews creates the fm0 object once and fills it. It then builds a
 * fresh MetadataBuilder that maps each tag TextView's text to a holder and marks tags already
 * listed in the fm0's y field as selected. The text watcher, the attachment listener and the
 * result handler are final fields created with this activity. onNightModeChanged rebuilds the view
 * tree through bindViews while keeping fm0, the adapter and the typed text. onActivityResult
 * passes one request's result Intent to an I/O executor.
 */
package com.prisario.music.activity;

import android.content.Context;
import app.ads.CallbackDispatcher;

import app.listeners.DismissTask;
import app.listeners.FeedbackClickListener;

import app.task.ActionTask;

import app.router.AppDelegate;

import app.core2.AppLog;
import app.core2.TaggedHolder;
import app.core2.ViewUtils;

import app.adapter.AttachmentAdapter;

import app.base.BaseActivity;

import app.concurrent.AsyncRunner;

import app.curve.MetadataBuilder;

import app.music.list.ThemeViewApplier;

import app.settings.AppHelper;

import app.theme.ThemeProvider;

import util.StringUtils;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.text.QueueEntry;

import com.google.android.gms.internal.ads.fm0;

import component.TagSelectListener;

import app.color.ColorUtils;

import app.model.ViewTagHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

public class ActivityFeedback extends BaseActivity {
    public static void start(Context context) {
        context.startActivity(new Intent(context, ActivityFeedback.class));
    }

    /**
     * Built on the first bindViews and reused afterwards, so the values assigned there and the tag
     * list read from its y field survive view rebuilds.
     */
    public fm0 feedbackConfig;
    public EditText inputEdit;
    public TextView submitButton;
    public RecyclerView attachmentRecycler;
    public AttachmentAdapter attachmentAdapter;

    /**
     * Created once with this activity and handed to the background task started in
     * onActivityResult.
     */
    public final AppDelegate resultHandler = new AppDelegate(this);
    /**
     * Added to inputEdit on each bindViews. After a rebuild the new EditText gets this same
     * instance, and the old EditText is discarded with its view tree.
     */
    public final QueueEntry textWatcher = new QueueEntry(this, 1);

    /**
     * Assigned as the attachment adapter's listener only when that adapter is first created.
     */
    public final TaggedHolder clickListener = new TaggedHolder(2, this);

    @Override
    public final int getLayoutId() {
        return audio.mp3.music.player.R.layout.activity_feedback;
    }

    @Override
    public final void bindViews(View view, Bundle savedInstanceState) {
        Toolbar toolbar = (Toolbar) StringUtils.findToolbar(view, audio.mp3.music.player.R.id.status_bar_space, audio.mp3.music.player.R.id.toolbar);
        toolbar.setNavigationIcon(audio.mp3.music.player.R.drawable.vector_menu_back);
        toolbar.setTitle(audio.mp3.music.player.R.string.feedback);
        toolbar.setNavigationOnClickListener(new FeedbackClickListener(this, 0));
        toolbar.inflateMenu(audio.mp3.music.player.R.menu.menu_faq_entry);
        toolbar.setOnMenuItemClickListener(new CallbackDispatcher(6, this));

        // Filled only once, so later rebuilds keep the strings and constants set here on first
        // bind.
        if (feedbackConfig == null) {
            feedbackConfig = new fm0(this);
            feedbackConfig.v = getString(audio.mp3.music.player.R.string.music_player);
            feedbackConfig.w = "7.5.8";
            feedbackConfig.x = getString(audio.mp3.music.player.R.string.file_provider_name);
            feedbackConfig.c = "feedback@app.example";
        }

        fm0 config = feedbackConfig;
        android.view.ViewGroup tagView = view.findViewById(audio.mp3.music.player.R.id.feedback_tags);
        android.view.View selectedTagsView = view.findViewById(audio.mp3.music.player.R.id.feedback_flex_selected_tags);

        // A new builder on every bindViews. It holds the shared fm0 as owner, the selected-tags
        // container, an empty text-to-holder map and an empty LinkedList, which the loop below
        // refills from the current tag views.
        MetadataBuilder builder = new MetadataBuilder();
        builder.viewApplier = new ThemeViewApplier(1);
        builder.owner = config;
        builder.selectedContainer = selectedTagsView;
        builder.tagViews = new HashMap<>();
        builder.selectedTags = new LinkedList<>();
        builder.inflater = LayoutInflater.from(selectedTagsView.getContext());

        // Every child of feedback_tags must be a TextView, and y must be an ArrayList, or a cast
        // throws. Tag text is the map key, so two tags with the same text leave only the later
        // holder in the map, though both get listeners. Example: if y holds "Crash" and the
        // children read "Crash" and "Ads", the first is selected and passed to addSelectedTag, and
        // the second stays unselected.
        for (int i = 0; i < tagView.getChildCount(); i++) {
            TextView textChild = (TextView) tagView.getChildAt(i);
            String text = textChild.getText().toString();
            ((HashMap) builder.tagViews).put(text, ViewTagHelper.createTag(textChild, null));
            boolean isSelected = ((ArrayList<String>) ((fm0) builder.owner).y).contains(text);
            textChild.setSelected(isSelected);
            textChild.setOnClickListener(new TagSelectListener(builder, textChild, text));
            if (isSelected) {
                builder.addSelectedTag(text);
            }
        }

        this.submitButton = view.findViewById(audio.mp3.music.player.R.id.feedback_submit);
        // Starts disabled on every bind, including a night-mode rebuild, which happens before the
        // saved text is put back.
        this.submitButton.setEnabled(false);
        this.submitButton.setOnClickListener(new FeedbackClickListener(this, 1));

        this.inputEdit = view.findViewById(audio.mp3.music.player.R.id.feedback_input);
        this.inputEdit.addTextChangedListener(textWatcher);

        this.attachmentRecycler = view.findViewById(audio.mp3.music.player.R.id.feedback_attachment_recycler);
        this.attachmentRecycler.setLayoutManager(new LinearLayoutManager(0, false));

        if (this.attachmentAdapter == null) {
            this.attachmentAdapter = new AttachmentAdapter(getLayoutInflater());
            // Only a newly created adapter gets setItems(null) and the listener, so a retained
            // adapter keeps its contents across rebuilds.
            this.attachmentAdapter.setItems(null);
            this.attachmentAdapter.listener = clickListener;
        }

        this.attachmentRecycler.setAdapter(this.attachmentAdapter);

        ScrollView scrollView = view.findViewById(audio.mp3.music.player.R.id.feedback_scroll_view);
        // Posted so ActionTask runs on the scroll view from the message queue after bindViews
        // returns, not during it.
        scrollView.post(new ActionTask(13, scrollView));
    }

    @Override
    public final void onNightModeChanged(boolean isNightMode) {
        // The adapter is detached from the old RecyclerView before the tree is replaced, so
        // bindViews can attach the retained adapter to the new one. The Editable is read first
        // because bindViews replaces inputEdit with a new EditText from the new layout.
        this.attachmentRecycler.setAdapter(null);
        Editable editable = this.inputEdit.getText();
        Bundle bundle = new Bundle();
        setContentView(getLayoutInflater().inflate(audio.mp3.music.player.R.layout.activity_feedback, null));
        // Passes a new empty Bundle. feedbackConfig and attachmentAdapter are non-null by now, so
        // bindViews reuses them and only rebuilds the views and the tag builder.
        bindViews(contentView, bundle);
        initData();
        // Restored after initData, so the user's earlier text is the last thing written into the
        // new field.
        this.inputEdit.setText(editable);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        boolean debug = AppLog.debug;

        fm0 feedbackConfig = this.feedbackConfig;
        // Only a RESULT_OK response to 12309 is processed; any other result code for it is
        // dropped. The work runs on the I/O executor with the config, the result Intent and
        // resultHandler.
        if (requestCode == 12309) {
            if (resultCode == RESULT_OK) {
                AsyncRunner.getIoExecutor().execute(new androidx.emoji2.text.k_2(11, feedbackConfig, data, this.resultHandler));
            }
        } else {
            if (requestCode == 12310) {
                // runWhenResumed defers DismissTask until the activity is resumed, because Android
                // delivers results before onResume.
                this.runWhenResumed(new DismissTask(this));
            } else {
                super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public final boolean onItemEvent(ThemeProvider theme, Object itemId, View itemView) {
        if ("tagItemText".equals(itemId)) {
            int primaryColor = theme.getPrimaryTextColor();
            TextView textView = (TextView) itemView;
            textView.setTextColor(ViewUtils.selectedColorStateList(primaryColor, -1));
            float radius = ViewUtils.dpToPx(itemView.getContext(), 48.0f);
            Drawable background = ViewUtils.makeThreeStateDrawable(
                ViewUtils.makeRoundRectRipple(radius, theme.isLightTheme() ? 218103808 : 452984831, theme.isLightTheme() ? 436207616 : 872415231),
                ViewUtils.makeRoundRectRipple(radius, theme.getAccentColor(), 872415231),
                null
            );

            itemView.setBackground(background);
            return true;
        } else if ("editBackground".equals(itemId)) {
            float radius = ViewUtils.dpToPx(itemView.getContext(), 10.0f);
            // The fill shade is chosen by isLightTheme, with 10 dp corners converted for density.
            Drawable background = ViewUtils.makeRoundRect(theme.isLightTheme() ? 134217728 : 452984831, radius);
            itemView.setBackground(background);
            return true;
        } else if ("inputEdit".equals(itemId)) {
            ViewUtils.tintEditText(
                (EditText) itemView,
                theme.getPrimaryTextColor(),
                theme.getAccentColor()
            );
            return true;
        } else if ("tagDisplay".equals(itemId)) {
            ((TextView) itemView).setTextColor(theme.getAccentColor());
            return true;
        } else if ("toolbar".equals(itemId)) {
            AppHelper.applyToolbarTheme((Toolbar) itemView, theme, false);
            return true;
        } else if ("buttonConfirm".equals(itemId)) {
            Drawable activeDrawable = ViewUtils.makeRoundRectRipple(1000.0f, theme.getAccentColor(), 872415231);
            Drawable disabledDrawable = ViewUtils.makeRoundRect(ColorUtils.withAlpha(theme.getAccentColor(), 77), 1000.0f);
            itemView.setBackground(ViewUtils.makeStateDrawable(activeDrawable, disabledDrawable));
            ((TextView) itemView).setTextColor(ViewUtils.disabledColorStateList(-1, -2130706433));
            return true;
        }

        return false;
    }
}
