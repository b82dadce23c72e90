/*
 * Lets the user choose which folders a scan covers by browsing a FolderTree and keeping a set of
 * chosen folder paths, each stored with a trailing slash. An entry covers its whole subtree. When
 * every subfolder of a folder is covered, the folder's own path is added and its descendant
 * entries are dropped. checkSelectState turns that set into a none, partial or full state by
 * checking ancestors and recursing through subfolders. Subfolder lists come from loaded tree nodes
 * or else the file system, and are cached per path until onLyricLoaded clears the cache on each
 * navigation.
 */
package com.prisario.music.activity;

import app.ads.TaskDispatcher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import audio.mp3.music.player.R;

import app.listeners.MultiTypeAdapter;
import app.listeners.FileItemScanner;
import app.listeners.ScanSettingClickListener;

import app.base.BaseActivity;

import files.FileItem;
import folder.FolderTree;
import folder.FolderListener;
import files.RootFileItem;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import app.image.transform.ViewThemeApplier;

import app.core2.ViewUtils;

import app.events.MainThreadBus;

import app.support.AppHelper;

import app.theme.ThemeProvider;
import app.image.transform.ThemeManager;

public class ScanSettingActivity extends BaseActivity implements FolderListener {
    public RecyclerView recyclerView;
    public MultiTypeAdapter adapter;
    public Toolbar toolbar;
    public final ArrayList pathList = new ArrayList();
    public FolderTree folderTree;
    public LinearLayoutManager layoutManager;
    public static final int DEFAULT_ROOT_STATE = 0;

    /**
     * Ordered set of chosen folder paths, always stored with a trailing slash; one entry covers
     * that folder and everything below it.
     */
    public final LinkedHashSet selectedPaths = new LinkedHashSet();
    /**
     * Cache from a trailing-slash folder path to its list of trailing-slash subfolder paths,
     * filled by listSubFolders and cleared in onLyricLoaded.
     */
    public final HashMap childrenCache = new HashMap();

