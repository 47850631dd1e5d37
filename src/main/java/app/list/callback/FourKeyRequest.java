/*
 * Pages through products, sending requestCount with a key, value, filter and sort. The three
 * request hooks share one call, and only requestCount, set by the base tasks, changes between
 * first page, next page and refresh.
 */
package app.list.callback;

import android.app.Activity;
import android.view.View;

import app.util.ResultHolder;

public class FourKeyRequest extends PagedLoader {

    public String key;
    public String value;
    public String filter;
    public String sort;

    public FourKeyRequest(Activity context, View view, String key, String value, String filter, String sort) {
        super(context, view);
        this.key = key;
        this.value = value;
        this.filter = filter;
        this.sort = sort;
    }

    /**
     * Changing filter or sort affects only later requests; loaded items stay until reload() or
     * startReload() fetches again.
     */
    public void setFilter(String filter) {
        this.filter = filter;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    @Override
    public ResultHolder requestRefresh() throws Exception {
        return repository.getProducts(requestCount, key, value, filter, sort);
    }

    @Override
    public ResultHolder requestNextPage() throws Exception {

        return repository.getProducts(requestCount, key, value, filter, sort);
    }

    @Override
    public ResultHolder requestFirstPage() throws Exception {

        return repository.getProducts(requestCount, key, value, filter, sort);
    }

}
