/*
 * Shows a small popup for a selection of music sets. It offers rename only when exactly one set
 * with an id above 1 is selected, and it always offers share. Sharing gathers the sets' songs on
 * the IO executor and posts back to the main thread to share either one song or a list. The popup
 * is placed above its anchor, using offsets derived from the item count.
 */
package app.menu;

import android.view.Gravity;
import android.view.View;

import audio.mp3.music.player.R;

import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;

import app.color.AppUtil;
import app.dialog.NewPlaylistDialog;
import app.task.ThreadPools;

import util.DensityUtils;
import app.util4.LayoutUtils;
import util.MainThreadExecutor;
import app.util4.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import player.TimeFormatter;

import ui.popup.AbstractListPopup;
import ui.popup.PopupItem;

public class MusicSetSelectionMenu extends AbstractListPopup {

	/**
	 * A raw list of MusicSet objects; entries are cast to MusicSet when read.
	 */
	private List musicSets;

	public MusicSetSelectionMenu(BaseActivity activity, List musicSets) {
		super(activity, false);
		this.musicSets = musicSets;
		setupPopup();
	}

	@Override
	protected List getItems() {
		List<PopupItem> list = new ArrayList<>();
        if (musicSets.size() == 1 && ((MusicSet) musicSets.get(0)).getId() > 1) {
            list.add(PopupItem.create(R.string.rename));
        }
		list.add(PopupItem.create(R.string.share));
		return list;
	}

	@Override
	protected void onItemSelected(PopupItem item) {
		dismiss();
		switch (item.getTitleRes()) {
		case R.string.share:
			ThreadPools.getIoExecutor().execute(new Runnable() {
				@Override
				public void run() {
                    final List<Music> musics = TimeFormatter.collectMusic(musicSets, true);
                    // With no songs, a toast is shown from the IO thread and nothing is posted.
                    if (musics.isEmpty()) {
						ToastUtil.show(activity, R.string.select_musics_empty);
						return;
					}
					MainThreadExecutor.getInstance().post(new Runnable() {
						@Override
						public void run() {
							// Two or more songs are shared as a list. Exactly one song is shared
							// on its own, and get(0) cannot fail here because the empty case
							// already returned.
							if (musics.size() > 1) {
								AppUtil.shareMusicList(activity, musics);
							} else {
								AppUtil.shareMusic(activity, musics.get(0));
							}
						}
					});
				}
			});
			break;
        case R.string.rename:
            // Guards the cast and get(0) even though getItems only offers rename for a single set.
            if (!musicSets.isEmpty()) {
                NewPlaylistDialog.newInstance((MusicSet) musicSets.get(0), 1).show(((BaseActivity) activity).getSupportFragmentManager(), null);
            }
            break;
		}
	}

	@Override
	protected int getAnimationStyle() {
		return R.style.EditMorePopupAnim; 
	}
	
	@Override
	protected int getGravity() {
		// Pins the popup to the top and toward the end side: left in right-to-left layouts, right
		// otherwise.
		return Gravity.TOP | (LayoutUtils.isRtlLayout(activity) ? Gravity.LEFT : Gravity.RIGHT);
	}
	
	@Override
	protected int[] getOffsets(View anchor) {
        int[] offsets = new int[2];
        List items = getItems();
        int popWidth = 0;
        // The estimated height is 48dp per item plus 10px. At 3 px per dp with two items, that is
        // 144 * 2 + 10 = 298 px.
        int popHeight = DensityUtils.dp2px(activity, 48f) * items.size() + 10;
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
		
		offsets[0] = popWidth;
		// The vertical offset is the anchor's screen top minus that height, so the popup ends just
		// above the anchor; the horizontal offset stays 0.
		offsets[1] = location[1] - popHeight;
		return offsets;
	}
}
