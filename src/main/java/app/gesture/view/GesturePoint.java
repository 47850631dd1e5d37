/*
 * Holds one node of a gesture grid: its pixel bounds, a center derived from them, its index, its
 * state, and the ImageView that draws it. Changing the state through setState also swaps the
 * view's background drawable, so the stored state and what the user sees stay in step. Equality
 * and hashing go by bounds and view alone.
 */
package app.gesture.view;

import android.widget.ImageView;

import com.dornemex.re.merchant.R;

import app.gesture.util.GestureState;

public class GesturePoint {
    // 左侧边界x坐标
    public int leftX;
    // 右侧边界x坐标
    public int rightX;
    // 底边界y坐标
    public int bottomY;
    // 顶边界y坐标
    public int topY;
    // 中心x坐标
    public int centerX;
    // 中心y坐标
    public int centerY;
    // 索引
    public int index;
    public ImageView nodeView;
    // 手势圆点的状态
    public int state;

    /**
     * @param position
     *            点的索引值
     */
    public GesturePoint(int leftX, int rightX, int topY, int bottomY,
                        ImageView nodeView, int position) {
        this.leftX = leftX;
        this.rightX = rightX;
        this.topY = topY;
        this.bottomY = bottomY;
        this.nodeView = nodeView;
        // The center is computed only here, by integer division. For example, leftX 100 and rightX
        // 201 give 150. The bound setters below do not recompute it, so a caller that moves a
        // point must also set its center.
        int centerX = (leftX + rightX) / 2;
        this.centerX = centerX;
        int centerY = (topY + bottomY) / 2;
        this.centerY = centerY;
        this.index = position;
    }

    public void setRightX(int rightX) {
        this.rightX = rightX;
    }

    public int getRightX() {
        return rightX;
    }

    public int getTopY() {
        return topY;
    }

    public void setTopY(int topY) {
        this.topY = topY;
    }

    public int getBottomY() {
        return bottomY;
    }

    public void setBottomY(int bottomY) {
        this.bottomY = bottomY;
    }

    public void setNodeView(ImageView nodeView) {
        this.nodeView = nodeView;
    }

    public ImageView getNodeView() {
        return nodeView;
    }

    public int getCenterY() {
        return centerY;
    }

    public void setCenterY(int centerY) {
        this.centerY = centerY;
    }

    public int getCenterX() {
        return centerX;
    }

    public void setCenterX(int centerX) {
        this.centerX = centerX;
    }

    public void setLeftX(int leftX) {
        this.leftX = leftX;
    }

    public int getLeftX() {
        return leftX;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    /**
     * Stores the value first, then picks the matching drawable. A value other than the three
     * GestureState constants is stored but leaves the background unchanged. nodeView must be set
     * before this is called.
     */
    public void setState(int state) {
        this.state = state;
        switch (state) {
            case GestureState.STATE_NORMAL:
                this.nodeView
                        .setBackgroundResource(R.drawable.gesture_node_normal);
                break;
            case GestureState.STATE_PRESSED:
                this.nodeView
                        .setBackgroundResource(R.drawable.gesture_node_pressed);
                break;
            case GestureState.STATE_WRONG:
                this.nodeView
                        .setBackgroundResource(R.drawable.gesture_node_wrong);
                break;
        }
    }

    public int getState() {
        return state;
    }

    /**
     * Compares only bottomY, nodeView, leftX, rightX and topY. Center, index and state are
     * ignored, so two nodes with equal bounds and the same view are equal whatever their index.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (GesturePoint.class != obj.getClass())
            return false;
        GesturePoint other = (GesturePoint) obj;
        if (bottomY != other.bottomY)
            return false;
        if (nodeView == null) {
            if (other.nodeView != null)
                return false;
        } else if (!nodeView.equals(other.nodeView))
            return false;
        if (leftX != other.leftX)
            return false;
        if (rightX != other.rightX)
            return false;
        if (topY != other.topY)
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Mixes the same five fields that equals uses, in the multiply-by-31 pattern, so equal
        // points get equal hashes. Those fields are public and mutable, so changing one while the
        // point sits in a hash-based collection leaves it filed under its old hash.
        final int prime = 31;
        int result = 1;
        result = prime * result + bottomY;
        result = prime * result
                + ((nodeView == null) ? 0 : nodeView.hashCode());
        result = prime * result + leftX;
        result = prime * result + rightX;
        result = prime * result + topY;
        return result;
    }

    @Override
    public String toString() {
        return "Point [leftX=" + leftX + ", rightX=" + rightX + ", topY="
                + topY + ", bottomY=" + bottomY + "]";
    }

}
