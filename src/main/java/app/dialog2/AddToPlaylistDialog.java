/*
 * Shows a bottom sheet listing the user's playlists so a batch of songs can be added to one or
 * more of them at once. The show helpers place the songs in the BundleUtils cache, and
 * createContentView reads them back together with any ticked playlists saved by
 * onSaveInstanceState. Playlists load in the background, and any that already hold every selected
 * song are marked "disabled" so their rows cannot be ticked. Row clicks toggle membership in
 * selectedSets, which drives the confirm button, and confirming writes to the database off the
 * main thread before dismissing on the UI thread.
 */
package app.dialog2;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import audio.mp3.music.player.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.prisario.music.activity.base.BMusicActivity;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.view.recycle.MusicRecyclerView;
import com.lb.library.CollectionUtils;

import app.util4.BundleUtils;
import util.DensityUtils;
import app.color.ColorUtils;
import util.DrawableUtils;
import app.util4.FeatureUtil;
import util.ScreenUtils;
import app.util4.ToastUtil;
import app.util4.ViewUtils;

import app.color.MusicSetUtil;
import app.model.MusicSetHolder;
import app.executor.BackgroundTask;
import app.executor.MusicDatabase;
import app.image3.CoverUtil;
import app.image3.ImageLoader;
import app.image2.RoundedCornerTransform;
import app.ui.base.BaseDialog;

import player.AudioController;

