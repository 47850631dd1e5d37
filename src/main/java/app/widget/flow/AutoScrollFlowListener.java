/*
 * Adds to AutoScrollViewFlow's flow listener a setter for its view and a scroll-change callback.
 */
package app.widget.flow;

import com.dornemex.re.merchant.widget.view_flow.AutoScrollViewFlow;

public interface AutoScrollFlowListener extends AutoScrollViewFlow.FlowListener {

    public void setViewFlow(AutoScrollViewFlow viewFlow);

    public void onScrolled(int h, int w, int oldh, int oldw);


}
