/*
 * Pages through e-commerce merchant orders, sending requestCount with a key and a value. First
 * page, next page and refresh share the call, so the number the base tasks put in requestCount (1
 * at start or refresh, then 2, 3 and on) decides which orders return.
 */
package app.list.callback;

import android.app.Activity;
import android.view.View;

import app.util.ResultHolder;

public class TwoKeyCountRequest extends PagedLoader {

    public String key;
    public String value;

    public TwoKeyCountRequest(Activity context, View view, String key, String value) {
        super(context, view);
        this.key = key;
        this.value = value;
    }

    @Override
    public ResultHolder requestNextPage() throws Exception {

        return repository.getEcMerchantOrders(requestCount,key, value);
    }

    @Override
    public ResultHolder requestFirstPage() throws Exception {

        return repository.getEcMerchantOrders(requestCount,key, value);
    }

    @Override
    public ResultHolder requestRefresh() throws Exception {
        return repository.getEcMerchantOrders(requestCount,key, value);
    }


}
