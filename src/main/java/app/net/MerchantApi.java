/*
 * Synchronous client for the merchant back end. Each public method builds form parameters, calls
 * HttpApiClient for a GET, POST or file upload, parses the body into a JSONObject and then into a
 * model entity, and wraps the result in a ResultHolder. Every request made through params()
 * carries the stored access_token as its first pair. Action calls return a parsed
 * BaseEntity.ResultEntity; list calls ask for ten rows per page and put the page's items in
 * payload and a total in flags. Network, JSON and parsing errors are thrown to the caller rather
 * than stored in a holder.
 */
package app.net;

import android.content.Context;

import com.dornemex.re.merchant.model.BankAccountEntity;
import com.dornemex.re.merchant.model.BankListEntity;
import com.dornemex.re.merchant.model.BaseEntity;
import com.dornemex.re.merchant.model.BdcProductListEntity;
import com.dornemex.re.merchant.model.DealDefaultSubmitEntity;
import com.dornemex.re.merchant.model.EbuyMerchantDetailEntity;
import com.dornemex.re.merchant.model.EcMerchantOrderListEntity;
import com.dornemex.re.merchant.model.GeocoderEntity;
import com.dornemex.re.merchant.model.IDD_Dialling_CodeListEntity;
import com.dornemex.re.merchant.model.LoginUserEntity;
import com.dornemex.re.merchant.model.MerchantPersonInfoEntity;
import com.dornemex.re.merchant.model.ModuleDetailListEntity;
import com.dornemex.re.merchant.model.ModuleTypeListEntity;
import com.dornemex.re.merchant.model.OccupationListEntity;
import com.dornemex.re.merchant.model.OrderByTypeListEntity;
import com.dornemex.re.merchant.model.ProductListEntity;
import com.dornemex.re.merchant.model.ProductTypeListEntity;
import com.dornemex.re.merchant.model.RegionListEntity;
import com.dornemex.re.merchant.model.SettleCenterEntity;
import com.dornemex.re.merchant.model.SubmitImageResultEntity;
import com.dornemex.re.merchant.model.VoucherListEntity;

import app.net.http.HttpApiClient;
import app.util.AppConfig;
import app.util.ConfigStore;
import app.util.ResultHolder;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 旧版接口：在工作线程中同步调用，返回 ResultHolder（position 为 2 表示已取得并解析了返回数据，
 * 列表接口的 payload 为本页数据、flags 为总条数）
 */
public class MerchantApi {

	/**
	 * Sent as rowCount by every paged request, so each page asks for ten rows.
	 */
	private static final String ROW_COUNT = "10";

	/**
	 * Used for the access token lookup in params() and passed on to most entity parsers.
	 */
	public Context context;
	/**
	 * One HTTP client per MerchantApi, created from the same context.
	 */
	public HttpApiClient client;

	public MerchantApi(Context context) {
		this.context = context;
		this.client = new HttpApiClient(context);
	}

	/**结算中心*/
	public ResultHolder getSettleCenter() throws Exception {
		// The body is parsed as a JSON object first; a body that is not one throws JSONException
		// out of this method.
		return holder(SettleCenterEntity.parse(json(client.get("/ebuyMerchantSettle", "/getSettleCenter", params()))));
	}

	/**店铺详情*/
	public ResultHolder getEbuyMerchantDetail() throws Exception {
		// The context goes to the entity parser along with the JSON.
		return holder(EbuyMerchantDetailEntity.parse(json(client.get("/ebuyMerchant", "/getEbuyMerchantDetail", params())), context));
	}

	/**创建店铺时已填写的资料*/
	public ResultHolder getAddEcMerchantData() throws Exception {
		// Same entity type as the shop detail, but read through parseData rather than parse.
		return holder(EbuyMerchantDetailEntity.parseData(json(client.get("/ebuyMerchant", "/getAddEcMerchantData", params())), context));
	}

