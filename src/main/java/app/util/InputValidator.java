/*
 * Checks a phone number against an eleven-digit pattern and a password against a fixed list of
 * common weak patterns. On a failed check, each method shows the caller's notice text as a short
 * Toast on the given Activity. Both methods return true when the input is rejected, so a caller
 * goes on only on false. Neither method keeps any state between calls.
 */
package app.util;

import android.app.Activity;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InputValidator {

    // 返回 true 表示号码不合格，并提示 notice
    public boolean validatePhone(Activity activity, String phoneNumber, String notice){
        // The class [30-99] holds '3', the range '0'-'9' and '9', so it accepts any digit; the
        // pattern thus needs a '1', any digit, then nine more digits, e.g. "13812345678" passes
        // while "23812345678" or the ten-digit "1381234567" fails.
        Pattern p = Pattern.compile("^(1[30-99])\\d{9}$");
        // phoneNumber must not be null, since the matcher reads its length; an empty string simply
        // fails the match and shows the notice.
        Matcher m = p.matcher(phoneNumber);
        // matches() tests the whole string, so spaces, a leading '+' or a country code make the
        // number fail.
        if (!m.matches()){
            Toast.makeText(activity, notice, Toast.LENGTH_SHORT).show();
            return true;
        }
        else if (phoneNumber.length()!=11){
            Toast.makeText(activity, notice, Toast.LENGTH_SHORT).show();
            return true;
        }
        return false;
    }

    // 返回 true 表示是弱密码，并提示 notice
    public boolean isWeakPassword(Activity activity, String password, String notice){
        // The list is rebuilt and each pattern compiled again on every call; the order of entries
        // does not change the result, because the loop stops at the first match.
        List<String> blackList = new ArrayList<>();
        // These ten patterns reject any password made of one digit repeated, such as "8" or
        // "000000"; no pattern matches the empty string, so an empty password is not treated as
        // weak.
        blackList.add("^1{1,}$");
        blackList.add("^2{1,}$");
        blackList.add("^3{1,}$");
        blackList.add("^4{1,}$");
        blackList.add("^5{1,}$");
        blackList.add("^6{1,}$");
        blackList.add("^7{1,}$");
        blackList.add("^8{1,}$");
        blackList.add("^9{1,}$");
        blackList.add("^0{1,}$");
        blackList.add("^1234560$");
        blackList.add("^123123$");
        blackList.add("^123456$");
        blackList.add("^5201314$");
        blackList.add("^57825801$");
        blackList.add("^110120119$");
        blackList.add("^111111111$");
        blackList.add("^123123123$");
        blackList.add("^123456789$");
        blackList.add("^123698745$");
        blackList.add("^135792468$");
        blackList.add("^147258369$");
        blackList.add("^741852963$");
        blackList.add("^789456123$");
        blackList.add("^987654321$");
        blackList.add("^1234554321$");
        blackList.add("^1234567890$");
        blackList.add("^1234567891$");
        blackList.add("^1234567899$");
        blackList.add("^1314520520$");
        blackList.add("^1357924680$");
        blackList.add("^1472583690$");
        blackList.add("^5201314520$");
        blackList.add("^5841314520$");
        blackList.add("^7894561230$");
        blackList.add("^9876543210$");
        blackList.add("^12345678900$");
        blackList.add("^12345678910$");
        blackList.add("^5201314$");
        blackList.add("^123321$");
        blackList.add("^1234567$");
        blackList.add("^12345678$");
        // The two dots each stand for any single character except a line terminator, so
        // "12345678", "123456ab" and "123456!?" are all rejected.
        blackList.add("^123456..$");
        blackList.add("^123456789$");
        blackList.add("^123456789a$");
        blackList.add("^123456789abc$");
        blackList.add("^123456789q$");
        blackList.add("^123456789qq$");
        blackList.add("^123456a$");
        blackList.add("^123456abc$");
        blackList.add("^123456asd$");
        blackList.add("^123456q$");
        blackList.add("^123456qq$");
        blackList.add("^123abc$");
        blackList.add("^123qwe$");
        blackList.add("^a123123$");
        blackList.add("^a123456$");
        blackList.add("^a12345678$");
        blackList.add("^a123456789$");
        blackList.add("^a1b2c3$");
        blackList.add("^a5201314$");
        blackList.add("^aa123456$");
        blackList.add("^aa123456789$");
        blackList.add("^aaa111$");
        blackList.add("^aaa123456$");
        blackList.add("^abc123$");
        blackList.add("^abc123456$");
        blackList.add("^abc123456789$");
        blackList.add("^abcabc$");
        blackList.add("^abcd123$");
        blackList.add("^abcd123456$");
        blackList.add("^abcd1234$");
        blackList.add("^abcdef$");
        // Letters are matched case-sensitively, so "Admin" or "PASSWORD" pass even though their
        // lower-case forms are listed.
        blackList.add("^admin$");
        blackList.add("^aini1314$");
        blackList.add("^as123456$");
        blackList.add("^asd123$");
        blackList.add("^asdfgh$");
        blackList.add("^asd123456$");
        blackList.add("^asdfghjkl$");
        blackList.add("^asdqwe$");
        blackList.add("^caonima$");
        blackList.add("^iloveyou$");
        blackList.add("^p@ssword$");
        blackList.add("^passwd$");
        blackList.add("^password$");
        blackList.add("^q123456$");
        blackList.add("^q123456789$");
        blackList.add("^qaz123456$");
        blackList.add("^qazwsxedc$");
        blackList.add("^qq123456$");
        blackList.add("^qq123456789$");
        blackList.add("^qq5201314$");
        blackList.add("^qwe123$");
        blackList.add("^123qwe$");
        blackList.add("^qwe123456$");
        blackList.add("^qweasd$");
        blackList.add("^qazwsx$");
        blackList.add("^qwerty$");
        blackList.add("^qwertyuiop$");
        blackList.add("^w123456$");
        blackList.add("^w123456789$");
        blackList.add("^wang123456$");
        blackList.add("^woaini$");
        blackList.add("^woaini123$");
        blackList.add("^woaini1314$");
        blackList.add("^woaini1314520$");
        blackList.add("^woaini520$");
        blackList.add("^woaini521$");
        blackList.add("^www123456$");
        blackList.add("^z123456$");
        blackList.add("^z123456789$");
        blackList.add("^zxc123$");
        blackList.add("^zxc123456$");
        blackList.add("^zxcvbnm$");
        blackList.add("^zxcvbnm123$");
        blackList.add("^112233$");
        blackList.add("^102030$");
        blackList.add("^1314520$");
        blackList.add("^123123$");
        blackList.add("^135246$");
        blackList.add("^246135$");
        blackList.add("^654321$");

        // Each expression is checked with matches(), so only a whole-password hit counts:
        // "123456x9" is not caught by "^123456$". password must not be null.
        for (String expr: blackList){
            Pattern p = Pattern.compile(expr);
            Matcher m = p.matcher(password);
            if (m.matches()){
                Toast.makeText(activity, notice, Toast.LENGTH_SHORT).show();
                // Only the first matching pattern shows the Toast, so the notice appears at most
                // once per call.
                return true;
            }
        }
        return false;
    }
}
