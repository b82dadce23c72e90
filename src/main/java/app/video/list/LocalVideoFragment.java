/*
 * Hosts the local video page: a toolbar menu, a permission tip, a flipper that switches between
 * content and a permission prompt, and a child container that holds either a list or a folder
 * fragment, chosen by the stored view type. loadInBackground counts every video and totals them,
 * and onDataLoaded writes both values into the header. The fragment registers on MainThreadBus at
 * the end of onViewReady and unregisters in onDestroyView. Between those calls, bus events reload
 * the data, swap the child fragment or toggle the video controls. Permission outcomes for request
 * code 12300 lead to onPermissionGranted, which refreshes the tip and flipper and resyncs the
 * video source.
 */
package app.video.list;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.widget.Toolbar;

import audio.mp3.music.player.R;

import com.prisario.music.activity.ActivityBillingPurchase;
import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.SettingActivity;
import com.prisario.video.activity.SearchVideoActivity;
import com.prisario.video.view.VideoVisualPermissionTipView;
import com.lb.library.AndroidUtil;

import util.DensityUtils;
import util.DrawableUtils;
import app.util4.FeatureUtil;
import util.Logger;
import app.util4.ViewUtils;

import java.util.List;

import app.config.DialogLauncher;
import app.events.MainThreadBus;
import app.media.MediaItemStore;
import app.media.VideoSourceSync;
import app.menu.ViewAsPopup;
import app.playback.PlayerManager;
import app.ui.base.MusicFragment;
import app.video.files.VideoIconUtils;
import app.video.files.VideoPreferences;
import player.TimeFormatter;
import app.video.ui.VideoUtils;

import theme.ColorTheme;

import data.model.IntPair;

import theme.ThemedFragment;

import ui.dialog.BaseFragment;
import ui.dialog2.PermissionDialogBuilder;

import com.lb.library.permission.PermissionRequest;
import permission.PermissionOptions;
import permission.PermissionRequester;
import permission.PermissionUtils;

import values.ValueHolder;

import app.holder.ObjectHolder;

import bus.Subscribe;

public class LocalVideoFragment extends MusicFragment {

