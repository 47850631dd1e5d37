/*
 * Pages through projects in an area, sending requestCount plus key, value, filter, sort and order
 * to the repository. Every hook issues the same call, so only the base tasks' requestCount tells
 * the pages apart.
 */
package app.list.callback;

import android.app.Activity;
import android.view.View;

import app.util.ResultHolder;

public class FiveKeyRequest extends PagedLoader {

    /**
     * The empty-string defaults are overwritten by the constructor, so a null argument reaches the
     * repository as null.
     */
    public String key = "";
    public String value = "";
    public String filter = "";
    public String sort = "";
    public String order;
    public FiveKeyRequest(Activity context, View view, String key, String value, String filter, String sort,String order) {
        super(context, view);
        this.key = key;
        this.value = value;
        this.filter = filter;
        this.sort = sort;
        this.order = order;
    }

    @Override
    public ResultHolder requestNextPage() throws Exception {

        return repository.getProjectsByArea(requestCount, key, value, filter, sort,order);
    }

    @Override
    public ResultHolder requestFirstPage() throws Exception {

        return repository.getProjectsByArea(requestCount, key, value, filter, sort,order);
    }

    @Override
    public ResultHolder requestRefresh() throws Exception {
        return repository.getProjectsByArea(requestCount, key, value, filter, sort,order);
    }


}
