/*
 * Shows a bottom popup with one wheel over a list of strings supplied by the caller, and reports
 * the chosen entry. The constructor only inflates the layout and sets up the popup. setItems
 * stores the list and binds the wheel, buttons and listeners, so it must run before show. show
 * refuses to open and displays a toast when the list is null or empty. Confirm passes the selected
 * entry to the listener half a second after dismissing.
 */
package app.image.loader;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.contrarywind.listener.OnItemSelectedListener;
import com.dornemex.re.merchant.R;
import com.dornemex.re.merchant.widget.picker_view.pickerview.LoopView;

import java.util.ArrayList;
import java.util.List;

/**
 * 单列选择弹窗
 */

public class SinglePickerDialog {

    public interface OnItemSelectListener {
        void onItemSelected(String item);
    }

    public OnItemSelectListener listener;

    public List<String> items;

    /**
     * The entry currently under the wheel; it is null while the list is empty.
     */
    public String selected;

    public View contentView;
    public PopupWindow popupWindow;
    public Context context;

    public SinglePickerDialog(Context context) {
        this.context = context;
        LayoutInflater mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = mLayoutInflater.inflate(R.layout.picker_one, null);
        popupWindow = new PopupWindow(contentView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        initPopupWindow();
    }

    /**
     * Runs on every setItems call. It rebinds the wheel, replaces the earlier listeners and resets
     * the selection to the first entry.
     */
    private void initViews() {
        Button btnCancel = contentView.findViewById(R.id.btnCancel);
        Button btnOK = contentView.findViewById(R.id.btnOK);
        final LoopView loopView = contentView.findViewById(R.id.loopView);
        // A null list is replaced by an empty one so the wheel can still be bound. show still
        // refuses to open, because the list is empty.
        if(items == null){
            items = new ArrayList<>();
        }
        loopView.setList(items);
        loopView.initView();
        loopView.setCurrentItem(0);
        selected = items.isEmpty() ? null : items.get(0);

        loopView.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // selected starts at the first item and follows the wheel's reported selection.
                selected = items.get(index);
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                // The callback reads selected when it runs 500 ms later, and listener must be set
                // through setOnItemSelectListener before then.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listener.onItemSelected(selected);
                    }
                }, 500);
            }
        });
    }

    private void initPopupWindow() {
        popupWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    public void show(View view) {
        // Only the list is checked here. Use setItems rather than assigning the public items field
        // directly, because only setItems binds the wheel and buttons.
        if(items == null || items.size() <= 0){
            Toast.makeText(context, "请初始化您的数据", Toast.LENGTH_LONG).show();
        } else {
            popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        }
    }

    public void setItems(List<String> items) {
        // The list is kept by reference, so the wheel's listener indexes into the caller's list
        // when it fires.
        this.items = items;
        initViews();
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        popupWindow.setOnDismissListener(listener);
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.listener = listener;
    }

}
