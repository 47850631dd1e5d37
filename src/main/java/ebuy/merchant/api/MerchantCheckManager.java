/*
 * Runs a chain of server-side completeness checks one request at a time, each a checkDataComplete
 * call named after a CheckItem, and stores each returned checkStatus in a static field. Each reply
 * decides whether to go on to the next item, start a different chain from index 0, or stop. Every
 * stop, including a failed request, calls the CompletionCallback. The status fields are static and
 * shared by all callers; -1 is the initial and reset value and is read as "not fetched yet."
 * Pending Disposables are kept in subscriptions so that cancelAll can abandon a chain.
 */
package ebuy.merchant.api;

import static ebuy.merchant.api.CheckItem.FREIGHT_SETTING;
import static ebuy.merchant.api.CheckItem.MERCHANT_AUDIT;
import static ebuy.merchant.api.CheckItem.MERCHANT_CHANNEL;
import static ebuy.merchant.api.CheckItem.MERCHANT_OWNER_AUDIT;
import static ebuy.merchant.api.CheckItem.MERCHANT_TYPE;
import static ebuy.merchant.api.CheckItem.PASSWORD_SETTING;

import com.dornemex.re.merchant.improve.common.bean.QueryInfoBean;
import com.dornemex.re.merchant.improve.common.net.retrofit.BaseObserver;
import com.dornemex.re.merchant.improve.common.net.retrofit.RetrofitManager;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * getInstance always returns InstanceHolder.INSTANCE. The status fields are static, while
 * subscriptions belongs to the instance.
 */
public class MerchantCheckManager {

    public static MerchantCheckManager getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Written only by dispatchCheckStatus, and put back to -1 by resetStatuses. For the audit,
     * owner-audit and password items, a value of 1 is what lets the chain carry on.
     */
    public static int merchantAuditStatus = -1;
    public static int merchantOwnerAuditStatus = -1;
    public static int merchantChannelStatus = -1;
    public static int merchantTypeStatus = -1;
    public static int passwordSettingStatus = -1;
    public static int freightSettingStatus = -1;

    /**
     * Ready-made argument lists for startCheck, and their order matters. MERCHANT_AUDIT comes
     * first, so a non-1 audit result stops the chain before anything else is fetched.
     * MERCHANT_OWNER_AUDIT replaces the rest of the chain, which is why PASSWORD_SETTING and
     * FREIGHT_SETTING are reached only through that branch.
     */
    public static final CheckItem[] basicCheckItems = {MERCHANT_AUDIT, MERCHANT_TYPE, MERCHANT_OWNER_AUDIT};
    public static final CheckItem[] passwordCheckItems = {MERCHANT_AUDIT, MERCHANT_TYPE, MERCHANT_OWNER_AUDIT, PASSWORD_SETTING};
    public static final CheckItem[] freightCheckItems = {MERCHANT_AUDIT, MERCHANT_TYPE, MERCHANT_OWNER_AUDIT, FREIGHT_SETTING};

    /**
     * After this call, the next MERCHANT_OWNER_AUDIT pass re-fetches channel and type instead of
     * skipping them.
     */
    public static void resetStatuses() {
        merchantAuditStatus = -1;
        merchantTypeStatus = -1;
        merchantOwnerAuditStatus = -1;
        passwordSettingStatus = -1;
        freightSettingStatus = -1;
        merchantChannelStatus = -1;
    }

    public static boolean isMerchantTypeApproved() {
        return MerchantCheckManager.merchantTypeStatus == 1;
    }

    /**
     * Receives no result, so callers read the static status fields once it fires.
     */
    public interface CompletionCallback {
        void onFinished();
    }

    /**
     * Passed only for the first request; every follow-up request in a chain passes null.
     */
    public interface StartCallback {
        void onStart();
    }

    /**
     * A request's Disposable is added in onSubscribe and removed on completion or failure.
     */
    public LinkedList<Disposable> subscriptions = new LinkedList<>();

    /**
     * args must not be empty, or args[0] throws ArrayIndexOutOfBoundsException.
     */
    public void startCheck(final StartCallback startCallback, final CompletionCallback callback, CheckItem... args) {
        checkSetting(0, startCallback, callback, args);
    }

