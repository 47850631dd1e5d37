/*
 * Selection listener for the city wheel: it stores the chosen city on the picker and, when the
 * picker shows three levels, loads that city's districts.
 */
package app.popup;

import com.dornemex.re.merchant.model.RegionListEntity;
import com.dornemex.re.merchant.model.RegionListEntity.RegionEntity;

import app.common.ListUtils;
import com.contrarywind.listener.OnItemSelectedListener;

public class RegionItemListener implements OnItemSelectedListener {
	
	public final RegionHandler handler;
	public final RegionListEntity regionList;
	
	public RegionItemListener(RegionHandler handler, RegionListEntity regionList) {
		this.handler = handler;
		this.regionList = regionList;
	}
	
	@Override
	public void onItemSelected(int index) {
		// Ignores a null or empty list and any index past the end; for example, index 5 on a
		// five-item list returns without touching selectedCity.
		if (regionList == null || ListUtils.isEmpty(regionList.dataList) || regionList.dataList.size() <= index) {
			return;
		}
		
		RegionEntity regionEntity = regionList.dataList.get(index);
		this.handler.picker.selectedCity = regionEntity;

		if (RegionPickerPopup.isShowThirdLevel(this.handler.picker)) {
			RegionPickerPopup.loadDistrictsFrom(this.handler.picker, this.handler.districtWheel, this.handler.province, regionEntity);
		}
	}

}
