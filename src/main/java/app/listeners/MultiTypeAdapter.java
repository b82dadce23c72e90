/*
 * Drives many RecyclerView lists with one adapter class. The final mode number set in the
 * constructor routes every callback to the branch for one list: item count, view type, holder
 * creation, binding and item ids. Each branch casts the shared host, extra and items fields to the
 * types its list needs, so a mode works only with the field contents its constructor or caller
 * supplied. Several modes put a header row at position 0 and shift data indexes by one. The two
 * folder modes ask the owning fragment's folderSelection to count rows, spot section rows and map
 * positions back to item indexes. Row state such as selected sets, the chosen locale or the
 * current folder is read from the owning screen at bind time, so changes there show only after the
 * rows are rebound.
 */
package app.listeners;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import audio.mp3.music.player.R;

import app.adapter.EffectGroupHolder;
import app.adapter.EffectItem;
import app.adapter.ThemeDownloadHolder;
import app.artwork.ArtworkDrawable;
import app.artwork.AudioArtwork;
import app.artwork.VideoArtwork;
import app.base.BottomListHolder;
import app.base.IntPair;
import app.base.LabeledIntPair;
import app.base.MenuItemHolder;
import app.core2.ViewUtils;
import app.database.TaskHolder;
import app.dialog3.PlaylistSelectViewHolder;
import app.dialog3.ShuffleSetting;
import app.dialog3.ShuffleSettingHolder;
import app.dispatch.Dispatcher;
import app.queue.DownloadQueue;
import app.equalizer2.MusicSet;
import files.FileItem;
import files.RootFileItem;
import app.core2.TimeUtils;
import app.image.transform.ColorTheme;
import app.image.transform.ImageSource;
import app.image2.ImageHelper;
import app.image2.RoundedCornerTransform;
import media.MediaItem;
import media.VideoSet;
import app.mediautil.MediaUtils;
import app.music.list.SimpleViewHolder;
import app.music.view.AlbumSetHolder;
import app.music.view.ItemHolder;
import app.player.menu.FolderLastPlayedHolder;
import app.player.menu.FolderViewHolder;
import app.player2.AppSettings;
import app.rate.AppUtils;
import app.settings.AppHelper;
import app.settings.NativeAdViewHolder;
import util.StringUtils;
import app.theme.FragmentHost;
import app.image.transform.ThemeManager;
import tint.ImageTint;
import app.video.adapter.FolderRecentHolder;
import app.video.adapter.VideoFolderHolder;

import com.prisario.base.activity.BDialog;
import com.prisario.base.activity.BFragment;
import com.prisario.music.activity.ActivityLrcBrowser;
import com.prisario.music.activity.ActivityPlaylistSelect;
import com.prisario.music.activity.ActivitySelectLanguage;
import com.prisario.music.activity.ScanSettingActivity;
import com.prisario.music.activity.base.BaseBottomMenu;
import com.prisario.music.activity.base.BaseBottomRecyclerListMenu;
import com.prisario.music.activity.video.FragmentFolderCustom;
import com.prisario.music.dialog.DialogPlaylistSelect;
import com.prisario.music.dialog.DialogShuffleSetting;
import com.prisario.music.model.download.DownloadProgressView;
import com.prisario.music.view.SeekBar;
import com.prisario.music.view.SelectBox;
import com.prisario.video.activity.fragment.FragmentFolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

/**
 * Adapter shared by several lists; {@code mode} selects which list it serves.
 */
