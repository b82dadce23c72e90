/*
 * Reacts to the end of a hide operation, or to a further file step for any kind other than 0. Kind
 * 0 treats the target as an Activity and shows a success or error toast, depending on whether
 * resultType is above zero.
 */
package app.hidevideo;

import android.app.Activity;

import audio.mp3.music.player.R;

import java.util.ArrayList;

import app.background.task.ActionRunnable;
import app.core2.AppLog;
import app.core2.ViewUtils;
import app.dialog.listeners.MultiActionClickListener;
import util.DrawableUtils;
import app.equalizer2.LrcFileInfo;
import app.task.TaskRunnable3;

public final class HideResultCallback extends com.bumptech.glide.e {
   public final int kind;
   public final Object target;

   public HideResultCallback(int operation, Object target) {
      this.kind = operation;
      this.target = target;
   }

   @Override
   public final void A(int resultType, ArrayList resultList) {
      int operation = this.kind;
      Object target = this.target;
      switch(operation) {
         case 0:
            Activity context = (Activity) target;
            if (resultType > 0) {
               ViewUtils.showToastFromResId(context, R.string.video_hide_success);
            } else {
               ViewUtils.showToastFromResId(context, R.string.video_hide_error);
            }
            return;
         default:
            boolean inCompany = AppLog.inCompany;
            if (resultType <= 0) {
               return;
            }

            // Only reached on success. The target must be a MultiActionClickListener whose second
            // field holds an LrcFileInfo. That path feeds a TaskRunnable3, which is submitted
            // through DrawableUtils with this callback wrapped in an ActionRunnable.
            MultiActionClickListener action = (MultiActionClickListener) target;
            String lrcFilePath = ((LrcFileInfo) action.second).path;
            ActionRunnable action1 = new ActionRunnable(13, this);
            TaskRunnable3 task = new TaskRunnable3(lrcFilePath, null, action1, 17, false);
            DrawableUtils.submit(task);
      }

   }
}
