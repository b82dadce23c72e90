/*
 * Row holder for the scan folder tree. Tapping a row opens that folder, and the select box adds
 * the folder to, or removes it from, the activity's shared set of selected paths. Every path
 * passes through withTrailingSlash before it is stored or looked up. Deselecting a folder that
 * lies under a selected ancestor splits that ancestor: the ancestor chain leaves the set, and
 * addUnselectedChildren runs from the ancestor down to this folder. Each accepted change clears
 * the children cache, updates the parent's selection and redraws the whole list.
 */
package app.listeners;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import audio.mp3.music.player.R;

import com.prisario.music.activity.ScanSettingActivity;
import com.prisario.music.view.SelectBox;

import java.util.HashMap;
import java.util.Set;

import app.music.view.SelectListener;
import files.FileItem;
import files.RootFileItem;

public final class ScanFileHolder
        extends RecyclerView.ViewHolder
        implements View.OnClickListener, SelectListener {

    public final ScanSettingActivity activity;
    public final ImageView image;
    public final SelectBox checkbox;
    public final TextView title;
    public final TextView extra;
    public FileItem file;
    /**
     * onSelectChanged treats 3 as the deselect case and any other value as select.
     */
    public int mode = 1;

    @Override
    public void onClick(View view) {
        FileItem fileItem = file;
        fileItem.getClass();
        // Root entries do not open on tap.
        if (!(fileItem instanceof RootFileItem)) {
            ScanSettingActivity activity = this.activity;
            // The scroll position is saved before the tree moves into the folder.
            activity.folderTree.saveState(activity.layoutManager);
            activity.folderTree.open(file, false);
        }
    }

    @Override
    public void onSelectChanged(SelectBox selectBox, boolean z, boolean z2) {
        // Nothing happens unless the first flag is true.
        if (z) {
            ScanSettingActivity activity = this.activity;
            Set selectedPaths = activity.selectedPaths;
            HashMap childrenCache = activity.childrenCache;
            FileItem fileItem = file;
            if (fileItem != null) {
                FileItem parent = fileItem.parent;
                String str = null;
                // Mode 3 deselects this folder; every other mode selects it.
                if (mode == 3) {
                    childrenCache.clear();
                    String path = ScanSettingActivity.withTrailingSlash(fileItem.path);
                    if (path != null) {
                        // Find the outermost selected ancestor folder.
                        FileItem next = parent;
                        // The walk stops at a node with no parent and at "/", and overwrites str
                        // on each hit, so the match nearest the top wins. For example, with /a/
                        // and /a/b/ both selected, deselecting /a/b/c/ gives /a/.
                        while (true) {
                            if (next == null) {
                                break;
                            }
                            FileItem p = next.parent;
                            if (p == null) {
                                break;
                            }
                            String value = ScanSettingActivity.withTrailingSlash(next.path);
                            if (value == null || "/".equals(value)) {
                                break;
                            }
                            if (selectedPaths.contains(value)) {
                                str = value;
                            }
                            next = p;
                        }
                        if (str != null) {
                            // The second walk removes each ancestor path from the parent up to and
                            // including str, e.g. /a/b/ and then /a/.
                            FileItem next2 = parent;
                            while (true) {
                                if (next2 == null) {
                                    break;
                                }
                                FileItem p2 = next2.parent;
                                if (p2 == null) {
                                    break;
                                }
                                String value2 = ScanSettingActivity.withTrailingSlash(next2.path);
                                if (value2 == null || "/".equals(value2)) {
                                    break;
                                }
                                selectedPaths.remove(value2);
                                if (value2.equals(str)) {
                                    break;
                                }
                                next2 = p2;
                            }
                            // addUnselectedChildren receives the ancestor and this folder's path,
                            // after the chain has been removed.
                            activity.addUnselectedChildren(str, path);
                        }
                    }
                    String path2 = ScanSettingActivity.withTrailingSlash(fileItem.path);
                    if (path2 != null) {
                        // This folder and any selected paths below it are cleared, whether or not
                        // an ancestor was split.
                        selectedPaths.remove(path2);
                        activity.removeSelectedChildren(path2);
                    }
                    activity.updateParentSelection(parent);
                } else {
                    int rootState = ScanSettingActivity.DEFAULT_ROOT_STATE;
                    String path3 = ScanSettingActivity.withTrailingSlash(fileItem.path);
                    // A null path or the filesystem root is never added.
                    if (path3 != null && !"/".equals(path3)) {
                        childrenCache.clear();
                        selectedPaths.add(path3);
                        // Selected paths below the new folder are dropped, so the set holds this
                        // folder rather than its subfolders.
                        activity.removeSelectedChildren(path3);
                        activity.updateParentSelection(parent);
                    }
                }
                // The whole list is redrawn because the check states of ancestors and children may
                // have changed too.
                activity.adapter.notifyDataSetChanged();
            }
        }
    }

    public ScanFileHolder(ScanSettingActivity activity, View view) {
        super(view);
        this.activity = activity;
        checkbox = itemView.findViewById(R.id.scan_setting_item_checkbox);
        image = itemView.findViewById(R.id.scan_setting_item_image);
        title = itemView.findViewById(R.id.scan_setting_item_title);
        extra = itemView.findViewById(R.id.scan_setting_item_extra);
        // The holder listens to both its select box and its row, so both actions work on the file
        // field set at bind time.
        checkbox.setOnSelectChangedListener(this);
        itemView.setOnClickListener(this);
    }


}
