/*
 * Input filter that allows one decimal separator, '.' or ',', and at most decimalDigits digits
 * after it; returning null accepts an edit unchanged, while returning "" drops the inserted text.
 */
package app.common;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 限制小数点后位数的输入过滤器
 */
public class DecimalDigitsFilter implements InputFilter {

    /**
     * 小数点后的位数
     */
    public final int decimalDigits;

    /**
     * @param decimalDigits 小数点后的位数
     */
    public DecimalDigitsFilter(int decimalDigits) {
        this.decimalDigits = decimalDigits;
    }
    @Override
    public CharSequence filter(CharSequence source, int start, int end,
                               Spanned dest, int dstart, int dend) {

        int dotPos = -1;
        int len = dest.length();
        for (int i = 0; i < len; i++) {
            char c = dest.charAt(i);
            if (c == '.' || c == ',') {
                dotPos = i;
                break;
            }
        }

        if (dotPos < 0) {
            return null;
        }

        if (source.equals(".") || source.equals(",")) {
            return "";
        }

        if (dend <= dotPos) {
            return null;
        }

        // len - dotPos counts the separator too. With decimalDigits 2, "3.1" gives 2 and accepts
        // one more digit, while "3.14" gives 3 and rejects it. Deletions still pass, since their
        // replacement is empty anyway.
        if (len - dotPos > decimalDigits) {
            return "";
        }

        return null;
    }
}