public final class MultiTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Usually the LayoutInflater that onCreateViewHolder uses. In mode 2 it instead holds the list
     * of Locale rows that getItemCount and binding read. That list starts empty, so mode 2 shows
     * no rows until entries are added to it.
     */
    public final Object extra;
    /**
     * Owner of the list, cast per mode to the screen, dialog, fragment, header view or TaskHolder
     * the holders need. The language constructor does not set it, and mode 2 later hands it to
     * each language row as its Dispatcher callback.
     */
    public Object host;
    /**
     * Data rows, normally a List read by index. Only modes 0, 8 and the default branch of
     * getItemCount check it for null; mode 10 calls size() directly and needs it assigned before
     * layout. In mode 2 it holds the ActivitySelectLanguage instead of rows.
     */
    public Object items;
    /**
     * Chooses the list served and is fixed at construction, so one adapter never switches lists.
     * Modes 0 to 11 have their own branches, and mode 12 or any unlisted value falls to the
     * default album-set branches for counting, creating and binding.
     */
    public final int mode;

    /**
     * Builds the theme list in mode 8. host must be an Activity, because ThemeDownloadHolder rows
     * read adapter.host as one to convert 4 dp to pixels. items starts null, which getItemCount
     * turns into an empty list until a theme list is assigned.
     */
    public MultiTypeAdapter(Activity activity, LayoutInflater inflater) {
        this.mode = 8;
        this.host = activity;
        this.extra = inflater;
    }

    /**
     * General form: the caller picks the mode and must pass a host of the type that mode casts to,
     * for example a ScanSettingActivity for mode 3, a BaseBottomMenu for mode 4 or a TaskHolder
     * for the default branch. items is left null for the caller to assign.
     */
    public MultiTypeAdapter(Object host, LayoutInflater inflater, int mode) {
        this.mode = mode;
        this.host = host;
        this.extra = inflater;
    }

    /**
     * Form that also supplies the rows up front. The dialog becomes host, so it suits modes whose
     * holders cast host to a dialog type, such as mode 10 with DialogShuffleSetting.
     */
    public MultiTypeAdapter(BDialog dialog, LayoutInflater inflater, List list, int mode) {
        this.mode = mode;
        this.host = dialog;
        this.extra = inflater;
        this.items = list;
    }

    /**
     * In mode 12 every attached holder is treated as an ItemHolder. When its layout params are the
     * v1_2 type, field w is recomputed from the holder's layout position on each attach, because
     * recycled holders move between positions. Other modes just call through to the base method.
     */
    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder androidViewHolder) {
        switch (this.mode) {
            case 12:
                ItemHolder tAdRecycleViewHolder = (ItemHolder) androidViewHolder;
                super.onViewAttachedToWindow(tAdRecycleViewHolder);
                ViewGroup.LayoutParams layoutParams = tAdRecycleViewHolder.itemView.getLayoutParams();
                if (layoutParams != null && (layoutParams instanceof StaggeredGridLayoutManager.LayoutParams)) {
                    Log.i("DHC", "onViewAttachedToWindow");
                    // only the first item spans the whole row
                    ((StaggeredGridLayoutManager.LayoutParams) layoutParams).setFullSpan(tAdRecycleViewHolder.getLayoutPosition() == 0);
                }
                return;
            default:
                super.onViewAttachedToWindow(androidViewHolder);
                return;
        }
    }

    /**
     * Mode 2 keeps its Locale rows in extra and the activity in items, the reverse of the other
     * modes. The activity also serves as the Context for inflating language rows.
     */
    public MultiTypeAdapter(ActivitySelectLanguage activity) {
        this.mode = 2;
        this.extra = new ArrayList<>();
        this.items = activity;
    }

    /**
     * Mode 7: the given headerView becomes row 0 and the six sound effects follow in the fixed
     * order below. Each EffectItem gets an icon, a name resource and a last argument equal to its
     * index in items, from 0 to 5. Since the header takes position 0, effect k sits at adapter
     * position k + 1.
     */
    public MultiTypeAdapter(LayoutInflater inflater, View headerView) {
        this.mode = 7;
        this.extra = inflater;
        this.host = headerView;
        ArrayList arrayList = new ArrayList<>();
        arrayList.add(new EffectItem(R.drawable.vector_sound_electronic_tube, R.string.equalizer_effect_electronic_tube, 0));
        arrayList.add(new EffectItem(R.drawable.vector_sound_3d_rotate, R.string.equalizer_effect_3d_rotate, 1));
        arrayList.add(new EffectItem(R.drawable.vector_sound_tone_low, R.string.equalizer_effect_tone_low, 2));
        arrayList.add(new EffectItem(R.drawable.vector_sound_surround_sound, R.string.equalizer_effect_surround_sound, 3));
        arrayList.add(new EffectItem(R.drawable.vector_sound_magic_sound, R.string.equalizer_effect_magic_sound, 4));
        arrayList.add(new EffectItem(R.drawable.vector_sound_live_treble, R.string.equalizer_effect_Live_treble, 5));
        this.items = arrayList;
    }

    /**
     * Mode 1: the playlist-select activity is both host and inflater context. items starts null
     * and, once set, is read with a header offset of one.
     */
    public MultiTypeAdapter(ActivityPlaylistSelect activityPlaylistSelect, ActivityPlaylistSelect context) {
        this.mode = 1;
        this.host = activityPlaylistSelect;
        this.extra = LayoutInflater.from(context);
    }

    /**
     * Modes 6, 11 and 12 use the adapter position as the id, so an id names a slot rather than a
     * data item. After an insert at position 0, every following row's id shifts by one. Other
     * modes return the base value.
     */
    @Override
    public long getItemId(int position) {
        switch (this.mode) {
            case 6:
            case 11:
            case 12:
                return position;
            default:
                return super.getItemId(position);
        }
    }

    /**
     * Row count per mode. Modes 1, 7 and 9 add one for their header row, so three playlists give
     * four rows. Modes 6 and 11 pass the folder count to folderSelection.adjustForAds and
     * return its result, which has to agree with the isAdIndex and toOriginalIndex calls made by
     * the view-type and binding code.
     */
    @Override
    public final int getItemCount() {
        switch (this.mode) {
            case 0:
                List list = (List) this.items;
                return list != null ? list.size() : 0;
            case 1:
                return ViewUtils.sizeOf((List) this.items) + 1;
            case 2:
                // Mode 2 counts the Locale list kept in extra, not items, which holds the
                // activity.
                return ViewUtils.sizeOf((ArrayList) this.extra);
            case 3:
                return ViewUtils.sizeOf((List) this.items);
            case 4:
                return ViewUtils.sizeOf((List) this.items);
            case 5:
                return ViewUtils.sizeOf((List) this.items);
            case 6:
                return ((FragmentFolderCustom) this.host).folderSelection.adjustForAds(ViewUtils.sizeOf((List) this.items));
            case 7:
                // Mode 7 always has its header plus the six effects from the constructor, so it
                // shows seven rows.
                return ((ArrayList) this.items).size() + 1;
            case 8:
                List<ColorTheme> list2 = (List) this.items;
                return list2 == null ? 0 : list2.size();
            case 9:
                return ViewUtils.sizeOf((List) this.items) + 1;
            case 10:
                // Mode 10 calls size() directly, so items must be assigned before the list lays
                // out.
                return ((List) this.items).size();
            case 11:
                return ((FragmentFolder) this.host).loadState.adjustForAds(ViewUtils.sizeOf((List) this.items));
            default:
                List list3 = (List) this.items;
                return list3 != null ? list3.size() : 0;
        }
    }

    /**
     * View types: in modes 1 and 9, 1 is the header at position 0 and 2 is a playlist row. In
     * modes 6 and 11, 1 is the last-played row, 5000 is a section row and 2 is a folder row. Mode
     * 7 gives its header 2 and effects 0. onCreateViewHolder and both bind methods test these same
     * numbers, so they must change together.
     */
    @Override
    public int getItemViewType(int position) {
        int viewType = 1;
        switch (this.mode) {
            case 1:
                if (position != 0) {
                    viewType = 2;
                }
                return viewType;
            case 6:
                FragmentFolderCustom fragmentFolderCustom = (FragmentFolderCustom) this.host;
                // The last-played row exists only while the fragment has a currentFolder; when
                // that is null, position 0 is an ordinary folder row or a section row.
                if (fragmentFolderCustom.currentFolder != null && position == 0) {
                    return 1;
                }
                // Section rows are tested after the last-played row, so position 0 can only be a
                // section row when there is no currentFolder.
                if (fragmentFolderCustom.folderSelection.isAdIndex(position)) {
                    return 5000;
                }
                return 2;
            case 7:
                return position == 0 ? 2 : 0;
            case 9:
                if (position != 0) {
                    viewType = 2;
                }
                return viewType;
            case 11:
                FragmentFolder fragmentFolder = (FragmentFolder) this.host;
                if (fragmentFolder.currentFolder != null && position == 0) {
                    return 1;
                }
                if (fragmentFolder.loadState.isAdIndex(position)) {
                    return 5000;
                }
                return 2;
            // Every mode 12 row has type 1, so all its rows come from the default branch of
            // onCreateViewHolder.
            case 12:
                return 1;
            default:
                return super.getItemViewType(position);
        }
    }

    /**
     * In mode 12, when the list uses a GridLayoutManager, a u_2 built from this adapter and that
     * manager is stored in the manager's x field. Any other layout manager is left as it is, and
     * other modes just call through.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        switch (this.mode) {
            case 12:
                super.onAttachedToRecyclerView(recyclerView);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof GridLayoutManager) {
                    GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
                    gridLayoutManager.setSpanSizeLookup(new androidx.recyclerview.widget.HeaderSpanSizeLookup(this, gridLayoutManager));
                }
                return;
            default:
                super.onAttachedToRecyclerView(recyclerView);
                return;
        }
    }

    /**
     * Inflates each row against the parent without attaching it, as RecyclerView requires, and
     * wraps it in the holder class for the mode and view type. Each holder receives the owner it
     * works with.
     */
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        switch (this.mode) {
            case 0:
                return new LrcBrowserViewHolder((ActivityLrcBrowser) this.host, ((LayoutInflater) this.extra).inflate(R.layout.activity_lrc_browser_list_item, viewGroup, false));
            case 1: {
                LayoutInflater layoutInflater = (LayoutInflater) this.extra;
                if (i == 1) {
                    // The header row uses the playlist-select header layout and registers the
                    // holder as its own click listener. Its image gets the add-playlist drawable
                    // through ImageHelper.loadRounded.
                    View header = layoutInflater.inflate(R.layout.activity_playlist_select_header, viewGroup, false);
                    NewPlaylistHolder newPlaylistHolder = new NewPlaylistHolder(0, header);
                    newPlaylistHolder.itemView.setOnClickListener(newPlaylistHolder);
                    ImageHelper.loadRounded((ImageView) header.findViewById(R.id.music_item_album), "", R.drawable.vector_playlist_add);
                    return newPlaylistHolder;
                }
                return new PlaylistSelectHolder((ActivityPlaylistSelect) this.host, layoutInflater.inflate(R.layout.activity_playlist_select_item, viewGroup, false));
            }
            case 2: {
                // Language rows are inflated with the activity held in items as Context. Each
                // holder takes host as its Dispatcher callback, which stays null when host was
                // never set.
                View inflate = LayoutInflater.from((ActivitySelectLanguage) this.items).inflate(R.layout.item_first_launch_language, viewGroup, false);
                LanguageHolder languageHolder = new LanguageHolder(inflate);
                languageHolder.callback = (Dispatcher) this.host;
                return languageHolder;
            }
            case 3:
                return new ScanFileHolder((ScanSettingActivity) this.host, ((LayoutInflater) this.extra).inflate(R.layout.activity_scan_setting_list_item, viewGroup, false));
            case 4:
                return new MenuItemHolder((BaseBottomMenu) this.host, ((LayoutInflater) this.extra).inflate(R.layout.dialog_base_bottom_grid_item, viewGroup, false));
            case 5:
                return new BottomListHolder((BaseBottomRecyclerListMenu) this.host, ((LayoutInflater) this.extra).inflate(R.layout.dialog_base_bottom_list_item, viewGroup, false));
            case 6: {
                LayoutInflater layoutInflater = (LayoutInflater) this.extra;
                FragmentFolderCustom fragmentFolderCustom = (FragmentFolderCustom) this.host;
                // Type 5000 rows are ad rows whose view comes from folderSelection.createAdContainer,
                // not from the inflater and parent.
                if (i == 5000) {
                    return new NativeAdViewHolder(fragmentFolderCustom.folderSelection.createAdContainer(R.layout.video_layout_native_banner_item));
                }
                if (i == 1) {
                    return new FolderRecentHolder(fragmentFolderCustom, layoutInflater.inflate(R.layout.video_layout_video_list_item_last_played, viewGroup, false));
                }
                return new VideoFolderHolder(fragmentFolderCustom, layoutInflater.inflate(R.layout.custom_video_layout_video_folder_list_item, viewGroup, false));
            }
            case 7:
                // The header holder wraps the single view passed to the constructor instead of
                // inflating a new one. This works because only position 0 has this type.
                if (i == 2) {
                    return new SimpleViewHolder((View) this.host);
                }
                return new EffectGroupHolder(this, ((LayoutInflater) this.extra).inflate(R.layout.activity_effect_group_item, viewGroup, false));
            // The theme holder receives the adapter itself, which is how it later reaches host as
            // an Activity.
            case 8:
                return new ThemeDownloadHolder(this, ((LayoutInflater) this.extra).inflate(R.layout.theme_item, viewGroup, false));
            case 9: {
                LayoutInflater layoutInflater = (LayoutInflater) this.extra;
                if (i == 1) {
                    View header = layoutInflater.inflate(R.layout.activity_playlist_select_header, viewGroup, false);
                    // Same header as mode 1, but the holder is built with 1 as its first argument
                    // instead of 0.
                    NewPlaylistHolder newPlaylistHolder2 = new NewPlaylistHolder(1, header);
                    newPlaylistHolder2.itemView.setOnClickListener(newPlaylistHolder2);
                    ImageHelper.loadRounded((ImageView) header.findViewById(R.id.music_item_album), "", R.drawable.vector_playlist_add);
                    return newPlaylistHolder2;
                }
                return new PlaylistSelectViewHolder((DialogPlaylistSelect) this.host, layoutInflater.inflate(R.layout.activity_playlist_select_item, viewGroup, false));
            }
            case 10:
                return new ShuffleSettingHolder((DialogShuffleSetting) this.host, ((LayoutInflater) this.extra).inflate(R.layout.dialog_shuffle_setting_item, viewGroup, false));
            case 11: {
                LayoutInflater layoutInflater = (LayoutInflater) this.extra;
                FragmentFolder fragmentFolder = (FragmentFolder) this.host;
                if (i == 5000) {
                    return new NativeAdViewHolder(fragmentFolder.loadState.createAdContainer(R.layout.video_layout_native_banner_item));
                }
                if (i == 1) {
                    return new FolderLastPlayedHolder(fragmentFolder, layoutInflater.inflate(R.layout.video_layout_video_list_item_last_played, viewGroup, false));
                }
                return new FolderViewHolder(fragmentFolder, layoutInflater.inflate(R.layout.video_layout_video_folder_list_item, viewGroup, false));
            }
            // Any other mode, including 12, inflates artist_header rows into AlbumSetHolder with
            // host as the TaskHolder. In mode 12, onViewAttachedToWindow later handles these
            // holders as ItemHolder.
            default:
                return new AlbumSetHolder((TaskHolder) this.host, ((LayoutInflater) this.extra).inflate(R.layout.artist_header, viewGroup, false));
        }
    }

    /**
     * Mode 9 is the dialog counterpart of mode 1: the DialogPlaylistSelect is host, and the
     * inflater comes from the given Context.
     */
    public MultiTypeAdapter(DialogPlaylistSelect dialogPlaylistSelect, Context context) {
        this.mode = 9;
        this.host = dialogPlaylistSelect;
        this.extra = LayoutInflater.from(context);
    }

    /**
     * Fills the holder for position from the mode's data. Each branch stores the row's data
     * object on its holder besides setting the views. Most branches call ThemeManager.applyTheme
     * on the row so that recycled rows follow the current theme.
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder androidViewHolder, int position) {
        // Starts true and is cleared only by the mode 2 language check.
        boolean checked = true;
        switch (this.mode) {
            case 0: {
                ThemeManager.getInstance().applyTheme(androidViewHolder.itemView);
                LrcBrowserViewHolder lrcBrowserViewHolder = (LrcBrowserViewHolder) androidViewHolder;
                FileItem fileItem = (FileItem) ((List) this.items).get(position);
                lrcBrowserViewHolder.item = fileItem;
                int iconRes = 0;
                // Root entries ignore their own iconRes: it stays 0, so they always get the lyrics
                // icon. Other entries use their iconRes and fall back to the folder icon when it
                // is 0.
                if (!(fileItem instanceof RootFileItem)) {
                    iconRes = fileItem.iconRes;
                }
                if (iconRes == 0) {
                    if (!(fileItem instanceof RootFileItem)) {
                        iconRes = R.drawable.vector_icon_folder;
                    } else {
                        iconRes = R.drawable.vector_icon_lrc;
                    }
                }
                ImageHelper.loadRounded(lrcBrowserViewHolder.image, "", iconRes);
                lrcBrowserViewHolder.title.setText(fileItem.name);
                return;
            }
            case 1:
                ThemeManager.getInstance().applyTheme(androidViewHolder.itemView);
                // Position 0 is the header and needs no data, so data rows read items at
                // position - 1.
                // With three playlists, position 3 binds the third set.
                if (androidViewHolder.getItemViewType() != 1) {
                    PlaylistSelectHolder playlistSelectHolder = (PlaylistSelectHolder) androidViewHolder;
                    MusicSet musicSet = (MusicSet) ((List) this.items).get(position - 1);
                    playlistSelectHolder.music = musicSet;
                    int setId = musicSet.id;
                    ImageView image = playlistSelectHolder.image;
                    // A set whose id is 1 passes an empty URL and the e.iconForType icon for 1. Other sets
                    // pass ImageHelper.getArtUrl for the set together with the e.iconForType icon for their
                    // id.
                    if (setId == 1) {
                        ImageHelper.loadRounded(image, "", com.bumptech.glide.e.iconForType(1, false));
                    } else {
                        int folderIcon = com.bumptech.glide.e.iconForType(setId, false);
                        ImageHelper.loadRounded(image, ImageHelper.getArtUrl(musicSet), folderIcon);
                    }
                    playlistSelectHolder.title.setText(musicSet.name);
                    playlistSelectHolder.extra.setText(AppHelper.formatSongCount(musicSet.musicCount));
                    // Checked state is whether the activity's selectedSets contains this set, so
                    // it follows that collection's equality rules for MusicSet.
                    playlistSelectHolder.checkbox.setSelected(playlistSelectHolder.activity.selectedSets.contains(musicSet));
                    // A set whose thumbPath is the string disabled has its whole row disabled. It
                    // is re-evaluated on every bind, so a recycled row that was disabled is
                    // enabled again for a normal set.
                    ViewUtils.setEnabledRecursive(playlistSelectHolder.itemView, !"disabled".equals(musicSet.thumbPath));
                }
                return;
            case 2: {
                LanguageHolder languageHolder = (LanguageHolder) androidViewHolder;
                ArrayList arrayList = (ArrayList) this.extra;
                // Positions outside the Locale list return at once, leaving the holder as it was.
                if (position < 0 || position >= ViewUtils.sizeOf(arrayList)) {
                    return;
                }
                Locale locale = (Locale) arrayList.get(position);
                languageHolder.locale = locale;
                languageHolder.title.setText(AppHelper.getLanguageName(locale));
                CompoundButton checkBox = languageHolder.check;
                Dispatcher dispatcher = languageHolder.callback;
                // The row is checked only when a callback exists and its target's selectedLocale
                // is this very Locale object. The test uses !=, so an equal but distinct Locale
                // instance stays unchecked.
                if (dispatcher == null || languageHolder.locale != ((ActivitySelectLanguage) dispatcher.target).selectedLocale) {
                    checked = false;
                }
                checkBox.setChecked(checked);
                ThemeManager.getInstance().applyTheme(languageHolder.itemView);
                return;
            }
            case 3: {
                ThemeManager.getInstance().applyTheme(androidViewHolder.itemView);
                ScanFileHolder scanFileHolder = (ScanFileHolder) androidViewHolder;
                FileItem fileItem2 = (FileItem) ((List) this.items).get(position);
                ScanSettingActivity scanSettingActivity = scanFileHolder.activity;
                scanFileHolder.file = fileItem2;
                // Only non-root entries load an icon here: their own iconRes, or the folder icon
                // when that is 0.
                if (!(fileItem2 instanceof RootFileItem)) {
                    int iconRes = fileItem2.iconRes;
                    ImageView image = scanFileHolder.image;
                    if (iconRes != 0) {
                        ImageHelper.loadRounded(image, "", iconRes);
                    } else {
                        ImageHelper.loadRounded(image, "", R.drawable.vector_icon_folder);
                    }
                }
                // The state is computed from the path with a trailing slash and a fresh HashSet on
                // each bind, then stored on the holder as mode. State 3 draws a full check, 2 a
                // partial mark, and any other value an empty circle.
                int checkSelectState = scanSettingActivity.checkSelectState(ScanSettingActivity.withTrailingSlash(fileItem2.path), new HashSet<>());
                scanFileHolder.mode = checkSelectState;
                SelectBox selectBox = scanFileHolder.checkbox;
                int accentColor = StringUtils.getAccentColor();
                if (checkSelectState == 3) {
                    selectBox.setImageResource(R.drawable.vector_single_circle_checked);
                    ImageTint.setTint(selectBox, ColorStateList.valueOf(accentColor));
                    selectBox.setSelected(true);
                } else if (checkSelectState == 2) {
                    selectBox.setImageResource(R.drawable.vector_single_circle_partial);
                    ImageTint.setTint(selectBox, ColorStateList.valueOf(accentColor));
                    selectBox.setSelected(false);
                } else {
                    selectBox.setImageResource(R.drawable.vector_single_circle_unchecked);
                    // The empty circle is tinted with the theme's primary color, while both
                    // checked states use the accent color.
                    ImageTint.setTint(selectBox, ColorStateList.valueOf(ThemeManager.getInstance().getCurrentTheme().getPrimaryColor()));
                    selectBox.setSelected(false);
                }
                scanFileHolder.title.setText(fileItem2.name);
                TextView textView = scanFileHolder.extra;
                String path = fileItem2.path;
                ArrayList arrayList2 = scanSettingActivity.pathList;
                int size = arrayList2.size();
                // Worked case: for path /storage/Music with sets named /storage/Music/Rock (12
                // songs) and /storage/Music/Pop (3 songs), the label shows 15. A set whose name
                // does not begin with the path adds nothing, and sets with null names are skipped.
                int songCount = 0;
                int index = 0;
                // sum the songs of every set whose name starts with this folder's path and a slash
                // (set names end in one), so a sibling folder such as /storage/Music/Rocks is not
                // counted in /storage/Music/Rock
                while (index < size) {
                    MusicSet musicSet2 = (MusicSet) arrayList2.get(index);
                    index++;
                    String str = musicSet2.name;
                    if (str != null && str.startsWith(ScanSettingActivity.withTrailingSlash(path))) {
                        songCount += musicSet2.musicCount;
                    }
                }
                textView.setText(AppHelper.formatSongCount(songCount));
                return;
            }
            case 4: {
                MenuItemHolder menuItemHolder = (MenuItemHolder) androidViewHolder;
                IntPair intPair = (IntPair) ((List) this.items).get(position);
                // In an IntPair, y is the icon resource and x is the text resource.
                menuItemHolder.menuItem = intPair;
                menuItemHolder.imageView.setImageResource(intPair.y);
                menuItemHolder.textView.setText(intPair.x);
                return;
            }
            case 5: {
                BottomListHolder bottomListHolder = (BottomListHolder) androidViewHolder;
                IntPair intPair2 = (IntPair) ((List) this.items).get(position);
                View view = bottomListHolder.divider;
                TextView textView2 = bottomListHolder.description;
                TextView textView3 = bottomListHolder.title;
                ImageView imageView2 = bottomListHolder.check;
                bottomListHolder.item = intPair2;
                bottomListHolder.image.setImageResource(intPair2.y);
                // A LabeledIntPair shows its subtitle when one is set, hides the subtitle view
                // otherwise, and passes !showDivider to setGoneOrVisible. A plain IntPair always
                // passes true, the same value as a labeled pair without a divider. The check image
                // is hidden in both cases.
                if (intPair2 instanceof LabeledIntPair) {
                    LabeledIntPair labeledIntPair = (LabeledIntPair) intPair2;
                    textView3.setText(intPair2.x);
                    String subtitle = labeledIntPair.subtitle;
                    if (subtitle != null) {
                        textView2.setText(subtitle);
                        textView2.setVisibility(View.VISIBLE);
                    } else {
                        textView2.setVisibility(View.GONE);
                    }
                    imageView2.setVisibility(View.GONE);
                    imageView2.setSelected(false);
                    ViewUtils.setGoneOrVisible(view, !labeledIntPair.showDivider);
                } else {
                    textView3.setText(intPair2.x);
                    textView2.setVisibility(View.GONE);
                    ViewUtils.setGoneOrVisible(view, true);
                    imageView2.setVisibility(View.GONE);
                }
                return;
            }
            case 6: {
                FragmentFolderCustom fragmentFolderCustom = (FragmentFolderCustom) this.host;
                // Ad rows are only restyled for the current theme. The holder's class, not the
                // position, selects the last-played branch, and every other holder is bound as a
                // folder row.
                if (androidViewHolder.getItemViewType() == 5000) {
                    ((NativeAdViewHolder) androidViewHolder).updateAdStyle(ThemeManager.getInstance().getCurrentTheme());
                } else if (androidViewHolder instanceof FolderRecentHolder) {
                    FolderRecentHolder recentHolder = (FolderRecentHolder) androidViewHolder;
                    MediaItem currentFolder = fragmentFolderCustom.currentFolder;
                    View unplayedView = recentHolder.lastPlayFirst;
                    View progressLayout = recentHolder.lastPlaySecond;
                    View container = recentHolder.root;
                    TextView progressText = recentHolder.percent;
                    SeekBar progressBar = recentHolder.seekBar;
                    recentHolder.playbackItem = currentFolder;
                    AppCompatImageView image = recentHolder.image;
                    // The thumbnail is set to 134 by 100 dp, and the container padding is cleared,
                    // on every bind.
                    ViewGroup.LayoutParams layoutParams = image.getLayoutParams();
                    FragmentFolderCustom fragment = recentHolder.fragment;
                    layoutParams.width = ViewUtils.dpToPx(fragment.baseActivity, 134.0f);
                    layoutParams.height = ViewUtils.dpToPx(fragment.baseActivity, 100.0f);
                    container.setPadding(0, 0, 0, 0);
                    image.setLayoutParams(layoutParams);
                    // With no current folder, the row keeps only the size change above; no image,
                    // text or theme is applied.
                    if (recentHolder.playbackItem != null) {
                        int placeholder = StringUtils.isDarkMode() ? R.drawable.video_default_image_black
                                : R.drawable.video_default_image_white;
                        ArtworkDrawable artwork = new VideoArtwork(recentHolder.playbackItem);
                        artwork.loadDrawable(placeholder);
                        com.bumptech.glide.e.loadArtwork(image, artwork);
                        MediaItem video = recentHolder.playbackItem;
                        int duration = video.duration;
                        // A duration of 0 or less sets the bar to 0 instead of dividing by it.
                        if (duration <= 0) {
                            progressBar.setProgress(0);
                        } else {
                            progressBar.setProgress((int) (video.startTime * 100L / duration));
                        }
                        recentHolder.title.setText(TextUtils.isEmpty(recentHolder.playbackItem.title)
                                ? fragment.baseActivity.getString(R.string.video_unknown) : common.AppUtils.getDisplayName(recentHolder.playbackItem));
                        // The label reads position / duration, with the unknown-video string in
                        // place of the duration when that is not positive.
                        String positionText = TimeUtils.formatDuration(recentHolder.playbackItem.startTime);
                        int totalDuration = recentHolder.playbackItem.duration;
                        String durationText = totalDuration <= 0 ? fragment.getString(R.string.video_unknown) : TimeUtils.formatDuration(totalDuration);
                        MediaItem played = recentHolder.playbackItem;
                        // Percent uses integer math: position 45000 of duration 180000 gives 25,
                        // shown as 25%. Position 500 of that duration gives 0, which hides the
                        // bar, label and layout and shows the unplayed view. Without a positive
                        // duration and position, or with the show-progress setting off, the
                        // unplayed view shows and the progress views are hidden.
                        if (played.duration > 0 && played.startTime > 0 && AppSettings.getInstance().isResumeStatusOpen()) {
                            MediaItem progressItem = recentHolder.playbackItem;
                            int percent = (int) (progressItem.startTime * 100L / progressItem.duration);
                            progressBar.setProgress(percent);
                            progressBar.setVisibility(percent == 0 ? View.GONE : View.VISIBLE);
                            progressText.setText(percent + "%");
                            progressText.setVisibility(percent == 0 ? View.GONE : View.VISIBLE);
                            progressLayout.setVisibility(percent == 0 ? View.GONE : View.VISIBLE);
                            unplayedView.setVisibility(percent == 0 ? View.VISIBLE : View.GONE);
                        } else {
                            progressLayout.setVisibility(View.GONE);
                            unplayedView.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.GONE);
                            progressText.setVisibility(View.GONE);
                        }
                        recentHolder.playTime.setText(positionText + " / " + durationText);
                        ThemeManager.getInstance().applyTheme(recentHolder.itemView, (FragmentHost) fragment.baseActivity);
                    }
                } else {
                    // toItemIndex turns the adapter position into the index of the VideoSet in
                    // items, so it must agree with countWithHeader and isSectionHeader.
                    int realIndex = fragmentFolderCustom.folderSelection.toOriginalIndex(position);
                    VideoFolderHolder folderViewHolder = (VideoFolderHolder) androidViewHolder;
                    VideoSet videoSet = (VideoSet) ((List) this.items).get(realIndex);
                    BFragment fragment = folderViewHolder.fragment;
                    TextView textView4 = folderViewHolder.path;
                    folderViewHolder.config = videoSet;
                    TextView nameView = folderViewHolder.name;
                    nameView.setText(videoSet.name);
                    folderViewHolder.count.setVisibility(View.GONE);
                    Context context = fragment.baseActivity;
                    int videoCount = videoSet.count;
                    // A count of exactly 1 uses the singular string. Any other count, including 0,
                    // uses the plural format with the number filled in.
                    textView4.setText(videoCount == 1 ? context.getString(R.string.video_list_video_count_2) : context.getString(R.string.video_list_videos_count_2, String.valueOf(videoCount)));
                    int recentCount = AppUtils.countRecentVideos(videoSet);
                    // The recent flag shows when countRecentVideos reports at least one video for
                    // the set.
                    folderViewHolder.recentFlag.setVisibility(recentCount > 0 ? View.VISIBLE : View.GONE);
                    ImageView folderImage = folderViewHolder.image;
                    ArtworkDrawable audioArtwork = new AudioArtwork(videoSet);
                    audioArtwork.loadDrawable(MediaUtils.getDefaultAlbumIcon(false));
                    com.bumptech.glide.e.loadArtwork(folderImage, audioArtwork);
                    ThemeManager.getInstance().applyTheme(folderViewHolder.itemView, (FragmentHost) fragment.baseActivity);
                    // This runs after applyTheme, so the highlight is the last color set on the
                    // name whenever the mark-last-media setting is on and
                    // AppUtils.isCurrentAccount accepts the set.
                    if (AppSettings.getInstance().isMarkLastMedia() && app.util3.AppUtils.isCurrentAccount(videoSet)) {
                        nameView.setTextColor(ThemeManager.getInstance().getCurrentTheme().getHighlightColor());
                    }
                }
                return;
            }
            case 7:
                // Header holders (type 2) need no binding. Effect rows read items at position - 1,
                // so position 1 shows the electronic-tube effect.
                if (androidViewHolder.getItemViewType() != 2) {
                    EffectGroupHolder effectGroupHolder = (EffectGroupHolder) androidViewHolder;
                    EffectItem effectItem = (EffectItem) ((ArrayList) this.items).get(position - 1);
                    effectGroupHolder.effectItem = effectItem;
                    effectGroupHolder.icon.setImageResource(effectItem.iconRes);
                    effectGroupHolder.nameText.setText(effectItem.nameRes);
                    effectGroupHolder.updateSelectedState();
                }
                return;
            case 8: {
                ThemeDownloadHolder themeDownloadHolder = (ThemeDownloadHolder) androidViewHolder;
                ColorTheme colorTheme = (ColorTheme) ((List) this.items).get(position);
                DownloadProgressView downloadProgressView = themeDownloadHolder.progressView;
                themeDownloadHolder.theme = colorTheme;
                // The theme draws itself into the preview image, given 4 dp converted to pixels
                // through the host Activity.
                colorTheme.applyToView(themeDownloadHolder.imageView, ViewUtils.dpToPx((Activity) themeDownloadHolder.adapter.host, 4.0f));
                ImageView selectImage = themeDownloadHolder.selectImage;
                // The select mark shows only on the row whose theme equals the current theme.
                selectImage.setVisibility(colorTheme.equals(ThemeManager.getInstance().getCurrentTheme()) ? View.VISIBLE : View.GONE);
                // itemWidth becomes the corner radius and itemHeight the stroke width of the
                // select mark's background.
                int cornerRadius = themeDownloadHolder.itemWidth;
                int strokeWidth = themeDownloadHolder.itemHeight;
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setStroke(strokeWidth, -1);
                float f = cornerRadius;
                gradientDrawable.setCornerRadius(f);
                gradientDrawable.setColor(855638016);
                // RoundRectShape takes eight radii, an x and a y for each corner, so every corner
                // gets the same radius. This shape is the ripple mask, the GradientDrawable is its
                // content, and the ripple color is transparent.
                float[] fArr = new float[8];
                Arrays.fill(fArr, f);
                RoundRectShape roundRectShape = new RoundRectShape(fArr, null, null);
                ShapeDrawable shapeDrawable = new ShapeDrawable(roundRectShape);
                selectImage.setBackground(new RippleDrawable(ColorStateList.valueOf(Color.TRANSPARENT), gradientDrawable, shapeDrawable));
                selectImage.setColorFilter(-1);
                // Evaluation order matters: the ImageSource cast runs only when getPadding() is at
                // least 2, so such a theme must be an ImageSource. If either test fails, the
                // progress view gets state 3 and no listener is added. Otherwise the state comes
                // from AppUtils.getDownloadStatus for the source path.
                if (colorTheme.getPadding() < 2 || ((ImageSource) colorTheme).getPadding() != 4) {
                    downloadProgressView.setState(3);
                    return;
                } else {
                    ImageSource imageSource = (ImageSource) colorTheme;
                    downloadProgressView.setState(app.loader.AppUtils.getDownloadStatus(imageSource.path));
                    String path = imageSource.path;
                    // On every bind of such a row, the holder is registered with
                    // DownloadQueue as the download listener for the source path.
                    DownloadQueue.getInstance().addDownloadListener(path, themeDownloadHolder);
                    return;
                }
            }
            case 9:
                ThemeManager.getInstance().applyTheme(androidViewHolder.itemView);
                if (androidViewHolder.getItemViewType() != 1) {
                    PlaylistSelectViewHolder playlistSelectViewHolder = (PlaylistSelectViewHolder) androidViewHolder;
                    MusicSet musicSet3 = (MusicSet) ((List) this.items).get(position - 1);
                    playlistSelectViewHolder.selectedMusic = musicSet3;
                    int setId = musicSet3.id;
                    ImageView imageView = playlistSelectViewHolder.imageView;
                    // The set whose id is 1 gets the favorite vector through a Glide request with
                    // a RoundedCornerTransform of 10 dp, not through ImageHelper as in mode 1.
                    if (setId == 1) {
                        com.bumptech.glide.Glide.with(imageView)
                                .load(R.drawable.vector_icon_favorite).transform(new RoundedCornerTransform(ViewUtils.dpToPx(imageView.getContext(), 10.0f)))
                                .dontAnimate().into(imageView);
                    } else {
                        int folderIcon = com.bumptech.glide.e.iconForType(setId, false);
                        ImageHelper.loadRounded(imageView, ImageHelper.getArtUrl(musicSet3), folderIcon);
                    }
                    playlistSelectViewHolder.titleView.setText(musicSet3.name);
                    playlistSelectViewHolder.extraView.setText(AppHelper.formatSongCount(musicSet3.musicCount));
                    // Checked state comes from the dialog's selectedPlaylists. A set flagged
                    // disabled disables its row, re-evaluated on each bind as in mode 1.
                    playlistSelectViewHolder.checkboxView.setSelected(playlistSelectViewHolder.dialog.selectedPlaylists.contains(musicSet3));
                    ViewUtils.setEnabledRecursive(playlistSelectViewHolder.itemView, !"disabled".equals(musicSet3.thumbPath));
                }
                return;
            case 10: {
                ShuffleSettingHolder shuffleSettingHolder = (ShuffleSettingHolder) androidViewHolder;
                ThemeManager.getInstance().applyTheme(shuffleSettingHolder.itemView, (DialogShuffleSetting) this.host);
                ShuffleSetting shuffleSetting = (ShuffleSetting) ((List) this.items).get(position);
                shuffleSettingHolder.setting = shuffleSetting;
                // The label is the string resource held in type, upper-cased with the default
                // locale. The checkbox mirrors showShuffleButton.
                shuffleSettingHolder.textView.setText(shuffleSettingHolder.dialog.getContext().getString(shuffleSetting.type).toUpperCase());
                shuffleSettingHolder.checkBox.setChecked(shuffleSetting.showShuffleButton);
                return;
            }
            case 11: {
                // Same three row kinds as mode 6, but for FragmentFolder and its own holder
                // classes.
                FragmentFolder fragmentFolder = (FragmentFolder) this.host;
                if (androidViewHolder.getItemViewType() == 5000) {
                    ((NativeAdViewHolder) androidViewHolder).updateAdStyle(ThemeManager.getInstance().getCurrentTheme());
                } else if (androidViewHolder instanceof FolderLastPlayedHolder) {
                    FolderLastPlayedHolder lastPlayedHolder = (FolderLastPlayedHolder) androidViewHolder;
                    MediaItem currentFolder = fragmentFolder.currentFolder;
                    View unplayedView = lastPlayedHolder.lastPlayFirstView;
                    View progressLayout = lastPlayedHolder.lastPlaySecondView;
                    View container = lastPlayedHolder.lastPlayedRoot;
                    TextView progressText = lastPlayedHolder.lastPlayPercentView;
                    SeekBar progressBar = lastPlayedHolder.progressBar;
                    lastPlayedHolder.item = currentFolder;
                    AppCompatImageView image = lastPlayedHolder.videoImage;
                    ViewGroup.LayoutParams layoutParams = image.getLayoutParams();
                    FragmentFolder fragment = lastPlayedHolder.folder;
                    layoutParams.width = ViewUtils.dpToPx(fragment.baseActivity, 134.0f);
                    layoutParams.height = ViewUtils.dpToPx(fragment.baseActivity, 100.0f);
                    container.setPadding(0, 0, 0, 0);
                    image.setLayoutParams(layoutParams);
                    if (lastPlayedHolder.item != null) {
                        int placeholder = StringUtils.isDarkMode() ? R.drawable.video_default_image_black
                                : R.drawable.video_default_image_white;
                        ArtworkDrawable artwork = new VideoArtwork(lastPlayedHolder.item);
                        artwork.loadDrawable(placeholder);
                        com.bumptech.glide.e.loadArtwork(image, artwork);
                        MediaItem video = lastPlayedHolder.item;
                        int duration = video.duration;
                        if (duration <= 0) {
                            progressBar.setProgress(0);
                        } else {
                            progressBar.setProgress((int) (video.startTime * 100L / duration));
                        }
                        lastPlayedHolder.nameView.setText(TextUtils.isEmpty(lastPlayedHolder.item.title)
                                ? fragment.baseActivity.getString(R.string.video_unknown) : common.AppUtils.getDisplayName(lastPlayedHolder.item));
                        String positionText = TimeUtils.formatDuration(lastPlayedHolder.item.startTime);
                        int totalDuration = lastPlayedHolder.item.duration;
                        String durationText = totalDuration <= 0 ? fragment.getString(R.string.video_unknown) : TimeUtils.formatDuration(totalDuration);
                        MediaItem played = lastPlayedHolder.item;
                        if (played.duration > 0 && played.startTime > 0 && AppSettings.getInstance().isResumeStatusOpen()) {
                            MediaItem progressItem = lastPlayedHolder.item;
                            int percent = (int) (progressItem.startTime * 100L / progressItem.duration);
                            progressBar.setProgress(percent);
                            progressBar.setVisibility(percent == 0 ? View.GONE : View.VISIBLE);
                            progressText.setText(percent + "%");
                            progressText.setVisibility(percent == 0 ? View.GONE : View.VISIBLE);
                            progressLayout.setVisibility(percent == 0 ? View.GONE : View.VISIBLE);
                            unplayedView.setVisibility(percent != 0 ? View.GONE : View.VISIBLE);
                        } else {
                            progressLayout.setVisibility(View.GONE);
                            unplayedView.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.GONE);
                            progressText.setVisibility(View.GONE);
                        }
                        lastPlayedHolder.playTimeView.setText(positionText + " / " + durationText);
                        ThemeManager.getInstance().applyTheme(lastPlayedHolder.itemView, (FragmentHost) fragment.baseActivity);
                    }
                } else {
                    int realIndex2 = fragmentFolder.loadState.toOriginalIndex(position);
                    FolderViewHolder folderViewHolder2 = (FolderViewHolder) androidViewHolder;
                    VideoSet videoSet2 = (VideoSet) ((List) this.items).get(realIndex2);
                    BFragment fragment2 = folderViewHolder2.fragment;
                    TextView textView5 = folderViewHolder2.path;
                    folderViewHolder2.videoSet = videoSet2;
                    TextView nameView = folderViewHolder2.name;
                    nameView.setText(videoSet2.name);
                    folderViewHolder2.count.setVisibility(View.GONE);
                    // Unlike mode 6, the path view shows the count string, a newline and then the
                    // folder's path, so the count sits above a line such as /storage/Movies.
                    StringBuilder sb = new StringBuilder();
                    Context context2 = fragment2.baseActivity;
                    int videoCount = videoSet2.count;
                    sb.append(videoCount == 1 ? context2.getString(R.string.video_list_video_count) : context2.getString(R.string.video_list_videos_count, String.valueOf(videoCount)));
                    sb.append("\n");
                    sb.append(videoSet2.path);
                    textView5.setText(sb.toString());
                    int recentCount = AppUtils.countRecentVideos(videoSet2);
                    folderViewHolder2.recentFlag.setVisibility(recentCount > 0 ? View.VISIBLE : View.GONE);
                    ImageView folderImage = folderViewHolder2.image;
                    ArtworkDrawable audioArtwork2 = new AudioArtwork(videoSet2);
                    audioArtwork2.loadDrawable(MediaUtils.getDefaultAlbumIcon(false));
                    com.bumptech.glide.e.loadArtwork(folderImage, audioArtwork2);
                    ThemeManager.getInstance().applyTheme(folderViewHolder2.itemView, (FragmentHost) fragment2.baseActivity);
                    if (AppSettings.getInstance().isMarkLastMedia() && app.util3.AppUtils.isCurrentAccount(videoSet2)) {
                        nameView.setTextColor(ThemeManager.getInstance().getCurrentTheme().getHighlightColor());
                    }
                }
                return;
            }
            // Reads items at the holder's layout position rather than at i. It then loads the
            // set's art with the e.iconForType icon for its id, shows its name and song count, and stores
            // the set on the holder.
            default: {
                ItemHolder itemHolder = (ItemHolder) androidViewHolder;
                int adapterPosition = itemHolder.getLayoutPosition();
                AlbumSetHolder albumSetHolder = (AlbumSetHolder) itemHolder;
                MusicSet musicSet4 = (MusicSet) ((List) this.items).get(adapterPosition);
                ImageView image = albumSetHolder.image;
                int folderIcon = com.bumptech.glide.e.iconForType(musicSet4.id, false);
                ImageHelper.loadRounded(image, ImageHelper.getArtUrl(musicSet4), folderIcon);
                albumSetHolder.title.setText(musicSet4.name);
                albumSetHolder.extra.setText(AppHelper.formatSongCount(musicSet4.musicCount));
                albumSetHolder.item = musicSet4;
                return;
            }
        }
    }

    /**
     * Handles partial rebinds. In mode 7, an effect row whose first payload is the string
     * updateState only refreshes its selected state and keeps the bound icon and name. Header
     * rows, empty payload lists and other payloads go to the base method, which does a full bind.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder androidViewHolder, int position, List<Object> list) {
        switch (this.mode) {
            case 7:
                if (androidViewHolder.getItemViewType() != 2 && !list.isEmpty() && "updateState".equals(list.get(0))) {
                    ((EffectGroupHolder) androidViewHolder).updateSelectedState();
                    return;
                } else {
                    super.onBindViewHolder(androidViewHolder, position, list);
                    return;
                }
            default:
                super.onBindViewHolder(androidViewHolder, position, list);
                return;
        }
    }
}
