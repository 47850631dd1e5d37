/*
 * Shows, hides and toggles the soft keyboard through InputMethodManager, and infers from layouts
 * whether the keyboard is showing. addKeyboardStateListener hooks an Activity's decor view. On
 * each layout it treats the strip from the bottom of the visible frame to the bottom of the
 * content root as the keyboard, and it notifies a KeyboardStateListener only when visibility or
 * the strip's height changes. registerTranslationListener uses it to keep a view just above the
 * keyboard.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

import app.core.AppContext;

/**
 * <p> 键盘相关
 */
public class KeyboardUtils {

    /**
     * 切换键盘显示状态
     */
    public static void toggleKeyboard(Context context) {
        if (context == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Shows the keyboard if it is hidden and otherwise hides it; HIDE_NOT_ALWAYS leaves a
        // keyboard opened with SHOW_FORCED on screen.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 键盘显示时平移视图, 使其位于键盘上方; 键盘隐藏时复位
     */
    public static ViewTreeObserver.OnGlobalLayoutListener registerTranslationListener(final View view) {
        if (view == null) {
            return null;
        }
        // Can fall back to the app's current Activity when the view's context wraps none; a null
        // result stops registration.
        Activity activity = ViewUtils.findActivity(view.getContext());
        if (activity == null) {
            return null;
        }
        return addKeyboardStateListener(activity, new KeyboardStateListener() {
            /**
             * 获取View的屏幕坐标值, 用于其他参与计算
             */
            public int[] lastLocation = {0, 0};

            @Override
            public void onKeyboardStateChanged(Rect visibleRect, boolean show) {
                if (show) {
                    view.getLocationOnScreen(lastLocation);
                    // The rect's top is the keyboard's top edge, and the screen position already
                    // includes the current translation, so adding the gap puts the view's bottom
                    // on the keyboard. For example, with the keyboard top at 1200 and a view at
                    // 1500 that is 100 tall, the offset is -400 and the view rises by 400.
                    float offset = visibleRect.top - (lastLocation[1] + view.getHeight());
                    view.setTranslationY(view.getTranslationY() + offset);
                } else {
                    // Slides the view back to 0 over 300 ms after a 100 ms delay, whatever offset
                    // was applied.
                    view.animate()
                            .translationY(0)
                            .setDuration(300)
                            .setStartDelay(100)
                            .start();
                }
            }
        });
    }

    /**
     * 判断某个view是否激活了内部的输入事件
     */
    public static boolean isKeyboardActive(View view) {
        try {
            InputMethodManager imm =
                    (InputMethodManager) AppContext.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                // Any exception yields false.
                return imm.isActive(view);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 显示键盘
     */
    public static void showSoftInput(View view) {
        if (view == null) {
            return;
        }
        // The input method serves the focused view, so an unfocused view is first asked to take
        // focus, and a focused descendant, if there is one, becomes the target.
        if (!view.hasFocus()) {
            ViewHelper.requestFocus(view);
            //查找焦点
            View focusView = view.findFocus();
            if (focusView != null) {
                view = focusView;
            }
        }
        InputMethodManager imm = (InputMethodManager) view.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * 以delay的方式显示键盘
     */
    public static void showSoftInputDelayed(final View view, long delay) {
        if (view == null) {
            return;
        }
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                showSoftInput(view);
            }
        }, delay);
    }

    /**
     * <p> 隐藏键盘
     */
    public static void hideSoftInput(Activity activity) {
        if (activity == null) {
            return;
        }
        View view = activity.getWindow().getDecorView();
        view = view.getRootView();
        try {
            InputMethodManager imm = (InputMethodManager) view.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 隐藏键盘
     */
    public static void hideSoftInput(View view) {
        try {
            //强制隐藏键盘
            InputMethodManager imm = (InputMethodManager) view.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                // Flag 0, unlike the Activity overload's HIDE_NOT_ALWAYS, also hides a keyboard
                // opened with SHOW_FORCED; a null view throws and the exception is only printed.
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 是否显示键盘
     */
    public static boolean isKeyboardShown() {
        try {
            InputMethodManager imm = (InputMethodManager) AppContext.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                // Reports whether any view is active for the input method, and that serves here as
                // the signal that the keyboard is shown.
                return imm.isActive();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 注册软键盘显示监听
     */
    public static ViewTreeObserver.OnGlobalLayoutListener addKeyboardStateListener(final Activity activity, final KeyboardStateListener listener) {
        if (activity == null || listener == null) {
            return null;
        }

        final View view = activity.getWindow().getDecorView();
        final ViewTreeObserver.OnGlobalLayoutListener f = new ViewTreeObserver.OnGlobalLayoutListener() {

            /**
             * 屏幕可见区域
             */
            public Rect visibleFrame = new Rect();
            /**
             * 键盘的Rect
             */
            public Rect keyboardRect = new Rect();
            /**
             * 内容布局的可见rect
             */
            public Rect contentRect = new Rect();

            // Both start at false and 0, so a first layout that finds no keyboard and a
            // zero-height strip reports nothing.
            public boolean lastVisible;
            public int lastHeight;


            @Override
            public void onGlobalLayout() {
                final View c = view.findViewById(android.R.id.content);
                if (c == null) {
                    return;
                }

                // The content root's bounds are cached after the first non-empty measurement and
                // are not refreshed afterwards.
                if (contentRect.isEmpty()) {
                    ViewParent parent = c.getParent();
                    // Climbs until the next parent is the decor view or is not a View, leaving the
                    // decor view's direct child.
                    while (parent.getParent() != view &&
                            parent.getParent() instanceof View) {
                        parent = parent.getParent();
                    }

                    final View cv = ((View) parent);
                    // 获取根布局可见区域
                    contentRect.set(cv.getLeft(), cv.getTop(), cv.getRight(), cv.getBottom());
                }

                // 获取当前屏幕可见的区域
                view.getWindowVisibleDisplayFrame(visibleFrame);

                // 可见区域底部到内容布局底部之间即键盘区域
                keyboardRect.set(visibleFrame.left, visibleFrame.bottom, visibleFrame.right, contentRect.bottom);

                // 键盘区域高度超过内容布局高度的 1/4 且输入法处于激活状态时, 视为显示键盘
                boolean visible = false;
                // The threshold is a quarter of the content height. For example, content 2000 tall
                // gives 500; a frame ending at 1200 leaves an 800 strip, which passes and then
                // asks the input method, while a 100 strip or a negative one never counts.
                if (keyboardRect.height() > (contentRect.height() >> 2)) {
                    final boolean keyboardShown = isKeyboardShown();
                    visible = keyboardShown;
                }

                if (visible == lastVisible && keyboardRect.height() == lastHeight) {
                    return;
                }
                lastVisible = visible;
                lastHeight = keyboardRect.height();
                // The same keyboardRect is passed every time and rewritten on the next layout, so
                // a listener must copy it to keep it.
                listener.onKeyboardStateChanged(keyboardRect, visible);
            }
        };
        ViewHelper.addOnGlobalLayoutListener(view, f);
        return f;
    }

    public interface KeyboardStateListener {
        void onKeyboardStateChanged(Rect visibleRect, boolean show);
    }
}
