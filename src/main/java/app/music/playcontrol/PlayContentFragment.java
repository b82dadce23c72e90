/*
 * Shows the now-playing screen as a two-page pager, where page 0 is a play control page chosen
 * from the saved play theme and page 1 is the lyrics page. On view creation it reads the theme
 * once, sets the pager's top constraint for that theme, builds both pages and restores the saved
 * page. Tabs and pager follow each other: a tab click moves the pager, and onPageSelected marks
 * the tab, informs the host activity and the lyrics page, and sets keep-screen-on. Child pages
 * call requestDisallowInterceptTouchEvent while one of their seek bars is dragged.
 */
package app.music.playcontrol;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import audio.mp3.music.player.R;

import app.adapter.FragmentTabAdapter;

import app.ui.base.MusicFragment;

import com.prisario.base.activity.BActivity;
import com.prisario.music.activity.MusicPlayActivity;
import com.prisario.music.activity.PlayThemeSelectActivity;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.entity.Music;

import app.color.MusicPreferences;
import app.color.AppUtil;

import app.dialog2.MusicMenuDialog;

import java.util.ArrayList;

import player.AudioController;
import player.TimeFormatter;

import tab.TabGroupHelper;

import app.util4.FeatureUtil;
import util.DensityUtils;
import app.core2.ViewUtils;
import app.util4.ToastUtil;

public class PlayContentFragment extends MusicFragment implements ViewPager.OnPageChangeListener {
    private ViewPager viewPager;
    private FragmentTabAdapter pagerAdapter;
    /**
     * Last song passed to onMusicChanged. The more-menu click reads it, and it can be null before
     * any song is known.
     */
    private Music currentMusic;
    private TabGroupHelper tabHelper;
    private ImageView moreMenu;

    // Creates the play control page for the selected play theme
    private MusicFragment createPlayControlFragment(int theme) {
        // Values outside 0 to 9, such as -1 or 12, fall through to the same page as theme 0. For
        // example, theme 5 yields PlayControlFragment2.
        if (theme == 0) {
            return new PlayControlFragment10();
        }
        if (theme == 1) {
            return new PlayControlFragment4();
        }
        if (theme == 2) {
            return new PlayControlFragment8();
        }
        if (theme == 3) {
            return new PlayControlFragment3();
        }
        if (theme == 4) {
            return new PlayControlFragment7();
        }
        if (theme == 5) {
            return new PlayControlFragment2();
        }
        if (theme == 6) {
            return new PlayControlFragment6();
        }
        if (theme == 7) {
            return new PlayControlFragment();
        }
        if (theme == 8) {
            return new PlayControlFragment5();
        }
        if (theme == 9) {
            return new PlayControlFragment9();
        }
        return new PlayControlFragment10();
    }

    // These themes place the pager under the toolbar instead of below it
    private boolean isFullScreenTheme(int theme) {
        // Callers use this to pick both the pager's top constraint and the top margin handed to
        // the host activity.
        return theme == 5 || theme == 9;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_play_content;
    }

