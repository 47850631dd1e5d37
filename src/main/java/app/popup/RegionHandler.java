/*
 * Handler that receives one province's city list and loads it into the city wheel. It also
 * attaches a RegionItemListener, which records the picked city and may load its districts. Only
 * message code 2 is acted on; a failure message with code 0 leaves the wheel as it was. It is
 * bound to the looper of the thread that constructs it.
 */
package app.popup;

import android.os.Handler;
import android.os.Message;

import com.dornemex.re.merchant.model.RegionListEntity;
import com.dornemex.re.merchant.model.RegionListEntity.RegionEntity;
import com.dornemex.re.merchant.widget.picker_view.pickerview.LoopView;

import app.util.ResultHolder;

import java.util.ArrayList;

public class RegionHandler extends Handler {
	
	public final RegionPickerPopup picker;
	public final LoopView cityWheel;
	public final LoopView districtWheel;
	/**
	 * The province whose cities this handler loads; it is passed on for district lookups.
	 */
	public final RegionEntity province;
	
	public RegionHandler(RegionPickerPopup picker, LoopView cityWheel, LoopView districtWheel, RegionEntity province) {
		this.picker = picker;
		this.cityWheel = cityWheel;
		this.districtWheel = districtWheel;
		this.province = province;
	}
	
	@Override
	public void handleMessage(Message msg) {
		RegionListEntity regionList = null;
		ResultHolder resultHolder = new ResultHolder();
		
		switch (msg.what) {
		case 2:							//正确的返回
			
			resultHolder = (ResultHolder)msg.obj;
			regionList = (RegionListEntity)resultHolder.payload;
			
			populateWheel(cityWheel, regionList);
			
			break;
		}
	}

	/**
	 * Names are added in dataList order, so wheel index i maps to dataList.get(i) in
	 * RegionItemListener. The parameter shadows the cityWheel field, and handleMessage passes that
	 * same field.
	 */
	private void populateWheel(final LoopView cityWheel, final RegionListEntity regionList) {
	    final ArrayList<String> list = new ArrayList<String>();
	    
	    for (RegionEntity entity : regionList.dataList) {
	    	list.add(entity.fullName);
		}

	    cityWheel.reset();
	    cityWheel.setListener(new RegionItemListener(this, regionList));
	    cityWheel.setList(list);
	    cityWheel.setCurrentItem(0);
	    cityWheel.setTextSize(15);
	}
}
