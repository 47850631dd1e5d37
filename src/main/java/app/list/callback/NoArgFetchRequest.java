/*
 * Lists the user's doors through one repository call shared by all three hooks; since no page
 * counter is passed, a next-page request sends the same request as the first page.
 */
package app.list.callback;

import android.app.Activity;
import android.view.View;

import app.util.ResultHolder;

public class NoArgFetchRequest extends PagedLoader {

    public NoArgFetchRequest(Activity context, View view) {
        super(context, view);
    }

    @Override
    public ResultHolder requestNextPage() throws Exception {
        return repository.getMyDoors();
    }

    @Override
    public ResultHolder requestFirstPage() throws Exception {
        return repository.getMyDoors();
    }

    @Override
    public ResultHolder requestRefresh() throws Exception {
        return repository.getMyDoors();
    }


}
