/*
 * Runs tasks one at a time in the order they were added. Each task gets the activity and a
 * continuation that starts the next task, so nothing runs until runNext is first called, and a
 * task that never calls onDone stops the queue.
 */
package app.color;

import com.prisario.music.activity.base.BaseActivity;

import java.util.LinkedList;
import java.util.List;

public class TaskQueue {

    public interface Task2 {
        void run(BaseActivity activity, Continuation cont);
    }

    public interface Continuation {
        void onDone();
    }

    private final BaseActivity activity;
    private final List<Task2> tasks = new LinkedList<>();

    public TaskQueue(BaseActivity activity) {
        this.activity = activity;
    }

    public void add(Task2 task) {
        tasks.add(task);
    }

    public void runNext() {
        if (tasks.isEmpty()) {
            return;
        }
        // Removes the task before running it, so calling runNext again cannot repeat it; an empty
        // queue just returns.
        Task2 next = tasks.remove(0);
        next.run(activity, this::runNext);
    }
}
