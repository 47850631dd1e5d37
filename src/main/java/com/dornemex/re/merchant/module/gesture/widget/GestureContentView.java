/*
 * Builds the nine node views of a 3×3 gesture grid and the GestureDrawline that tracks the finger
 * across them. The constructor computes each node's square bounds and hands the same GesturePoint
 * list to the line layer. That layer changes node states, while this view lays the nodes out at
 * those bounds. setParentView adds both views at the same size, with the line layer first.
 */
package com.dornemex.re.merchant.module.gesture.widget;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import app.gesture.util.GestureState;
import app.gesture.util.ScreenUtils;
import app.gesture.view.GesturePoint;

/**
 * 手势密码容器：3×3 的点，以及其上绘制连线的 GestureDrawline
 */
public class GestureContentView extends ViewGroup {

    private final int blockWidth;
    private final List<GesturePoint> points = new ArrayList<>();
    private final GestureDrawline drawline;

    /**
     * @param isVerify 为 true 时校验 passWord，否则把画出的手势交给 onGestureCodeInput
     */
    public GestureContentView(Context context, boolean isVerify, String passWord, GestureDrawline.GestureCallback callback) {
        super(context);
        // Each cell is a third of the first value from ScreenUtils.getScreenSize, so 1080 gives
        // 360-pixel cells with a 90-pixel padding.
        blockWidth = ScreenUtils.getScreenSize(context)[0] / 3;
        int padding = blockWidth / 4;
        for (int i = 0; i < 9; i++) {
            ImageView node = new ImageView(context);
            addView(node);
            // Placement is row-major: with 360-pixel cells, i = 4 lands in the middle cell at left
            // and top 360 + 90 = 450, with a 180-pixel node.
            int left = (i % 3) * blockWidth + padding, top = (i / 3) * blockWidth + padding;
            // i + 1 numbers the points 1 to 9.
            GesturePoint point = new GesturePoint(left, left + blockWidth - 2 * padding, top, top + blockWidth - 2 * padding, node, i + 1);
            point.setState(GestureState.STATE_NORMAL);
            points.add(point);
        }
        drawline = new GestureDrawline(context, points, isVerify, passWord, callback);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (GesturePoint p : points) {
            p.getNodeView().layout(p.getLeftX(), p.getTopY(), p.getRightX(), p.getBottomY());
        }
    }

    /**
     * 把连线层和点放进容器；点不消费触摸，触摸落到下面的连线层
     */
    public void setParentView(ViewGroup parent) {
        int width = blockWidth * 3;
        LayoutParams params = new LayoutParams(width, width);
        setLayoutParams(params);
        // Both views share one params object, so they cover the same three-cell square; the line
        // view is added first and is drawn beneath this one.
        drawline.setLayoutParams(params);
        parent.addView(drawline);
        parent.addView(this);
    }

    /**
     * delayTime 毫秒后清除连线和点的状态
     */
    public void clearDrawlineState(long delayTime) {
        drawline.clearDrawlineState(delayTime);
    }
}
