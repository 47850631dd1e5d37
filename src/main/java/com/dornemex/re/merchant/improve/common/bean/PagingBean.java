/*
 * One page of rows; hasMore is true while total exceeds current × rowCount, e.g. 45 > 2 × 20.
 */
package com.dornemex.re.merchant.improve.common.bean;

import java.util.List;

public class PagingBean<T> {

    public int current;
    public int rowCount;
    public int total;

    public boolean hasMore() {
        return total > current * rowCount;
    }

    public List<T> rows;

}
