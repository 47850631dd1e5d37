/*
 * Lets the user pick an occupation from a list fetched over the network, and passes the choice to
 * the hosting OpenAnAccountActivity. Construction inflates the layout and starts loadOccupations
 * at once. That method shows a loading view, calls MerchantApi on a background thread and posts
 * the outcome to a Handler, which switches to either a retry view or the wheel list. Selecting a
 * wheel item calls fillOccupation, which binds cancel and confirm to that occupation; confirm
 * passes it to the activity and closes the popup. Show and dismiss dim and restore the activity
 * window, or its parent's when useParentWindow is set.
 */
package app.popup;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.dornemex.re.merchant.R;
import com.dornemex.re.merchant.model.OccupationListEntity;
import com.dornemex.re.merchant.ui.OpenAnAccountActivity;
import com.dornemex.re.merchant.widget.picker_view.pickerview.LoopView;

import app.net.MerchantApi;
import com.contrarywind.listener.OnItemSelectedListener;
import app.util.ResultHolder;
import app.util.WindowAlphaHelper;

import java.util.ArrayList;

public class CheckJobPopup extends PopupWindow {

    public Activity activity;
    public boolean useParentWindow = false;
    public View contentView;
    /**
     * Holds this popup so that the anonymous listeners and the Handler can reach it, since inside
     * them "this" means the inner object.
     */
    public CheckJobPopup self;

    public CheckJobPopup(Activity activity, boolean useParentWindow) {
        super(activity);
        this.activity = activity;
        this.useParentWindow = useParentWindow;
        this.self = this;
        initView();
    }

    @Override
    public void dismiss() {
        WindowAlphaHelper windowAlphaHelper = new WindowAlphaHelper();
        if (useParentWindow) {
            windowAlphaHelper.setBackgroundAlpha(activity.getParent(), 1f);
        } else {
            windowAlphaHelper.setBackgroundAlpha(activity, 1f);
        }
        super.dismiss();
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        WindowAlphaHelper windowAlphaHelper = new WindowAlphaHelper();
        if (useParentWindow) {
            windowAlphaHelper.setBackgroundAlpha(activity.getParent(), 0.5f);
        } else {
            windowAlphaHelper.setBackgroundAlpha(activity, 0.5f);
        }
        super.showAtLocation(parent, gravity, x, y);
    }

    private View inflateContentView() {
        LayoutInflater inflater = activity.getLayoutInflater();
        View view = inflater.inflate(R.layout.popup_check_job, null);
        return view;
    }

    /**
     * Each selection binds both buttons again and replaces the previous listeners, so confirm acts
     * on the occupation from the latest selection.
     */
    private void fillOccupation(final OccupationListEntity.OccupationEntity occupation) {
        View btnCancel = contentView.findViewById(R.id.btn_cancel);
        View btnConfirm = contentView.findViewById(R.id.btn_confirm);

        btnCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        btnConfirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hosts other than OpenAnAccountActivity receive no value, and the popup just
                // closes.
                if(activity instanceof OpenAnAccountActivity) {
                    ((OpenAnAccountActivity)activity).setOccupation(occupation);
                }
                dismiss();
            }
        });
    }

    private void initView() {
        contentView = inflateContentView();
        this.setContentView(contentView);

        BitmapDrawable bitmapDrawable = new BitmapDrawable();
        this.setBackgroundDrawable(bitmapDrawable);
        this.setOutsideTouchable(true);
        this.setFocusable(true);
        this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        loadOccupations();
    }

    private void loadOccupations() {
        final View lytLoadAndReload = contentView.findViewById(R.id.lyt_default_load_and_reload);
        final LinearLayout lytLoad = contentView.findViewById(R.id.lyt_default_load);
        final LinearLayout lytReload = contentView.findViewById(R.id.lyt_default_reload);
        final View lytData = contentView.findViewById(R.id.lyt_data);

        final Button btnReload = contentView.findViewById(R.id.btn_default_reload);
        final LoopView lvData = contentView.findViewById(R.id.lv_data);

        // The Handler is created on the thread that calls loadOccupations and runs handleMessage
        // on that thread's looper, so that thread must be the UI thread for the view updates
        // below.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                new ResultHolder();
                switch (msg.what) {
                    // Every failure lands here. The worker sends 0 when the result position is not
                    // 2, and also when the API call throws, because a new Message's what field
                    // defaults to 0.
                    case 0: {
                        lytLoadAndReload.setVisibility(View.VISIBLE);
                        lytLoad.setVisibility(View.GONE);
                        lytReload.setVisibility(View.VISIBLE);
                        lytData.setVisibility(View.GONE);
                        // The retry button runs loadOccupations again, which builds a new Handler
                        // and worker thread and switches the views back to loading.
                        btnReload.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                reloadData(self);
                            }
                        });
                    }
                    break;
                    // 2: the occupation list was loaded
                    case 2: {
                        lytLoadAndReload.setVisibility(View.GONE);
                        lytLoad.setVisibility(View.GONE);
                        lytReload.setVisibility(View.GONE);
                        lytData.setVisibility(View.VISIBLE);

                        ResultHolder result = (ResultHolder)msg.obj;
                        OccupationListEntity occupationListEntity = (OccupationListEntity)(result.payload);

                        OccupationListEntity finalOccupationListEntity = occupationListEntity;
                        // Names are copied in the same order as dataList, so a wheel index maps
                        // straight back to its entry; for example, picking index 3 fetches
                        // dataList.get(3).
                        ArrayList<String> list = new ArrayList<String>();
                        for (OccupationListEntity.OccupationEntity item : finalOccupationListEntity.dataList) {
                            list.add(item.name);
                        }
                        lvData.reset();
                        lvData.setListener(new OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(int index) {
                                OccupationListEntity.OccupationEntity occupation = finalOccupationListEntity.dataList.get(index);
                                selectOccupation(self, occupation);
                            }
                        });
                        lvData.setList(list);
                        lvData.setCurrentItem(0);
                        lvData.setTextSize(13.0f);
                    }
                    break;

                }
            }
        };

        // The loading view is shown before the thread starts, so a retry hides the retry view at
        // once.
        lytLoadAndReload.setVisibility(View.VISIBLE);
        lytLoad.setVisibility(View.VISIBLE);
        lytReload.setVisibility(View.GONE);
        lytData.setVisibility(View.GONE);
        Thread thread = new Thread() {
            public void run() {
                Message message = new Message();
                try {
                    MerchantApi api = new MerchantApi(activity);
                    ResultHolder resultHolder = api.getOccupationList();
                    // Only position 2 carries the result object. With position 1, for example,
                    // what becomes 0 and the retry view appears.
                    if (resultHolder.position == 2) {
                        message.what = resultHolder.position;
                        message.obj = resultHolder;
                    } else {
                        message.what = 0;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The message is sent whether the call succeeded, returned another position or
                // threw, so the loading view is always replaced.
                handler.sendMessage(message);
            }
        };
        thread.start();
    }

    /**
     * Static forwarder used from the wheel listener; it only calls fillOccupation on the given
     * instance.
     */
    public static void selectOccupation(CheckJobPopup instance, OccupationListEntity.OccupationEntity occupation) {
        instance.fillOccupation(occupation);
    }
    
    /**
     * Static forwarder used by the retry button to start loading again on the given instance.
     */
    public static void reloadData(CheckJobPopup instance) {
        instance.loadOccupations();
    }
    
}
