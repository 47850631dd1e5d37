package app.gesture.util;

/**
 * Values for GesturePoint.state; setState maps each one to a node drawable.
 */
public class GestureState {
    /**
     * 手势键盘 点的状态 - 正常状态
     */
    public static final int STATE_NORMAL = 0;
    /**
     * 手势键盘 点的状态 - 按下状态
     */
    public static final int STATE_PRESSED = 1;
    /**
     * 手势键盘 点的状态 - 验证不通过
     */
    public static final int STATE_WRONG = 2;
}
