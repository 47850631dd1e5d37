/*
 * Loads a module list for a key/value pair. All three hooks issue the same call without
 * requestCount, so a next-page load or a refresh sends the first-page request again, and the base
 * class decides from the returned total whether to ask more.
 */
package app.list.callback;

import android.app.Activity;
import android.view.View;

import app.util.ResultHolder;

public class TwoKeyRequest extends PagedLoader {

    public String key;
    public String value;

    public TwoKeyRequest(Activity context, View view, String key, String value) {
        super(context, view);
        this.key = key;
        this.value = value;
    }

    @Override
    public ResultHolder requestNextPage() throws Exception {

        return repository.getModuleList(key, value);
    }

    @Override
    public ResultHolder requestFirstPage() throws Exception {

        return repository.getModuleList(key, value);
    }

    @Override
    public ResultHolder requestRefresh() throws Exception {
        return repository.getModuleList(key, value);
    }


}
