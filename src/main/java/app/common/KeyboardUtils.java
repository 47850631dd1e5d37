/*
 * Soft keyboard helpers over InputMethodManager. The show variants first make the EditText
 * focusable and focus it, because the keyboard attaches to the focused view. The hide variants
 * pass a window token taken from the decor view, a given view or the caller.
 * isTouchOutsideEditText tests a touch against an EditText's bounds.
 */
package app.common;

import android.app.Activity;
import android.content.Context;
import android.os.IBinder;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyboardUtils {

    /**
     * Hide the soft keyboard.
     *
     * @param activity The activity.
     */
    public static void hideKeyboard(Activity activity) {
        // peekDecorView returns null instead of creating the decor view when the window has none
        // yet, and then nothing happens.
        View currentFocusView =
                activity.getWindow().peekDecorView();
        if (currentFocusView != null) {
            InputMethodManager inputMethodManager = (InputMethodManager)
                    activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(
                        currentFocusView.getWindowToken(), 0);
            }
        }
    }

    /**
     * Show the soft keyboard.
     *
     * @param context The context.
     * @param target  The target view.
     */
    public static void showKeyboard(Context context, EditText target) {
        target.setFocusable(true);
        target.setFocusableInTouchMode(true);
        target.requestFocus();
        InputMethodManager imm =
                (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(target, 0);
    }

    /**
     * 编辑框获取焦点并切换软键盘
     *
     * @param context
     * @param editText
     */
    public static void focusAndToggleKeyboard(Context context, EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput hides the keyboard if it is already showing, so this call does not
        // always show it.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }


    /**
     * 隐藏软键盘
     *
     * @param activity
     */
    public static void hideKeyboardForView(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 隐藏软键盘
     *
     * @param context
     */
    public static void hideKeyboardAndClearFocus(Context context, EditText editText) {
        // Unlike hideKeyboardForView, this also clears the field's focus.
        editText.clearFocus();
        InputMethodManager inputMethodManager =
                (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * 隐藏软键盘通过 IBinder token
     *
     * @param context
     */
    public static void hideKeyboardFromToken(Context context, IBinder token) {
        InputMethodManager inputMethodManager = null;
        // A null token skips the call. HIDE_NOT_ALWAYS leaves on screen a keyboard opened with
        // SHOW_FORCED, as in focusAndToggleKeyboard.
        if (token != null) {
            inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * 判断触摸区域是否在EditText外部
     *
     * @param inputEditText 输入框
     * @param event         输入事件
     */
    public static boolean isTouchOutsideEditText(View inputEditText, MotionEvent event) {
        // Only EditText instances are checked; null or any other view yields false.
        boolean isOutSideEditText = false;
        if (inputEditText != null && inputEditText instanceof EditText) {
            int[] location = {0, 0};
            inputEditText.getLocationInWindow(location);
            int left = location[0],
                    top = location[1],
                    bottom = top + inputEditText.getHeight(),
                    right = left + inputEditText.getWidth();
            // Bounds come from getLocationInWindow plus width and height, and the comparisons are
            // strict: with left 100 and width 200, an x of 100 or 300 counts as outside.
            isOutSideEditText = !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);

        }
        return isOutSideEditText;
    }


    /**
     * Both methods log the same info message under the tag "tips" and do nothing else.
     */
    public static void printUsageTip() {
        Log.i("tips", "U should copy the following code.");
    }

    public static void printUsageHint() {
        Log.i("tips", "U should copy the following code.");
    }
}