	/**创建/修改店铺*/
	public ResultHolder addEcMerchant(DealDefaultSubmitEntity e) throws Exception {
		// merchantType is the only non-string field and is turned into text; the other fields are
		// sent as they are, keys and values alternating.
		return result(client.post("/ebuyMerchant", "/addEcMerchant", params("ecMerchantId", e.ecMerchantId, "name", e.name,
				"merchantType", String.valueOf(e.merchantType), "enterpriseName", e.enterpriseName, "ownerName", e.ownerName,
				"ownerPhone", e.ownerPhone, "mobile", e.mobile, "provinceCode", e.provinceCode, "cityCode", e.cityCode,
				"areaCode", e.areaCode, "province", e.province, "city", e.city, "area", e.area, "address", e.address,
				"bdcProjectIds", e.bdcProjectIds, "oldProjectIDs", e.oldProjectIDs, "curProjectIDs", e.curProjectIDs,
				"selectedAddProject", e.selectedAddProject, "imageUrl", e.imageUrl, "licenseUrl", e.licenseUrl,
				"introduce", e.introduce, "ecID", e.ecID, "currentReadTime", e.currentReadTime)));
	}

	/**上传图片*/
	public ResultHolder uploadFiles(ArrayList<String> paths) throws Exception {
		// The raw body string goes straight to the parser here, without the json() step the other
		// calls use.
		return holder(SubmitImageResultEntity.parse(client.upload("/api/file", "/uploadFiles", params(), paths)));
	}

	/**修改店铺简介和服务范围*/
	public ResultHolder updateIntroduce(String merchantId, String introduce, String projectIds, String serviceScopeIds, String auditedProjectIds) throws Exception {
		// The reply is read as a plain action result, like the other update calls.
		return result(client.post("/ebuyMerchant", "/updateIntroduce", params("merchantId", merchantId, "introduce", introduce,
				"projectIds", projectIds, "serviceScopeIds", serviceScopeIds, "auditedProjectIds", auditedProjectIds)));
	}

	/**修改店铺头像*/
	public ResultHolder updateEcMerchantHeadPortrait(String merchantId, String storePic) throws Exception {
		// The picture is sent under the key merchantStorePic, and the reply is read as an upload
		// result rather than an action result.
		return holder(SubmitImageResultEntity.parse(client.post("/ebuyMerchant", "/updateEcMerchantHeadPortrait", params("merchantId", merchantId, "merchantStorePic", storePic))));
	}

	/**当前登录用户及店铺*/
	public ResultHolder getCurrentUser() throws Exception {
		// Read from the /api/users base rather than the merchant base.
		return holder(LoginUserEntity.parse(json(client.get("/api/users", "/getUserInfo", params())), context));
	}

	/**设置提现密码*/
	public ResultHolder saveWithdrawPassword(String password) throws Exception {
		// The password is passed as given.
		return result(client.post("/ebuyMerchantSettle", "/saveWithdrawPassword", params("password", password)));
	}

	/**省份*/
	public ResultHolder getRegion() throws Exception {
		// Same endpoint as the two methods below, but without code or fullName parameters.
		return holder(RegionListEntity.parse(json(client.get("/region", "/getRegion", params())), context));
	}

	/**省下的城市*/
	public ResultHolder getRegionByName(String code, String fullName) throws Exception {
		return holder(RegionListEntity.parse(json(client.get("/region", "/getRegion", params("code", code, "fullName", fullName))), context));
	}

	/**城市下的区县*/
	public ResultHolder getRegionByCode(String code, String fullName) throws Exception {
		// Sends the same parameters to the same endpoint as getRegionByName.
		return holder(RegionListEntity.parse(json(client.get("/region", "/getRegion", params("code", code, "fullName", fullName))), context));
	}

	/**经纬度转地址*/
	public ResultHolder geocode(double lat, double lon) throws Exception {
		// Uses getWithPath with a base URL from app.util.AppConfig, and pairs() instead of
		// params(), so no access_token is added; lat 31.2 and lon 121.5 give location
		// "31.2,121.5".
		return holder(GeocoderEntity.parseDetail(json(client.getWithPath(AppConfig.getBaseUrl(), "/geocoder/v2", "/",
				pairs("location", lat + "," + lon, "output", "json"))), context));
	}

