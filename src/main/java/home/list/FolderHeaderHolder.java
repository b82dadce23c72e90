/*
 * Header row with two tappable areas, the directory and hidden-folder layouts, plus one tag that
 * it themes. A click is matched by view id and passed as a NavigateRunnable to
 * AppHelper.showFeatureAd together with the activity. Navigation therefore goes through that
 * helper rather than starting directly.
 */
package home.list;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import audio.mp3.music.player.R;

import app.core2.ViewUtils;

import android.app.Activity;

import app.settings.AppHelper;

import app.theme.FragmentHost;
import app.theme.ThemeProvider;

public final class FolderHeaderHolder extends RecyclerView.ViewHolder implements FragmentHost, View.OnClickListener {
   public final View directoryLayout;
   public final View hiddenFolderLayout;
   public final Activity listener;

   public FolderHeaderHolder(View itemView, Activity listener) {
      super(itemView);
      this.directoryLayout = itemView.findViewById(R.id.directory_layout);
      this.hiddenFolderLayout = itemView.findViewById(R.id.hidden_folder_layout);
      this.listener = listener;
   }

   @Override
   public final void onClick(View view) {
      // Without an activity, clicks do nothing.
      if (this.listener != null) {
         // Each handler returns true once its id has matched, so at most one navigation is
         // requested per click.
         if (this.handleDirectoryClick(view)) {
            return;
         }

         if (this.handleHiddenFolderClick(view)) {
            return;
         }
      }

   }

   private boolean handleDirectoryClick(View view) {
      if (view.getId() == R.id.directory_layout) {
         AppHelper.showFeatureAd(this.listener, new NavigateRunnable(0, view));
         return true;
      } else {
         return false;
      }
   }

   private boolean handleHiddenFolderClick(View view) {
      if (view.getId() == R.id.hidden_folder_layout) {
         // Type 1 makes NavigateRunnable open the hidden-folders screen.
         AppHelper.showFeatureAd(this.listener, new NavigateRunnable(1, view));
         return true;
      } else {
         return false;
      }
   }

   @Override
   public final boolean applyThemeToView(ThemeProvider theme, Object tag, View view) {
      return "folderHeaderContainer".equals(tag) ? this.handleFolderHeaderContainer(theme, view) : false;
   }

   private boolean handleFolderHeaderContainer(ThemeProvider theme, View view) {
      // The stroke background takes a 30 dp corner argument and a 1.5 dp width, both converted to
      // pixels. It also takes a color chosen by light theme, 0 as the next argument, and the
      // theme's ripple color.
      view.setBackground(ViewUtils.makeStrokeRipple(ViewUtils.dpToPx(view.getContext(), 30.0F), ViewUtils.dpToPx(view.getContext(), 1.5F),
              theme.isLightTheme() ? 436207616 : 452984831, 0, theme.getRippleColor()));
      return true;
   }
}
