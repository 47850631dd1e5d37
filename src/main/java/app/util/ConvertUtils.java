/*
 * Lenient conversions that turn unparsable numeric text or a null Integer into 0, split
 * comma-separated text into a list, and build a green clickable SpannableString that runs a
 * supplied action.
 */
package app.util;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.dornemex.re.merchant.R;
import com.dornemex.re.merchant.improve.common.MerchantAppLike;

import java.util.Arrays;
import java.util.List;

public class ConvertUtils {
    /**
     * Double.valueOf trims surrounding whitespace and accepts forms like 1e3; a null string throws
     * NullPointerException, which the NumberFormatException catch does not cover.
     */
    public static Double parseDouble(String s) {
        double number = 0;
        try {
            number = Double.valueOf(s);
        } catch (NumberFormatException e) {
            return number;
        }
        return number;
    }

    /**
     * Integer.valueOf rejects decimals and overflow, so "1.5" and "3000000000" both give 0, as
     * does null.
     */
    public static int parseInt(String s) {
        int number = 0;
        try {
            number = Integer.valueOf(s);
        } catch (NumberFormatException e) {
            return number;
        }
        return number;
    }

    /**
     * A null v throws NullPointerException on unboxing, caught here to return 0.
     */
    public static int unboxInt(Integer v) {
        try {
            return v.intValue();
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Colour and click span both cover the whole text; clicks reach it only if the showing
     * TextView has a movement method such as LinkMovementMethod.
     */
    public static SpannableString makeClickableSpan(String text, Runnable clickAction) {
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(
                new ForegroundColorSpan(MerchantAppLike.getContext().getColor(R.color.green)),
                0,
                spannableString.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(
                new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        clickAction.run();
                    }
                },
                0,
                spannableString.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Null or empty input gives null, not an empty list; "a,,b" gives three items with an empty
     * middle one, while trailing empties are dropped, so "," gives an empty list.
     */
    public static List<String> splitComma(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        return Arrays.asList(str.split(","));
    }

    /**
     * Returns a boxed 0 for null or unparsable text, e.g. "12a".
     */
    public static Long parseLong(String s) {
        Long number = 0L;
        try {
            number = Long.valueOf(s);
        } catch (NumberFormatException e) {
            return number;
        }
        return number;
    }
}
