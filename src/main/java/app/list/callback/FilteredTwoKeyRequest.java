/*
 * Pages through limit-buy products, passing requestCount, a key/value pair, a filter and a sort to
 * the repository. All three request hooks make the same call, so first page, next page and refresh
 * differ only in the requestCount the base tasks set beforehand.
 */
package app.list.callback;

import android.app.Activity;
import android.view.View;

import app.util.ResultHolder;

public class FilteredTwoKeyRequest extends PagedLoader {

    public String filter;
    public String sort;
    public String key;
    public String value;

    public FilteredTwoKeyRequest(Activity context, View view, String key, String value) {
        super(context, view);
        this.key = key;
        this.value = value;
    }

    /**
     * A new filter or sort takes effect on the next request only; reload() is needed to refetch
     * from page 1 with it.
     */
    public void setFilter(String filter) {
        this.filter = filter;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    @Override
    public ResultHolder requestRefresh() throws Exception {
        return repository.getLimitBuyProducts(requestCount, key, value, filter, sort);
    }

    @Override
    public ResultHolder requestNextPage() throws Exception {

        return repository.getLimitBuyProducts(requestCount, key, value, filter, sort);
    }

    @Override
    public ResultHolder requestFirstPage() throws Exception {

        return repository.getLimitBuyProducts(requestCount, key, value, filter, sort);
    }

}
