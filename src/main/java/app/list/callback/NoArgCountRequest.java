/*
 * Pages through used tickets with requestCount as the only parameter; first page, next page and
 * refresh all make this call, so the page sent depends on where the base tasks left the counter.
 */
package app.list.callback;

import android.app.Activity;
import android.view.View;

import app.util.ResultHolder;

public class NoArgCountRequest extends PagedLoader {

    public NoArgCountRequest(Activity context, View view) {
        super(context, view);
    }

    @Override
    public ResultHolder requestNextPage() throws Exception {
        return repository.getUsedTickets(requestCount);
    }

    @Override
    public ResultHolder requestFirstPage() throws Exception {
        return repository.getUsedTickets(requestCount);
    }

    @Override
    public ResultHolder requestRefresh() throws Exception {
        return repository.getUsedTickets(requestCount);
    }


}