import theme.ColorTheme;
import app.image.transform.ThemeManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AddToPlaylistDialog extends BaseDialog {

    /**
     * Songs to add. This is filled from the cache in createContentView and re-cached on save, so
     * it survives recreation of the dialog.
     */
    private final List<Music> selectedMusics = new ArrayList<>();
    /**
     * Playlists the user has ticked. Being a set, a repeated add has no effect, and row clicks use
     * the result of remove to tell whether the set was ticked.
     */
    private final Set<MusicSet> selectedSets = new HashSet<>();
    private LinearLayoutManager layoutManager;
    private PlaylistAdapter adapter;
    private MusicRecyclerView recyclerView;
    /**
     * Read from the "IncludeFavorite" argument. It is passed to getPlaylists so the favourites
     * list can be left out of the list.
     */
    private boolean includeFavorite = true;
    private PlaylistSelectCallback callback;
    /**
     * Never read or written in the methods shown.
     */
    private int lastIndex = -1;
    private View confirmButton;

    /**
     * Validates in order: first that there are songs, then that at least one playlist is ticked,
     * with a separate toast for each case. Only then does it start the background write.
     */
    private void addToPlaylists() {
        if (selectedMusics.isEmpty()) {
            ToastUtil.show(activity, R.string.select_musics_empty);
            return;
        }
        // The ticked sets are copied on the UI thread, so rows toggled while the write runs do not
        // change which playlists are written.
        List<MusicSet> playlists = new ArrayList<>(selectedSets);
        if (playlists.isEmpty()) {
            ToastUtil.show(activity, R.string.select_playlist_empty);
            return;
        }

        BackgroundTask.execute(new Runnable() {
            public void run() {
                // The result picks the final toast: true gives "succeed", and false gives
                // list_contains_music.
                final boolean success = MusicDatabase.getInstance().addMusicsToPlaylists(selectedMusics, playlists);

                // 选中的歌单包含收藏列表时，更新歌曲的收藏状态
                if (playlists.contains(new MusicSet(1))) {
                    for (Music music : selectedMusics) {
                        music.setStatus(1);
                    }
                    // Runs only when the favourites set with id 1 is among the targets. Each
                    // song's status is set to 1 first, so the controller refreshes them with the
                    // new status.
                    AudioController.getInstance().refreshMusics(selectedMusics);
                }

                ((BMusicActivity) activity).runOnUiThread(new Runnable() {
                    public void run() {
                        if (callback != null) {
                            callback.onSelected();
                        }
                        dismiss();
                        AudioController.getInstance().notifyQueueChanged();
                        ToastUtil.show(activity, success ? R.string.succeed : R.string.list_contains_music);
                    }
                });
            }
        });
    }

    /**
     * The confirm button is enabled exactly when at least one playlist is ticked. It is called
     * after every change to selectedSets.
     */
    private void updateConfirmButton() {
        ViewUtils.setEnabledAll(confirmButton, !selectedSets.isEmpty());
    }

    public static void showForMusic(Activity activity, Music music) {
        List<Music> musics = new ArrayList<>(1);
        musics.add(music);
        showForMusicList(activity, musics, true);
    }

    /**
     * Same as showForMusicList, except the request code and a callback are set, and
     * IncludeFavorite is left to its default of true. The callback is not stored in the arguments,
     * so it is lost if the dialog is recreated.
     */
    public static void showForRequest(Activity activity, List<Music> musicList, int requestCode, PlaylistSelectCallback callback) {
        // no playlists ticked in an earlier sheet whose state was saved
        BundleUtils.removeCache("key_select_set");
        BundleUtils.putCache("key_select_music", musicList);
        Bundle args = new Bundle();
        args.putInt("key_request_code", requestCode);
        AddToPlaylistDialog dialog = new AddToPlaylistDialog();
        dialog.setArguments(args);
        dialog.setCallback(callback);
        dialog.show(((BaseActivity) activity).getSupportFragmentManager(), null);
    }

    public static void showForMusicList(Activity activity, List<Music> musicList, boolean includeFavorite) {
        // no playlists ticked in an earlier sheet whose state was saved
        BundleUtils.removeCache("key_select_set");
        BundleUtils.putCache("key_select_music", musicList);
        Bundle args = new Bundle();
        args.putBoolean("IncludeFavorite", includeFavorite);
        AddToPlaylistDialog dialog = new AddToPlaylistDialog();
        dialog.setArguments(args);
        dialog.show(((BaseActivity) activity).getSupportFragmentManager(), null);
    }

    @Override
    public boolean applyTheme(ColorTheme colorTheme, Object tag, View view) {
        if ("buttonConfirm".equals(tag)) {
            // Enabled state is a pill in the theme's text colour. A radius of 1000 is far above
            // any button height, so the ends come out fully round.
            Drawable normalDra = DrawableUtils.createRoundedBackground(colorTheme.getTextColor(), 872415231, 1000.0f);
            GradientDrawable disabledDra = new GradientDrawable();
            // Disabled state uses the same text colour at alpha 128 of 255, roughly half opacity.
            disabledDra.setColor(androidx.core.graphics.ColorUtils.setAlphaComponent(colorTheme.getTextColor(), 128));
            disabledDra.setCornerRadius(1000.0f);
            ViewUtils.setBackground(view, ColorUtils.createRippleDrawable(normalDra, disabledDra));
            return true;
        }
        return super.applyTheme(colorTheme, tag, view);
    }

    @Override
    protected int getSheetHeight(Configuration configuration) {
        // The sheet is 60% of screen height. For example, a 2000 px screen gives (int)(2000 * 0.6)
        // = 1200 px.
        return (int) (ScreenUtils.getScreenHeight(activity) * 0.6f);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        includeFavorite = arguments.getBoolean("IncludeFavorite", true);

        // The selection is restored from the cache rather than the arguments. A null result leaves
        // the current lists untouched.
        Object selectedMusicsList = BundleUtils.getCache("key_select_music", true);
        if (selectedMusicsList != null) {
            selectedMusics.clear();
            selectedMusics.addAll((List<Music>) selectedMusicsList);
        }

        Object selectedSetsTemp = BundleUtils.getCache("key_select_set", true);
        if (selectedSetsTemp != null) {
            selectedSets.clear();
            //noinspection unchecked
            selectedSets.addAll((Set<MusicSet>) selectedSetsTemp);
        }

        View rootView = inflater.inflate(R.layout.dialog_add_to_playlist, container, false);
        confirmButton = rootView.findViewById(R.id.add_to_list);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                addToPlaylists();
            }
        });

        recyclerView = rootView.findViewById(R.id.recyclerview);
        recyclerView.setEmptyView(rootView.findViewById(R.id.layout_list_empty));

        layoutManager = new LinearLayoutManager(activity, RecyclerView.VERTICAL, false);
        // The list is created with fixed size and no auto-measure, so its height comes from the
        // sheet, not from its content.
        layoutManager.setAutoMeasureEnabled(false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        adapter = new PlaylistAdapter(activity);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    if (recyclerView.canScrollVertically(-1) && behavior != null) {
                        behavior.setDraggable(false);
                    }
                } else if (behavior != null) {
                    behavior.setDraggable(true);
                }
            }
        });

        // The confirm button state is set before the data load, so a restored selection enables it
        // at once.
        updateConfirmButton();
        refreshData();
        return rootView;
    }

    @Override
    public void refreshData() {
        // A copy is passed so that the background load never reads the live list the UI may
        // change.
        loadDataAsync(new ArrayList<>(selectedMusics));
    }

    /**
     * A new set is ticked even before the view exists. If the adapter is null, the set is simply
     * shown as ticked once the list binds.
     */
    public void addSet(MusicSet musicSet) {
        selectedSets.add(musicSet);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            updateConfirmButton();
        }
    }

    public void setCallback(PlaylistSelectCallback selectCallback) {
        this.callback = selectCallback;
    }

    @Override
    public void onSaveInstanceState(Bundle outBundle) {
        super.onSaveInstanceState(outBundle);
        // Both selections are cached so createContentView can restore them after recreation. The
        // show helpers clear the playlist key first, so a fresh dialog starts with no playlists
        // ticked.
        BundleUtils.putCache("key_select_music", selectedMusics);
        BundleUtils.putCache("key_select_set", selectedSets);
    }

    @Override
    public void onDataChanged2(Object event) {
        super.onDataChanged2(event);
        // A MusicSetHolder event ticks its set through addSet. Other events are handled only by
        // the superclass.
        if (event instanceof MusicSetHolder) {
            addSet(((MusicSetHolder) event).getMusicSet());
        }
    }

    @Override
    protected Object loadInBackground(Object selectedMusicsList) {
        List<Music> selectedMusics = (List<Music>) selectedMusicsList;
        List<MusicSet> allPlaylists = MusicDatabase.getInstance().getPlaylists(includeFavorite);

        for (MusicSet playlist : allPlaylists) {
            // 检查所有被添加的项，只要有一个不在该歌单内，该歌单就会被点亮
            List<Music> musicsInSet = MusicDatabase.getInstance().getMusics(playlist);
            // A playlist is disabled when it already holds every selected song. With an empty song
            // list, containsAll is true, so every playlist would be disabled.
            if (musicsInSet.containsAll(selectedMusics)) {
                playlist.setNote("disabled");
            }
        }
        return allPlaylists;
    }

    @Override
    protected void onDataLoaded(Object selectedMusicsList, Object loadedObject) {
        if (adapter != null) {
            adapter.setItems((List<MusicSet>) loadedObject);
        }
    }

    public interface PlaylistSelectCallback {
        void onSelected();
    }

    private class PlaylistAdapter extends RecyclerView.Adapter {
        private List<MusicSet> items;
        private LayoutInflater inflater;

        PlaylistAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        public void setItems(List<MusicSet> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            // One extra row for the header, which is always at position 0.
            return CollectionUtils.sizeOf(items) + 1;
        }

        @Override
        public int getItemViewType(int position) {
            // Position 0 is type 1, the header, and every other position is type 2, a playlist.
            // For example, position 3 binds items.get(2).
            return position == 0 ? 1 : 2;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            // Theming is applied before the header early-return, so header rows are themed too.
            ThemeManager.getInstance().applyTheme(viewHolder.itemView);
            if (viewHolder.getItemViewType() == 1) {
                return;
            }
            ((PlaylistItemHolder) viewHolder).bind(items.get(position - 1));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == 1) {
                return new PlaylistHeaderHolder(inflater.inflate(R.layout.activity_playlist_select_header, parent, false));
            }
            return new PlaylistItemHolder(inflater.inflate(R.layout.activity_playlist_select_item, parent, false));
        }
    }

    /**
     * Binds one playlist row and toggles its tick on click. The checkbox itself is not clickable,
     * so the whole row handles the tap.
     */
    private class PlaylistItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        MusicSet musicSet;
        ImageView coverView;
        ImageView checkBox;
        TextView titleView;
        TextView extraView;

        PlaylistItemHolder(View itemView) {
            super(itemView);
            coverView = (ImageView) itemView.findViewById(R.id.music_item_image);
            checkBox = (ImageView) itemView.findViewById(R.id.music_item_checkbox);
            titleView = (TextView) itemView.findViewById(R.id.music_item_title);
            extraView = (TextView) itemView.findViewById(R.id.music_item_extra);
            itemView.setOnClickListener(this);
            checkBox.setClickable(false);
        }

        void bind(MusicSet musicSet) {
            this.musicSet = musicSet;

            // Set id 1 gets a fixed heart icon with 10 dp rounded corners, and other sets load
            // their own cover with a default chosen by set id.
            if (musicSet.getId() == 1) {
                // “我的最爱”歌单显示心形图标
                RequestBuilder glideRequest = Glide.with(coverView)
                        .load(R.drawable.vector_icon_favorite)
                        .transform(new RoundedCornerTransform(DensityUtils.dpToPx(coverView.getContext(), 10.0f)));

                glideRequest.into(coverView);
            } else {
                ImageLoader.loadMusicSetCover(coverView, musicSet, CoverUtil.getDefaultCover(musicSet.getId()));
            }

            titleView.setText(musicSet.getName());
            extraView.setText(MusicSetUtil.formatSongs(musicSet.getMusicCount()));
            checkBox.setSelected(selectedSets.contains(musicSet));
            // Rows marked "disabled" during loading are disabled along with their children, so
            // they cannot be tapped.
            ViewUtils.setEnabledAll(itemView, !"disabled".equals(musicSet.getNote()));
        }

        @Override
        public void onClick(View view) {
            // remove returns true only if the set was ticked. That doubles as the toggle test, so
            // the set is unticked when removed and added and ticked otherwise.
            if (selectedSets.remove(musicSet)) {
                checkBox.setSelected(false);
            } else {
                selectedSets.add(musicSet);
                checkBox.setSelected(true);
            }
            updateConfirmButton();
        }
    }

    private class PlaylistHeaderHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public PlaylistHeaderHolder(View view) {
            super(view);
            this.itemView.setOnClickListener(this);
            ImageLoader.loadDrawable((ImageView) view.findViewById(R.id.music_item_album), R.drawable.vector_playlist_add);
        }

        public void onClick(View view) {
            // Opens the new-playlist dialog from the header row, guarded by
            // FeatureUtil.isClickAllowed.
            if (FeatureUtil.isClickAllowed()) {
                FragmentActivity activity = (BaseActivity) view.getContext();
                NewPlaylistDialog.newInstance().show(activity.getSupportFragmentManager(), null);
            }
        }
    }
}
