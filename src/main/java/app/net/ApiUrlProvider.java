/*
 * Serves canned response text, one method per request type, each reading a bundled raw resource
 * through a new RawResourceLoader with the Context given at construction. No state is kept between
 * calls, so every call rereads its resource. A missing or unreadable resource comes back as an
 * empty string rather than an exception. A static enabled flag, shared by all instances, is
 * exposed through isEnabled.
 */
package app.net;

import android.content.Context;

/**
 * 配置管理类 网络请求raw文本获取
 */
public class ApiUrlProvider {

	/**
	 * Static and never initialised here, so it is false until assigned; none of the getters below
	 * read it, so callers that honour the switch must check isEnabled themselves.
	 */
	public static boolean enabled;
	
	/**配置开关**/
	public static boolean isEnabled(){
		return enabled;
	}
	
	public ApiUrlProvider(Context context) {
		// The field initializer for context runs before this constructor body even though it is
		// written later, so its null never overwrites the value set here.
		this.context = context;
	}
	
	/**
	 * May be null; readRawResource catches the resulting NullPointerException, prints it, and the
	 * getter returns an empty string.
	 */
	public Context context = null;

	public String getLogin() {
		// RawResourceLoader holds no fields, so a new one per call costs only the allocation, and
		// results are never cached between calls.
		return new RawResourceLoader().getLogin(context);
	}
	
	public String getTopActivityList() {
		return new RawResourceLoader().getTopActivityList(context);
	}
	
	public String getRegister() {
		// The loader method is named register, not getRegister; it reads the resource named
		// register.
		return new RawResourceLoader().register(context);
	}
	
	public String getRegionFirst(){
		return new RawResourceLoader().getRegionFirst(context);
	}
	
	public String getEbuyMerchantDetail(){
		return new RawResourceLoader().getEbuyMerchantDetail(context);
	}
	
	public String getAppVersion(){
		return new RawResourceLoader().getAppVersion(context);
	}
	
	public String sendCode(){
		return new RawResourceLoader().sendCode(context);
	}
	
	public String getBankCard(){
		return new RawResourceLoader().getBankCard(context);
	}
	
	public String getEcMerchantOrderList(){
		return new RawResourceLoader().getEcMerchantOrderList(context);
	}
	
	public String getBankList(){
		return new RawResourceLoader().getBankList(context);
	}
	
	public String getGeocoderCity(){
		return new RawResourceLoader().getGeocoderCity(context);
	}
	
	public String getLimitBuyProductList(){
		return new RawResourceLoader().getLimitBuyProductList(context);
	}
	
	public String getUnpaidBill(){
		return new RawResourceLoader().getUnpaidBill(context);
	}
	
	public String settleCenter(){
		return new RawResourceLoader().settleCenter(context);
	}
	
	public String getRegionSecond(){
		return new RawResourceLoader().getRegionSecond(context);
	}
	
	public String getIddDiallingCodeCountry(){
		// Reads idd_dialling_code_country, which has no get_ prefix unlike most resources behind
		// these getters.
		return new RawResourceLoader().getIddDiallingCodeCountry(context);
	}
	
	public String getNoticeList(){
		return new RawResourceLoader().getNoticeList(context);
	}
	
	public String submitImage(){
		return new RawResourceLoader().submitImage(context);
	}
	
	public String getButler(){
		return new RawResourceLoader().getButler(context);
	}
	
	public String getRegionThird(){
		return new RawResourceLoader().getRegionThird(context);
	}
	
	public String submitUser(){
		return new RawResourceLoader().submitUser(context);
	}
	
	public String getLoadingInfo(){
		return new RawResourceLoader().getLoadingInfo(context);
	}
	
	public String getServiceMenuList(){
		return new RawResourceLoader().getServiceMenuList(context);
	}
	
	public String getMerchantList(){
		return new RawResourceLoader().getMerchantList(context);
	}
	
	public String checkAccount(){
		// Reads the resource named chk_account, whose name does not follow this method's name.
		return new RawResourceLoader().checkAccount(context);
	}
	
	public String switchProject(){
		return new RawResourceLoader().switchProject(context);
	}
	
	public String getCouponList(){
		return new RawResourceLoader().getCouponList(context);
	}
	
	public String uploadAvatarId(){
		return new RawResourceLoader().uploadAvatarId(context);
	}
	
	public String checkEbuyMerchantIsCertification(){
		return new RawResourceLoader().checkEbuyMerchantIsCertification(context);
	}
	
	public String getWeather(){
		return new RawResourceLoader().getWeather(context);
	}
	
	public String getOccupationList(){
		return new RawResourceLoader().getOccupationList(context);
	}
	
	public String getWechatOauth2(){
		return new RawResourceLoader().getWechatOauth2(context);
	}
	
	public String findPwd(){
		return new RawResourceLoader().findPwd(context);
	}
	
	public String getUserInfo(){
		return new RawResourceLoader().getUserInfo(context);
	}
	
	public String getLoginUser(){
		return new RawResourceLoader().getLoginUser(context);
	}
	
	public String getOftenUsedApplication(){
		return new RawResourceLoader().getOftenUsedApplication(context);
	}
	
	public String getAddEcMerchantData(){
		return new RawResourceLoader().getAddEcMerchantData(context);
	}
	
	public String getThirdAccountList(){
		return new RawResourceLoader().getThirdAccountList(context);
	}
	
	public String getTickets(){
		return new RawResourceLoader().getTickets(context);
	}
	
	public String getUserKeyList(){
		return new RawResourceLoader().getUserKeyList(context);
	}
	
	public String getOrderByTypeList(){
		return new RawResourceLoader().getOrderByTypeList(context);
	}
	
	public String getOrderByTypeListPromotion(){
		return new RawResourceLoader().getOrderByTypeListPromotion(context);
	}
	
	public String getMerchantPersionInfo(){
		return new RawResourceLoader().getMerchantPersionInfo(context);
	}
	
	public String getProductList(){
		return new RawResourceLoader().getProductList(context);
	}
	
	public String getUsedList(){
		return new RawResourceLoader().getUsedList(context);
	}
	
	public String getModuleDetail(){
		return new RawResourceLoader().getModuleDetail(context);
	}
	
	public String getProductTypeList(){
		return new RawResourceLoader().getProductTypeList(context);
	}
	
	public String getWechatUserinfo(){
		return new RawResourceLoader().getWechatUserinfo(context);
	}
	
	public String getDefaultErrorResult(){
		// Error and plain default results come from two separate resources, default_error_result
		// here and default_result for getDefaultResult.
		return new RawResourceLoader().getDefaultErrorResult(context);
	}
	
	public String getModulesCCsc(){
		return new RawResourceLoader().getModulesCCsc(context);
	}
	
	public String getProjectListByArea(){
		return new RawResourceLoader().getProjectListByArea(context);
	}
	
	public String getVoucherList(){
		return new RawResourceLoader().getVoucherList(context);
	}
	
	public String getAdvertList(){
		return new RawResourceLoader().getAdvertList(context);
	}
	
	public String getDefaultResult(){
		return new RawResourceLoader().getDefaultResult(context);
	}
	
	public String getUserByThirdId(){
		return new RawResourceLoader().getUserByThirdId(context);
	}
	
	public String getModulesTypeC(){
		// Reads modules_type_c. Like every getter here this is a one-line delegation, so adding a
		// request type takes a raw file, a RawResourceLoader method and a matching method in this
		// class.
		return new RawResourceLoader().getModulesTypeC(context);
	}
}