    /**
     * Opens the screen for a result: paths are the folders chosen so far, and the result intent
     * carries the new choice under "selectPaths".
     */
    public static void start(Activity activity, ArrayList paths, int requestCode) {
        Intent intent = new Intent(activity, ScanSettingActivity.class);
        intent.putStringArrayListExtra("selectPaths", paths);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Depth-first search for the node whose path, once given a trailing slash, equals path; path
     * must already end in a slash, so "/sdcard/Music/" matches a node whose path is
     * "/sdcard/Music". Null children are skipped, and null means no match anywhere in the subtree.
     */
    public static FileItem findNode(FileItem node, String path) {
        if (path.equals(withTrailingSlash(node.path))) {
            return node;
        }
        List list = node.children;
        if (list != null) {
            Iterator it = list.iterator();
            while (it.hasNext()) {
                FileItem child = (FileItem) it.next();
                if (child != null) {
                    FileItem found = findNode(child, path);
                    if (found != null) {
                        return found;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Null or empty input gives null, which callers use to skip the entry; "/a" becomes "/a/", and
     * "/a/" and "/" are returned unchanged.
     */
    public static String withTrailingSlash(String path) {
        if (path == null || path.length() == 0) {
            return null;
        }
        return path.endsWith("/") ? path : path.concat("/");
    }

    /**
     * Adds every subfolder of folder that is not keepPath and not an ancestor of keepPath, then recurses into
     * the ancestor branch. Given folder "/a/", keepPath "/a/b/c/" and subfolders "/a/b/" and "/a/d/", it
     * adds "/a/d/", recurses into "/a/b/", and adds "/a/b/e/" but not "/a/b/c/". The trailing
     * slashes stop "/a/b/" from counting as a prefix of "/a/bc/".
     */
    public final void addUnselectedChildren(String folder, String keepPath) {
        for (String subFolder : (List<String>) listSubFolders(folder)) {
            // Skips a listing entry equal to the folder itself, so the recursion cannot loop on
            // it.
            if (!subFolder.equals(folder)) {
                if (!keepPath.equals(subFolder) && !keepPath.startsWith(subFolder)) {
                    this.selectedPaths.add(subFolder);
                } else if (!keepPath.equals(subFolder)) {
                    addUnselectedChildren(subFolder, keepPath);
                }
            }
        }
    }

    /**
     * Returns the cached list when there is one, and later callers get that same list instance.
     * Otherwise it builds the list from the loaded tree node or from a directory listing, and
     * caches it even when it is empty. Invalid input returns a fresh empty list that is not
     * cached.
     */
    public final List listSubFolders(String path) {
        String folderPath = withTrailingSlash(path);
        if (folderPath == null) {
            return new ArrayList();
        }
        HashMap hashMap = this.childrenCache;
        List list = (List) hashMap.get(folderPath);
        if (list != null) {
            return list;
        }
        ArrayList subFolders = new ArrayList();
        FolderTree folderTree = this.folderTree;
        FileItem node = null;
        // The node is searched from the root of the loaded tree, so any folder already loaded can
        // be found whatever node is current.
        if (folderTree != null && folderTree.current != null) {
            FileItem root = folderTree.current;
            // Walk up to the root of the loaded tree
            while (root.parent != null) {
                root = root.parent;
            }
            node = findNode(root, folderPath);
        }
        // Only a node whose entries were read is trusted; an unknown or unopened node falls through
        // to reading the file system directly.
        if (node != null && node.children != null) {
            if (node.children != null) {
                for (FileItem child : node.children) {
                    // RootFileItem children are left out of the subfolder list.
                    if (!(child instanceof RootFileItem)) {
                        String childPath = withTrailingSlash(child.path);
                        if (childPath != null) {
                            subFolders.add(childPath);
                        }
                    }
                }
            }
        } else {
            // Strips the trailing slash before building the File, except for "/", which has to
            // stay as is; "/sdcard/Music/" is read as "/sdcard/Music".
            File[] listFiles = new File("/".equals(folderPath) || !folderPath.endsWith("/") ? folderPath : folderPath.substring(0, folderPath.length() - 1)).listFiles();
            // listFiles gives null when the path cannot be listed, which leaves an empty list;
            // that empty list is still cached.
            if (listFiles != null) {
                for (File file : listFiles) {
                    // Plain files and hidden directories are left out of the listing.
                    if (file.isDirectory() && !file.isHidden()) {
                        String childPath = withTrailingSlash(file.getAbsolutePath());
                        if (childPath != null) {
                            subFolders.add(childPath);
                        }
                    }
                }
            }
        }
        hashMap.put(folderPath, subFolders);
        return subFolders;
    }

    @Override
    public final void onBackgroundTick() {
        // Hands the refresh of the folder sets to the IO executor as a TaskDispatcher bound to this
        // activity; bindViews also calls this once at its end.
        AppHelper.getIoExecutor().execute(new TaskDispatcher(27, this));
    }

    /**
     * Removes the entries strictly below the path but keeps the path's own entry: for "/a/",
     * "/a/b/" is removed while "/a/" and "/ab/" stay.
     */
    public final void removeSelectedChildren(String path) {
        String folderPath = withTrailingSlash(path);
        if (folderPath == null)
            return;
        Iterator it = this.selectedPaths.iterator();
        while (it.hasNext()) {
            String selected = (String) it.next();
            if (selected.length() > folderPath.length() && selected.startsWith(folderPath)) {
                // Removal goes through the iterator, so the set can be changed during the walk
                // without a ConcurrentModificationException.
                it.remove();
            }
        }
    }

    // Returns 1 when nothing under the path is selected, 2 when part of it is, 3 when all of it is
    public final int checkSelectState(String path, HashSet inProgress) {
        // The path must have a trailing slash for the prefix tests to work; null and "/" always
        // count as unselected.
        if (path == null || "/".equals(path)) {
            return 1;
        }
        Set set = this.selectedPaths;
        if (!set.contains(path)) {
            Iterator it = set.iterator();
            while (it.hasNext()) {
                String selected = (String) it.next();
                // A shorter selected entry that prefixes the path is an ancestor, so the path is
                // fully covered: with "/a/" selected, "/a/b/" gives 3.
                if (selected.length() < path.length() && path.startsWith(selected)) {
                    return 3;
                }
            }
            Iterator it2 = set.iterator();
            while (it2.hasNext()) {
                String selected = (String) it2.next();
                // The first selected descendant found triggers a full check of the subfolders, and
                // the method always returns from inside this branch.
                if (selected.length() > path.length() && selected.startsWith(path)) {
                    // inProgress holds the paths currently being evaluated; a path met again while
                    // its own check is running is treated as unselected, which ends the cycle.
                    if (!inProgress.add(path)) {
                        return 1;
                    }
                    try {
                        List listSubFolders = listSubFolders(path);
                        // Some descendant is selected, but no subfolders can be listed, so the
                        // folder is reported as partial.
                        if (listSubFolders.isEmpty()) {
                            inProgress.remove(path);
                            return 2;
                        }
                        Iterator it3 = listSubFolders.iterator();
                        boolean allFull = true;
                        boolean anySelected = false;
                        while (it3.hasNext()) {
                            // Each child's state updates two flags: all-full and any-selected. For
                            // children with states 3 and 1, all-full becomes false and
                            // any-selected becomes true, so the result is 2.
                            int childState = checkSelectState((String) it3.next(), inProgress);
                            if (childState != 1) {
                                anySelected = true;
                            }
                            if (childState != 3) {
                                allFull = false;
                            }
                        }
                        if (allFull) {
                            inProgress.remove(path);
                            return 3;
                        } else if (anySelected) {
                            inProgress.remove(path);
                            return 2;
                        } else {
                            inProgress.remove(path);
                            return 1;
                        }
                    } catch (Throwable th) {
                        // The guard entry is removed on every exit, including failures, so a later
                        // check of the same path is not wrongly cut short.
                        inProgress.remove(path);
                        throw th;
                    }
                }
            }
            return 1;
        }
        return 3;
    }

    /**
     * Walks from the node up toward the root and reconciles each non-root folder's own entry with
     * its subfolders. If all of them are fully covered, the folder's path is added and its
     * descendant entries are removed; otherwise only its own entry is removed, and a folder with
     * no subfolders keeps it. The walk stops at the node with no parent or at "/".
     */
    public final void updateParentSelection(FileItem fileItem) {
        String folderPath;
        while (fileItem != null) {
            FileItem parent = fileItem.parent;
            if (parent == null || (folderPath = withTrailingSlash(fileItem.path)) == null || "/".equals(folderPath))
                return;
            List listSubFolders = listSubFolders(fileItem.path);
            // With no subfolders, allSelected starts false, and such a folder's own entry stays
            // as it is.
            boolean allSelected = !listSubFolders.isEmpty();
            Iterator it = listSubFolders.iterator();
            while (allSelected && it.hasNext()) {
                // Each child gets a fresh guard set, so a cut-short recursion in one check cannot
                // affect the next.
                if (checkSelectState(withTrailingSlash((String) it.next()), new HashSet()) != 3) {
                    allSelected = false;
                }
            }
            if (allSelected) {
                this.selectedPaths.add(folderPath);
                removeSelectedChildren(folderPath);
            } else if (!listSubFolders.isEmpty()) {
                this.selectedPaths.remove(folderPath);
            }
            fileItem = parent;
        }
    }

    @Override
    public final void onLyricLoaded(FileItem fileItem, boolean scrollToTop) {
        if (fileItem.parent == null) {
            this.toolbar.setTitle(R.string.scan_specified_folder);
            this.toolbar.setSubtitle(null);
        } else {
            this.toolbar.setTitle(fileItem.name);
            this.toolbar.setSubtitle(fileItem.path);
        }
        // The cache is cleared because nodes may have loaded since the last listing, and
        // file-system lists cached earlier could differ from the tree now.
        this.childrenCache.clear();
        List<FileItem> items = fileItem.children;
        if (items != null) {
            for (FileItem item : items) {
                // A child that is fully covered, even through an ancestor entry, gets its own
                // entry and loses its descendant entries. updateParentSelection then collapses
                // whole folders upward.
                if (checkSelectState(withTrailingSlash(item.path), new HashSet()) == 3) {
                    String path = withTrailingSlash(item.path);
                    if (path != null && !"/".equals(path)) {
                        this.selectedPaths.add(path);
                        removeSelectedChildren(path);
                    }
                }
            }
        }
        updateParentSelection(fileItem);
        this.adapter.items = fileItem.children;
        this.adapter.notifyDataSetChanged();
        // When the flag is set, the current node's saved scroll position and offset are restored;
        // this relies on folderTree.current being set.
        if (scrollToTop) {
            FileItem current = this.folderTree.current;
            layoutManager.scrollToPositionWithOffset(current.scrollPosition, current.scrollOffset);
        }
    }

    @Override
    public final void bindViews(View view, Bundle bundle) {
        ViewUtils.matchStatusBarHeight(findViewById(R.id.status_bar_space));
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        this.toolbar = toolbar;
        toolbar.setNavigationIcon(R.drawable.vector_menu_back);
        this.toolbar.setTitle(R.string.scan_specified_folder);
        this.toolbar.setNavigationOnClickListener(new ScanSettingClickListener(ScanSettingActivity.this, 0));
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        LinearLayoutManager m = new LinearLayoutManager(this, 1, false);
        layoutManager = m;
        recyclerView.setLayoutManager(m);
        MultiTypeAdapter itemAdapter = new MultiTypeAdapter(this, getLayoutInflater(), 3);
        adapter = itemAdapter;
        recyclerView.setAdapter(itemAdapter);
        findViewById(R.id.scan_setting_path_start).setOnClickListener(new ScanSettingClickListener(ScanSettingActivity.this, 1));
        folderTree = new FolderTree(new FileItemScanner(1));
        FolderTree tree = folderTree;
        tree.listener = this;
        folderTree.start(this);
        MainThreadBus.getInstance().register(folderTree);
        onBackgroundTick();
    }

    @Override
    public final void applyWindowStyle(ThemeProvider themeProvider) {
        super.applyWindowStyle(themeProvider);
        ThemeManager.getInstance().applyTheme(recyclerView, ViewThemeApplier.DEFAULT, "TAG_RECYCLER_DIVIDER");
        Toolbar toolbar = this.toolbar;
        if (toolbar != null) {
            toolbar.setSubtitleTextColor(themeProvider.getSubtitleColor());
        }
        RecyclerView.Adapter itemAdapter = this.adapter;
        if (itemAdapter != null) {
            itemAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_scan_setting;
    }

    @Override
    public final boolean tryRestoreState(Bundle bundle) {
        Intent intent = getIntent();
        if (intent != null) {
            ArrayList stringArrayListExtra = intent.getStringArrayListExtra("selectPaths");
            if (stringArrayListExtra != null) {
                Iterator it = stringArrayListExtra.iterator();
                while (it.hasNext()) {
                    String withTrailingSlash = withTrailingSlash((String) it.next());
                    if (withTrailingSlash != null && !"/".equals(withTrailingSlash)) {
                        this.selectedPaths.add(withTrailingSlash);
                    }
                }
            }
        }
        super.tryRestoreState(bundle);
        return false;
    }

    @Override
    public final void onBackPressed() {
        FileItem fileItem = this.folderTree.current.parent;
        if (fileItem == null) {
            super.onBackPressed();
            return;
        }
        this.folderTree.open(fileItem, true);
        FolderTree folderTree = this.folderTree;
        this.layoutManager.scrollToPositionWithOffset(folderTree.current.scrollPosition, folderTree.current.scrollOffset);
    }

    @Override
    public final void onDestroy() {
        // The null check covers an activity destroyed before bindViews created the tree.
        FolderTree folderTree = this.folderTree;
        if (folderTree != null) {
            MainThreadBus.getInstance().unregister(folderTree);
        }
        super.onDestroy();
    }

    @Override
    public final boolean applyThemeToView(ThemeProvider themeProvider, Object str, View view) {
        if (!"scanButton".equals(str)) {
            return false;
        }
        view.setBackground(ViewUtils.makeStrokeRipple(ViewUtils.dpToPx(view.getContext(), 30.0f), ViewUtils.dpToPx(view.getContext(), 1.5f), themeProvider.getAccentColor(), 0, themeProvider.getDividerColor()));
        ((TextView) view).setTextColor(themeProvider.getPrimaryTextColor());
        return true;
    }
}
