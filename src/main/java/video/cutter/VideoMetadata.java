/*
 * Holds the width, height, rotation and duration parsed from a video's metadata; the cutter reads
 * back only the rotation, for the muxer's orientation hint.
 */
package video.cutter;

/**
 * 1. 视频的宽、高
 * 2. 视频的旋转角度
 * 3. 视频的总时长
 */

class VideoMetadata {

	private int width;
	private int height;
	private int rotation;
	private int duration;

	public int getRotation() {
		return rotation;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void setRotation(int rotation) {
		this.rotation = rotation;
	}

	public void setWidth(int width) {
		this.width = width;
	}
}
