/*
 * Keeps one ad (a BaseAd) per ad name and feeds new entries into a pending queue that a main-looper
 * WorkHandler drains; the scheduled flag means only one message is posted while it stays true.
 * findAd hands out a loaded entry and at once queues a replacement. removeAd refills a missing or
 * expired slot, and updateGroups seeds slots from a group list, optionally wiping all state first.
 */
package app.nordazo;

import app.ads.TypedHolder;
import app.task.WorkHandler;

import android.os.Looper;

import com.prisario.adv.request.AdmobIdGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

import ads.BaseAd;
import app.core2.AppLog;

public final class AdCache extends TypedHolder {
    public final HashMap entries = new HashMap<>();
    public final LinkedList pending = new LinkedList<>();
    public final WorkHandler handler = new WorkHandler(this, Looper.getMainLooper(), 15);
    public boolean scheduled;
    public long timestamp;

    public AdCache() {
        super(7);
    }

    @Override
    public final BaseAd findAd(String name) {
        HashMap map = entries;
        BaseAd entry = (BaseAd) map.get(name);
        if (entry != null) {
            int state = entry.getState();
            // States 0 and 1 leave the entry in place and return null; any other state removes it,
            // and only a state-2 entry is returned, the rest are destroyed.
            if (state == 0 || state == 1) {
                return null;
            }

            // 取走旧条目, 按需释放资源
            map.remove(name);
            if (entry.getState() != 2) {
                entry.release();
                entry = null;
            }
        }

        // 重新加载新广告
        BaseAd next = BaseAd.createFromId(getApplication(), name, null);
        if (next != null) {
            map.put(name, next);
            enqueue(next);
        }
        return entry;
    }

    @Override
    public final void removeAd(String name) {
        boolean debug = AppLog.inCompany;

        HashMap map = entries;
        BaseAd entry = (BaseAd) map.get(name);
        if (entry == null || entry.isExpired()) {
            if (entry != null) {
                entry.release();
            }

            entry = BaseAd.createFromId(getApplication(), name, null);
            if (entry != null) {
                map.put(name, entry);
                enqueue(entry);
            }
        }
    }

    /**
     * 入队
     */
    public final void enqueue(BaseAd entry) {
        pending.add(entry);
        // Three enqueues in a row add three entries but post only one message 0.
        if (!scheduled) {
            scheduled = true;
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * 更新广告源列表
     */
    public final void updateGroups(ArrayList list, boolean reset) {
        HashMap map = entries;
        // With reset set, the map, queue, pending message and flag are all reset, so the list
        // becomes the only source of slots.
        if (reset) {
            for (Object cached : map.values()) {
                ((BaseAd) cached).release();
            }
            map.clear();
            pending.clear();
            handler.removeMessages(0);
            scheduled = false;
        }

        int size = list.size();
        int i = 0;
        while (i < size) {
            Object next = list.get(i);
            i++;
            AdmobIdGroup idGroup = (AdmobIdGroup) next;
            BaseAd entry = (BaseAd) map.get(idGroup.getName());
            // A live entry is kept, so a name repeated in the list creates at most one new entry.
            if (entry != null && !entry.isExpired()) {
                continue;
            }

            if (entry != null) {
                entry.release();
            }

            boolean debug = AppLog.inCompany;

            entry = BaseAd.createFromGroup(getApplication(), idGroup, null);
            if (entry != null) {
                map.put(idGroup.getName(), entry);
                enqueue(entry);
            }
        }
    }
}
