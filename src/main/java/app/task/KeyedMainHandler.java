/*
 * Runs Runnables on the main thread under string tags, using a single Handler on the main looper.
 * TagRegistry maps each tag name to an int id that serves as the Message what. This lets
 * postReplacing drop earlier pending messages for a tag, postDelayed queue several, and cancel
 * remove them all. When the last message for an id has been handled, the id is released, and the
 * next use of that name receives a new, higher id.
 */
package app.task;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lb.library.CollectionUtils;

import java.util.LinkedList;
import java.util.List;

public class KeyedMainHandler extends Handler {

    private KeyedMainHandler() {
        super(Looper.getMainLooper());
    }

    private static int tagCounter;
    private static final KeyedMainHandler instance = new KeyedMainHandler();
    private static final TagRegistry registry = new TagRegistry();

    public static void cancel(String tag) {
        // getTagId registers the name if it is absent, so releasing right away leaves no entry;
        // the captured id still removes the pending messages.
        int tagValue = registry.getTagId(tag);
        registry.releaseTagId(tagValue);
        instance.removeMessages(tagValue);
    }

    public static void postReplacing(String tag, Runnable runnable, long delay) {
        int tagValue = registry.getTagId(tag);
        instance.removeMessages(tagValue);
        instance.sendMessageDelayed(instance.obtainMessage(tagValue, runnable), delay);
    }

    public static void postDelayed(String tag, Runnable runnable, long delay) {
        int tagValue = registry.getTagId(tag);
        instance.sendMessageDelayed(instance.obtainMessage(tagValue, runnable), delay);
    }


    public void handleMessage(Message message) {
        if (message.obj instanceof Runnable) {
            ((Runnable) message.obj).run();
        }
        // For example, tag "a" gets id 0; once its only message runs, 0 is released and the next
        // post for "a" gets id 1.
        if (!hasMessages(message.what)) registry.releaseTagId(message.what);

    }

    private static class TagRegistry {
        private final List<Tag> tags = new LinkedList<>();

        public int getTagId(String name) {
            // All null tags share what -2, which matches no registered id because ids count up
            // from 0.
            if (name == null) return -2;

            synchronized (tags) {
                Tag tag = CollectionUtils.findFirst(tags, new CollectionUtils.Filter() {
                    @Override
                    public boolean accepts(Object object) {
                        return nameMatches((Tag) object);
                    }

                    public boolean nameMatches(Tag object) {
                        return name.equals(object.getName());
                    }
                });
                if (tag == null) {
                    tag = new Tag(name);
                    tags.add(tag);
                }
                return tag.getId();
            }
        }

        public void releaseTagId(final int id) {
            synchronized (this.tags) {
                CollectionUtils.removeIf(tags, new CollectionUtils.Predicate() {
                    @Override
                    public boolean matches(Object object) {
                        return idMatches((Tag) object);
                    }

                    public boolean idMatches(Tag object) {
                        return object.getId() == id;
                    }
                });
            }
        }
    }

    private static class Tag {
        private final String name;
        private final int id;

        public Tag(String name) {
            this.name = name;
            // Tags are created only inside the synchronized block of getTagId, so increments do
            // not interleave and ids are never reused.
            this.id = tagCounter++;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

    }


}
