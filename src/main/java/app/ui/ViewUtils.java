/*
 * Static view helpers: detaching a view, emptiness checks, finding the Activity behind a Context,
 * reading animation durations, checking whether an Activity is alive, clamping, checked casts,
 * turning Gravity flags into text, and looking up resource strings. Helpers that take an object
 * return a fallback for null rather than throwing, except requireNonNull. findActivity and
 * getStringSafe depend on AppContext for the current Activity and the application Context.
 */
package app.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;

import androidx.annotation.StringRes;

import app.core.AppContext;

import java.util.List;

public class ViewUtils {
    //region---------------------- 布局相关 ----------------------

    /**
     * 从父布局移除
     */
    public static View removeFromParent(View view) {
        if (view == null) {
            return view;
        }
        ViewParent parent = view.getParent();
        // Only a ViewGroup parent can remove a child; the view is returned either way and stays
        // attached when its parent is not a ViewGroup.
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
        return view;
    }

    public static boolean isDrawableEmpty(Drawable drawable) {
        // A ColorDrawable counts as empty only when its color equals Color.TRANSPARENT.
        if (drawable == null ||
                (drawable instanceof ColorDrawable &&
                        ((ColorDrawable) drawable).getColor() == Color.TRANSPARENT)) {
            return true;
        }
        return false;
    }

    /**
     * 从List中判断是否有有效的数据
     */
    public static boolean isListEmpty(List<?> list) {
        if (list == null || list.size() <= 0) {
            return true;
        }
        return false;
    }

    /**
     * 获取[context]上下文中的Activity, 找不到时返回当前的Activity
     */
    public static Activity findActivity(Context context) {
        return findActivity(context, true);
    }

    /**
     * 获取[context]上下文中的Activity
     *
     * @param ensure 找不到时是否返回当前的Activity
     */
    public static Activity findActivity(Context context, boolean ensure) {
        Activity activity = null;
        if (context instanceof Activity) {
            activity = (Activity) context;
        } else {
            int count = 0;
            // Unwraps ContextWrappers until an Activity appears or the chain ends. The count caps
            // the walk at 21 unwrappings: getBaseContext runs for counts 0 through 20, and the
            // loop stops when the count reaches 21.
            while (context instanceof ContextWrapper) {
                if (context instanceof Activity) {
                    activity = (Activity) context;
                    break;
                }
                if (count > 20) {
                    break;
                }
                count++;
                context = ((ContextWrapper) context).getBaseContext();
            }
        }
        // With ensure set, a miss falls back to AppContext's current Activity, which need not be
        // the one behind the given context.
        return (activity != null || !ensure) ? activity : AppContext.getInstance().getCurrentActivity();
    }

    /**
     * 获取设置的duration时间
     */
    public static long getDuration(Animation animation, long defaultValue) {
        if (animation == null) {
            return defaultValue;
        }
        long value = animation.getDuration();
        return value >= 0 ? value : defaultValue;
    }

    public static long getDuration(Animator animator, long defaultValue) {
        if (animator == null) {
            return defaultValue;
        }
        long value;
        if (animator instanceof AnimatorSet) {
            AnimatorSet set = (AnimatorSet) animator;
            value = set.getDuration();
            // An AnimatorSet reports a negative duration when none is set on the set itself, so
            // the longest duration among its direct children is used instead. For example,
            // children of 200 and 350 ms give 350, and if every child is also negative the default
            // is returned. Start delays are not added.
            if (value < 0) {
                for (Animator item : set.getChildAnimations()) {
                    value = Math.max(value, item.getDuration());
                }
            }
        } else {
            value = animator.getDuration();
        }
        return value >= 0 ? value : defaultValue;
    }

    /**
     * 判断Activity是否正在存活
     */
    public static boolean isActivityAlive(Activity activity) {
        if (activity == null) {
            return false;
        }
        // isDestroyed exists only from API 17 (JELLY_BEAN_MR1), so earlier versions check
        // isFinishing alone.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                ? !activity.isFinishing() && !activity.isDestroyed()
                : !activity.isFinishing();
    }

    //endregion---------------------- 布局相关 ----------------------

    //region---------------------- Math ----------------------

    /**
     * [clamp]区间限制
     */
    public static float clamp(float value, float min, float max) {
        // When min exceeds max the result is min: clamp(5, 10, 3) takes min(5, 3) = 3 and then
        // max(10, 3) = 10. The other overloads behave the same way.
        return Math.max(min, Math.min(value, max));
    }

    public static double clamp(double value, double min, double max) {
        return Math.max(min, Math.min(value, max));
    }

