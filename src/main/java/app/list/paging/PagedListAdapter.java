package app.list.paging;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.dornemex.re.merchant.widget.PullToRefreshListView;

import java.util.ArrayList;

/**
 * 分页列表适配器基类
 * @param <T> 数据项类型
 */
public abstract class PagedListAdapter<T> extends BaseAdapter implements
    AbsListView.OnScrollListener, PagingLoader.PagingCallback<T> {
  
  /** 上下文 */
  public Context context;
  
  /** 数据项集合 */
  public ArrayList<T> items;
  
  /** 加载视图 */
  public View loadingView;
  
  /** 脚部视图 */
  public View footerView;
  
  /** 列表视图 */
  public ListView listView;
  
  /** 分页加载器 */
  public PagingLoader<T> loader;

  /**
   * 构造函数
   * @param listView 列表视图
   * @param context 上下文
   * @param loadResId 加载视图资源 ID
   * @param footerResId 脚部视图资源 ID
   * @param loader 分页加载器
   */
  public PagedListAdapter(ListView listView, Context context, int loadResId,
      int footerResId, PagingLoader<T> loader) {
    this.items = new ArrayList<>();
    this.context = context;
    this.loader = loader;
    this.listView = listView;
    this.loadingView = LayoutInflater.from(context).inflate(loadResId, null);
    this.footerView = LayoutInflater.from(context).inflate(footerResId, null);
    // Adds the loading view as a footer during construction, so the list shows it before the first
    // page arrives. Before API 19, ListView accepts footers only before setAdapter.
    setLoadingVisible(true);
    // Registers this adapter with the loader, which then delivers pages and footer changes through
    // PagingCallback.
    this.loader.setLoadCallback(this);
  }
  
  /**
   * 构造函数（针对 PullToRefreshListView）
   * @param listView 下拉刷新列表视图
   * @param context 上下文
   * @param loadResId 加载视图资源 ID
   * @param footerResId 脚部视图资源 ID
   * @param loader 分页加载器
   */
  public PagedListAdapter(PullToRefreshListView listView, Context context, int loadResId,
      int footerResId, PagingLoader<T> loader) {
    this.items = new ArrayList<>();
    this.context = context;
    this.loader = loader;
    this.listView = listView;
    this.loadingView = LayoutInflater.from(context).inflate(loadResId, null);
    this.footerView = LayoutInflater.from(context).inflate(footerResId, null);
    setLoadingVisible(true);
    this.loader.setLoadCallback(this);
  }
  
  /**
   * 清空数据
   */
  @Override
  public void clear() {
    this.items.clear();
    notifyDataSetChanged();
  }
  
  /**
   * 获取脚部视图
   * @return 脚部视图
   */
  @Override
  public View getFooterView() {
	return footerView;
  }
  
  /**
   * 获取数据项集合
   * @return 数据项列表
   */
  public ArrayList<T> getItems() {
    return this.items;
  }

  /**
   * 获取数据项总数
   * @return 数据项数量
   */
  public final int getCount() {
    return this.items.size();
  }

  /**
   * 获取指定位置的数据项
   * @param position 位置索引
   * @return 数据项对象
   */
  public Object getItem(int position) {
    return this.items.get(position);
  }

  /**
   * 获取指定位置的数据项 ID
   * @param position 位置索引
   * @return 数据项 ID（即位置索引）
   */
  public long getItemId(int position) {
    // IDs are positions, so they change when items are inserted or removed.
    return position;
  }

  /**
   * 获取上下文
   * @return 上下文对象
   */
  public final Context getContext() {
    return this.context;
  }

  /**
   * 滚动状态改变回调
   * @param view 列表视图
   * @param scrollState 滚动状态
   */
  public void onScrollStateChanged(AbsListView view, int scrollState) {}

  /**
   * 滚动回调方法
   * @param paramAbsListView 列表视图
   * @param firstVisibleItem 第一个可见项索引
   * @param visibleItemCount 可见项数量
   * @param totalItemCount 总项数
   */
  public void onScroll(AbsListView paramAbsListView, int firstVisibleItem, int visibleItemCount,
      int totalItemCount) {
    if (totalItemCount <= 0) {
      return;
    }
    // The list's totalItemCount includes footer views, so the item count is rechecked with
    // getCount() below.
    if (firstVisibleItem + visibleItemCount >= totalItemCount) {
      int totalCount = this.loader.getTotalCount();
      int firstVisibleItemPosition = this.listView.getFirstVisiblePosition();
      int lastVisibleItemPosition = firstVisibleItemPosition + this.listView.getChildCount();
      int totalItemCount2 = getCount();
      // Requests a page only when the last visible row reaches the end of the items,
      // isLoadingMore() returns false, and fewer items are held than the loader's total. For example, with 20
      // items, total 50, first visible position 12 and 9 child views: 12 + 9 = 21 >= 20, so a load
      // is requested.
      if ((lastVisibleItemPosition >= totalItemCount2) 
          && (!this.loader.isLoadingMore()) 
          && (totalItemCount2 < totalCount)) {
        this.loader.requestLoad(this);
      }
    }
  }

  /**
   * 设置脚部视图可见性
   * @param visible true 表示可见，false 表示隐藏
   */
  public void setFooterVisible(boolean visible) {
    // The loading view and the footer view share one footer slot. Adding is skipped while any
    // footer is present, so one must be removed before the other can show.
    if (visible) {
      if (this.listView.getFooterViewsCount() == 0) {
        this.listView.addFooterView(this.footerView);
      }
    } else if (this.listView.getFooterViewsCount() > 0) {
      this.listView.removeFooterView(this.footerView);
    }
  }

  /**
   * 设置数据项集合
   * @param list 新的数据项列表
   */
  public void setItems(ArrayList<T> list) {
    // Uses the given list directly and does not notify. Call notifyDataSetChanged afterwards.
    this.items = list;
  }

  /**
   * 设置加载视图可见性
   * @param visible true 表示可见，false 表示隐藏
   */
  public void setLoadingVisible(boolean visible) {
    if (visible) {
      if (this.listView.getFooterViewsCount() == 0) {
        // Added as not selectable, so taps on the loading row do nothing.
        this.listView.addFooterView(this.loadingView, null, false);
      }
    } else if (this.listView.getFooterViewsCount() > 0) {
      this.listView.removeFooterView(this.loadingView);
    }
  }

  /**
   * 追加数据项
   * @param paramArrayList 要追加的数据项列表
   */
  public void appendItems(ArrayList<T> paramArrayList) {
    ArrayList<T> localArrayList = this.items;
    for (T item : paramArrayList) {
      localArrayList.add(item);
    }
    // Frees the footer slot once data arrives. Unlike onDataRefreshed, a null list is not accepted
    // here.
    setLoadingVisible(false);
    notifyDataSetChanged();
  }

  /**
   * 数据刷新完成回调
   * @param paramArrayList 刷新后的数据列表
   */
  public void onDataRefreshed(ArrayList<T> paramArrayList) {
    // Adds to the current items without clearing them, so call clear() first to replace them. A
    // null list only ends the refresh. The list view must be a PullToRefreshListView or the cast
    // below fails.
    if (paramArrayList != null) {
      this.items.addAll(paramArrayList);
      notifyDataSetChanged();
    }
    ((PullToRefreshListView) listView).onRefreshComplete();
  }
}
