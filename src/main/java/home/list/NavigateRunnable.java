/*
 * Runnable that opens one of two folder screens from a view's context. Type 0 starts
 * ActivityMusicDirectory with an explicit intent, and any other type goes through
 * ActivityHiddenFolders.start.
 */
package home.list;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.prisario.music.activity.ActivityHiddenFolders;
import com.prisario.music.activity.ActivityMusicDirectory;

public final class NavigateRunnable implements Runnable {
   public final int type;
   public final View view;

   public NavigateRunnable(int type, View view) {
      this.type = type;
      this.view = view;
   }

   @Override
   public final void run() {
      // Only 0 is checked, so 1 and every other value lead to the hidden-folders screen.
      switch(this.type) {
         case 0:
            this.navigateToMusicDirectory(this.view);
            break;
         default:
            this.navigateToHiddenFolders(this.view);
      }

   }

   private void navigateToMusicDirectory(View view) {
      Context context = view.getContext();
      Intent intent = new Intent(context, ActivityMusicDirectory.class);
      context.startActivity(intent);
   }

   private void navigateToHiddenFolders(View view) {
      ActivityHiddenFolders.start(view.getContext());
   }
}