    public static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(value, max));
    }

    public static long clamp(long value, long min, long max) {
        return Math.max(min, Math.min(value, max));
    }

    //endregion---------------------- Math ----------------------

    //region---------------------- 类型相关 ----------------------

    /**
     * 安全的将[source]转换成[clazz]类型, 并返回.
     */
    public static <I, O> O castOrDefault(I source, Class<O> clazz, O... def) {
        // The check uses the runtime class, so an instance of a subclass passes. A null or
        // non-matching source returns the first default, or null when no default is given or the
        // array is null.
        if (source != null && clazz.isAssignableFrom(source.getClass())) {
            try {
                return (O) clazz.cast(source);
            } catch (ClassCastException ignore) {
            }
        }
        return def != null && def.length > 0 ? def[0] : null;
    }

    /**
     * 将Gravity转换为可读字符串
     *
     * @param gravity {@link Gravity}
     */
    public static String gravityToString(int gravity) {
        StringBuilder ret = new StringBuilder();

        // Combined flags are tested before their parts because the bits overlap: FILL contains
        // both axis fills, and START contains LEFT's bits, so START yields only "START" and not
        // also "LEFT".
        if ((gravity & Gravity.FILL) == Gravity.FILL) {
            ret.append("FILL").append(" | ");
        } else {
            if ((gravity & Gravity.FILL_VERTICAL) == Gravity.FILL_VERTICAL) {
                ret.append("FILL_VERTICAL").append(" | ");
            } else {
                if ((gravity & Gravity.TOP) == Gravity.TOP) {
                    ret.append("TOP").append(" | ");
                }
                if ((gravity & Gravity.BOTTOM) == Gravity.BOTTOM) {
                    ret.append("BOTTOM").append(" | ");
                }
            }

            if ((gravity & Gravity.FILL_HORIZONTAL) == Gravity.FILL_HORIZONTAL) {
                ret.append("FILL_HORIZONTAL").append(" | ");
            } else {
                if ((gravity & Gravity.START) == Gravity.START) {
                    ret.append("START").append(" | ");
                } else if ((gravity & Gravity.LEFT) == Gravity.LEFT) {
                    ret.append("LEFT").append(" | ");
                }
                if ((gravity & Gravity.END) == Gravity.END) {
                    ret.append("END").append(" | ");
                } else if ((gravity & Gravity.RIGHT) == Gravity.RIGHT) {
                    ret.append("RIGHT").append(" | ");
                }
            }
        }

        // Centering is read through the axis masks, so each axis must hold exactly its center
        // value; when both do, they collapse to "CENTER".
        if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.CENTER_VERTICAL
                && (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.CENTER_HORIZONTAL) {
            ret.append("CENTER").append(" | ");
        } else {
            if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.CENTER_VERTICAL) {
                ret.append("CENTER_VERTICAL").append(" | ");
            }

            if ((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.CENTER_HORIZONTAL) {
                ret.append("CENTER_HORIZONTAL").append(" | ");
            }
        }

        // Every append ends with " | ", and this line guarantees at least one, so the trim below
        // always removes a separator. For example, TOP | START gives "TOP | START", and 0 gives
        // "NO GRAVITY".
        if (ret.length() == 0) {
            ret.append("NO GRAVITY").append(" | ");
        }

        if ((gravity & Gravity.DISPLAY_CLIP_VERTICAL) == Gravity.DISPLAY_CLIP_VERTICAL) {
            ret.append("DISPLAY_CLIP_VERTICAL").append(" | ");
        }

        if ((gravity & Gravity.DISPLAY_CLIP_HORIZONTAL) == Gravity.DISPLAY_CLIP_HORIZONTAL) {
            ret.append("DISPLAY_CLIP_HORIZONTAL").append(" | ");
        }

        // 去掉末尾的 " | "
        ret.delete(ret.length() - 3, ret.length());
        return ret.toString();
    }

    /**
     * 为null时抛出NullPointerException, 否则原样返回
     */
    public static <T> T requireNonNull(T obj) {
        if (obj == null) {
            throw new NullPointerException();
        }
        return obj;
    }

    public static String getStringSafe(@StringRes int res,
                                       Object... formatArgs) {
        // A zero id returns null, while a failed lookup or format returns an empty string, so the
        // two outcomes differ.
        if (res == 0) {
            return null;
        }
        try {
            // Uses the application Context's resources rather than an Activity's.
            return AppContext.getContext().getResources()
                    .getString(res, formatArgs);
        } catch (Exception e) {
            return "";
        }
    }

    //endregion---------------------- 类型相关 ----------------------
}
