/*
 * Pages through coupons with requestCount as the sole argument; first page, next page and refresh
 * share the call, so the page fetched follows the counter the base tasks keep.
 */
package app.list.callback;

import android.app.Activity;
import android.view.View;

import app.util.ResultHolder;

public class PlainRequest extends PagedLoader {

    public PlainRequest(Activity context, View view) {
        super(context, view);
    }

    @Override
    public ResultHolder requestNextPage() throws Exception {
        return repository.getCouponList(requestCount);
    }

    @Override
    public ResultHolder requestFirstPage() throws Exception {
        return repository.getCouponList(requestCount);
    }

    @Override
    public ResultHolder requestRefresh() throws Exception {
        return repository.getCouponList(requestCount);
    }


}
