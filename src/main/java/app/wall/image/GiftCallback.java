/*
 * Callback that receives a single GiftEntity through onGift.
 */
package app.wall.image;

import com.prisario.appwall.GiftEntity;

public interface GiftCallback {
	public void onGift(GiftEntity item);
}
