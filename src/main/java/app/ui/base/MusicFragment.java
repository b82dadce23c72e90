package app.ui.base;

import android.os.Bundle;
import android.view.View;

import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.entity.Music;
import com.prisario.music.view.CustomFloatingActionButton;

import theme.ColorTheme;
import theme.ThemeAware;
import app.image.transform.ThemeManager;

import player.AudioController;

import ui.dialog.BaseFragment;

/**
 * 有主题需求的 Fragment 基类
 * extends BaseFragment<BaseActivity> + MusicStateListener, 实现 ThemeAware 接口.
 *
 * 功能：(1) AudioController.addListener/removeListener 生命周期管理
 *       (2) onThemeChanged → ThemeManager.applyTheme(rootView, colorTheme, this) 主题链
 *
 * 子类可覆写 refreshData()/onPlayStateChanged() 等 MusicStateListener 方法.
 */
public abstract class MusicFragment extends BaseFragment<BaseActivity> implements MusicStateListener, ThemeAware {

    // ==================== MusicStateListener 默认空实现 ====================

    /** 播放状态变更，默认空实现（子类覆盖） */
    @Override
    public void onPlayStateChanged(boolean playing) { }

    /** 播放列表变更，默认空实现（子类覆盖） */
    @Override
    public void onPlayListChanged() { }

    /** 刷新数据，默认空实现（子类覆盖） */
    @Override
    public void refreshData() { }

    @Override
    public void onThemeChanged(ColorTheme colorTheme) {
        if (rootView != null) {
            ThemeManager.getInstance().applyTheme(rootView, colorTheme, this);
        }
    }

    @Override
    public boolean applyTheme(ColorTheme colorTheme, Object theme, View view) {
        return false;
    }

    public void resetFabStyle(CustomFloatingActionButton fab) {
        if (fab != null) fab.setData(null, null);
    }

    public void initView(View view) {
    }

    @Override
    public void onMusicChanged(Music music) {
    }

    @Override
    public void onDestroyView() {
        AudioController.getInstance().removeListener(this);
        super.onDestroyView();
    }

    /**
     * View 就绪：
     * 初始化音乐状态（onMusicChanged） + onThemeChanged + addListener
     * 之后 post 回调 activity.onLayoutReady()
     */
    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        onMusicChanged(AudioController.getInstance().getCurrentMusic());
        onThemeChanged(ThemeManager.getInstance().getCurrentTheme());
        AudioController.getInstance().addListener(this);
        view.post(new Runnable() {
            @Override
            public void run() {
                activity.onLayoutReady();
            }
        });
    }

    /** 下面两个 MusicStateListener 方法默认空实现 */
    @Override
    public void onDataChanged2(Object object) { }

    @Override
    public void onIndexChanged(int i) { }
}
