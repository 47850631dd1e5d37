/*
 * Switches a text field between masked and plain display with a matching icon. Also offers a
 * shorthand that passes the full text to a callback after every change.
 */
package app.util;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 密码可见性切换
 */

public class PasswordVisibilityToggle {

    /**
     * imageResIds needs at least two entries: index 0 is shown when the text becomes visible, and
     * index 1 when it is masked again.
     */
    public static void togglePasswordVisibility(TextView textView, ImageView imageView, int[] imageResIds) {
        TransformationMethod transformationMethod = textView.getTransformationMethod();
        // Any transformation other than the password one, including none, counts as visible, so
        // the toggle then masks the text.
        if (PasswordTransformationMethod.getInstance().equals(transformationMethod)) {
            textView.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            imageView.setImageResource(imageResIds[0]);
        } else {
            textView.setTransformationMethod(PasswordTransformationMethod.getInstance());
            imageView.setImageResource(imageResIds[1]);
        }
        if(textView instanceof EditText){
            // Moves the cursor to the end after the transformation is swapped, so typing continues
            // after the last character.
            if(!TextUtils.isEmpty(textView.getText())){
                ((EditText) textView).setSelection(textView.getText().length());
            }
        }
    }


    public static void addTextChangeListener(EditText editText, TextChangeCallback callback){
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only afterTextChanged forwards anything, so the callback gets the whole current
                // text once per edit.
                callback.onChanged(editable.toString());
            }
        });
    }

    @FunctionalInterface
    public interface TextChangeCallback{
        void onChanged(String str);
    }
}
