package app.list.paging;

/**
 * 数据项编辑接口
 * @param <T> 数据项类型
 */
public abstract interface ItemEditor<T> {
  
  /**
   * 插入数据项
   * @param index 插入位置索引
   * @param data 要插入的数据
   */
  public abstract void insertItem(int index, T data);

  /**
   * 替换数据项
   * @param index 替换位置索引
   * @param data 新数据
   */
  public abstract void replaceItem(int index, T data);
}
