/*
 * Drives a paged list: it runs a first-page, next-page or refresh request on an AsyncTask, turns
 * the ResultHolder into a PageData and hands it back on the main thread through insertItem or
 * replaceItem with an action code. applyResponse and applyLoadResult then update the cached items,
 * the PagingCallback and the loading, empty and reload placeholders inside rootView, and tell the
 * optional StateListener. Subclasses only supply the three request methods, reading requestCount
 * as the page to ask for. pageView is null until setLoadCallback assigns it, and reload,
 * requestLoad and both apply methods call it.
 */
package app.list.callback;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornemex.re.merchant.R;
import com.dornemex.re.merchant.model.BaseEntity;

import app.list.paging.ItemEditor;
import app.list.paging.PageData;
import app.list.paging.PagingLoader;
import app.net.MerchantApi;
import app.util.ResultHolder;

import java.util.ArrayList;

/**
 * Acts as its own ItemEditor: every task here is built with this loader, so results return to
 * replaceItem or insertItem.
 */
public abstract class PagedLoader implements PagingLoader<BaseEntity>, ItemEditor {

    public Activity activity;
    public View rootView;

    /**
     * Built in the constructor from the activity; subclasses call it from their request methods.
     */
    public MerchantApi repository = null;

    /**
     * Every entity loaded so far across pages; it survives a callback swap so setLoadCallback can
     * replay it to a new view.
     */
    public ArrayList<BaseEntity> items = new ArrayList<>();

    // view
    public PagingCallback<BaseEntity> pageView;

    // total item count
    public int currentPage;
    // current page we have loaded
    public int requestCount;
    // true while the next page is being loaded
    public boolean loadingMore;

    /**
     * onLoaded follows each non-empty page and a first page whose total is below 1; onFailed
     * follows every failed request.
     */
    public interface StateListener {
        void onLoaded();

        void onFailed();
    }

    public StateListener listener;

