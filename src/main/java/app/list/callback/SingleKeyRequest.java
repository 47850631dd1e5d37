/*
 * Searches projects by city with one key; each hook makes the identical call, and with no page
 * counter passed, next page and refresh resend the first request.
 */
package app.list.callback;

import android.app.Activity;
import android.view.View;

import app.util.ResultHolder;

public class SingleKeyRequest extends PagedLoader {

    /**
     * The constructor replaces the empty default, so a null key is passed on as null.
     */
    public String key = "";

    public SingleKeyRequest(Activity context, View view, String key) {
        super(context, view);
        this.key = key;
    }

    @Override
    public ResultHolder requestNextPage() throws Exception {

        return repository.searchProjectsByCity(key);
    }

    @Override
    public ResultHolder requestFirstPage() throws Exception {

        return repository.searchProjectsByCity(key);
    }

    @Override
    public ResultHolder requestRefresh() throws Exception {
        return repository.searchProjectsByCity(key);
    }


}
