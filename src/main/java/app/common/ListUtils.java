package app.common;

import java.util.List;

/**
 * <pre>
 *     desc   : 集合工具类
 * </pre>
 */
public class ListUtils {

    /**
     * 判断一个List是否为空， 包含null和元素个数为0两种情况
     *
     * @param collectionToCheck 待检查的List
     * @return 如果为null或元素个数为0， 返回true
     */
    public static boolean isEmpty(List collectionToCheck) {
        // Null counts as empty, so sizeOf returns 0 for null instead of throwing.
        return collectionToCheck == null || collectionToCheck.isEmpty();
    }

    /**
     * 获取List元素个数
     *
     * @param list 待检查的List
     * @return List元素个数
     */
    public static int sizeOf(List list) {
        return isEmpty(list) ? 0 : list.size();
    }
}
