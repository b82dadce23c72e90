/*
 * Lets the user pick subtitle languages from a full list. A horizontal strip shows the current
 * picks and a vertical list shows every language with a selection mark; both adapters read the
 * same selectedLanguages list, so each change is made to that list and then both are refreshed.
 * Confirm stores the picks and posts them on the main-thread bus, while cancel closes without
 * saving.
 */
package app.dialog3;

import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import audio.mp3.music.player.R;

import theme.ThemedDialog;
import app.events.MainThreadBus;
import app.video.ui.VideoSettings;

import app.router.StringPair;
import com.lb.library.CollectionUtils;

import util.DensityUtils;
import util.ScreenUtils;
import app.util4.ViewUtils;
import app.color.ColorUtils;
import util.DrawableUtils;

import app.helper.AppUtils;

import subtitle.request.ItemList;

import theme.ColorTheme;
import app.image.transform.ThemeManager;

import app.widget.SpacingItemDecoration;

import java.util.ArrayList;

public class SubtitleLanguageDialog extends ThemedDialog implements View.OnClickListener {
    /**
     * Working list of picks, loaded in onCreateView, changed in place by both holder types and
     * saved on confirm.
     */
    private ArrayList<StringPair> selectedLanguages;
    private ArrayList<StringPair> allLanguages;
    private LanguageAdapter horizontalAdapter;
    private LanguageAdapter verticalAdapter;
    private LinearLayoutManager layoutManager;

    public static SubtitleLanguageDialog newInstance() {
        return new SubtitleLanguageDialog();
    }

    @Override
    protected int getContentHeight(Configuration configuration) {
        // The dialog takes 80 percent of the screen height whatever the configuration.
        return (int) (ScreenUtils.getScreenHeight(activity) * 0.8f);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.subtitle_cancel:
                this.dismiss();
                break;
            case R.id.subtitle_confirm:
                // An empty pick list is neither saved nor posted, so saveSubtitleLanguages is not
                // called for it.
                this.dismiss();
                if (selectedLanguages != null && !selectedLanguages.isEmpty()) {
                    AppUtils.saveSubtitleLanguages(selectedLanguages);
                    MainThreadBus.getInstance().post(new ItemList(selectedLanguages));
                }
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        selectedLanguages = AppUtils.getSubtitleLanguages();
        allLanguages = AppUtils.queryLanguages();
        View view = inflater.inflate(R.layout.video_dialog_subtitle_language, null);
        RecyclerView recyclerView1 = view.findViewById(R.id.subtitle_language_recycler1);
        // Only the strip of picks gets a 3dp decoration; the vertical list has none.
        SpacingItemDecoration decoration1 = new SpacingItemDecoration(0, DensityUtils.dpToPx(activity, 3));
        recyclerView1.addItemDecoration(decoration1);
        // The layout manager is kept in a field so a click in the vertical list can scroll the
        // strip to the newly added language.
        layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        recyclerView1.setLayoutManager(layoutManager);
        // Type 0 builds an adapter over selectedLanguages with horizontal chips; type 1 lists
        // allLanguages with selection marks.
        horizontalAdapter = new LanguageAdapter(inflater, 0);
        recyclerView1.setAdapter(horizontalAdapter);

        RecyclerView recyclerView2 = view.findViewById(R.id.subtitle_language_recycler2);
        recyclerView2.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        verticalAdapter = new LanguageAdapter(inflater, 1);
        recyclerView2.setAdapter(verticalAdapter);

        view.findViewById(R.id.subtitle_cancel).setOnClickListener(this);
        view.findViewById(R.id.subtitle_confirm).setOnClickListener(this);
        ThemeManager.getInstance().applyTheme(view);
        return view;
    }

    private class LanguageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private int type;
        private LayoutInflater inflater;

        public LanguageAdapter(LayoutInflater inflater, int type) {
            this.inflater = inflater;
            this.type = type;
        }

        @Override
        public int getItemCount() {
            // The adapter's type chooses which shared list it counts, so the strip's size follows
            // selectedLanguages directly.
            return CollectionUtils.sizeOf(type == 0 ? selectedLanguages : allLanguages);
        }

