package app.list.paging;

import java.util.ArrayList;

/**
 * 分页数据结果类
 * @param <T> 数据项类型
 */
public class PageData<T> {

  /** 标签 */
  public String label = "";
  
  /** 提示信息 */
  public String hint = "";
  
  /** 当前页号 */
  public int pageNo;
  
  /** 数据列表 */
  public ArrayList<T> dataList;
}