    /**
     * Sends the enum name of args[index] as type, for example "MERCHANT_AUDIT". The reply then
     * goes to dispatchCheckStatus with the same index and args, so the chain advances by recursion
     * across callbacks rather than by a loop. The request itself runs on io, while the later
     * subscribeOn(mainThread) runs doOnSubscribe, and so onStart, on the main thread.
     */
    public void checkSetting(final int index, final StartCallback startCallback, final CompletionCallback callback, final CheckItem... args) {
        RetrofitManager.getService().checkDataComplete(args[index].name())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(d -> {
                    if (startCallback != null) {
                        startCallback.onStart();
                    }
                }).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<QueryInfoBean>() {

                    @Override
                    public void onSuccess(QueryInfoBean s) {
                        // Records the status and chooses the next request.
                        dispatchCheckStatus(index, s, callback, args);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // Completed or failed requests leave the list. Pending ones stay so that
                        // cancelAll can dispose them.
                        subscriptions.remove(disposable);
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        // Ends the whole chain. The item's status field keeps its earlier value,
                        // for example -1.
                        super.onFailure(code, message);
                        subscriptions.remove(disposable);
                        QueryInfoBean failureBean = new QueryInfoBean();
                        failureBean.checkMsg = message;
                        notifyComplete(callback, failureBean);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        subscriptions.add(d);
                    }
                });
    }

    /**
     * All six CheckItem values have a case here.
     */
    private void dispatchCheckStatus(int index, QueryInfoBean s, CompletionCallback callback, CheckItem[] args) {
        switch (args[index]) {
            case MERCHANT_AUDIT: {
                merchantAuditStatus = s.checkStatus;
                // Any audit status other than 1 stops the chain, so later items such as
                // MERCHANT_TYPE are never fetched.
                if (1 == merchantAuditStatus) {
                    checkNextItem(index, callback, s, args);
                } else {
                    notifyComplete(callback, s);
                }
                break;
            }
            case MERCHANT_TYPE: {
                merchantTypeStatus = s.checkStatus;
                checkNextItem(index, callback, s, args);
                break;
            }
            case MERCHANT_OWNER_AUDIT: {
                merchantOwnerAuditStatus = s.checkStatus;
                // On 1, the rest of args is dropped and a new chain is built: first any password
                // or freight items found in args, then channel and type only if they are still -1.
                // Example: with passwordCheckItems, after audit and type have returned, this gives
                // [PASSWORD_SETTING, MERCHANT_CHANNEL]. If the list ends up empty, which can
                // happen with basicCheckItems once everything is cached, the chain finishes here.
                if (merchantOwnerAuditStatus == 1) {
                    ArrayList<CheckItem> items = new ArrayList<>();
                    for (CheckItem item : args) {
                        if (item == PASSWORD_SETTING || item == FREIGHT_SETTING) {
                            items.add(item);
                        }
                    }
                    if (merchantChannelStatus == -1) {
                        items.add(MERCHANT_CHANNEL);
                    }
                    if (merchantTypeStatus == -1) {
                        items.add(MERCHANT_TYPE);
                    }
                    if (!items.isEmpty()) {
                        CheckItem[] checkItems = items.toArray(new CheckItem[items.size()]);
                        checkSetting(0, null, callback, checkItems);
                    } else {
                        notifyComplete(callback, s);
                    }
                } else {
                    // When the owner audit is not 1, the password and freight checks are skipped,
                    // and channel and type are fetched again even if already cached.
                    checkSetting(0, null, callback, MERCHANT_CHANNEL, MERCHANT_TYPE);
                }
                break;
            }
            case PASSWORD_SETTING: {
                passwordSettingStatus = s.checkStatus;
                if (passwordSettingStatus == 1) {
                    checkNextItem(index, callback, s, args);
                } else {
                    // Starts a one-item chain. Its MERCHANT_CHANNEL reply is at index 0, which is
                    // also the last index, so it ends with the callback.
                    checkSetting(0, null, callback, MERCHANT_CHANNEL);
                }
                break;
            }
            case FREIGHT_SETTING: {
                freightSettingStatus = s.checkStatus;
                checkNextItem(index, callback, s, args);
                break;
            }
            case MERCHANT_CHANNEL: {
                merchantChannelStatus = s.checkStatus;
                checkNextItem(index, callback, s, args);
                break;
            }
        }
    }

    private void checkNextItem(int index, CompletionCallback callback, QueryInfoBean s, CheckItem[] args) {
        // Example: with 3 items, index 2 finishes instead of requesting more.
        if (index < args.length - 1) {
            checkSetting(index + 1, null, callback, args);
        } else {
            notifyComplete(callback, s);
        }
    }

    /**
     * Once a request is disposed, its reply never reaches dispatchCheckStatus, so a cancelled
     * chain does not call onFinished.
     */
    public void cancelAll() {
        for (Disposable subscription : subscriptions) {
            if (subscription != null && !subscription.isDisposed()) {
                subscription.dispose();
            }
        }
        subscriptions.clear();
    }

    /**
     * If the callback is null, the chain ends without telling anyone.
     */
    private void notifyComplete(CompletionCallback callback, QueryInfoBean s) {
        if (callback != null) {
            callback.onFinished();
        }
    }

    public static class InstanceHolder {
        /**
         * Created when InstanceHolder is first loaded; JVM class initialisation guarantees this
         * happens only once.
         */
        public static final MerchantCheckManager INSTANCE = new MerchantCheckManager();

        public static MerchantCheckManager getInstance() {
            return INSTANCE;
        }
    }
}
