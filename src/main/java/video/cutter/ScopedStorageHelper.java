package video.cutter;

/**
 * 外部存储分区存储(Scoped Storage)辅助
 */

public abstract class ScopedStorageHelper {

	/**
	 * 在分区存储模式下创建Muxer前调用，当前无操作
	 */
	public static void prepare() {
	}
}
