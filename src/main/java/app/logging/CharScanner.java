package app.logging;

/** Like `java.util.Scanner`, but works on characters. */
public class CharScanner {
    public String text;
    public int position = 0;
    public Character pushback;
    public int markedPosition = 0;
    public Character markedPushback;

    public CharScanner(String text) {
        this.text = text;
    }

    public static boolean isOctalDigit(Character c) {
        if (c == null) return false;
        return c >= '0' && c <= '7';
    }

    /** Get the next character (without consuming it).
     *
     * @return the next character, or `null` if at the end.
     * */
    public Character peek() {
        if (pushback != null) return pushback;
        if (text == null) return null;
        if (text.length() == 0) return null;
        if (position >= text.length()) return null;
        return text.charAt(position);
    }

    /** Get the rest of the text.
     *
     * @return all of the text after the current character (inclusive of the current character if there is one).
     */
    public String rest() {
        // position never exceeds text length through next(), so at the end this gives an empty
        // string.
        String r = text.substring(position);
        if (pushback != null) {
            r = pushback + r;
        }
        return r;
    }

    /** Reset to a marked position. */
    public void reset() {
        // Pushback is restored along with position because it is held outside the text index.
        pushback = markedPushback;
        position = markedPosition;
    }

    /** Push back one character.
     *
     * <b>Note:</b> Only one character should be pushed back at a time.
     *
     * @param c The character to push back.
     */
    public void setPushback(Character c) {
        // A second call replaces the first pushed-back character rather than stacking it.
        pushback = c;
    }

    /**
     * The index in the text of the next character to be read.
     * @return the current index in the text.
     */
    public int getPosition() {
        return position;
    }

    /** Get the current character, and move to the next.
     *
     * Works with pushback.
     *
     * @return The current character (or the pushed-back character), or `null` if at the end.
     */
    public Character next() {
        // A pushed-back character is returned without advancing position, so getPosition() does
        // not count it.
        if (pushback != null) {
            Character r = pushback;
            pushback = null;
            return r;
        }
        if (text == null) return null;
        if (text.length() == 0) return null;
        if (position >= text.length()) return null;
        return text.charAt(position++);
    }

    /** Get the next hexadecimal digit.
     *
     * @return The next character as a hex digit, or `null` for the end of the text, or if the character is some other char.
     */
    public Character nextHexDigit() {
        // The character is consumed even when it is not a hex digit, so a null result may mean
        // either end of text or a rejected character; use mark() and reset() to undo it.
        Character c = next();
        if (c == null) return null;
        if (isHexDigit(c)) return c;
        return null;
    }

    /** Get the next character, provided it's octal.
     *
     * @return the next character if octal, otherwise `null`.
     */
    public Character nextOctalDigit() {
        // As with nextHexDigit, a non-octal character is still consumed before null is returned.
        Character c = next();
        if (c == null) return null;
        if (isOctalDigit(c)) return c;
        return null;
    }

    /** Test whether `c` is a hexadecimal digit character.
     *
     * @param c the character to test, may be `null`.
     * @return true if c matches the character class `[0-9A-Fa-f]`.
     */
    public static boolean isHexDigit(Character c) {
        if (c == null) return false;
        return (c >= '0' && c <= '9')
                || (c >= 'a' && c <= 'f')
                || (c >= 'A' && c <= 'F');
    }

    /** Check if another character is available.
     *
     * @return true if there is another character available.
     */
    public boolean hasNext() {
        if (pushback != null) return true;
        if (text == null) return false;
        if (text.length() == 0) return false;
        return position < text.length();
    }

    /** Mark the current position. */
    public void mark() {
        markedPushback = pushback;
        markedPosition = position;
    }

    /** Check if the current character matches the given character.
     *
     * @param c the character to compare with.
     * @return true if the current character matches `c`.
     */
    public boolean matches(char c) {
        // The unboxed pushback is compared first, and the text character is checked only when
        // there is no pushback.
        if (pushback != null) return pushback == c;
        if (text == null) return false;
        if (text.length() == 0) return false;
        if (position >= text.length()) return false;
        if (text.charAt(position) != c) return false;
        return true;
    }
}
