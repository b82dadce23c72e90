/*
 * Handles clicks on the duplicate-video filter screen, with one listener instance per button, told
 * apart by an index. Index 0 acts as back. Any other index opens a bottom-sheet confirmation for
 * deleting the selected items. Its positive button gets a MultiActionClickListener holding a
 * snapshot of the selection.
 */
package app.video.list;

import android.view.View;

import audio.mp3.music.player.R;

import com.prisario.video.activity.VideoActivityFilterDuplicate;

import java.util.ArrayList;

import app.core2.ViewUtils;
import app.dialog.MaterialDialogConfig;
import app.dialog.StyledDialog;
import app.dialog.listeners.MultiActionClickListener;
import app.settings.AppHelper;

/**
 * 点击事件类
 */
public final class DuplicateFilterClickListener implements View.OnClickListener {

    // 索引
    public final int mIndex;

    // 视频重复过滤界面
    public final VideoActivityFilterDuplicate mActivity;

    /**
     * 创建点击事件类
     *
     * @param activity 视频重复过滤界面
     * @param index    索引
     */
    public DuplicateFilterClickListener(VideoActivityFilterDuplicate activity, int index) {
        // The index is fixed at creation, so each button needs its own instance.
        this.mIndex = index;
        this.mActivity = activity;
    }

    /**
     * 点击事件监听方法
     *
     * @param v 视图
     */
    @Override
    public void onClick(View v) {
        // 视频重复过滤界面变量赋值
        VideoActivityFilterDuplicate activity = mActivity;
        // 获取索引
        int index = mIndex;
        int flag = VideoActivityFilterDuplicate.DEFAULT_VALUE;
        // 选择指令
        switch (index) {
            case 0:
                // 返回键点击事件
                activity.onBackPressed();
                break;
            // Every index other than 0, not only 1, takes the delete path.
            default:
                // 删除点击事件
                // 防止快速点击判断
                if (!ViewUtils.checkDebounce()) {
                    // Returning here, rather than breaking, drops the click before the selection
                    // is read.
                    return;
                }
                // 获取选择列表
                ArrayList selected = new ArrayList(activity.adapter.selectedItems);

                // An empty selection opens no dialog, and the click does nothing.
                if (selected.isEmpty())
                    break;

                // 生成对话框
                MaterialDialogConfig dialog = AppHelper.createMaterialDialogConfig(activity);
                // 设置标题
                dialog.title = activity.getString(R.string.video_delete_duplicate_files_dialog_title);
                // 设置消息
                dialog.message = activity.getString(R.string.video_delete_duplicate_mul_dialog_msg);
                // 设置确定文字内容
                dialog.positiveText = activity.getString(R.string.ok);
                // 设置取消文字内容
                dialog.negativeText = activity.getString(R.string.cancel);
                // 是否显示在底部
                dialog.bottomSheet = true;
                // 确定请求结果监听器
                dialog.positiveListener = new MultiActionClickListener(activity, selected, false, 9);

                // 显示对话
                StyledDialog.showMaterial(activity, dialog);
                break;
        }
    }
}