        @Override
        public int getItemViewType(int position) {
            // Every item reports the adapter's own type, which tells onCreateViewHolder which
            // layout and holder to build.
            return type;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The holder's view type decides the cast, matching the holder class chosen in
            // onCreateViewHolder.
            int type = holder.getItemViewType();
            if (type == 1) {
                ((VerticalItemHolder) holder).bind(allLanguages.get(position));
            } else {
                ((HorizontalItemHolder) holder).bind(selectedLanguages.get(position));
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == 0) {
                return new HorizontalItemHolder(inflater.inflate(R.layout.video_dialog_subtitle_language_item_horizontal, parent, false));
            }
            return new VerticalItemHolder(inflater.inflate(R.layout.video_dialog_subtitle_language_item_vertical, parent, false));
        }
    }

    private class VerticalItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView nameView;
        private ImageView selectView;
        private StringPair language;

        public VerticalItemHolder(@NonNull View itemView) {
            super(itemView);
            this.nameView = itemView.findViewById(R.id.language_item_name);
            this.selectView = itemView.findViewById(R.id.language_item_select);
            ColorTheme theme = ThemeManager.getInstance().getTheme();
            nameView.setTextColor(theme.getTextColor());
            ImageViewCompat.setImageTintList(selectView, ColorUtils.createSelectorColor(theme.getAccentColor(), theme.getIconColor()));
            itemView.setOnClickListener(this);
        }

        public void bind(StringPair language) {
            this.language = language;
            this.nameView.setText(language.first);
            // The mark comes from a contains check on the shared list, so it relies on StringPair
            // equality and is redrawn on each rebind.
            selectView.setSelected(selectedLanguages.contains(language));
        }

        @Override
        public void onClick(View v) {
            // The mark decides the action, so a language already picked is never added twice from
            // here. Both adapters are refreshed whole, because the strip's size and the marks
            // change together.
            if (!selectView.isSelected()) {
                selectedLanguages.add(language);
                horizontalAdapter.notifyDataSetChanged();
                verticalAdapter.notifyDataSetChanged();
                // The new pick was appended last, so scrolling to the final index brings it into
                // view.
                layoutManager.scrollToPosition(horizontalAdapter.getItemCount() - 1);
            } else {
                // List removal drops the first equal entry; the strip is not scrolled in this
                // case.
                selectedLanguages.remove(language);
                horizontalAdapter.notifyDataSetChanged();
                verticalAdapter.notifyDataSetChanged();
            }
        }
    }

    private class HorizontalItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView nameView;
        private ImageView removeView;
        private StringPair language;

        public HorizontalItemHolder(@NonNull View itemView) {
            super(itemView);
            this.nameView = itemView.findViewById(R.id.language_item_name);
            this.removeView = itemView.findViewById(R.id.language_item_remove);
            // Only the remove icon listens for clicks; tapping the rest of the chip does nothing.
            removeView.setOnClickListener(this);
            ColorTheme theme = ThemeManager.getInstance().getTheme();
            // Rounded chip background whose color depends on the player's night mode setting.
            ViewUtils.setBackground(itemView, DrawableUtils.createRoundRectDrawable(DensityUtils.dpToPx(itemView.getContext(), 36), VideoSettings.getInstance().isPlayingNightMode() ? 0x1AFFFFFF : 0x1A000000));
            nameView.setTextColor(theme.getTextColor());
            ImageViewCompat.setImageTintList(removeView, ColorStateList.valueOf(theme.getAccentColor()));
        }

        public void bind(StringPair language) {
            this.language = language;
            this.nameView.setText(language.first);
        }

        @Override
        public void onClick(View v) {
            // Removing here also clears the matching mark in the vertical list, because its rebind
            // checks the same list.
            selectedLanguages.remove(language);
            horizontalAdapter.notifyDataSetChanged();
            verticalAdapter.notifyDataSetChanged();
        }
    }
}