    @Override
    protected void onViewReady(View view, LayoutInflater inflater, Bundle savedInstanceState) {
        // The spacer is sized to the status bar, and its measured height is reused below for the
        // full-screen top margin.
        View statusBarSpace = view.findViewById(R.id.action_bar_margin_top);
        ViewUtils.matchStatusBarHeight(statusBarSpace);
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(v -> navigateBack());
        // The picker is started from the activity, so its result goes to the activity's
        // onActivityResult and not to this fragment.
        view.findViewById(R.id.play_theme_menu)
                .setOnClickListener(v -> ((BaseActivity) activity)
                .startActivityForResult(new Intent(activity, PlayThemeSelectActivity.class), 10000));
        (moreMenu = (ImageView) view.findViewById(R.id.more_menu)).setOnClickListener(v -> {
            // A placeholder song gets the unsupported toast, and a null song or id -1 gets the
            // empty-queue toast. Otherwise the menu opens, unless FeatureUtil rejects the click.
            if (TimeFormatter.isPlaceholderMusic(currentMusic)) {
                ToastUtil.show(activity, R.string.music_unsupported);
                return;
            }
            Music music = currentMusic;
            if (music != null && music.getId() != -1) {
                if (FeatureUtil.isClickAllowed()) {
                    MusicMenuDialog.newInstance(currentMusic).show(getActivityFragmentManager(), null);
                }
                return;
            }
            ToastUtil.show(activity, R.string.no_music_enqueue);
        });
        (tabHelper = new TabGroupHelper()).bind(view.findViewById(R.id.tab_layout_container), R.id.tab_item_song, R.id.tab_item_lyrics);
        tabHelper.setOnTabClickListener((v, index) -> {
            viewPager.setCurrentItem(index);
            return true;
        });
        ConstraintLayout layout = (ConstraintLayout) view.findViewById(R.id.constraint_layout);
        ConstraintSet constraintSet = new ConstraintSet();
        // The set starts from the XML constraints, so only the pager's top edge differs when
        // applyTo runs.
        constraintSet.clone(layout);
        viewPager = (ViewPager) view.findViewById(R.id.music_play_pager);
        int theme = MusicPreferences.getInstance().getMusicPlayIndex();
        if (isFullScreenTheme(theme)) {
            // This pins the pager's top (ConstraintSet TOP) to the parent's top (PARENT_ID), so
            // the pager sits behind the toolbar.
            constraintSet.connect(R.id.music_play_pager, 3, 0, 3);
            // Wait for layout so the status bar space and toolbar heights are known
            statusBarSpace.postDelayed(() -> {
                ViewGroup.LayoutParams layoutParams = toolbar.getLayoutParams();
                BActivity host = activity;
                // The margin is the spacer height plus the toolbar's layout height plus 4dp. For
                // example, a 24px spacer, a 56px toolbar and 4dp = 12px give 92px.
                if (host instanceof MusicPlayActivity) {
                    ((MusicPlayActivity) host).setPlayContentTopMargin(statusBarSpace.getHeight() + layoutParams.height + DensityUtils.dp2px(activity, 4.0F));
                }
            }, 500L);
        } else {
            // This attaches the pager's top to the toolbar's bottom (ConstraintSet BOTTOM), so the
            // activity only needs the 4dp margin.
            constraintSet.connect(R.id.music_play_pager, 3, R.id.toolbar, 4);
            BActivity host = activity;
            if (host instanceof MusicPlayActivity) {
                ((MusicPlayActivity) host).setPlayContentTopMargin(DensityUtils.dp2px(host, 4.0F));
            }
        }
        constraintSet.applyTo(layout);
        // Only theme 9 shows this extra top background image; for other themes the view keeps its
        // layout visibility.
        if (theme == 9) {
            ImageView backgroundView = (ImageView) layout.findViewById(R.id.theme_10_background_image);
            backgroundView.setVisibility(View.VISIBLE);
            backgroundView.setBackgroundResource(R.drawable.music_play_default_backgroud_10_top);
        }
        // Page order matters: index 1 must be the lyrics page, because onPageSelected and the
        // keep-screen-on rule treat position 1 as lyrics.
        ArrayList<Fragment> fragments = new ArrayList<>(2);
        fragments.add(createPlayControlFragment(theme));
        fragments.add(new LyricFragment());
        FragmentTabAdapter adapter = pagerAdapter = new FragmentTabAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(this);
        // The adapter holds two pages, so a saved index other than 0 or 1 falls back to page 0.
        if (savedInstanceState != null) {
            int index = savedInstanceState.getInt("pager_index");
            if (index >= 0 && index < pagerAdapter.getCount()) {
                viewPager.setCurrentItem(index);
            } else {
                viewPager.setCurrentItem(0);
            }
        } else {
            viewPager.setCurrentItem(0);
        }
        // Setting page 0 on a fresh pager does not report a page selection, so this call syncs the
        // tab, the activity and keep-screen-on for the start page. A second call for a restored
        // page only repeats the same updates.
        onPageSelected(viewPager.getCurrentItem());
        // This seeds currentMusic so the more menu works before the first song-change callback
        // arrives.
        onMusicChanged(AudioController.getInstance().getCurrentMusic());
    }

    @Override
    public void onMusicChanged(Music music) {
        this.currentMusic = music;
    }

    @Override
    public void onPageScrollStateChanged(int state) {}

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

    @Override
    public void onPageSelected(int position) {
        ((MusicPlayActivity) this.activity).updateDragDismiss(position);
        // Before onViewReady assigns the pager, only the activity and keep-screen-on are updated,
        // because the tab and lyrics steps need the views.
        if (viewPager != null) {
            tabHelper.setSelectedIndex(position);
            // The work is posted so the pager has created its pages first. The host check skips it
            // if the fragment was detached in the meantime.
            viewPager.post(new Runnable() {
                @Override
                public void run() {
                    if (PlayContentFragment.this.getHost() != null) {
                        FragmentTabAdapter adapter = PlayContentFragment.this.pagerAdapter;
                        int id = PlayContentFragment.this.viewPager.getId();
                        // Page 1 is found by the "android:switcher:<pager id>:<position>" tag. If
                        // nothing is found, or the fragment is not a LyricFragment, nothing
                        // changes.
                        String tag = "android:switcher:" + id + ":" + 1;
                        Fragment fragment = PlayContentFragment.this.getChildFragmentManager().findFragmentByTag(tag);
                        if (fragment instanceof LyricFragment) {
                            ((LyricFragment) fragment).setDragEnabled(position == 1);
                        }
                    }
                }
            });
        }
        // Position 1 (lyrics) asks for the screen to stay on; updateKeepScreenOn may still
        // override this from the preference.
        updateKeepScreenOn(position == 1);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        ViewPager pager = this.viewPager;
        if (pager != null) {
            // Read back in onViewReady under the same key.
            outState.putInt("pager_index", pager.getCurrentItem());
        }
    }

    public void updateKeepScreenOn(boolean keepOn) {
        // With the "play_screen_keep_on" preference set, the screen stays on for every page.
        // Otherwise it stays on only while keepOn is true.
        if (MusicPreferences.getInstance().getBoolean("play_screen_keep_on", false)) {
            AppUtil.setKeepScreenOn(activity, true);
            return;
        }
        AppUtil.setKeepScreenOn(activity, keepOn);
    }

    /**
     * While locked (a seek bar on a page is being dragged), the pager does not take the touch.
     */
    public void setPagerTouchLocked(boolean locked) {
        requestDisallowInterceptTouchEvent(locked);
    }

    public void requestDisallowInterceptTouchEvent(boolean disallow) {
        ViewGroup pager = this.viewPager;
        if (pager != null) {
            // This is a no-op until onViewReady has assigned the pager.
            pager.requestDisallowInterceptTouchEvent(disallow);
        }
    }
}
