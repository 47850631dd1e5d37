/*
 * Adds to ViewFlow's flow listener a setter for its view and a scroll-change callback.
 */
package app.widget.flow;

import com.dornemex.re.merchant.widget.view_flow.ViewFlow;

public interface ViewFlowListener extends  ViewFlow.FlowListener{
    public void setViewFlow(ViewFlow viewFlow);

    public void onScrolled(int h, int w, int oldh, int oldw);
}