	/**按地区查询楼盘*/
	public ResultHolder getProjectsByArea(int page, String province, String city, String area, String keyword, String ecId) throws Exception {
		// The page number is sent as current, with rowCount fixed at ten.
		BdcProductListEntity e = BdcProductListEntity.parse(json(client.get("/ebuyMerchant", "/getProjectListByArea", params("current", String.valueOf(page),
				"rowCount", ROW_COUNT, "province", province, "city", city, "area", area, "projectName", keyword, "ecID", ecId))), context);
		// totalPage becomes flags; when it is not a number, flags falls back to this page's size.
		return page(e.totalPage, e.dataList);
	}

	/**商品列表*/
	public ResultHolder getProducts(int page, String status, String searchKey, String orderBy, String productTypeId) throws Exception {
		return page(productList("/ebuyMerchantProduct", "/getProductList", page, status, searchKey, orderBy, productTypeId));
	}

	/**限时购商品列表*/
	public ResultHolder getLimitBuyProducts(int page, String status, String searchKey, String orderBy, String productTypeId) throws Exception {
		// Both product lists share productList(), with the same parameters; only the endpoint
		// differs.
		return page(productList("/ebuyMerchantActivity", "/getLimitBuyProductList", page, status, searchKey, orderBy, productTypeId));
	}

	/**置顶/取消置顶*/
	public ResultHolder setGoodsTop(String shelfId, String isTop) throws Exception {
		// isTop is sent unchanged as the type value.
		return result(client.post("/ebuyMerchant", "/updateGoods2Top", params("ebuyProductShelfId", shelfId, "type", isTop)));
	}

	/**推荐/取消推荐*/
	public ResultHolder setGoodsRecommend(String shelfId, String isRecommend) throws Exception {
		// isRecommend is sent unchanged as the type value.
		return result(client.post("/ebuyMerchant", "/updateGoods2Recommend", params("ebuyProductShelfId", shelfId, "type", isRecommend)));
	}

	/**排序方式*/
	public ResultHolder getOrderByTypes(int type) throws Exception {
		// The int type is turned into text before it is sent.
		return holder(OrderByTypeListEntity.parse(json(client.get("/ebuyMerchantProduct", "/getOrderByTypeList", params("type", String.valueOf(type)))), context));
	}

	/**商品分类*/
	public ResultHolder getProductTypeList() throws Exception {
		return holder(ProductTypeListEntity.parse(json(client.get("/ebuyMerchantProduct", "/getProductTypeList", params())), context));
	}

	/**按券码查询卡券*/
	public ResultHolder getTickets(String code) throws Exception {
		return holder(VoucherListEntity.VoucherEntity.parseData(json(client.get("/ebuyTicket", "/getTickets", params("code", code))), context));
	}

	/**核销卡券*/
	public ResultHolder useTicket(String id) throws Exception {
		// The ticket id is the only parameter besides the token.
		return result(client.post("/ebuyTicket", "/useTicket", params("id", id)));
	}

	/**已核销卡券*/
	public ResultHolder getUsedTickets(int page) throws Exception {
		// Used tickets and the coupon list share vouchers() and differ only in path.
		return page(vouchers("/getUsedTickets", page));
	}

	/**卡券列表*/
	public ResultHolder getCouponList(int page) throws Exception {
		return page(vouchers("/getCouponList", page));
	}

	/**商户开户信息*/
	public ResultHolder getMerchantPersonInfo() throws Exception {
		// Parsed with the context like the other detail calls.
		return holder(MerchantPersonInfoEntity.parse(json(client.get("/ebuyMerchant", "/getMerchantPersonInfo", params())), context));
	}

	/**银行列表*/
	public ResultHolder getBankList(int page) throws Exception {
		// Paged the same way as orders, with ten rows per page.
		BankListEntity e = BankListEntity.parse(json(client.get("/ebuyMerchant", "/getBankList",
				params("current", String.valueOf(page), "rowCount", ROW_COUNT))), context);
		return page(e.totalPage, e.dataList);
	}

	/**职业列表*/
	public ResultHolder getOccupationList() throws Exception {
		return holder(OccupationListEntity.parse(json(client.get("/ebuyMerchant", "/getOccupationList", params())), context));
	}

	/**发送短信验证码*/
	public ResultHolder sendSms(String phone, String type) throws Exception {
		// The phone is sent under the key number.
		return result(client.post("/sms", "/send", params("number", phone, "type", type)));
	}

