package app.config;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.ColorUtils;

import audio.mp3.music.player.R;

import app.ads.AdBannerDecorator;
import app.ads.BannerLayoutProvider;
import app.color.MusicSetUtil;
import app.consent.LinkSpan;
import app.dialog.CommonBottomDialog;
import app.dialog2.ArtworkManageDialog2;
import app.dialog2.FolderSortDialog;
import app.dialog2.MusicBottomDialog;
import app.dialog2.SortMusicDialog;
import app.fragment.MainControlFragment;
import app.fragment.SecondBannerFragment;
import app.selection.MusicSelection;
import app.toast.ToastBuilder;
import app.toast.ToastManager;

import com.prisario.base.activity.BActivity;
import com.prisario.music.activity.ActivityHiddenFolders;
import com.prisario.music.activity.ActivityMusicSelect;
import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.MusicPlayActivity;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.image.artwork.ArtworkRequest;

import app.util4.BundleUtils;
import app.util4.LayoutUtils;

import theme.ColorTheme;
import theme.ThemeColors;
import app.image.transform.ThemeManager;

import java.util.List;

/**
 * 界面相关的配置与对话框启动方法
 */
public abstract class ActivityDialogs {

    public static boolean enabled = true;

    // ==================== 工厂方法 ====================
    
    @NonNull
    public static Class mainActivityClass() {
        return MainActivity.class;
    }
    
    @NonNull
    public static Class musicPlayActivityClass() {
        return MusicPlayActivity.class;
    }

    @NonNull
    public static String supportEmail() {
        return "feedback@musicapp.example";
    }

    public static String lrcFileName(String name, String suffix) {
        StringBuilder builder = new StringBuilder();
        builder.append(name);
        builder.append(".lrc");
        if (!TextUtils.isEmpty(suffix)) {
            builder.append(" ");
            builder.append(suffix);
        }
        return builder.toString();
    }
    
    // ==================== 配置方法 ====================
    
    public static int themeIdFor(boolean isDark) {
        return ThemeColors.get(isDark);
    }
    
    /**
     * 获取主题颜色
     */
    public static int getThemeColor(Activity activity, ColorTheme theme) {
        return theme.getThemeColor();
    }
    
    // ==================== 对话框方法 ====================
    
    public static void showMusicSelectDialog(@NonNull ActivityMusicSelect activity, View view) {
        FolderSortDialog.newInstanceWithConvert(true)
                .show(activity.getSupportFragmentManager(), null);
    }
    
    /**
     * 显示排序对话框
     */
    public static void showMusicSetSelectDialog(@NonNull ActivityMusicSelect activity, @NonNull MusicSet holder, View v) {
        SortMusicDialog.newInstance( holder, true).show(activity.getSupportFragmentManager(), null);
    }

    /**
     * 显示对话框（附带数据）
     */
    public static void showDialogWithData(int mode, @Nullable MusicSelection data, @NonNull BActivity activity) {
        Bundle args = new Bundle();
        args.putInt("mode", mode);
        if (data != null) {
            BundleUtils.putCache("BaseDialogBinding_DATA", data);
        }
        CommonBottomDialog dialog = new CommonBottomDialog();
        dialog.setArguments(args);
        dialog.show(activity.getSupportFragmentManager(), null);
    }

    /**
     * 显示附加对话框（通过模式）
     */
    public static void showModeDialog(int mode, @NonNull BActivity activity) {
        Bundle args = new Bundle();
        args.putInt("mode", mode);
        CommonBottomDialog dialog = new CommonBottomDialog();
        dialog.setArguments(args);
        dialog.show(activity.getSupportFragmentManager(), null);
    }

    public static void showArtworkDialog(@NonNull BActivity activity, @NonNull ArtworkRequest artworkRequest) {
        ArtworkManageDialog2.newInstance(artworkRequest).show(activity.getSupportFragmentManager(), null);
    }

    public static int welcomeIconResId() {return R.drawable.welcome_icon;}

    public static void showHiddenFilesTip(Activity activity) {
        // 文本"隐藏文件"与链接
        String fileHiddenStr = activity.getString(R.string.hidden_folders);
        String tips = activity.getString(R.string.hidden_files_tips, fileHiddenStr);
        ColorTheme theme = ThemeManager.getInstance().getTheme();
        SpannableString spannableString = new SpannableString(tips);
        LinkSpan span = new LinkSpan(theme.getLinkColor());
        span.setClickListener(view -> {
            ToastManager.hide(activity);
            ActivityHiddenFolders.start(activity);
        });
        int startIndex = tips.lastIndexOf(fileHiddenStr);
        spannableString.setSpan(span, startIndex, startIndex + fileHiddenStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ToastManager.show(new ToastBuilder(activity)
                .setLocation(new BannerLayoutProvider())
                .setStyle(new AdBannerDecorator())
                .setDuration(1)
                .setText(spannableString));
    }

    /**
     * 设置默认专辑封面
     */
    public static void setDefaultAlbumArt(@NonNull ImageView imageView) {
        imageView.setImageResource(R.drawable.default_musicplay_album);
    }
    
    /**
     * 主界面片段注册
     */
    public static void showMainFragments(@NonNull BaseActivity activity, @IdRes int controlId, @IdRes int buttonsId) {
        activity.getSupportFragmentManager().beginTransaction()
                .replace(controlId, MainControlFragment.newInstance(), MainControlFragment.class.getSimpleName())
                .replace(buttonsId, SecondBannerFragment.newInstance(), SecondBannerFragment.class.getSimpleName())
                .commit();
    }

    /**
     * 显示歌曲菜单对话框
     */
    public static void showMusicEditDialog(BaseActivity activity, List<Music> music, Music play, View clicked) {
        MusicSet musicSet = MusicSetUtil.createMusicDirectorySet(activity);
        MusicBottomDialog.newInstance(play, musicSet).show(activity.getSupportFragmentManager(), null);
    }

    public static int musicListItemHeight(@NonNull Context context) {
        return LayoutUtils.getDimensionOffset(context, R.dimen.music_list_item_height);
    }

    public static int alphaBlackColor(float alpha) {
        return ColorUtils.compositeColors(ColorUtils.setAlphaComponent(Color.BLACK, (int) (alpha * 13.0F)), 0);
    }
}
