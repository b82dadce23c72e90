/*
 * Lets the user pick subtitle languages in a dialog 80% of the screen tall. At creation, the saved
 * selection and the full language list are loaded into fields, and one SubtitleLanguageAdapter is
 * attached to each of the two recyclers, both owned by this dialog. Confirm dismisses the dialog
 * and, only when the selection is non-empty, saves it and passes it on wrapped in an ItemList.
 * Cancel only dismisses.
 */
package com.prisario.video.bottomDialog;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import audio.mp3.music.player.R;

import com.prisario.video.activity.base.VideoBaseDialog;

import java.util.ArrayList;

import app.core2.ViewUtils;

import app.helper.AppUtils;

import app.model.ItemList;

import app.image.transform.ThemeManager;

import app.events.MainThreadBus;

import app.widget.SpacingItemDecoration;

import video.subtitle.ui.SubtitleLanguageAdapter;

public class BottomDialogSubtitleLanguage extends VideoBaseDialog implements View.OnClickListener {

    public ArrayList availableSubtitles;
    /**
     * Confirm persists whatever this list holds at click time, so changes made to this same list
     * through the adapters are what get saved.
     */
    public ArrayList selectedSubtitles;
    public SubtitleLanguageAdapter leftAdapter;
    public SubtitleLanguageAdapter rightAdapter;
    public LinearLayoutManager horizontalLayoutManager;

    @Override
    public final int getWindowHeight(Configuration newConfig) {
        // For example, a 2000 px screen gives a 1600 px window; the int cast drops any fraction.
        return (int) (ViewUtils.getScreenHeight(baseActivity) * 0.8f);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup tabs, Bundle savedInstanceState) {
        selectedSubtitles = AppUtils.getSubtitleLanguages();
        availableSubtitles = AppUtils.queryLanguages();
        View root = inflater.inflate(R.layout.video_dialog_subtitle_language, null);
        RecyclerView recycler1 = root.findViewById(R.id.subtitle_language_recycler1);
        // Items are spaced 6 dp apart (3 dp on each inner side), converted to pixels for the
        // current display; the outer sides of the first and last items get no space.
        SpacingItemDecoration horizontalSpace = new SpacingItemDecoration(0, ViewUtils.dpToPx(baseActivity, 3.0f));
        recycler1.addItemDecoration(horizontalSpace);
        // Kept as a field, unlike the second recycler's layout manager, which is created inline.
        horizontalLayoutManager = new LinearLayoutManager(baseActivity, RecyclerView.HORIZONTAL, false);
        recycler1.setLayoutManager(horizontalLayoutManager);
        // The two adapters differ only in the third argument: 0 for the first recycler and 1 for
        // the second.
        leftAdapter = new SubtitleLanguageAdapter(this, inflater, 0, 0);
        recycler1.setAdapter(leftAdapter);
        RecyclerView recycler2 = root.findViewById(R.id.subtitle_language_recycler2);
        recycler2.setLayoutManager(new LinearLayoutManager(baseActivity, RecyclerView.VERTICAL, false));
        rightAdapter = new SubtitleLanguageAdapter(this, inflater, 1, 0);
        recycler2.setAdapter(rightAdapter);
        root.findViewById(R.id.subtitle_cancel).setOnClickListener(this);
        root.findViewById(R.id.subtitle_confirm).setOnClickListener(this);
        // The theme is applied only after the whole tree, including both recyclers, has been
        // built.
        ThemeManager.getInstance().applyTheme(root);
        return root;
    }

    @Override
    public final void onClick(View view) {
        int id = view.getId();
        if (id == R.id.subtitle_confirm) {
            dismissSafely();
            // A null or empty selection is neither saved nor passed on, so confirming with nothing
            // chosen only closes the dialog and leaves the previous saved list in place.
            if (selectedSubtitles != null && !selectedSubtitles.isEmpty()) {
                AppUtils.saveSubtitleLanguages(selectedSubtitles);
                MainThreadBus.getInstance().post(new ItemList(selectedSubtitles));
            }
        } else if (id == R.id.subtitle_cancel) {
            dismissSafely();
        }
    }
}
