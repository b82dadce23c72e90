package adv.pool;

import com.prisario.adv.request.AdmobIdGroup;

import java.util.List;

import ads.BaseAd;

/**
 * 广告池抽象。每个底层池各自管理"何时请求底层广告源 + 缓存"逻辑，对外暴露：
 *
 * <ul>
 *   <li>{@link #requestAd} / {@link #takeAd}：消耗一次广告位</li>
 *   <li>{@link #preload} / {@link #preloadGroups}：预加载控制</li>
 *   <li>{@link #removeCallback} / {@link #clear}：回调管理</li>
 *   <li>{@link #hasAd}：就绪查询</li>
 * </ul>
 *
 * {@link AdRouter} 持有两个池实例，按 id 的类型选择其一。
 */
public interface AdPool {

    void preload(String id);

    void preloadGroups(List<AdmobIdGroup> groups, boolean clear);

    void clear();

    /** 请求一个广告；若已有就绪实例直接回调，否则按池的策略加载 */
    void requestAd(String id, boolean onlyFromCache, AdRouter.AdLoadCallback callback);

    /** 移除该 id 下的回调 */
    void removeCallback(String id, AdRouter.AdLoadCallback callback);

    /** 取走已就绪实例，并按池的策略补充加载 */
    BaseAd takeAd(String id);

    /** 就绪状态查询 */
    boolean hasAd(AdmobIdGroup idGroup);

}