    private ViewFlipper contentFlipper;
    private VideoVisualPermissionTipView permissionTip;
    private TextView videoCountText;
    private TextView videosSizeText;
    /**
     * contentFlipper is assigned only in onViewReady, so the null check covers calls that come
     * before it, such as from onResume.
     */
    private void updateFlipper() {
        if (contentFlipper != null) {
            // Shows child 1 while the permission set selected by 2 is missing and child 0 once it
            // is held.
            int displayedChild = !PermissionUtils.hasPermissions(activity, 2) ? 1 : 0;
            contentFlipper.setDisplayedChild(displayedChild);
        }
    }
    public static LocalVideoFragment newInstance() {
        return new LocalVideoFragment();
    }
    /**
     * The tip and the flipper are updated before the resync so that the content view is visible
     * when the resynced source feeds the list.
     */
    private void onPermissionGranted() {
        if (Logger.DEBUG) {
            Log.e("devlog", "executeAfterPermissionSucceed :1111");
        }
        permissionTip.updateVisibility();
        updateFlipper();
        VideoSourceSync.getInstance().resync();
    }
    @Override
    public boolean applyTheme(ColorTheme theme, Object item, View icon) {
        // The item key picks the themed view. "allowButton" gets a rounded background in the
        // accent color with a 40dp radius, and "permissionIcon" gets a color filter of 0 in dark
        // themes and the icon color otherwise. Any other key goes to the superclass.
        if ("allowButton".equals(item)) {
            ViewUtils.setBackground(icon, DrawableUtils.createRoundedBackground(theme.getAccentColor(), 872415231, DensityUtils.dpToPx(activity, 40.0f)));
            return true;
        } else if ("permissionIcon".equals(item)) {
            ((ImageView) icon).setColorFilter(theme.isDarkTheme() ? 0 : theme.getIconColor());
            return true;
        }
        return super.applyTheme(theme, item, icon);
    }
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_video_local;
    }
    @Override
    protected Object loadInBackground(Object param) {
        // Loads type 1 items from the all-videos set. The result is a Pair of the item count and
        // VideoUtils.sumDuration over the same list. onDataLoaded unpacks first as a number and
        // casts second to Long, so both types must stay as built here.
        List mediaItems = MediaItemStore.loadItems(1, VideoIconUtils.createAllVideosSet(activity, -1), false);
        return new Pair<>(Integer.valueOf(mediaItems.size()), Long.valueOf(VideoUtils.sumDuration(mediaItems)));
    }
    @Override
    protected void onViewReady(View view, LayoutInflater inflater, Bundle savedInstanceState) {
        final Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.vector_menu);
        // The cast requires the host activity to be a MainActivity; any other host would throw on
        // tap.
        toolbar.setNavigationOnClickListener(view1 -> {
            ((MainActivity) activity).toggleDrawer();
        });
        toolbar.inflateMenu(R.menu.menu_fragment_local);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                int itemId = item.getItemId();
                if (itemId == R.id.menu_search) {
                    // Only search is gated by FeatureUtil.isClickAllowed. Settings and the theme
                    // item open at once, and returning true consumes every menu id, including
                    // unmatched ones.
                    if (FeatureUtil.isClickAllowed()) {
                        AndroidUtil.start(activity, SearchVideoActivity.class);
                    }
                } else if (itemId == R.id.menu_setting) {
                    AndroidUtil.start(activity, SettingActivity.class);
                } else if (itemId == R.id.menu_theme) {
                    ActivityBillingPurchase.start(activity);
                }
                return true;
            }
        });

        // A tap on a menu item's action view doesn't reach the menu item click listener, so the
        // VIP icon inside the theme item gets its own listener that opens the same purchase
        // screen.
        View vipIcon = toolbar.getMenu().findItem(R.id.menu_theme).getActionView().findViewById(R.id.vip_menu_icon);
        vipIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityBillingPurchase.start(activity);
            }
        });

        contentFlipper = view.findViewById(R.id.video_flipper);
        this.permissionTip = view.findViewById(R.id.video_visual_permission_tip_view);
        this.videoCountText = view.findViewById(R.id.tv_video_count);
        this.videosSizeText = view.findViewById(R.id.tv_videos_size);
        final View sortView = view.findViewById(R.id.music_item_sort);
        sortView.setOnClickListener(view12 -> {
            // The dialog depends on which child is currently shown. For a null child or any other
            // type the tap does nothing.
            BaseFragment fragment = LocalVideoFragment.this.findChildFragment(R.id.main_video_container);
            if (fragment instanceof VideoListFragment) {
                DialogLauncher.showSubtitleStyleDialog(LocalVideoFragment.this.activity, sortView);
            } else if (fragment instanceof VideoFolderFragment) {
                DialogLauncher.showSubtitleSettingDialog(LocalVideoFragment.this.activity, sortView);
            }
        });
        final View viewAsView = view.findViewById(R.id.music_item_view_as);
        viewAsView.setOnClickListener(view13 -> {
            new ViewAsPopup(LocalVideoFragment.this.activity).show(viewAsView);
        });
        view.findViewById(R.id.video_permission_allow).setOnClickListener(view14 -> {
            // Requests the permission set selected by 2 under code 12300. onActivityResult,
            // onPermissionResult and onPermissionDenied all match that same code.
            String[] permissions = PermissionUtils.getPermissions(2);
            PermissionRequester.request(new PermissionOptions.Builder(LocalVideoFragment.this.activity, 12300, permissions).withCallback(new PermissionDialogBuilder(1)).build());
        });
        // The child is placed before the first load. Bus registration comes last, so handlers that
        // touch permissionTip or call loadData find the views already bound.
        switchContent(VideoPreferences.getInstance().getVideoViewType());
        loadData();
        MainThreadBus.getInstance().register(this);
    }
    @Override
    protected void onDataLoaded(Object params, Object data) {
        // data is the Pair built in loadInBackground. first fills the count string, and second is
        // formatted with TimeFormatter.formatFileSize.
        Pair pair = (Pair) data;
        videoCountText.setText(getString(R.string.video_list_videos_count, "" + pair.first));
        videosSizeText.setText(TimeFormatter.formatFileSize(activity, ((Long) pair.second).longValue()));
    }
    @Override
    public void onThemeChanged(ColorTheme theme) {
        super.onThemeChanged(theme);
        // The theme is cast to ThemeProvider, so any ColorTheme passed here must also be one.
        permissionTip.applyTheme((app.theme.ThemeProvider) theme);
        // Only a child that is a ThemedFragment receives the theme; any other child or an empty
        // container is skipped.
        BaseFragment fragment = findChildFragment(R.id.main_video_container);
        if (fragment instanceof ThemedFragment) {
            ((ThemedFragment) fragment).bindDialog(theme);
        }
    }
    @Override
    public void initView(View view) {
        // Hands the view to the child's onThemeViewReady; in VideoFolderFragment that call opens a
        // VideoPopupMenu anchored on the view.
        BaseFragment fragment = findChildFragment(R.id.main_video_container);
        if (fragment instanceof ThemedFragment) {
            ((ThemedFragment) fragment).onThemeViewReady(view);
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Acts only when the code is 12300 and the permission is now held; a denial returned here
        // is ignored.
        if (requestCode == 12300 && PermissionUtils.hasPermissions(activity, 2)) {
            onPermissionGranted();
        }
    }
    @Override
    public void onDestroyView() {
        // Unregisters before super tears the views down, so no bus event reaches permissionTip or
        // the text views after they are gone.
        MainThreadBus.getInstance().unregister(this);
        super.onDestroyView();
    }
    @Subscribe
    public void onMediaDisplayChanged(ObjectHolder event) {
        ((MainActivity) activity).setVideoControlVisible(event.value.state == 3);
    }
    @Subscribe
    public void onMediaQueueChanged(IntPair event) {
        // Inactive events are ignored, so only active ones trigger a new background count.
        if (event.isActive()) {
            loadData();
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The tip is refreshed for every request code. The resync runs only for code 12301, which
        // differs from the 12300 used by the allow button.
        permissionTip.updateVisibility();
        if (requestCode == 12301) {
            VideoSourceSync.getInstance().resync();
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // On every resume, control visibility is re-applied from the player's current state
        // through the same handler that bus events use.
        onMediaDisplayChanged(new ObjectHolder(PlayerManager.getInstance().getPlayState()));
        // permissionTip is null until onViewReady has run.
        if (permissionTip != null) {
            permissionTip.updateVisibility();
        }
        updateFlipper();
    }
    @Subscribe
    public void onVideoStyleChanged(ValueHolder holder) {
        // The held value is treated as a view type; switchContent skips the swap when the matching
        // child is already shown.
        switchContent(holder.getValue());
    }

    public void onPermissionDenied(int requestCode, List permissions) {
        if (requestCode == 12300) {
            // If the permission is still missing, the request is launched again under the same
            // code with the same dialog callback. If it was granted in the meantime, the grant
            // path runs instead.
            if (!PermissionUtils.hasPermissions(activity, 2)) {
                new com.lb.library.permission.PermissionRequest.Builder(activity).withCallback(new PermissionDialogBuilder(1)).withRequestCode(12300).build().launch();
            } else {
                onPermissionGranted();
            }
        }
    }

    /**
     * A result is routed by the current permission state rather than by the permissions list,
     * which is passed along but not read here.
     */
    public void onPermissionResult(int requestCode, List permissions) {
        if (requestCode == 12300) {
            if (PermissionUtils.hasPermissions(activity, 2)) {
                onPermissionGranted();
            } else {
                onPermissionDenied(requestCode, permissions);
            }
        }
    }

    public void switchContent(int videoViewType) {
        ThemedFragment videoFragment;
        BaseFragment currentFragment = findChildFragment(R.id.main_video_container);
        // Only type 4 selects the video list; any other value, for example 0, selects the folder
        // view.
        if (videoViewType == 4) {
            videoFragment = VideoListFragment.newInstance(null, false, -1);
        } else {
            videoFragment = VideoFolderFragment.newInstance();
        }
        // A new instance is built before the check. When the current child already has that class,
        // the transaction is skipped, so the existing child and its state stay in place. The class
        // name also serves as the fragment tag.
        if (currentFragment != null && currentFragment.getClass() == videoFragment.getClass()) {
            return;
        }
        getChildFragmentManager().beginTransaction().replace(R.id.main_video_container,
                videoFragment, videoFragment.getClass().getName()).commit();
    }
}
