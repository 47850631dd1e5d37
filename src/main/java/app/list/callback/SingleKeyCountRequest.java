/*
 * Loads modules for one key through a call shared by every hook; requestCount is not passed, so
 * next page and refresh send the same request as the first page.
 */
package app.list.callback;

import android.app.Activity;
import android.view.View;

import app.util.ResultHolder;

public class SingleKeyCountRequest extends PagedLoader {

    public String key;

    public SingleKeyCountRequest(Activity context, View view, String key) {
        super(context, view);
        this.key = key;
    }

    @Override
    public ResultHolder requestNextPage() throws Exception {

        return repository.getModules(key);
    }

    @Override
    public ResultHolder requestFirstPage() throws Exception {

        return repository.getModules(key);
    }

    @Override
    public ResultHolder requestRefresh() throws Exception {
        return repository.getModules(key);
    }


}
