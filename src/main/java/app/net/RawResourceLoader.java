/*
 * Maps each request name to a raw resource ID from the generated R.raw class and returns that
 * resource's whole text, decoded as UTF-8, through the single private reader readRawResource. The
 * public methods differ only in which ID they pass and share no state, so an instance can be
 * created per call. Read failures are printed and swallowed, so callers receive whatever text was
 * read before the failure, often an empty string.
 */
package app.net;

import android.content.Context;

import com.dornemex.re.merchant.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class RawResourceLoader {

	public String getWechatUserinfo(Context context) {
		// R.raw.wechat_userinfo, like every ID here, is generated from a file name under res/raw,
		// so renaming or deleting that file breaks compilation of the line that uses it.
		return readRawResource(context, R.raw.wechat_userinfo);
	}
	
	public String getTickets(Context context) {
		return readRawResource(context, R.raw.get_tickets);
	}
	
	public String getLogin(Context context) {
		return readRawResource(context, R.raw.login);
	}
	
	public String getProjectListByArea(Context context) {
		return readRawResource(context, R.raw.get_project_list_by_area);
	}
	
	public String getEbuyMerchantDetail(Context context){
		return readRawResource(context, R.raw.get_ebuy_merchant_detail);
	}
	
	public String getAppVersion(Context context){
		return readRawResource(context, R.raw.get_app_version);
	}
	
	public String register(Context context){
		return readRawResource(context, R.raw.register);
	}
	
	public String getBankCard(Context context){
		return readRawResource(context, R.raw.get_bank_card);
	}
	
	public String getEcMerchantOrderList(Context context){
		return readRawResource(context, R.raw.get_ec_merchant_order_list);
	}
	
	public String getBankList(Context context){
		return readRawResource(context, R.raw.get_bank_list);
	}
	
	public String getGeocoderCity(Context context){
		return readRawResource(context, R.raw.get_geocoder_city);
	}
	
	public String getLimitBuyProductList(Context context){
		return readRawResource(context, R.raw.get_limit_buy_product_list);
	}
	
	public String getTopActivityList(Context context){
		return readRawResource(context, R.raw.get_top_activity_list);
	}
	
	public String  sendCode(Context context){
		return readRawResource(context, R.raw.send_code);
	}
	
	public String getRegionFirst (Context context){
		return readRawResource(context, R.raw.get_region_first);
	}
	
	public String getIddDiallingCodeCountry (Context context){
		// The resource name drops the get_ prefix that most others carry.
		return readRawResource(context, R.raw.idd_dialling_code_country);
	}
	
	public String getNoticeList(Context context){
		return readRawResource(context, R.raw.get_notice_list);
	}
	
	public String settleCenter (Context context){
		return readRawResource(context, R.raw.settle_center);
	}

	public String getButler(Context context){
		return readRawResource(context, R.raw.get_butler);
	}
	
	public String getRegionSecond (Context context){
		return readRawResource(context, R.raw.get_region_second);
	}
	
	public String submitImage(Context context){
		return readRawResource(context, R.raw.submit_image);
	}
	
	public String getLoadingInfo(Context context){
		return readRawResource(context, R.raw.get_loading_info);
	}
	
	public String getRegionThird(Context context){
		return readRawResource(context, R.raw.get_region_third);
	}
	
	public String getMerchantList(Context context){
		return readRawResource(context, R.raw.get_merchant_list);
	}
	
	public String checkAccount(Context context){
		// The resource is chk_account, not check_account, so search by resource name rather than
		// method name when tracing this file.
		return readRawResource(context, R.raw.chk_account);
	}
	
	public String submitUser(Context context){
		return readRawResource(context, R.raw.submit_user);
	}
	
	public String getCouponList(Context context){
		return readRawResource(context, R.raw.get_coupon_list);
	}
	
	public String switchProject(Context context){
		return readRawResource(context, R.raw.switch_project);
	}
	
	public String uploadAvatarId(Context context){
		return readRawResource(context, R.raw.upload_avatar_id);
	}
	
	public String checkEbuyMerchantIsCertification(Context context){
		return readRawResource(context, R.raw.check_ebuy_merchant_is_certification);
	}
	
	public String getVoucherList (Context context){
		return readRawResource(context, R.raw.get_voucher_list);
	}
	
	public String getOccupationList(Context context){
		return readRawResource(context, R.raw.get_occupation_list);
	}
	
	public String getWeather(Context context){
		return readRawResource(context, R.raw.get_weather);
	}
	
	public String findPwd(Context context){
		return readRawResource(context, R.raw.find_pwd);
	}
	
	public String getUserByThirdId(Context context){
		return readRawResource(context, R.raw.get_user_by_third_id);
	}
	
	public String getLoginUser(Context context){
		return readRawResource(context, R.raw.get_login_user);
	}
	
	public String getOftenUsedApplication(Context context){
		return readRawResource(context, R.raw.get_often_used_application);
	}
	
	public String getAddEcMerchantData(Context context){
		return readRawResource(context, R.raw.get_add_ec_merchant_data);
	}
	
	public String getServiceMenuList(Context context){
		return readRawResource(context, R.raw.get_service_menu_list);
	}
	
	public String getThirdAccountList(Context context){
		return readRawResource(context, R.raw.get_third_account_list);
	}
	
	public String getUserInfo(Context context){
		return readRawResource(context, R.raw.get_user_info);
	}
	
	
	public String getOrderByTypeList(Context context){
		return readRawResource(context, R.raw.get_order_by_type_list);
	}
	
	public String getOrderByTypeListPromotion(Context context){
		return readRawResource(context, R.raw.get_order_by_type_list_promotion);
	}
	
	public String getMerchantPersionInfo(Context context){
		return readRawResource(context, R.raw.get_merchant_persion_info);
	}
	
	public String getWechatPayVoucher(Context context){
		return readRawResource(context, R.raw.wechat_pay_voucher);
	}
	
	public String getUnpaidBill(Context context){
		return readRawResource(context, R.raw.get_unpaid_bill);
	}
	
	public String getModuleDetail(Context context){
		// Reads module_detail; this one and product_type_list further down also lack the get_
		// prefix.
		return readRawResource(context, R.raw.module_detail);
	}
	
	public String getProductList(Context context){
		return readRawResource(context, R.raw.get_product_list);
	}
	
	public String getWechatOauth2(Context context){
		return readRawResource(context, R.raw.wechat_oauth2);
	}
	
	public String getDefaultErrorResult(Context context){
		return readRawResource(context, R.raw.default_error_result);
	}
	
	public String getModulesCCsc(Context context){
		return readRawResource(context, R.raw.modules_c_csc);
	}
	
	public String getProductTypeList(Context context){
		return readRawResource(context, R.raw.product_type_list);
	}
	
	public String getUserKeyList(Context context){
		return readRawResource(context, R.raw.get_user_key_list);
	}
	
	public String getAdvertList(Context context){
		return readRawResource(context, R.raw.get_advert_list);
	}
	
	public String getDefaultResult(Context context){
		return readRawResource(context, R.raw.default_result);
	}
	
	public String getUsedList(Context context){
		return readRawResource(context, R.raw.get_used_list);
	}
	
	public String getModulesTypeC(Context context){
		return readRawResource(context, R.raw.modules_type_c);
	}
	
    /**
     * Reads the resource in 1024-char chunks into a StringBuffer. For a 2500-char file the loop
     * reads 1024, 1024, then 452 before read returns -1, so the result is 2500 chars long.
     */
    private String readRawResource (Context context,int rawResID){
    	// Created before the try so the return below can hand back partial text when reading fails
    	// midway.
    	StringBuffer buffer = new StringBuffer();
    	InputStream	inputStream;
    	
    	try {
    		inputStream = context.getResources().openRawResource(rawResID);
    		// The charset is fixed to UTF-8 here rather than taken from the platform default.
    		InputStreamReader inputReader = new InputStreamReader(inputStream, "UTF-8");
    		BufferedReader bufReader = new BufferedReader(inputReader);
    		
    		char[] readBuf = new char[1024];
    		int readCount;
    		
    		while( (readCount = bufReader.read(readBuf))!= -1){
    			 // Only the first readCount chars are copied, because a short final read leaves
    			 // stale chars from the previous chunk in the rest of readBuf.
    			 buffer.append(new String(readBuf, 0, readCount));
    		}
    		
    		inputStream.close();
            inputReader.close();
            bufReader.close();

    	}  catch (Exception e) {
            // Any failure, including a missing resource or a null context, is only printed; no
            // exception reaches the caller.
            e.printStackTrace();
        }
    	
		// Returns an empty string when nothing was read, never null.
		return buffer.toString();
    	
    }
}