	/**校验短信验证码*/
	public ResultHolder verifySmsCode(String phone, String code) throws Exception {
		return result(client.post("/sms", "/verifyCode", params("number", phone, "code", code)));
	}

	/**更换银行卡*/
	public ResultHolder updateBankCard(DealDefaultSubmitEntity e) throws Exception {
		// The account id comes from the entity's bankAccountId field.
		return result(client.post("/ebuyMerchant", "/updateBankCardForPersonal", params("accountId", e.bankAccountId,
				"bankNumber", e.bankNumber, "accountName", e.accountName, "linkedBankCode", e.linkedBankCode,
				"bankName", e.bankName, "linkedPhone", e.linkedPhone, "code", e.code)));
	}

	/**签约协议验证码*/
	public ResultHolder sendAgreementCode(String accountName, String bankNumber, String linkedPhone, String IDnumber) throws Exception {
		return result(client.post("/ebuyMerchant", "/sendAgreementCode", params("accountName", accountName,
				"bankNumber", bankNumber, "linkedPhone", linkedPhone, "IDnumber", IDnumber)));
	}

	/**个人开户认证*/
	public ResultHolder submitPersonCertification(DealDefaultSubmitEntity e) throws Exception {
		// The reply is parsed as a BankAccountEntity, not as an action result; lower-case entity
		// fields such as personname are sent under keys such as personName.
		return holder(BankAccountEntity.parse(json(client.post("/ebuyMerchant", "/openAccount", params("type", e.type, "IDfrontpic", e.IDfrontpic,
				"IDbackpic", e.IDbackpic, "personName", e.personname, "occupationType", e.occupationType,
				"personProfession", e.personprofession, "IDnumber", e.IDnumber, "idExpiryDate", e.idExpiryDate,
				"IDaddress", e.IDaddress, "bankNumber", e.bankNumber, "bankName", e.bankName, "accountName", e.accountName,
				"linkedBankCode", e.linkedBankCode, "linkedPhone", e.linkedPhone, "code", e.code,
				"accountId", e.bankAccountId, "tradeSeqNo", e.tradeSeqNo))), context));
	}

	/**提交业主资料*/
	public ResultHolder submitMerchantUser(String phone, String name, String mobile, String cardNumber, String houseId, String imageId) throws Exception {
		// houseId is sent under the key projectId.
		return result(client.post("/ebuyMerchant", "/submitMerchantUser", params("phone", phone, "name", name, "mobile", mobile,
				"cardNumber", cardNumber, "projectId", houseId, "imageId", imageId)));
	}

	/**按城市查询楼盘*/
	public ResultHolder searchProjectsByCity(String city) throws Exception {
		// This parser takes no context.
		LoginUserEntity e = LoginUserEntity.parseProjectData(json(client.get("/ebuyMerchant", "/searchProjectsByCity", params("city", city))));
		// With a null total, Integer.parseInt throws NumberFormatException, so flags becomes the
		// list size; 7 projects give flags 7.
		return page(null, e.dataList);
	}

	/**我的门禁*/
	public ResultHolder getMyDoors() throws Exception {
		LoginUserEntity e = LoginUserEntity.parseUseData(json(client.get("/api/users", "/getMyDoors", params())));
		return page(null, e.dataList);
	}

	/**帮助中心分类*/
	public ResultHolder getModules(String type) throws Exception {
		// Returned through page(null, ...), so flags holds the number of categories.
		ModuleTypeListEntity e = ModuleTypeListEntity.parse(json(client.get("/module", "/getModules", params("type", type))));
		return page(null, e.dataList);
	}

	/**帮助中心分类下的文章*/
	public ResultHolder getModuleList(String type, String module) throws Exception {
		// Both type and module go into the query.
		ModuleDetailListEntity e = ModuleDetailListEntity.parse(json(client.get("/module", "/getModuleList", params("type", type, "module", module))));
		return page(null, e.dataList);
	}

	/**帮助中心文章详情*/
	public ResultHolder getModuleDetail(String id) throws Exception {
		// A single article, so it is wrapped directly without page().
		return holder(ModuleDetailListEntity.ModuleDetailEntity.parse(json(client.get("/module", "/getModuleDetail", params("id", id)))));
	}

