/*
 * Callback for a click on a tree node, receiving both the node and the clicked view.
 */
package music.folder;

import android.view.View;

public interface OnNodeClickListener {
    void onNodeClick(FileNode fileNode, View view);
}
