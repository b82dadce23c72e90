/*
 * Click listener whose kind picks the action: 14 goes to the previous song, 15 to the next song,
 * 25 (the status bar lyric) opens the play screen. Any other kind does nothing.
 */
package app.music.list;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.prisario.music.activity.MusicPlayActivity;

import app.task.PlayerQueueManager;

public final class ClickListener implements View.OnClickListener {
    public final int kind;

    public ClickListener(int kind) {
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 14:
                PlayerQueueManager.getInstance().shuffleAndPlay();
                break;
            case 15:
                PlayerQueueManager.getInstance().reloadQueue();
                break;
            case 25: {
                Context context = view.getContext();
                Intent intent = new Intent(context, MusicPlayActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                break;
            }
            default:
                break;
        }
    }
}
