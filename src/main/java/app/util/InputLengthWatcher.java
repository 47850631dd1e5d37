/*
 * Caps an EditText at maxLength characters by cutting extra text in onTextChanged, keeping the
 * cursor in range and optionally showing msg as a toast. The class also holds static helpers for
 * decimal formatting, empty checks and mapping server error codes to messages. The two-argument
 * constructor leaves msg null, so isEmptyValue suppresses the toast and the null context is never
 * used.
 */
package app.util;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.Toast;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * 输入长度
 */

public class InputLengthWatcher implements TextWatcher {
	public int maxLength = 0;
	public EditText editText = null;
    public Context context;
    public String msg;

	public InputLengthWatcher(int maxLength, EditText editText) {
		this.maxLength = maxLength;
		this.editText = editText;
	}
    public InputLengthWatcher(int maxLength, EditText editText,Context context,String msg) {
        this.maxLength = maxLength;
        this.editText = editText;
        this.context = context;
        this.msg = msg;
    }
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		Editable editable = editText.getText();
        int len = editable.length();
		if (len > maxLength) {
			int selEndIndex = Selection.getSelectionEnd(editable);
			String str = editable.toString();
			// 截取新字符串
			String newStr = str.substring(0, maxLength);
            // setText fires onTextChanged again, but the new text is at most maxLength long, so
            // the nested call does nothing.
            editText.setText(newStr);
			editable = editText.getText();
			// 新字符串的长度
			int newLen = editable.length();
			// 旧光标位置超过字符串长度
			if (selEndIndex > newLen) {
				selEndIndex = editable.length();
			}
			// 设置新光标所在的位置
			Selection.setSelection(editable, selEndIndex);
            if(!isEmptyValue(msg)){
                Toast.makeText(context,msg,Toast.LENGTH_SHORT).show();
            }
		}
	}
    @Override
	public void afterTextChanged(Editable s) {

    }
    /**
     * BigDecimal throws NumberFormatException for text that is not a number. "1.5" becomes
     * "1.500", and DecimalFormat rounds half to even by default.
     */
    public static String formatThreeDecimals(String value){
        if(isEmptyValue(value)){
            return "";
        }
        String dbpattern = "0.000";
        DecimalFormat doubleDF = new DecimalFormat(dbpattern);//格式化小数
        return (!isEmptyValue(value)) ? doubleDF.format(new BigDecimal(value)) : "0.000";
    }
    /**
     * Unlike formatThreeDecimals, empty input gives "0.00" here instead of an empty string.
     */
    public static String formatTwoDecimals(String value){
        String dbpattern = "0.00";
        DecimalFormat doubleDF = new DecimalFormat(dbpattern);//格式化小数
        return (!isEmptyValue(value)) ? doubleDF.format(new BigDecimal(value)) : "0.00";
    }

    public static String formatOneDecimal(String value){
        String dbpattern = "0.0";
        DecimalFormat doubleDF = new DecimalFormat(dbpattern);//格式化小数
        return (!isEmptyValue(value)) ? doubleDF.format(new BigDecimal(value)) : "0.0";
    }
    /**
     * Treats the literal strings "null" and "{}" as empty, along with null and "".
     */
    public static boolean isEmptyValue(String value){
        if("null".equals(value) || value == null || "".equals(value) || "{}".equals(value)){
            return true;
        }
        return false;
    }
    /**
     * Codes outside the fixed list fall through to serverMsg, so a null serverMsg yields null. The
     * context is not used.
     */
    public static String translateErrorCode(String errorCode, Context context, String serverMsg){
        String msg = "";
        if(errorCode.equals("10")){
            msg = "账号不存在";
        } else if(errorCode.equals("11")){
            msg = "密码错误";
        } else if(errorCode.equals("10000")){
            msg = "系统异常，请联系管理员";
        } else if(errorCode.equals("400")){
            msg = "access_token过期，请重新登录";
        } else if(errorCode.equals("1003")){
            msg = "非法的用户名";
        } else if(errorCode.equals("1005")){
            msg = "验证码不正确";
        } else if(errorCode.equals("1032")){
            msg = "用户未激活";
        } else if(errorCode.equals("2")){
            msg = "暂无数据";
        } else if(errorCode.equals("3")){
            msg = "token失效，请重新登录";
        } else{
            msg = serverMsg;
        }
        return msg;
    }
}