    /**
     * Starts over from page 1: drops cached items and rows, shows the loading placeholder, and
     * lets InitialLoadTask reset requestCount and reread the total. The result comes through
     * insertItem, so rows are appended, unlike startReload.
     */
    public void reload() {
        items.clear();
        pageView.clear();
        rootView.findViewById(R.id.lyt_default_load_and_reload).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.lyt_default_load).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.lyt_default_empty).setVisibility(View.GONE);
        rootView.findViewById(R.id.lyt_default_reload).setVisibility(View.GONE);
        pageView.setLoadingVisible(false);
        new InitialLoadTask(this).execute();
    }

    public ArrayList<BaseEntity> getItems() {
        return items;
    }

    /**
     * The repository is created here, so subclasses can use it from their very first request.
     */
    public PagedLoader(Activity context, View view) {
        super();
        this.repository = new MerchantApi(context);
        this.activity = context;
        this.rootView = view;
    }

    /**
     * The request methods run on the AsyncTask worker thread; a thrown exception or a holder whose
     * position is not 2 is handled as a failure.
     */
    abstract public ResultHolder requestNextPage() throws Exception;

    abstract public ResultHolder requestFirstPage() throws Exception;

    abstract public ResultHolder requestRefresh() throws Exception;

    @Override
    public void setLoadCallback(final PagingCallback<BaseEntity> callback) {
        // Only an empty loader starts a request. When items are already cached, they are handed to
        // the new callback, and pageView is replaced with it in that branch too.
        if (items.isEmpty()) {
            // The null checks let this run on a root view that lacks these placeholders.
            if (rootView.findViewById(R.id.lyt_default_load) != null)
                rootView.findViewById(R.id.lyt_default_load).setVisibility(View.VISIBLE);
            if (rootView.findViewById(R.id.lyt_default_empty) != null)
                rootView.findViewById(R.id.lyt_default_empty).setVisibility(View.GONE);
            pageView = callback;

            new InitialLoadTask(this).execute();
        } else {
            pageView = callback;
            callback.appendItems(items);
        }
    }


    @Override
    public void startReload(long delayMills) {
        // The result goes to applyLoadResult, which clears the list and replaces its rows instead
        // of appending.
        new ReloadTask(this).execute();
    }

    @Override
    public void requestLoad(final PagingCallback<BaseEntity> callback) {

        // Loads more only while fewer items are cached than the total held in currentPage and at
        // least one is cached. Example: total 45 with 20 cached starts a load; 45 of 45, or 0
        // cached, does nothing.
        if (items.size() < currentPage && items.size() != 0) {
            //show the loading indicator
            pageView.setLoadingVisible(true);
            // loadingMore is cleared again when a page arrives through applyResponse.
            loadingMore = true;
            pageView = callback;
            new LoadMoreTask(this).execute(items.size());
        }
    }

    @Override
    public boolean isLoadingMore() {
        return loadingMore;
    }

    /**
     * currentPage serves as the total item count taken from ResultHolder.flags; requestCount is
     * what carries the page number.
     */
    @Override
    public int getTotalCount() {
        return currentPage;
    }

    public void setListener(StateListener listener) {
        this.listener = listener;
    }

    /**
     * Only fills in the text; the empty layout itself is shown by applyResponse action 1 when the
     * total is below 1.
     */
    public void showEmptyMessage(String message) {
        TextView defaultEmpty = rootView.findViewById(R.id.tv_default_empty);
        defaultEmpty.setText(message);
        defaultEmpty.setVisibility(View.VISIBLE);
    }

    public void showEmptyImage(int resource) {
        ImageView defaultEmpty = rootView.findViewById(R.id.iv_default_empty);
        defaultEmpty.setImageResource(resource);
        defaultEmpty.setVisibility(View.VISIBLE);
    }

    /**
     * The button is returned so the caller can attach its own click listener.
     */
    public Button showAddButton(String text) {
        Button btn = rootView.findViewById(R.id.btn_default_add);
        btn.setText(text);
        btn.setVisibility(View.VISIBLE);
        return btn;
    }

    @Override
    public void replaceItem(int action, Object data) {
        // Receives ReloadTask results; data is null when action is 4.
        applyLoadResult(action, (PageData) data);
    }

    @Override
    public void insertItem(int action, Object data) {
        // Receives InitialLoadTask (1, 3) and LoadMoreTask (2, 4) results; data is null for the
        // failure actions.
        applyResponse(action, (PageData) data);
    }

    // action 2: refreshed page arrived, 4: refresh failed
    public void applyLoadResult(int action, PageData<BaseEntity> data) {
        // The cache and list are emptied first so onDataRefreshed replaces rows instead of adding
        // to them.
        if (action == 2) {
            items.clear();
            pageView.clear();
            loadingMore = false;
            if (currentPage == 0) {
                currentPage = data.pageNo;
            }
            if (data.dataList == null) {
                pageView.setLoadingVisible(false);
            } else if (data.dataList.size() == 0) {
                // items was just cleared, so an empty page sets the total to 0, which stops
                // requestLoad from asking for more.
                currentPage = items.size();
                pageView.setLoadingVisible(false);
            } else {
                items.addAll(data.dataList);
                pageView.onDataRefreshed(data.dataList);
                notifyLoaded();
            }
        } else if (action == 4) {
            notifyFailed();
            pageView.onDataRefreshed(null);
        }
    }

    // action 1: first page loaded, 2: next page loaded, 3: first page failed, 4: next page failed
    public void applyResponse(int action, PageData<BaseEntity> tPageData) {
        if (tPageData != null && (tPageData).label != null && (tPageData).label.equals("")) {
        }
        // A next page is appended to both the cache and the list.
        if (action == 2) {
            loadingMore = false;
            if (currentPage == 0) {
                currentPage = tPageData.pageNo;
            }
            if (tPageData.dataList == null) {
                pageView.setLoadingVisible(false);
            } else if (tPageData.dataList.size() == 0) {
                // An empty page marks the end: the total is cut to the cached count. Example: 40
                // cached with total 45; an empty page sets currentPage to 40, so items.size() <
                // currentPage fails and no further load starts.
                currentPage = items.size();
                pageView.setLoadingVisible(false);
            } else {
                items.addAll(tPageData.dataList);
                pageView.appendItems(tPageData.dataList);
                notifyLoaded();
            }
        } else if (action == 1) {

            // A total below 1 on the first page means nothing to show: the list is hidden, the
            // empty placeholder shown, and onLoaded still fires.
            if (currentPage < 1) {
                loadingMore = false;

                pageView.setLoadingVisible(false);

                rootView.findViewById(R.id.lyt_default_load_and_reload).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.lyt_default_load).setVisibility(View.GONE);
                rootView.findViewById(R.id.lyt_default_reload).setVisibility(View.GONE);
                rootView.findViewById(R.id.lst_default_list).setVisibility(View.GONE);
                rootView.findViewById(R.id.lyt_default_empty).setVisibility(View.VISIBLE);

                notifyLoaded();
            } else {
                // First page with data: every placeholder is hidden and the list shown before rows
                // are appended.
                rootView.findViewById(R.id.lyt_default_load_and_reload).setVisibility(View.GONE);
                rootView.findViewById(R.id.lyt_default_load).setVisibility(View.GONE);
                rootView.findViewById(R.id.lst_default_list).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.lyt_default_empty).setVisibility(View.GONE);
                rootView.findViewById(R.id.lyt_default_reload).setVisibility(View.GONE);

                loadingMore = false;
                if (currentPage == 0) {
                    currentPage = tPageData.pageNo;
                }
                if (tPageData.dataList == null) {
                    pageView.setLoadingVisible(false);
                } else if (tPageData.dataList.size() == 0) {
                    currentPage = items.size();
                    pageView.setLoadingVisible(false);
                } else {
                    items.addAll(tPageData.dataList);
                    pageView.appendItems(tPageData.dataList);
                    notifyLoaded();
                }
            }
        } else if (action == 3) {

            // First page failed: the reload button is wired to restart InitialLoadTask, replacing
            // any listener set by an earlier failure.
            notifyFailed();

            pageView.setLoadingVisible(false);

            rootView.findViewById(R.id.lyt_default_load).setVisibility(View.GONE);
            final View reloadView = rootView.findViewById(R.id.lyt_default_reload);
            reloadView.setVisibility(View.VISIBLE);
            ((Button) reloadView.findViewById(R.id.btn_default_reload)).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Shows the loading placeholder again while the retry runs.
                    rootView.findViewById(R.id.lyt_default_load).setVisibility(View.VISIBLE);
                    reloadView.setVisibility(View.GONE);
                    new InitialLoadTask(PagedLoader.this).execute();
                }
            });
        } else if (action == 4) {

            // Next page failed: the footer's retry button reruns LoadMoreTask, and since
            // LoadMoreTask rolled requestCount back, the same page is asked for.
            notifyFailed();

            pageView.setLoadingVisible(false);
            pageView.setFooterVisible(true);
            ((Button) pageView.getFooterView().findViewById(R.id.btn_reloading)).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The static accessors reach the loader's state from inside the anonymous
                    // listener.
                    pageViewOf(PagedLoader.this).setLoadingVisible(true);
                    pageViewOf(PagedLoader.this).setFooterVisible(false);
                    new LoadMoreTask(PagedLoader.this).execute(itemsOf(PagedLoader.this).size());
                }
            });
        }
    }

    /**
     * Static accessors used by the tasks and listeners to read and write the loader's state.
     */
    public static View rootViewOf(PagedLoader loader) {
        return loader.rootView;
    }

    public static ArrayList itemsOf(PagedLoader loader) {
        return loader.items;
    }

    public static PagingCallback pageViewOf(PagedLoader loader) {
        return loader.pageView;
    }

    public static int currentPageOf(PagedLoader loader) {
        return loader.currentPage;
    }

    /**
     * Returns the stored value so it can be used inline.
     */
    public static int setCurrentPage(PagedLoader loader, int val) {
        loader.currentPage = val;
        return loader.currentPage;
    }

    /**
     * The request and the counter changes run on the worker thread; onPostExecute then reports on
     * the main thread.
     */
    public class LoadMoreTask extends AsyncTask<Integer, Void, PageData<BaseEntity>> {

        public ItemEditor<PageData<BaseEntity>> handler;

        public LoadMoreTask(ItemEditor<PageData<BaseEntity>> handler) {
            this.handler = handler;
        }

        @Override
        public PageData<BaseEntity> doInBackground(Integer... args) {
            try {
                // The counter is incremented before the request and rolled back on failure, so a
                // retry asks for the same page again. Example: after page 1 the
                // next call sends 2.
                ++requestCount;
                ResultHolder resultHolder = new ResultHolder();
                // The ResultHolder created above is replaced by the request's result; a null
                // result throws at the position check and falls into the failure path.
                resultHolder = requestNextPage();
                // status 2 means the request succeeded
                if (resultHolder.position == 2) {
                    // A payload that is not an ArrayList throws here and also ends in the failure
                    // path.
                    ArrayList<BaseEntity> data = (ArrayList<BaseEntity>) resultHolder.payload;
                    PageData<BaseEntity> pageData = new PageData<>();
                    // Integer.MAX_VALUE in flags leaves the stored total unchanged; any other
                    // value replaces it.
                    if (resultHolder.flags < Integer.MAX_VALUE) {
                        setCurrentPage(PagedLoader.this, resultHolder.flags);
                    }
                    // pageNo carries the stored total, not requestCount.
                    pageData.pageNo = currentPageOf(PagedLoader.this);
                    pageData.dataList = data;
                    pageData.label = resultHolder.tag;
                    return pageData;

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Reached only on failure, undoing the increment made before the request.
            --requestCount;
            return null;
        }

        @Override
        public void onPostExecute(PageData<BaseEntity> pageData) {
            // null becomes action 4, which shows the retry footer; a page becomes action 2, which
            // appends.
            if (pageData == null)
                this.handler.insertItem(4, pageData);
            else
                this.handler.insertItem(2, pageData);

        }
    }

    public class InitialLoadTask extends AsyncTask<Void, Void, PageData<BaseEntity>> {

        public ItemEditor<PageData<BaseEntity>> handler;

        public InitialLoadTask(ItemEditor<PageData<BaseEntity>> handler) {
            this.handler = handler;
        }

        @Override
        public PageData<BaseEntity> doInBackground(Void... args) {
            try {
                // Paging restarts at page 1; on success the total is overwritten from flags
                // without the MAX_VALUE check LoadMoreTask makes.
                requestCount = 1;
                ResultHolder resultHolder = new ResultHolder();
                resultHolder = requestFirstPage();
                if (resultHolder.position == 2) {
                    setCurrentPage(PagedLoader.this, resultHolder.flags);
                    ArrayList<BaseEntity> data = (ArrayList<BaseEntity>) resultHolder.payload;
                    PageData<BaseEntity> pageData = new PageData<>();
                    pageData.pageNo = currentPageOf(PagedLoader.this);
                    pageData.dataList = data;
                    pageData.label = resultHolder.tag;
                    return pageData;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // On failure requestCount stays at 1 and onPostExecute reports action 3.
            return null;
        }


        @Override
        public void onPostExecute(PageData<BaseEntity> pageData) {
            // Action 1 fills the list or shows the empty placeholder; action 3 shows the reload
            // button.
            if (pageData == null)
                this.handler.insertItem(3, pageData);
            else
                this.handler.insertItem(1, pageData);
        }
    }

    public class ReloadTask extends AsyncTask<Long, Void, PageData<BaseEntity>> {

        public ItemEditor<PageData<BaseEntity>> handler;

        public ReloadTask(ItemEditor<PageData<BaseEntity>> handler) {
            this.handler = handler;
        }

        @Override
        public PageData<BaseEntity> doInBackground(Long... args) {
            try {
                // Same steps as InitialLoadTask, but calls requestRefresh and reports through
                // replaceItem, so applyLoadResult clears the list before adding rows.
                requestCount = 1;
                ResultHolder resultHolder = new ResultHolder();
                resultHolder = requestRefresh();
                if (resultHolder.position == 2) {
                    setCurrentPage(PagedLoader.this, resultHolder.flags);
                    ArrayList<BaseEntity> data = (ArrayList<BaseEntity>) resultHolder.payload;
                    PageData<BaseEntity> pageData = new PageData<>();
                    pageData.pageNo = currentPageOf(PagedLoader.this);
                    pageData.dataList = data;
                    pageData.label = resultHolder.tag;
                    return pageData;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }


        @Override
        public void onPostExecute(PageData<BaseEntity> pageData) {
            if (pageData == null)
                this.handler.replaceItem(4, pageData);
            else
                this.handler.replaceItem(2, pageData);
        }
    }

    /**
     * The listener is optional; both notifiers do nothing when none is set.
     */
    private void notifyLoaded() {
        if (listener != null)
            listener.onLoaded();
    }

    private void notifyFailed() {
        if (listener != null)
            listener.onFailed();
    }
}
