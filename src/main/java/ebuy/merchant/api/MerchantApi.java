/*
 * Declares the merchant app's HTTP endpoints for Retrofit. Each method binds one server path and
 * sends its arguments either as a form-encoded POST body (@Field, @FieldMap) or as GET query
 * parameters (@Query, @QueryMap). Every method returns an RxJava Observable, so no request is sent
 * until something subscribes to it. Replies are parsed into HttpResponse, typed by the expected
 * payload, or left raw where no payload type is declared. exportOrders alone is @Streaming and
 * yields the raw Response<ResponseBody>, so a large export can be read as a stream instead of
 * being buffered.
 */
package ebuy.merchant.api;

import com.dornemex.re.merchant.improve.common.bean.EntAgreementBean;
import com.dornemex.re.merchant.improve.common.bean.FunPermissionBean;
import com.dornemex.re.merchant.improve.common.bean.OpenPersonAccBean;
import com.dornemex.re.merchant.improve.common.bean.PagingBean;
import com.dornemex.re.merchant.improve.common.bean.PayPwdManageBean;
import com.dornemex.re.merchant.improve.common.bean.ProjectInfoBean;
import com.dornemex.re.merchant.improve.common.bean.QueryInfoBean;
import com.dornemex.re.merchant.improve.common.bean.SaveFileBean;
import com.dornemex.re.merchant.improve.common.net.retrofit.HttpResponse;
import com.dornemex.re.merchant.improve.coupon.bean.Coupons;
import com.dornemex.re.merchant.improve.coupon.bean.ProductListBean;
import com.dornemex.re.merchant.improve.hsbank.bean.BankBean;
import com.dornemex.re.merchant.improve.hsbank.bean.EnterpriseAccountBean;
import com.dornemex.re.merchant.improve.login.bean.UserInfoEntity;
import com.dornemex.re.merchant.improve.message.bean.MessageBean;
import com.dornemex.re.merchant.improve.message.bean.RawMessageCenterBean;
import com.dornemex.re.merchant.improve.myorder.bean.DeliverySettingBean;
import com.dornemex.re.merchant.improve.myorder.bean.OrderListEntity;
import com.dornemex.re.merchant.improve.order.bean.Orders;
import com.dornemex.re.merchant.improve.productmanage.bean.ProductTypeEntity;
import com.dornemex.re.merchant.improve.store.bean.CompanyBean;
import com.dornemex.re.merchant.improve.update.bean.VersionBean;
import com.dornemex.re.merchant.improve.wallet.bean.AccountInfo;
import com.dornemex.re.merchant.improve.wallet.bean.BankList;
import com.dornemex.re.merchant.improve.wallet.bean.CardProtocolStatus;
import com.dornemex.re.merchant.improve.wallet.bean.MyBankInfoOuter;
import com.dornemex.re.merchant.improve.wallet.bean.UserSetting;
import com.dornemex.re.merchant.model.RegionListEntity;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public interface MerchantApi {

    /**
     * 注册手机号
     *
     * @param mobile
     * @param auth
     * @param vcode
     * @return
     */
    @FormUrlEncoded
    @POST("/api/users/v2/validateAndRegisterPhone")
    Observable<HttpResponse<String>> login(@Field("number") String mobile,
                                                           @Field("auth") String auth,
                                                           @Field("code") String vcode);

    /**
     * 发送短信验证码
     *
     * @param phone
     * @return
     */
    @FormUrlEncoded
    @POST("/users/v3/sendPhoneVcode")
    Observable<HttpResponse> sendVerifyCode(@Field("number") String phone,
                                         @Field("type") String type,
                                         @Field("code") String code,
                                         @Field("codeType") String codeType,
                                         @Field("ticket") String ticket);

    /**
     * 登录
     *
     * @param mobile
     * @param auth
     * @param code
     * @return
     */
    @FormUrlEncoded
    @POST("/api/users/v3/login")
    Observable<HttpResponse<String>> loginWithCaptcha(@Field("number") String mobile,
                                        @Field("auth") String auth,
                                        @Field("type") String type,
                                        @Field("source") String source,
                                        @Field("code") String code,
                                        @Field("codeType") String codeType,
                                        @Field("ticket") String ticket);


    /**
     * 获取商户信息
     *
     * @return
     */
    @GET("/ebuyMerchant/getMerchantPersonInfo")
    Observable<HttpResponse<AccountInfo>> getOpenAccountInfo();

    /**
     * 获取商品列表
     *
     * @param map
     * @return
     */
    @GET("/ebuyMerchantProduct/getProductListV2")
    Observable<HttpResponse<ProductListBean>> getProductList(@QueryMap Map<String, String> map);

    /**
     * 获取商品类型列表
     *
     * @return
     */
    @GET("/ebuyMerchantProduct/getProductTypeListV2")
    Observable<HttpResponse<List<ProductTypeEntity>>> getProductTypes();

    /**
     * 上传文件
     *
     * @param map
     * @return
     */
    @POST("/api/file/uploadFiles")
    Observable<HttpResponse<List<SaveFileBean>>> uploadFiles(@Body RequestBody map);

    /**
     * 获取订单列表
     *
     * @param current
     * @param rowCount
     * @return
     */
    @GET("/ebuyMerchant/getEcMerchantOrderList")
    Observable<HttpResponse<OrderListEntity>> getEcMerchantOrderList(@Query("current") int current, @Query("rowCount") int rowCount, @Query("status") int status);

    /**
     * 获取订单列表V2
     *
     * @return
     */
    @GET("/ebuyMerchant/getEcMerchantOrderListV2")
    Observable<HttpResponse<OrderListEntity>> getOrderList(@QueryMap Map<String, String> map);

    /**
     * Uses the same path as getEcMerchantOrderList, but the caller supplies every query parameter
     * through the map, so paging and status keys must be put there. getOrderList sends a map to
     * the V2 path instead.
     */
    @GET("/ebuyMerchant/getEcMerchantOrderList")
    Observable<HttpResponse<OrderListEntity>> searchOrderList(@QueryMap Map<String, String> map);

    /**
     * 确认发货
     *
     * @param deliveryOrderId
     * @param orderId
     * @return
     */
    @FormUrlEncoded
    @POST("/ebuyMerchant/confirmDeliverGoods")
    Observable<HttpResponse<Object>> confirmDeliver(@Field("deliveryOrderId") String deliveryOrderId,
                                                      @Field("orderId") String orderId);

    /**
     * 批量确认发货
     *
     * @param idJsonStr
     * @return
     */
    @FormUrlEncoded
    @POST("/ebuyMerchant/batchConfirmDeliverGoods")
    Observable<HttpResponse<Object>> confirmDelivery(@Field("idJsonStr") String idJsonStr);

    /**
     * 获取企业信息
     *
     * @param ecName
     * @return
     */
    @GET("/ebuyMerchant/getEnterprise")
    Observable<HttpResponse<List<CompanyBean>>> searchCompanies(@Query("ecName") String ecName);

    /**
     * 开户
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/ebuyMerchant/openAccount")
    Observable<HttpResponse<OpenPersonAccBean>> openPersonAccount(@FieldMap Map<String, String> params);

    /**
     * 获取公钥
     *
     * @return
     */
    @GET("/system/v2/getPublicKey")
    Observable<HttpResponse<String>> getAccessToken();

    /**
     * 发送短信验证码
     *
     * @return
     */
    @FormUrlEncoded
    @POST("/sms/send")
    Observable<HttpResponse<Object>> sendBankCardSms(@FieldMap Map<String, String> map);

    /**
     * 验证验证码
     *
     * @param phone
     * @param code
     * @return
     */
    @FormUrlEncoded
    @POST("/sms/verifyCode")
    Observable<HttpResponse<Object>> sendSmsCode(@Field("number") String phone,
                                             @Field("code") String code);

    /**
     * 更新推荐状态
     *
     * @param ebuyProductShelfId
     * @param type
     * @return
     */
    @FormUrlEncoded
    @POST("/ebuyMerchant/updateGoods2Recommend")
    Observable<HttpResponse<Object>> postProductUpdate(@Field("ebuyProductShelfId") String ebuyProductShelfId,
                                                       @Field("type") String type);

    /**
     * 更新置顶状态
     *
     * @param ebuyProductShelfId
     * @param type
     * @return
     */
    @FormUrlEncoded
    @POST("/ebuyMerchant/updateGoods2Top")
    Observable<HttpResponse<Object>> postProductAction(@Field("ebuyProductShelfId") String ebuyProductShelfId,
                                                 @Field("type") String type);

    /**
     * 获取结算列表
     *
     * @param current
     * @param rowCount
     * @param settleStatus
     * @return
     */
    @GET("/ebuyMerchantSettle/getOrderSettleList")
    Observable<HttpResponse<Orders>> getOrderPage(@Query("settleStatus") int settleStatus,
                                                     @Query("current") int current,
                                                     @Query("rowCount") int rowCount);

    /**
     * 获取限时购商品列表
     *
     * @param map
     * @return
     */
    @GET("/ebuyMerchantActivity/getLimitBuyProductList")
    Observable<HttpResponse<ProductListBean>> getLimitBuyProductList(@QueryMap Map<String, String> map);

    /**
     * 绑定银行账户
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("/ebuyMerchant/bindCard")
    Observable<HttpResponse<Object>> bindMyBankCardByMap(@FieldMap Map<String, String> map);

    /**
     * 绑定银行卡
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("/ebuyMerchant/bindBankCard")
    Observable<HttpResponse> bindBankCard(@FieldMap Map<String, String> map);

    /**
     * 验证验证码
     *
     * @param number
     * @param auth
     * @param code
     * @return
     */
    @FormUrlEncoded
    @POST("/api/users/v2/validateCode")
    Observable<HttpResponse> resetPassword(@Field("number") String number,
                                       @Field("auth") String auth,
                                       @Field("code") String code);

    /**
     * 验证手机号
     *
     * @param number
     * @return
     */
    @FormUrlEncoded
    @POST("/api/users/v2/checkAccount")
    Observable<HttpResponse> checkAccount(@Field("number") String number);

    /**
     * 修改结算密码
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("/ebuyMerchant/manageAccountPassword")
    Observable<HttpResponse<PayPwdManageBean>> setPayPassword(@FieldMap Map<String, String> map);

    /**
     * 获取银行卡信息
     *
     * @return
     */
    @GET("/ebuyMerchantSettle/getBankCard")
    Observable<HttpResponse<MyBankInfoOuter>> getMyBankCard();

    /**
     * 发送短信
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("/ebuyMerchant/sendSms")
    Observable<HttpResponse> sendVerifyCode(@FieldMap Map<String, String> map);

    /**
     * 检查用户设置
     *
     * @param type
     * @return
     */
    @GET("/ebuyMerchant/checkUserSetting")
    Observable<HttpResponse<UserSetting>> checkUserSetting(@Query("type") String type);

    /**
     * APP版本升级
     *
     * @return
     */
    @GET("/system/getAppVersion?equType=android&appType=3")
    Observable<HttpResponse<VersionBean>> checkVersion();

    /**
     * 登录绑定用户Id
     *
     * @param userEquMap
     * @return
     */
    @FormUrlEncoded
    @POST("/api/users/bindUserEquMap")
    Observable<HttpResponse<Object>> bindDevice(@Field("userEquMap") String userEquMap);

    /**
     * 获取用户信息
     *
     * @param userEquMap
     * @return
     */
    @GET("/api/users/getUserInfo")
    Observable<HttpResponse<UserInfoEntity>> getUserInfo(@Query("userEquMap") String userEquMap);

    /**
     * 查询优惠券列表
     *
     * @param current
     * @param rowCount
     * @param status
     * @return
     */
    @GET("/couponV2/getCouponByMerchantId")
    Observable<HttpResponse<Coupons>> getCouponList(@Query("current") int current,
                                                         @Query("rowCount") int rowCount,
                                                         @Query("status") int status);

    /**
     * 添加/编辑 优惠券
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("/couponV2/addCoupon")
    Observable<HttpResponse<Object>> submitCoupon(@FieldMap Map<String, String> map);

    /**
     * 删除优惠券
     *
     * @param accessToken
     * @param couponId
     * @param id
     * @return
     */
    @FormUrlEncoded
    @POST("/couponV2/deleteCoupon")
    Observable<HttpResponse<Object>> deleteCoupon(@Field("access_token") String accessToken,
                                               @Field("couponId") String couponId,
                                               @Field("id") String id);

    /**
     * 获取优惠券商品列表
     *
     * @param current
     * @param rowCount
     * @return
     */
    @GET("/couponV2/getCouponProductList")
    Observable<HttpResponse<ProductListBean>> getLimitProductList(@Query("current") int current,
                                                                @Query("rowCount") int rowCount,
                                                                @Query("merchantCouponId") String id);

    /**
     * 获取商品列表
     *
     * @param current
     * @param rowCount
     * @param searchKey
     * @param orderBy
     * @return
     */
    @GET("/ebuyMerchantProduct/getProductList")
    Observable<HttpResponse<ProductListBean>> getSelectProductList(@Query("current") int current,
                                                          @Query("rowCount") int rowCount,
                                                          @Query("searchKey") String searchKey,
                                                          @Query("status") String status,
                                                          @Query("orderBy") String orderBy);

    /**
     * 发货管理
     *
     * @return
     */
    @GET("/merchantSetting/getSetting4Merchant")
    Observable<HttpResponse<DeliverySettingBean>> getDeliverySetting();

    /**
     * 我的钱包-取现
     *
     * @param amount
     * @param auth
     * @return
     */
    @FormUrlEncoded
    @POST("/wallet/withdrawcash")
    Observable<HttpResponse<Object>> verifyPayPassword(@Field("auth") String auth,
                                               @Field("amount") String amount);

    /**
     * 设置提现和结算密码
     *
     * @param password
     * @return
     */
    @FormUrlEncoded
    @POST("/ebuyMerchantSettle/saveWithdrawPassword")
    Observable<HttpResponse<Object>> setPayPassword(@Field("auth") String password);

    /**
     * 消息中心
     *
     * @param billType
     * @return
     */
    @GET("/messageCenter/getMsgList")
    Observable<HttpResponse<PagingBean<MessageBean>>> getMessageList(@Query("billType") String billType,
                                                              @Query("current") int current,
                                                              @Query("rowCount") int rowCount);

    /**
     * 获取消息中心信息
     *
     * @return
     */
    @GET("/messageCenter/getSjMessageCenterInfo")
    Observable<HttpResponse<RawMessageCenterBean>> getMessageCenter();

    /**
     * 获取未读消息数量
     *
     * @param merchantId
     * @return
     */
    @GET("/messageCenter/getUnreadMsgNum")
    Observable<HttpResponse<Integer>> getUnreadMessageCount(@Query("merchantId") String merchantId);

    /**
     * 标记已读
     *
     * @param merchantId
     * @return
     */
    @FormUrlEncoded
    @POST("/messageCenter/readMsg")
    Observable<HttpResponse> updateMessageReadStatus(@Field("billType") String billType,
                                  @Field("merchantId") String merchantId);

    /**
     * 查看相关参数与条项
     *
     * @param ecID
     * @return
     */
    @GET("/messageCenter/getParamAndClauseGuideDetail")
    Observable<HttpResponse<EntAgreementBean>> getEntAgreement(@Query("ecID") String ecID);

    /**
     * 提交开户申请
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("/ebuyMerchant/openEnterpriseMerchantAccount")
    Observable<HttpResponse> openEnterpriseAccount(@FieldMap Map<String, String> map);

    /**
     * 编辑开户申请
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("/ebuyMerchant/editEnterpriseMerchantAccountById")
    Observable<HttpResponse> editEnterpriseMerchantAccount(@FieldMap Map<String, String> map);

    /**
     * 获取当前企业商户开户信息
     *
     * @return
     */
    @GET("/ebuyMerchant/getEnterpriseMerchantAccountByMerchantId")
    Observable<HttpResponse<EnterpriseAccountBean>> getEnterpriseAccount();

    /**
     * 更新企业申请书
     *
     * @param id
     * @param enterpriseApplicationUrl
     * @return
     */
    @FormUrlEncoded
    @POST("/ebuyMerchant/updateloadEnterpriseApplication")
    Observable<HttpResponse> uploadAccountFile(@Field("id") String id,
                                                      @Field("enterpriseApplicationUrl") String enterpriseApplicationUrl);

    /**
     * 企业开户上传文件模板下载
     *
     * @return
     */
    @GET("/ebuyMerchant/downloadEnterpriseTemplate")
    Observable<HttpResponse<String>> getTemplateUrl();

    /**
     * 获取所有地区信息
     *
     * @param code
     * @return
     */
    @GET("/region/getRegion")
    Observable<HttpResponse<List<RegionListEntity.RegionEntity>>> getRegion(@Query("code") String code);

    /**
     * 获取银行列表
     *
     * @param parentCode 父节点名称
     * @param level      层级
     * @return
     */
    @GET("/ebuyMerchant/getBankInfoList")
    Observable<HttpResponse<PagingBean<BankBean>>> getBankInfoList(@Query("parentCode") String parentCode,
                                                                @Query("level") int level,
                                                                @Query("current") int current,
                                                                @Query("rowCount") int rowCount,
                                                                @Query("name") String name);

    /**
     * 获取商户个人信息
     *
     * @return
     */
    @GET("/ebuyMerchant/getMerchantPersonInfo")
    Observable<HttpResponse<AccountInfo>> getAccountInfo();

    /**
     * 校验是否满足设置条件
     *
     * @param type
     * @return
     */
    @GET("/ebuyMerchant/checkDataComplete")
    Observable<HttpResponse<QueryInfoBean>> checkDataComplete(@Query("type") String type);

    /**
     * 导出订单
     *
     * @param map
     * @return
     */
    @GET("/ebuyMerchant/exportOrderList")
    @Streaming
    Observable<Response<ResponseBody>> exportOrders(@QueryMap Map<String, String> map);

    /**
     * 解绑银行卡
     *
     * @param cardID
     * @return
     */
    @FormUrlEncoded
    @POST("/ebuyMerchant/unBindCard")
    Observable<HttpResponse> unbindBankCard(@Field("accountId") String cardID);

    /**
     * 检查是否已绑定卡协议
     *
     * @param accountName
     * @param bankNumber
     * @param linkedPhone
     * @param IDnumber
     * @return
     */
    @GET("/wallet/agreement/query")
    Observable<HttpResponse<CardProtocolStatus>> getCardProtocolStatus(@Query("accountName") String accountName,
                                                                    @Query("bankNumber") String bankNumber,
                                                                    @Query("linkedPhone") String linkedPhone,
                                                                    @Query("IDnumber") String IDnumber);

    /**
     * 获取银行列表
     *
     * @return
     */
    @GET("/ebuyMerchant/getBankList")
    Observable<HttpResponse<BankList>> getBankList();

    /**
     * 钱包-充值
     *
     * @param auth
     * @param amount
     * @return
     */
    @FormUrlEncoded
    @POST("/wallet/recharge")
    Observable<HttpResponse<Object>> resetPayPassword(@Field("auth") String auth,
                                           @Field("amount") String amount);

    /**
     * 查询员工权限
     *
     * @return
     */
    @GET("/worker/qureyWorkerPerm/")
    Observable<HttpResponse<FunPermissionBean>> getFunPermission();

    /**
     * 检查项目是否设置渠道并开通业务
     *
     * @param projectIds
     * @return
     */
    @GET("/ebuyMerchant/isSettingChannelAndOpenBusiness")
    Observable<HttpResponse<ProjectInfoBean>> getProjectInfo(@Query("projectIds") String projectIds);

    /**
     * 更新个人银行卡信息
     *
     * @param accountId
     * @param bankNumber
     * @param accountName
     * @param name
     * @return
     */
    @FormUrlEncoded
    @POST("/ebuyMerchant/updateBankCardForPersonal")
    Observable<HttpResponse<Object>> bindMyBankCardByFields(@Field("accountId") String accountId,
                                                            @Field("bankNumber") String bankNumber,
                                                            @Field("accountName") String accountName,
                                                            @Field("linkedBankCode") String linkedBankCode,
                                                            @Field("bankName") String name,
                                                            @Field("linkedPhone") String linkedPhone,
                                                            @Field("code") String code);

    /**
     * 上传身份认证照片
     *
     * @param identifyNumber
     * @param billType
     * @param acctName
     * @param idPhoto
     * @return
     */
    @FormUrlEncoded
    @POST("/h5/wallet/image/upload")
    Observable<HttpResponse<Object>> openCard(@Field("identifyNumber") String identifyNumber,
                                                      @Field("billType") String billType,
                                                      @Field("acctName") String acctName,
                                                      @Field("idPhoto") String idPhoto);

    /**
     * 注销账号
     *
     * @param phone
     * @param vcode
     * @return
     */
    @FormUrlEncoded
    @POST("/users/v2/cancelUser")
    Observable<HttpResponse> deleteAccount(@Field("phone") String phone,
                                     @Field("vcode") String vcode);

    /**
     * 修改订单状态
     */
    @FormUrlEncoded
    @POST("/ebuyMerchant/updateOrderStatus")
    Observable<HttpResponse<OrderListEntity>> updateOrderStatus(@Field("orderId") int orderId,
                                                               @Field("status") int status,
                                                               @Field("deliveryType") int deliveryType);

}
