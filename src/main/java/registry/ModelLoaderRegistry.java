/*
 * Stores factory entries in named buckets. Queries walk the buckets in priority order, then the
 * entries within each bucket in append order. An entry matches when the model class is its
 * registered model class or a subclass of it, and its registered data class can be assigned to the
 * requested data class. Every public method locks the instance. Appending to a new bucket adds
 * that bucket to the end of the priority list.
 */
package registry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.bumptech.glide.load.ResourceDecoder;

public class ModelLoaderRegistry {

    private final List bucketPriorityList = new ArrayList();

    private final Map entriesByBucket = new HashMap();

    private static class Entry {

        private final Class modelClass;

        final Class dataClass;

        final ResourceDecoder factory;

        public Entry(Class modelClass, Class dataClass, ResourceDecoder factory) {
            this.modelClass = modelClass;
            this.dataClass = dataClass;
            this.factory = factory;
        }

        public boolean handles(Class model, Class data) {
            // The two checks run in opposite directions: an entry (Object, InputStream) matches
            // the query (String, Object) because String extends Object and InputStream is
            // assignable to Object.
            return this.modelClass.isAssignableFrom(model) && data.isAssignableFrom(this.dataClass);
        }
    }

    private synchronized List getOrAddEntryList(String bucket) {
        List list;
        // A bucket first seen here goes after those already listed, so it ranks lowest until
        // setBucketPriorityList moves it.
        if (!this.bucketPriorityList.contains(bucket)) {
            this.bucketPriorityList.add(bucket);
        }
        list = (List) this.entriesByBucket.get(bucket);
        if (list == null) {
            list = new ArrayList();
            this.entriesByBucket.put(bucket, list);
        }
        return list;
    }

    public synchronized void append(String bucket, ResourceDecoder factory, Class modelClass, Class dataClass) {
        getOrAddEntryList(bucket).add(new Entry(modelClass, dataClass, factory));
    }

    public synchronized List getFactories(Class modelClass, Class dataClass) {
        ArrayList arrayList;
        arrayList = new ArrayList();
        for (String bucket : (List<String>) this.bucketPriorityList) {
            List<Entry> list = (List) this.entriesByBucket.get(bucket);
            if (list != null) {
                for (Entry entry : list) {
                    if (entry.handles(modelClass, dataClass)) {
                        arrayList.add(entry.factory);
                    }
                }
            }
        }
        return arrayList;
    }

    public synchronized List getDataClasses(Class modelClass, Class dataClass) {
        ArrayList arrayList;
        arrayList = new ArrayList();
        for (String bucket : (List<String>) this.bucketPriorityList) {
            List<Entry> list = (List) this.entriesByBucket.get(bucket);
            if (list != null) {
                for (Entry entry : list) {
                    // Each data class is listed once, at the position of its first match.
                    if (entry.handles(modelClass, dataClass) && !arrayList.contains(entry.dataClass)) {
                        arrayList.add(entry.dataClass);
                    }
                }
            }
        }
        return arrayList;
    }

    // Listed buckets come first in the given order; the rest keep their previous order.
    public synchronized void setBucketPriorityList(List list) {
        // The old order is copied before clearing so that unlisted buckets can be added back. For
        // example, old [a, b, c] with [c, x] gives [c, x, a, b], and the null check in the queries
        // covers a listed bucket such as x that has no entries.
        ArrayList<String> arrayList = new ArrayList(this.bucketPriorityList);
        this.bucketPriorityList.clear();
        for (String bucket : (List<String>) list) {
            this.bucketPriorityList.add(bucket);
        }
        for (String bucket : arrayList) {
            if (!list.contains(bucket)) {
                this.bucketPriorityList.add(bucket);
            }
        }
    }
}
