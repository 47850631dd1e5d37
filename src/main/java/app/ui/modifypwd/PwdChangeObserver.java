/*
 * Reacts to the outcome of a request observed through BaseObserver: on success it toasts the
 * send-success hint over the given ModifyPwdActivityV2, and on failure it passes the message to
 * the inherited showMsg.
 */
package app.ui.modifypwd;

import android.widget.Toast;

import com.dornemex.re.merchant.R;
import com.dornemex.re.merchant.improve.common.net.retrofit.BaseObserver;
import com.dornemex.re.merchant.ui.ModifyPwdActivityV2;

public class PwdChangeObserver extends BaseObserver {

    public final ModifyPwdActivityV2 activity;

    public PwdChangeObserver(ModifyPwdActivityV2 activity) {
        this.activity = activity;
    }


    @Override
    public void onSuccess(Object data) {
        Toast.makeText(activity, activity.getString(R.string.send_success_hint), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFailure(int code, String msg) {
        showMsg(msg);
    }
}
