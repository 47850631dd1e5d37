/*
 * Pages through the bank list, passing only requestCount; the three hooks make one identical call,
 * so the base tasks' counter (1 for first page and refresh, then incremented) picks the page.
 */
package app.list.callback;

import android.app.Activity;
import android.view.View;

import app.util.ResultHolder;

public class NoArgRequest extends PagedLoader {

    public NoArgRequest(Activity context, View view) {
        super(context, view);
    }

    @Override
    public ResultHolder requestNextPage() throws Exception {
        return repository.getBankList(requestCount);
    }

    @Override
    public ResultHolder requestFirstPage() throws Exception {
        return repository.getBankList(requestCount);
    }

    @Override
    public ResultHolder requestRefresh() throws Exception {
        return repository.getBankList(requestCount);
    }


}
