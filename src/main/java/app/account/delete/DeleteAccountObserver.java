/*
 * Relays the outcome of a request to a DeleteAccountActivity: on failure the returned message is
 * shown through the inherited showMsg, and on success the activity's onCodeSent is called.
 */
package app.account.delete;

import com.dornemex.re.merchant.improve.common.net.retrofit.BaseObserver;
import com.dornemex.re.merchant.improve.login.view.DeleteAccountActivity;

public class DeleteAccountObserver extends BaseObserver {
    public final DeleteAccountActivity activity;

    public DeleteAccountObserver(DeleteAccountActivity activity){
        this.activity = activity;
    }

    @Override
    public void onFailure(int code, String msg) {
        showMsg(msg);
    }

    @Override
    public void onSuccess(Object o) {
        activity.onCodeSent();
    }
}
