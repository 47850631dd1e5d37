/*
 * A ListView with a hidden header row that the user drags down from the top of the list to ask for
 * a refresh. onTouchEvent runs a state machine over PULL_To_REFRESH, RELEASE_To_REFRESH,
 * REFRESHING and DONE, and updateHeader shows each state through the header's arrow, progress bar
 * and texts. The header is moved into view by changing its top padding. Touch handling stays off
 * until setOnRefreshListener is called. The listener fires on a release past the threshold, and
 * the caller then calls onRefreshComplete to hide the header. onScroll records the first visible
 * item so that a pull only begins at the top of the list.
 */
package com.dornemex.re.merchant.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dornemex.re.merchant.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PullToRefreshListView extends ListView implements AbsListView.OnScrollListener {

	/**
	 * Header states. NORMAL has the same value 3 as DONE, so updateHeader's switch handles both
	 * the same way.
	 */
	public final static int RELEASE_To_REFRESH = 0;
	public final static int PULL_To_REFRESH = 1;
	public final static int REFRESHING = 2;
	public final static int DONE = 3;
	public final static int LOADING = 4;
	public final static int NORMAL = 3;

	public RotateAnimation flipAnimation;
	public RotateAnimation reverseFlipAnimation;

	public OnRefreshListener refreshListener;

	public Context context;
	public LayoutInflater inflater;

	public LinearLayout headerView;
	public ImageView arrowImage;
	public ProgressBar progressBar;
	public TextView tipsText;
	public TextView lastUpdatedText;

	/**
	 * Measured once in initView; a top padding of minus this value hides the header exactly above
	 * the list.
	 */
	public int headerHeight;
	public int firstVisibleItem;
	public int state;
	public boolean flipped;
	public boolean refreshEnabled;
	/**
	 * Set when a gesture begins while the list is at its top; startY holds that gesture's
	 * reference Y for all drag distances.
	 */
	public boolean pullStarted;

	public PullToRefreshListView(Context context) {
		super(context);
		initView(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {

		this.context = context;
		this.inflater = LayoutInflater.from(context);

		// The header is inflated with no parent, so it has no layout params yet and
		// measureHeaderView falls back to its default params.
		headerView = (LinearLayout) inflater.inflate(R.layout.layout_pull_to_refresh_header, null);
		arrowImage = (ImageView) headerView.findViewById(R.id.tv_pull_to_refresh_head_arrow);
		arrowImage.setMinimumWidth(70);
		arrowImage.setMinimumHeight(50);
		progressBar = (ProgressBar) headerView.findViewById(R.id.pb_pull_to_refresh_head_progressBar);
		tipsText = (TextView) headerView.findViewById(R.id.tv_pull_to_refresh_head_tips);
		lastUpdatedText = (TextView) headerView.findViewById(R.id.tv_pull_to_refresh_head_last_updated);

		// The header is measured by hand because it is not laid out yet; its measured height is
		// needed now to hide it with negative padding.
		measureHeaderView(headerView);
		headerHeight = headerView.getMeasuredHeight();
		headerView.setPadding(0, -1 * headerHeight, 0, 0);
		headerView.invalidate();

		// The header is added as a non-selectable item with no data.
		addHeaderView(headerView, null, false);
		setOnScrollListener(this);

		// Turns the arrow 180 degrees about its centre in 250 ms; setFillAfter keeps it turned,
		// and reverseFlipAnimation turns it back in 200 ms.
		flipAnimation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		flipAnimation.setInterpolator(new LinearInterpolator());
		flipAnimation.setDuration(250);
		flipAnimation.setFillAfter(true);

		reverseFlipAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		reverseFlipAnimation.setInterpolator(new LinearInterpolator());
		reverseFlipAnimation.setDuration(200);
		reverseFlipAnimation.setFillAfter(true);

		state = NORMAL;
		// Stays false until a listener is set, and onTouchEvent skips all pull handling until
		// then.
		refreshEnabled = false;
	}

	public int startY;

	private void fireRefresh() {
		if (refreshListener != null) {
			refreshListener.onRefresh();
		}
	}

	//使得refreshing，用于程序化地刷新
	public void setRefreshing(){
		state = REFRESHING;
		updateHeader();
	}

	/**
	 * Stamps the last-updated text with the current time and collapses the header by going to
	 * DONE.
	 */
	public void onRefreshComplete() {
		state = DONE;
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd  HH:mm");
		String date = format.format(new Date());
		lastUpdatedText.setText(context.getString(R.string.pull_to_refresh_refresh_updated_label) + date);
		updateHeader();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		this.firstVisibleItem = firstVisibleItem;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (refreshEnabled) {
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// A pull can only start when the header row is the first visible item.
					if (firstVisibleItem == 0 && !pullStarted) {
						pullStarted = true;
						startY = (int) event.getY();
					}
					break;
				case MotionEvent.ACTION_UP:
					// On release, a drag short of the threshold collapses the header. A drag past
					// it pins the header in REFRESHING before the listener is notified. Touches
					// during REFRESHING change nothing.
					if (state != REFRESHING && state != LOADING) {
						if (state == PULL_To_REFRESH) {
							state = DONE;
							updateHeader();
						}
						if (state == RELEASE_To_REFRESH) {
							state = REFRESHING;
							updateHeader();
							fireRefresh();
						}
					}
					pullStarted = false;
					flipped = false;
					break;
				case MotionEvent.ACTION_CANCEL:
					if (state == PULL_To_REFRESH || state == RELEASE_To_REFRESH) {
						state = DONE;
						updateHeader();
					}
					pullStarted = false;
					flipped = false;
					break;
				case MotionEvent.ACTION_MOVE:
					int y = (int) event.getY();
					// The pull can also begin mid-gesture, once a drag that started lower in the
					// list reaches the top.
					if (!pullStarted && firstVisibleItem == 0) {
						pullStarted = true;
						startY = y;
					}
					if (state != REFRESHING && pullStarted && state != LOADING) {
						if (getFirstVisiblePosition() == 0) {
							// 更新下拉头部分View
							if (state == RELEASE_To_REFRESH) {
								setSelection(0);
								// The header moves one third of the finger's distance. With
								// headerHeight 60, a 150 px drag gives 50, which is under 60, so
								// the state drops back to PULL; a 180 px drag gives 60 and stays
								// RELEASE.
								if ((y - startY) / 3 < headerHeight && (y - startY) > 0) {
									state = PULL_To_REFRESH;
									updateHeader();
								} else if (y - startY <= 0) {
									state = DONE;
									updateHeader();
								}
							}
							// 更新正常头View
							if (state == PULL_To_REFRESH) {
								setSelection(0);
								if ((y - startY) / 3 >= headerHeight) {
									state = RELEASE_To_REFRESH;
									flipped = true;
									updateHeader();
								} else if (y - startY <= 0) {
									state = DONE;
									updateHeader();
								}
							}
							// Moving from rest with a downward drag enters PULL, so the checks
							// above apply on the next move.
							if (state == DONE && (y - startY) > 0) {
								state = PULL_To_REFRESH;
								updateHeader();
							}
							if (state == PULL_To_REFRESH) {
								// For example, headerHeight 60 and a 90 px drag give padding -30,
								// so half the header shows. Past the threshold the padding turns
								// positive and the gap grows.
								headerView.setPadding(0, -1 * headerHeight + (y - startY) / 3, 0, 0);
							}
							if (state == RELEASE_To_REFRESH) {
								headerView.setPadding(0, (y - startY) / 3 - headerHeight, 0, 0);
							}
						}
					}

					break;
			}
		}
		// Events always go on to ListView so that normal scrolling still works alongside the pull.
		return super.onTouchEvent(event);
	}

	public void setAdapter(BaseAdapter adapter) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd  HH:mm");
		String date = format.format(new Date());
		// Shows a last-updated time as soon as an adapter is set, before any refresh has run.
		lastUpdatedText.setText(context.getString(R.string.pull_to_refresh_refresh_updated_label) + date);
		super.setAdapter(adapter);
	}

	public void setOnRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
		// Setting a listener is what turns pull handling on.
		refreshEnabled = true;
	}

	public interface OnRefreshListener {
		public void onRefresh();
	}

	/**
	 * Applies the current state to the header views. REFRESHING shows the header fully with zero
	 * padding, and DONE hides it again and resets the arrow image. LOADING has no case here, so it
	 * changes nothing.
	 */
	public void updateHeader() {
		switch (state) {
			case RELEASE_To_REFRESH:
				arrowImage.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.GONE);
				tipsText.setVisibility(View.VISIBLE);
				lastUpdatedText.setVisibility(View.VISIBLE);

				arrowImage.clearAnimation();
				arrowImage.startAnimation(flipAnimation);

				tipsText.setText(context.getString(R.string.pull_to_refresh_release_label));
				break;
			case PULL_To_REFRESH:
				progressBar.setVisibility(View.GONE);
				tipsText.setVisibility(View.VISIBLE);
				lastUpdatedText.setVisibility(View.VISIBLE);
				arrowImage.clearAnimation();
				arrowImage.setVisibility(View.VISIBLE);
				// If the user flipped from "RELEASE" to "PULL", need to run
				// the reverse anim.
				if (flipped) {
					flipped = false;
					arrowImage.clearAnimation();
					arrowImage.startAnimation(reverseFlipAnimation);

					tipsText.setText(context.getString(R.string.pull_to_refresh_pull_label));
				} else {
					tipsText.setText(context.getString(R.string.pull_to_refresh_pull_label));
				}
				break;

			case REFRESHING:
				headerView.setPadding(0, 0, 0, 0);

				progressBar.setVisibility(View.VISIBLE);
				arrowImage.clearAnimation();
				arrowImage.setVisibility(View.GONE);
				tipsText.setText(context.getString(R.string.pull_to_refresh_refreshing_label));
				lastUpdatedText.setVisibility(View.VISIBLE);
				break;

			case DONE:
				headerView.setPadding(0, -1 * headerHeight, 0, 0);

				progressBar.setVisibility(View.GONE);
				arrowImage.clearAnimation();
				arrowImage.setImageResource(R.drawable.ic_pulltorefresh_arrow);
				tipsText.setText(context.getString(R.string.pull_to_refresh_pull_label));
				lastUpdatedText.setVisibility(View.VISIBLE);
				break;
		}
	}

	/**
	 * The width spec comes from getChildMeasureSpec with size 0 and no padding. The height is
	 * exact when the params give a positive height; otherwise it is UNSPECIFIED so the header
	 * takes its content height.
	 */
	private void measureHeaderView(View view) {
		ViewGroup.LayoutParams p = view.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0 + 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		view.measure(childWidthSpec, childHeightSpec);
	}
}
