/*
 * Lets the user reorder the main tabs and toggle whether each is shown, then saves the result and
 * rebuilds the local page. onCreateView builds the title with an inline drag icon and attaches an
 * ItemTouchHelper to the list. It fills a MultiTypeAdapter (tab mode) from the list kept across recreation or,
 * failing that, from d_2.B(). On OK, the edited list is compared with d_2.B(). Only a changed list
 * is written to the "preference_tab" setting and triggers a fresh LocalMusicFragment in every
 * MainActivity that shows one. onSaveInstanceState parks the edited list in ObjectRegistry so that
 * recreation keeps unsaved edits.
 */
package com.prisario.music.dialog;

import player.AudioController;

import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import audio.mp3.music.player.R;

import com.bumptech.glide.d_2;
import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.base.BaseDialog;
import com.prisario.music.activity.base.BaseFragment;
import app.fragment.LocalMusicFragment;


import app.music.list.MultiTypeAdapter;

import home.list.IntBoolPair;

import app.recycler.ReorderItemTouchCallback;

import java.util.ArrayList;
import java.util.List;

import util.DrawableUtils;

import app.core2.ObjectRegistry;
import app.core2.AppLog;
import app.core2.ViewUtils;

import app.settings.MusicPreferences;

public class DialogTabManager extends BaseDialog implements View.OnClickListener {

    /**
     * adapter.items is the edited list, read both on OK and when saving state.
     */
    public MultiTypeAdapter adapter;
    public ItemTouchHelper itemTouchHelper;

    @Override
    public final int getWindowHeight(Configuration config) {
        // Height is only capped outside portrait. The estimate is 408dp plus 20sp plus 20px,
        // limited to two thirds of the screen height. For example, at density 2 on a 1080px-tall
        // screen the estimate is 816 + 40 + 20 = 876, which is above the 720 cap, so 720 is
        // returned. Otherwise the dialog wraps its content.
        if (baseActivity.getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
            int buttonHeight = ViewUtils.dpToPx(baseActivity, 408);
            int textHeight = ViewUtils.spToPx(baseActivity, 20F);
            int windowHeight = buttonHeight + textHeight + 20;
            int height = ViewUtils.getScreenHeight(baseActivity) * 2 / 3;
            if (windowHeight > height) {
                return height;
            }
        }
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.dialog_tab_manager, null);
        TextView textView = contentView.findViewById(R.id.tab_manager_title);

        // The "%s" placeholder in the title is replaced by the drag handle icon
        String text = baseActivity.getResources().getString(R.string.tab_manager_title);
        SpannableString sp = new SpannableString(text);
        Drawable drawable = DrawableUtils.getDrawable(baseActivity, R.drawable.vector_item_drag);
        if (drawable != null) {
            int size = ViewUtils.dpToPx(baseActivity, 24F);
            drawable.setBounds(0, 0, size, size);
            ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
            // The span covers the two placeholder characters, so the title string must contain
            // "%s".
            int index = text.indexOf("%s");
            sp.setSpan(imageSpan, index, index + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(sp);

        RecyclerView recyclerView = contentView.findViewById(R.id.tab_manager_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(contentView.getContext(), RecyclerView.VERTICAL, false));
        ReorderItemTouchCallback callback = new ReorderItemTouchCallback(null);
        // A long press does not start a drag, so reordering depends on drags being started
        // explicitly through itemTouchHelper.
        callback.setLongPressDragEnabled(false);
        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
        List<IntBoolPair> items = null;
        // Only a recreated dialog looks in ObjectRegistry, using the same key that
        // onSaveInstanceState registers under.
        if (savedInstanceState != null) {
            items = (List<IntBoolPair>) ObjectRegistry.fetch("DialogTabManagerItems", true);
        }
        if (items == null) {
            items = d_2.B();
        }
        recyclerView.setAdapter(adapter = new MultiTypeAdapter(this, inflater, items));
        contentView.findViewById(R.id.dialog_button_ok).setOnClickListener(this);
        contentView.findViewById(R.id.dialog_button_cancel).setOnClickListener(this);
        return contentView;
    }

    @Override
    public final void onClick(View v) {
        if (v.getId() == R.id.dialog_button_ok) {
            List<IntBoolPair> items = adapter.items;
            List<IntBoolPair> strings = d_2.B();
            if (!ViewUtils.listsEqual(items, strings)) {
                // Only a list of exactly five tabs is stored. For example, ids 0 to 4 with the
                // second tab hidden become "0,1;1,0;2,1;3,1;4,1".
                if (items != null && items.size() == 5) {
                    // Saved as "id,visible" entries separated by ";"
                    StringBuilder builder = new StringBuilder();
                    for (int i = 0; i < items.size(); i++) {
                        builder.append(items.get(i).id).append(",").append(items.get(i).flag ? 1 : 0);
                        if (i != items.size() - 1) {
                            builder.append(";");
                        }
                    }
                    MusicPreferences.getInstance2().putString("preference_tab", builder.toString());
                } else if (AppLog.inCompany) {
                }
                // The listener list is copied so that changes to it while fragments are replaced
                // do not disturb the loop. Pages other than LocalMusicFragment are left alone.
                List<Object> list = new ArrayList<>(AudioController.getInstance().getListeners());
                for (Object listener : list) {
                    if (listener instanceof MainActivity) {
                        if (((MainActivity) listener).getCurrentFragment() instanceof LocalMusicFragment) {
                            ((MainActivity) listener).showFragment(LocalMusicFragment.newInstance(), false);
                        }
                    }
                }
            }
            dismissSafely();
        } else if (v.getId() == R.id.dialog_button_cancel) {
            dismissSafely();
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        ObjectRegistry.register(adapter.items, "DialogTabManagerItems");
    }
}
