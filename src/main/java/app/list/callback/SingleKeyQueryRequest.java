/*
 * Fetches international dialling codes for one key. All three hooks run the same repository call,
 * which is not given requestCount, so paging and refresh repeat the initial request.
 */
package app.list.callback;

import android.app.Activity;
import android.view.View;

import app.util.ResultHolder;

public class SingleKeyQueryRequest extends PagedLoader {

    /**
     * The default is replaced by the constructor argument, null included.
     */
    public String key = "";

    public SingleKeyQueryRequest(Activity context, View view, String key) {
        super(context, view);
        this.key = key;
    }

    @Override
    public ResultHolder requestNextPage() throws Exception {

        return repository.getIddDiallingCodes(key);
    }

    @Override
    public ResultHolder requestFirstPage() throws Exception {

        return repository.getIddDiallingCodes(key);
    }

    @Override
    public ResultHolder requestRefresh() throws Exception {
        return repository.getIddDiallingCodes(key);
    }


}
