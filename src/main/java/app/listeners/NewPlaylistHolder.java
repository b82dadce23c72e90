/*
 * Row holder whose click opens a new-playlist dialog through the hosting activity's dialog
 * manager. Type 0 opens the bottom sheet; any other type opens the custom dialog.
 */
package app.listeners;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.music.bottomDialog.BottomDialogNewPlayList;
import com.prisario.music.dialog.DialogNewPlayListCustom;

import app.base.BaseActivity;
import app.core2.ViewUtils;

public final class NewPlaylistHolder
        extends RecyclerView.ViewHolder
        implements View.OnClickListener {
    
    /**
     * Chooses which dialog a tap opens. Only the non-zero path is guarded by
     * ViewUtils.checkDebounce.
     */
    public final int type;
    
    public NewPlaylistHolder(int type, View view) {
        super(view);
        this.type = type;
    }
    
    
    @Override
    public void onClick(View view) {
        switch (type) {
            case 0: {
                // The view's context is cast straight to BaseActivity, so the row must be inflated
                // with that activity as its context.
                BaseActivity appCompatActivity = (BaseActivity) view.getContext();
                BottomDialogNewPlayList.newInstance().show(appCompatActivity.getSupportFragmentManager(), (String) null);
            }
            break;
            default: {
                // The custom dialog is shown only when checkDebounce returns true. The type 0
                // branch has no such guard.
                if (ViewUtils.checkDebounce()) {
                    BaseActivity appCompatActivity = (BaseActivity) view.getContext();
                    new DialogNewPlayListCustom().show(appCompatActivity.getSupportFragmentManager(), (String) null);
                }
            }
        }
    }
}