	/**国际电话区号（按 key 在本地筛选）*/
	public ResultHolder getIddDiallingCodes(String key) throws Exception {
		IDD_Dialling_CodeListEntity e = IDD_Dialling_CodeListEntity.parse(json(client.get("/system", "/getIddDiallingCodes", params())), context, key);
		return page(e.totalPage, e.dataList);
	}

	/**订单列表*/
	public ResultHolder getEcMerchantOrders(int page, String key, String value) throws Exception {
		EcMerchantOrderListEntity e = EcMerchantOrderListEntity.parse(json(client.get("/ebuyMerchant", "/getEcMerchantOrderList",
				params("current", String.valueOf(page), "rowCount", ROW_COUNT, key, value))), context);
		return page(e.totalPage, e.dataList);
	}

	/**
	 * Shared by both product list methods so that they send the same parameters.
	 */
	private ProductListEntity productList(String base, String path, int page, String status, String searchKey, String orderBy, String productTypeId) throws Exception {
		return ProductListEntity.parse(json(client.get(base, path, params("current", String.valueOf(page), "rowCount", ROW_COUNT,
				"status", status, "searchKey", searchKey, "orderBy", orderBy, "productTypeId", productTypeId))), context);
	}

	/**
	 * Overload that lets a product list entity reuse page(String, List).
	 */
	private ResultHolder page(ProductListEntity e) {
		return page(e.totalPage, e.dataList);
	}

	/**
	 * Always the /ebuyTicket base, with the same paging parameters as the other lists.
	 */
	private VoucherListEntity vouchers(String path, int page) throws Exception {
		return VoucherListEntity.parse(json(client.get("/ebuyTicket", path, params("current", String.valueOf(page), "rowCount", ROW_COUNT))), context);
	}

	/**
	 * Overload that lets a voucher list entity reuse page(String, List).
	 */
	private ResultHolder page(VoucherListEntity e) {
		return page(e.totalPage, e.dataList);
	}

	/**
	 * Throws JSONException for a body that is not a JSON object; every caller lets it propagate.
	 */
	private static JSONObject json(String body) throws Exception {
		return new JSONObject(body);
	}

	private static ResultHolder holder(Object payload) {
		ResultHolder holder = new ResultHolder();
		// Every holder built here gets position 2, because failures throw before a holder exists.
		holder.position = 2;
		holder.payload = payload;
		return holder;
	}

	private static ResultHolder result(String body) throws Exception {
		// Action endpoints share one reply shape, parsed as BaseEntity.ResultEntity.
		return holder(BaseEntity.ResultEntity.parse(json(body)));
	}

	/**列表结果：payload 为本页数据，flags 为总条数（没有总数时为本页条数）*/
	private static ResultHolder page(String total, List<? extends BaseEntity> list) {
		// The items are copied into a new ArrayList<BaseEntity>, so payload has one element type
		// whatever entity subclass the page held; a null list throws NullPointerException.
		ResultHolder holder = holder(new ArrayList<BaseEntity>(list));
		try {
			// Example: total "35" gives flags 35; null, "" or "3.5" throw NumberFormatException,
			// and flags becomes the page size.
			holder.flags = Integer.parseInt(total);
		} catch (NumberFormatException e) {
			holder.flags = list.size();
		}
		return holder;
	}

	private static List<NameValuePair> pairs(String... keyValues) {
		List<NameValuePair> list = new ArrayList<>();
		// The condition stops before an unpaired last key, so ("a", "1", "b") yields only a=1.
		for (int i = 0; i + 1 < keyValues.length; i += 2) {
			list.add(new BasicNameValuePair(keyValues[i], keyValues[i + 1]));
		}
		return list;
	}

	/**带上登录凭证 access_token 的请求参数*/
	private List<NameValuePair> params(String... keyValues) {
		// Caller pairs come first, then the token is put in front of them.
		List<NameValuePair> list = pairs(keyValues);
		// Inserted at index 0, so the token always comes before the caller's pairs.
		list.add(0, new BasicNameValuePair("access_token", ConfigStore.getAccessToken(context)));
		return list;
	}
}
