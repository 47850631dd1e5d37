package app.util;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dornemex.re.merchant.R;
import com.dornemex.re.merchant.ui.IDD_Dialling_CodeActivity;

/**
 * 长途拨号代码辅助类：
 * 提供激活长途拨号代码选择按钮、获取当前选用的长途拨号代码以及处理返回值等方法
 */
public class IddCodeHelper {
    /**
     * 获取当前选用的长途拨号代码
     * @param activity 活动对象
     * @param iddTxt 长途拨号代码控件
     */
    public static String getIddCodeText(Activity activity, TextView iddTxt) {
        String iddCode = (String)iddTxt.getTag();
        if(InputLengthWatcher.isEmptyValue(iddCode)) {
            iddCode = "";
        } else if(iddCode.equals(activity.getString(R.string.default_idd_dialling_code_hint) + "-")) {
            iddCode = "";
        }
        return iddCode;
    }

    /**
     * 激活长途拨号代码选择按钮
     * @param activity 相关活动
     * @param btnIdd 用于启动长途拨号代码选择的控件
     */
    public void bindIddPicker(final Activity activity, TextView btnIdd) {
        btnIdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(activity, IDD_Dialling_CodeActivity.class);
                // The request code 24 must match the one checked before calling applyIddResult.
                activity.startActivityForResult(intent, 24);
            }
        });
    }

    /**
     * 获取并显示选中的长途拨号代码
     * @param data 相关意图对象
     * @param btnIdd 用于显示选中的长途拨号代码的控件
     */
    public void applyIddResult(Intent data, TextView btnIdd) {
        String shortNumber = (String)data.getSerializableExtra("shortNumber");
        String cnName = (String)data.getSerializableExtra("cnName");
        // The tag holds the code with a trailing "-" and the text holds it without, e.g. "44"
        // gives tag "44-" and text "44".
        btnIdd.setTag(shortNumber + "-");
        btnIdd.setText(shortNumber);
    }
}
