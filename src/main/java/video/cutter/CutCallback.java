package video.cutter;

/**
 * 视频裁剪过程中的回调接口
 */

public interface CutCallback {

	/**
	 * 视频裁剪完成后的回调
	 *
	 * @param pathname 裁剪后的视频路径(为null表示裁剪失败)
	 */
	void onFinished(String pathname);

	/**
	 * 报告裁剪的进度
	 *
	 * @param progress 裁剪进度
	 */
	void onProgress(float progress);
}
