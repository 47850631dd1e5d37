package app.ui.state;

/**
 * A fragment that handles the back key itself; true means the press was consumed.
 */
public interface OnBackPressedListener {
    boolean onBackPressed();
}
