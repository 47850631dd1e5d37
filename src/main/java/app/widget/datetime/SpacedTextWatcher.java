/*
 * Reformats an EditText's content into groups of four characters separated by spaces and reports
 * the text without spaces to a SpacedTextListener. beforeTextChanged records the old length and
 * space count and clears the buffer. onTextChanged copies the new text into the buffer and decides
 * whether a formatting pass is due, and afterTextChanged performs that pass and writes the result
 * back. An edit that changes the length to more than three characters triggers formatting; other
 * edits are reported directly from onTextChanged.
 */
package app.widget.datetime;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.widget.EditText;

public class SpacedTextWatcher implements TextWatcher {

    public interface SpacedTextListener{
        void onValueChanged(String val);
    }

    public int lastLength = 0;
    /**
     * True between an onTextChanged that requested formatting and the afterTextChanged that runs
     * it. It also keeps the callbacks triggered by setText from reformatting again.
     */
    public boolean changePending = false;
    public StringBuffer digits = new StringBuffer();
    public int spaceCount = 0;
    public EditText editText;
    public SpacedTextListener listener;

    public SpacedTextWatcher(EditText editText, SpacedTextListener l){
        this.editText = editText;
        this.listener = l;
    }

    @Override
    public void afterTextChanged(Editable s) {

        if(changePending) {
            int cursorPosition = editText.getSelectionEnd();

            // strip all spaces from the buffered text
            int cleanPos = 0;
            while (cleanPos < digits.length()) {
                if (digits.charAt(cleanPos) == ' ') {
                    digits.deleteCharAt(cleanPos);
                    continue;
                }
                cleanPos++;
            }

            // insert a space after every group of four characters
            int newSpaceCount = 0;
            for(int i = 0;i<digits.length();i++)

            {
                // Spaces go at indices 4, 9, 14 and so on, and the growing buffer extends the
                // loop. For example, "123456789" becomes "1234 56789", then "1234 5678 9".
                if ((i - 4) % 5 == 0)
                {
                    digits.insert(i, ' ');
                    newSpaceCount++;
                }
            }

            if (newSpaceCount > spaceCount)

            {
                cursorPosition += (newSpaceCount - spaceCount);
            }

            char cs[] = new char[digits.length()];
            digits.getChars(0, digits.length(), cs, 0);

            String formatted = digits.toString();

            if (cursorPosition > formatted.length()) {
                cursorPosition = formatted.length() - 1;
                if (cursorPosition < 0) {
                    cursorPosition = 0;
                }
            }

            // setText re-enters this watcher. The nested onTextChanged finds changePending set,
            // clears it and stays silent, so the nested afterTextChanged does nothing.
            editText.setText(formatted);
            Editable text = editText.getText();
            Selection.setSelection(text, text.length());
            String finalVal = text.toString().trim();

            if(null != listener){
                // Reports the formatted text with spaces removed, e.g. "1234 5678" as "12345678".
                listener.onValueChanged(finalVal.replace(" ",""));
            }
            changePending = false;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // lastLength lets onTextChanged skip formatting for edits that keep the length, such as
        // replacing one character.
        lastLength = s.length();

        // reset the buffer
        if (digits.length() > 0){
            digits.delete(0, digits.length());
        }

        // count the spaces in the current text
        spaceCount = 0;
        for (int i = 0; i < s.length(); i++){
            if (s.charAt(i) == ' ') spaceCount++;
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        int strLength=s.length();
        boolean nested = changePending;
        // The buffer was cleared in beforeTextChanged, so after this append it holds exactly the
        // new text.
        digits.append(s.toString());
        if (strLength != lastLength)
        {
            // Typing a fourth character already requests a pass, although spaces appear only from
            // the fifth. An edit that keeps the length never requests one.
            if ((strLength> 3) && (!changePending))
            {
                changePending = true;
            }
            else changePending =false;
        } else changePending = false;
        // When no pass follows and this is not the nested call from setText, the listener gets the
        // text directly, trimmed and without spaces.
        if (!nested && !changePending && null != listener){
            listener.onValueChanged(s.toString().trim().replace(" ",""));
        }
    }
}
