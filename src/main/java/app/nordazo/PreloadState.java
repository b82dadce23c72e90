/*
 * Mutable per-name record that NordaZoManager and NordaZoListener both update.
 */
package app.nordazo;

/** 每个 key 的运行时状态 */
public final class PreloadState {
    public int availableCount;  // 已加载且未消费的广告数量
    public long expiresAt;      // 缓存过期时间
    public boolean loading;     // 是否正在预加载中
}
