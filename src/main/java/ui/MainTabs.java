/*
 * Manages the five main tabs. Each tab has an id and a visible flag; the list is stored in
 * preferences as text and parsed back, and helpers map between a visible position and a tab id and
 * build each tab's fragment or title. The ids in use are 0, 2, 3, 4 and 5, and createTab and
 * getTabTitle treat any unknown id like id 2. loadTabs returns defaultTabs when the stored text is
 * missing or malformed, and saveTabs writes only a list of exactly five.
 */
package ui;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import audio.mp3.music.player.R;

import util.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.color.MusicPreferences;
import app.color.MusicSetUtil;

import app.fragment.MusicSetFragment2;
import app.fragment.MusicSetListFragment;

import com.lb.library.AppActivityTracker;

import app.ui.base.MusicFragment;

/**
 * Main tab configuration management
 */
public abstract class MainTabs {

    /**
     * Id 0 builds the all-songs fragment; the other ids map to a set-list fragment with a negative
     * argument: 5 to -8, 3 to -5, 4 to -4, and 2 or any other id to -6.
     */
    public static MusicFragment createTab(Context context, int tabId) {
        switch (tabId) {
            case 0:
                return MusicSetFragment2.newInstance(MusicSetUtil.createAllSongsSet(context));
            case 5:
                return MusicSetListFragment.newInstance(-8);
            case 3:
                return MusicSetListFragment.newInstance(-5);
            case 4:
                return MusicSetListFragment.newInstance(-4);
            case 2:
                return MusicSetListFragment.newInstance(-6);
        }
        return MusicSetListFragment.newInstance(-6);
    }

    /**
     * Counts only visible tabs to find the one at a pager position. For example, with 0 visible, 2
     * hidden and 3 visible, position 1 returns 3. A position past the last visible tab returns 0.
     */
    public static int getTabIdAt(List tabList, int position) {
        int pos = 0;
        for (int i = 0; i < tabList.size(); i++) {
            TabItem tabItem = (TabItem) tabList.get(i);
            if (tabItem.visible) {
                if (position == pos) {
                    return tabItem.tabId;
                }
                pos++;
            }
        }
        return 0;
    }

    /**
     * Reverse of getTabIdAt: returns how many visible tabs come before the match. An id that is
     * hidden or not in the list gives position 0.
     */
    public static int getVisiblePosition(List tabList, int tabId) {
        int pos = 0;
        for (int i = 0; i < tabList.size(); i++) {
            TabItem tabItem = (TabItem) tabList.get(i);
            if (tabItem.tabId == tabId) {
                if (tabItem.visible) {
                    return pos;
                } else {
                    return 0;
                }
            }
            if (tabItem.visible) {
                pos++;
            }
        }
        return 0;
    }

    /**
     * All five ids are visible, in the order 0, 2, 3, 4, 5.
     */
    private static List defaultTabs() {
        ArrayList arrayList = new ArrayList(5);
        arrayList.add(new TabItem(0, true));
        arrayList.add(new TabItem(2, true));
        arrayList.add(new TabItem(3, true));
        arrayList.add(new TabItem(4, true));
        arrayList.add(new TabItem(5, true));
        return arrayList;
    }

    public static String getTabTitles() {
        Application context = AppActivityTracker.getInstance().getApplication();
        StringBuilder builder = new StringBuilder();
        // Loop index 0 to 4 maps to ids 0, 2, 3, 4, 5 by skipping 1, giving the songs, folders,
        // albums, artists and genres titles joined by ", ".
        for (int i = 0; i < 5; i++) {
            builder.append(getTabTitle(context, i == 0 ? 0 : i + 1));
            if (i != 4) {
                builder.append(", ");
            }
        }
        return builder.toString();
    }

    public static String getTabTitle(Context context, int tabId) {
        switch (tabId) {
            case 0:
                return context.getString(R.string.songs);
            case 5:
                return context.getString(R.string.genres);
            case 3:
                return context.getString(R.string.albums);
            case 4:
                return context.getString(R.string.artists);
            case 2:
                return context.getString(R.string.folders);
        }
        return context.getString(R.string.folders);
    }

    public static int countVisible(List tabList) {
        int count = 0;
        Iterator it = tabList.iterator();
        while (it.hasNext()) {
            if (((TabItem) it.next()).visible) {
                count++;
            }
        }
        return count;
    }


    public static List loadTabs() {
        String tabStr = MusicPreferences.getInstance().getTab();
        if (tabStr == null) {
            return defaultTabs();
        }
        // The stored format is five "id,flag" pairs joined by ";", for example
        // "0,1;2,0;3,1;4,1;5,1", where any flag other than 0 means visible.
        String[] split = tabStr.split(";");
        // A count other than five, a pair that does not split into exactly two parts, or a
        // non-number each give the defaults instead of a partial list.
        if (split.length != 5) {
            return defaultTabs();
        }
        List tabList = new ArrayList(5);
        for (String item : split) {
            String[] pair = item.split(",");
            if (pair.length == 2) {
                try {
                    tabList.add(new TabItem(Integer.parseInt(pair[0]), Integer.parseInt(pair[1]) != 0));
                } catch (NumberFormatException e) {
                    // The stack trace is printed only when Logger.DEBUG is set.
                    if (Logger.DEBUG) {
                        e.printStackTrace();
                    }
                    return defaultTabs();
                }
            } else {
                return defaultTabs();
            }
        }
        return tabList;
    }

    public static void saveTabs(List tabList) {
        // A list that is null or not of size five is not saved; when Logger.DEBUG is set the
        // failure is logged.
        if (tabList != null && tabList.size() == 5) {
            StringBuilder tabsBuilder = new StringBuilder();
            for (int i = 0; i < tabList.size(); i++) {
                TabItem item = (TabItem) tabList.get(i);
                // Writes the same format loadTabs parses, with visible stored as 1 and hidden as
                // 0.
                tabsBuilder.append(item.tabId).append(",").append(item.visible ? 1 : 0);
                if (i != tabList.size() - 1) {
                    tabsBuilder.append(";");
                }
            }
            MusicPreferences.getInstance().setTab(tabsBuilder.toString());
        } else if (Logger.DEBUG) {
            Log.e("MainTabHelper", "saveTabList failed!");
        }
    }

    /**
     * Mutable pair of tab id and visibility. equals and hashCode use both fields, so toggling
     * visible changes both the equality and the hash.
     */
    public static final class TabItem {

        public int tabId;
        public boolean visible;

        public TabItem(int tabId, boolean visible) {
            this.tabId = tabId;
            this.visible = visible;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null || TabItem.class != obj.getClass()) {
                return false;
            }
            TabItem tabItem = (TabItem) obj;
            return tabId == tabItem.tabId && visible == tabItem.visible;
        }

        @Override
        public int hashCode() {
            // For example, id 3 visible gives 31*3+1 = 94.
            return 31 * tabId + (visible ? 1 : 0);
        }
    }
}
