/*
 * Delivers the outcome of an ImageDownloadTask after TaggedHolder runs it. Kind 0 joins or starts
 * a BitmapLoadTask for the same name and path on the IO executor, handing over the download's
 * callbacks, then marks a matching gift entity in the tab state. Any other kind tells each waiting
 * ImageViewTarget to apply its drawable and empties the callback list.
 */
package app.image3;

import java.util.ArrayList;
import java.util.List;

import app.database.TaskHolder;
import app.db.GiftEntity;
import app.db.TabManager;
import app.support.AppHelper;
import gifts.GiftState;
import app.gift.GiftResult;

public final class LoadResultNotifier implements Runnable {
    public final int kind;
    public final ImageDownloadTask task;

    public LoadResultNotifier(ImageDownloadTask task, int kind) {
        this.kind = kind;
        this.task = task;
    }

    @Override
    public final void run() {
        switch(this.kind) {
            case 0:
                {
                    ImageDownloadTask downloadTask = this.task;
                    ArrayList callbacks = downloadTask.callbacks;
                    String taskName = downloadTask.name;
                    String taskPath = downloadTask.filePath;
                    // Reusing a running task keeps one decode per name and path; a new task is put
                    // into runningTasks before it executes, so a concurrent lookup finds it.
                    BitmapLoadTask bl = BitmapLoader.findTask(taskName, taskPath);
                    if (bl == null) {
                        bl = new BitmapLoadTask(taskName, taskPath);
                        bl.addCallbacks(callbacks);
                        ArrayList runningTasks = BitmapLoader.runningTasks;
                        synchronized (runningTasks){
                            runningTasks.add(bl);}
                        AppHelper.getIoExecutor().execute(bl);
                    } else {
                        bl.addCallbacks(callbacks);
                    }

                    GiftState tabState = (GiftState) TabManager.getInstance().tabLayout;
                    String name = downloadTask.name;
                    List entities;
                    // Without loaded results the search runs over an empty list and nothing is
                    // marked.
                    if (tabState.loaded) {
                        entities = ((GiftResult)tabState.result).giftEntities;
                    } else {
                        entities = new ArrayList(0);
                    }

                    GiftEntity target = null;
                    if (name != null) {
                        int entitiesSize=entities.size();
                        // The first entity whose iconUrl equals the name is flagged featured and
                        // becomes the event target. One whose description matches is flagged
                        // locked instead and stops the loop without an event. Example: if the name
                        // equals entity 2's description, entity 2 is locked, target stays null and
                        // nothing is dispatched.
                        for(int i=0;i<entitiesSize;i++){
                            GiftEntity ent = (GiftEntity) entities.get(i);
                            if(name.equals(ent.iconUrl)){
                                ent.featured = true;
                                target = ent;
                                break;
                            }
                            else if(name.equals(ent.description)){
                                ent.locked=true;
                                break;
                            }
                        }
                    }

                    if (target != null) {
                        TaskHolder taskHolder= (TaskHolder) tabState.taskHolder;
                        taskHolder.dispatchEvent(target);
                    }
                    break;
                }
            default:
                {
                    // Each target applies the drawable it already holds, but only if its view's
                    // tag still equals the name.
                    ArrayList target = this.task.callbacks;
                    int size = target.size();
                    for(int i=0;i<size;i++){
                        ImageViewTarget ivt = (ImageViewTarget) target.get(i);
                        ivt.setDrawableIfTagMatches(this.task.name);
                    }
                    target.clear();
                }
        }
    }
}
