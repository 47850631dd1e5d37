package app.list.paging;

import android.view.View;

import java.util.ArrayList;

/**
 * 分页数据加载器接口
 * @param <T> 数据项类型
 */
public abstract interface PagingLoader<T> {
  
  /** 空闲模式 */
  public static final int MODE_IDLE = 1;
  
  /** 加载中模式 */
  public static final int MODE_LOADING = 2;
  
  /** 加载失败模式 */
  public static final int MODE_FAILED = 3;
  
  /** 已加载完成模式 */
  public static final int MODE_FULL = 4;
  
  /** 空模式 */
  public static final int MODE_EMPTY = 5;

  /**
   * 请求加载更多数据
   * @param callback 加载回调接口
   */
  abstract void requestLoad(PagingCallback<T> callback);

  /**
   * 获取数据总数量
   * @return 数据总数
   */
  abstract int getTotalCount();

  /**
   * 列表滚动到底部时，仅在返回 false 时才请求加载
   */
  abstract boolean isLoadingMore();

  /**
   * 设置加载回调接口
   * @param callback 加载回调接口
   */
  abstract void setLoadCallback(PagingCallback<T> callback);

  /** 从第一页重新加载 */
  abstract void startReload(long delayMills);

  /**
   * 分页加载回调接口
   * @param <T> 数据项类型
   */
  public static abstract interface PagingCallback<T> {

    /**
     * 数据刷新完成回调
     * @param ts 刷新后的数据列表
     */
    void onDataRefreshed(ArrayList<T> ts);

    /**
     * 数据项加载完成回调
     * @param ts 加载的数据列表
     */
    void appendItems(ArrayList<T> ts);

    /**
     * 设置脚部视图可见性
     * @param visible true 表示可见，false 表示隐藏
     */
    void setFooterVisible(boolean visible);

    /**
     * 获取脚部视图
     * @return 脚部视图
     */
    View getFooterView();

    /**
     * 设置加载视图可见性
     * @param visible true 表示可见，false 表示隐藏
     */
    void setLoadingVisible(boolean visible);

    /**
     * 清空数据
     */
    public abstract void clear();
  }
}
