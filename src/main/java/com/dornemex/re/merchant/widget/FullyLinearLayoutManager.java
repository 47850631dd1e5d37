/*
 * A LinearLayoutManager that refuses vertical scrolling, so vertical drags are left to the
 * enclosing scroll container.
 */
package com.dornemex.re.merchant.widget;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * 嵌在列表项里的 RecyclerView 用：按内容全部展开，自身不滚动
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    public FullyLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
