/*
 * A pull-to-refresh list placed inside a ViewFlow. Once a vertical drag passes the system touch
 * slop, it stops the ViewFlow from intercepting touches, and it lets the ViewFlow intercept again
 * on lift. setmViewFlow must be called before touches arrive, because viewFlow is used on move and
 * up.
 */
package com.dornemex.re.merchant.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.dornemex.re.merchant.widget.view_flow.ViewFlow;

public class PullToRefreshListViewInViewFlow extends PullToRefreshListView {

	public ViewFlow viewFlow;
	public float touchStartY = 0;

	public PullToRefreshListViewInViewFlow(Context context) {
		super(context);
	}

	public PullToRefreshListViewInViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				touchStartY = ev.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				// Only vertical distance from the down point counts, so a mostly horizontal drag
				// stays available to the ViewFlow.
				float deltaY = Math.abs(ev.getY() - touchStartY);
				if (deltaY > ViewConfiguration.get(this.getContext()).getScaledTouchSlop()) {
					viewFlow.requestDisallowInterceptTouchEvent(true);
				}
				break;
			case MotionEvent.ACTION_UP:
				viewFlow.requestDisallowInterceptTouchEvent(false);
				break;
		}
		// The parent's pull-to-refresh handling still gets every event.
		return super.onTouchEvent(ev);
	}

	public void setmViewFlow(ViewFlow viewFlow) {
		this.viewFlow = viewFlow;
	}
}
