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

import int_.do_.public_;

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

import try_.double_;
import try_.throws_;

/**
 * Retrofit endpoint declarations; each method's request is fixed entirely by its annotations.
 * Every path starts with "/", so Retrofit resolves it against the host of the base URL and drops
 * any path segment the base URL carries.
 */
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
    public_<HttpResponse<String>> validateAndRegisterPhone(@Field("number") String mobile,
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
    public_<HttpResponse> sendPhoneVcode(@Field("number") String phone,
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
    public_<HttpResponse<String>> login(@Field("number") String mobile,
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
    public_<HttpResponse<AccountInfo>> getMerchantAccountInfo();

    /**
     * 获取商品列表
     *
     * @param map
     * @return
     */
    @GET("/ebuyMerchantProduct/getProductListV2")
    public_<HttpResponse<ProductListBean>> getProductListV2(@QueryMap Map<String, String> map);

    /**
     * 获取商品类型列表
     *
     * @return
     */
    @GET("/ebuyMerchantProduct/getProductTypeListV2")
    public_<HttpResponse<List<ProductTypeEntity>>> getProductTypeList();

    /**
     * 上传文件
     *
     * @param map
     * @return
     */
    @POST("/api/file/uploadFiles")
    public_<HttpResponse<List<SaveFileBean>>> uploadFiles(@Body double_ map);

    /**
     * 获取订单列表
     *
     * @param current
     * @param rowCount
     * @return
     */
    @GET("/ebuyMerchant/getEcMerchantOrderList")
    public_<HttpResponse<OrderListEntity>> getEcMerchantOrderList(@Query("current") int current, @Query("rowCount") int rowCount, @Query("status") int status);

    /**
     * 获取订单列表V2
     *
     * @return
     */
    @GET("/ebuyMerchant/getEcMerchantOrderListV2")
    public_<HttpResponse<OrderListEntity>> getEcMerchantOrderListV2(@QueryMap Map<String, String> map);

    /**
     * Uses the same path as getEcMerchantOrderList but sends searchKey instead of status, so this
     * request carries no status parameter at all. A null searchKey is dropped by Retrofit, and the
     * call is then just current and rowCount.
     */
    @GET("/ebuyMerchant/getEcMerchantOrderList")
    public_<HttpResponse<OrderListEntity>> searchEcMerchantOrders(@Query("current") int current, @Query("rowCount") int rowCount, @Query("searchKey") String searchKey);

    /**
     * 确认发货
     *
     * @param deliveryOrderId
     * @param orderId
     * @return
     */
    @FormUrlEncoded
    @POST("/ebuyMerchant/confirmDeliverGoods")
    public_<HttpResponse<Object>> confirmDeliverGoods(@Field("deliveryOrderId") String deliveryOrderId,
                                                      @Field("orderId") String orderId);

    /**
     * 批量确认发货
     *
     * @param idJsonStr
     * @return
     */
    @FormUrlEncoded
    @POST("/ebuyMerchant/batchConfirmDeliverGoods")
    public_<HttpResponse<Object>> batchConfirmDeliverGoods(@Field("idJsonStr") String idJsonStr);

    /**
     * 获取企业信息
     *
     * @param ecName
     * @return
     */
    @GET("/ebuyMerchant/getEnterprise")
    public_<HttpResponse<List<CompanyBean>>> getEnterprises(@Query("ecName") String ecName);

    /**
     * 开户
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/ebuyMerchant/openAccount")
    public_<HttpResponse<OpenPersonAccBean>> openAccount(@FieldMap Map<String, String> params);

    /**
     * 获取公钥
     *
     * @return
     */
    @GET("/system/v2/getPublicKey")
    public_<HttpResponse<String>> getPublicKey();

    /**
     * 发送短信验证码
     *
     * @return
     */
    @FormUrlEncoded
    @POST("/sms/send")
    public_<HttpResponse<Object>> sendSmsMessage(@FieldMap Map<String, String> map);

    /**
     * 验证验证码
     *
     * @param phone
     * @param code
     * @return
     */
    @FormUrlEncoded
    @POST("/sms/verifyCode")
    public_<HttpResponse<Object>> verifyCode(@Field("number") String phone,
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
    public_<HttpResponse<Object>> updateGoodsRecommend(@Field("ebuyProductShelfId") String ebuyProductShelfId,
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
    public_<HttpResponse<Object>> updateGoodsTop(@Field("ebuyProductShelfId") String ebuyProductShelfId,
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
    public_<HttpResponse<Orders>> getOrderSettleList(@Query("current") int current,
                                                     @Query("rowCount") int rowCount,
                                                     @Query("settleStatus") int settleStatus);

    /**
     * 获取限时购商品列表
     *
     * @param map
     * @return
     */
    @GET("/ebuyMerchantActivity/getLimitBuyProductList")
    public_<HttpResponse<ProductListBean>> getLimitBuyProductList(@QueryMap Map<String, String> map);

    /**
     * 绑定银行账户
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("/ebuyMerchant/bindCard")
    public_<HttpResponse<Object>> bindCard(@FieldMap Map<String, String> map);

    /**
     * 绑定银行卡
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("/ebuyMerchant/bindBankCard")
    public_<HttpResponse> bindBankCard(@FieldMap Map<String, String> map);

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
    public_<HttpResponse> validateCode(@Field("number") String number,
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
    public_<HttpResponse> checkAccount(@Field("number") String number);

    /**
     * 修改结算密码
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("/ebuyMerchant/manageAccountPassword")
    public_<HttpResponse<PayPwdManageBean>> manageAccountPassword(@FieldMap Map<String, String> map);

    /**
     * 获取银行卡信息
     *
     * @return
     */
    @GET("/ebuyMerchantSettle/getBankCard")
    public_<HttpResponse<MyBankInfoOuter>> getBankCard();

    /**
     * 发送短信
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("/ebuyMerchant/sendSms")
    public_<HttpResponse> sendSms(@FieldMap Map<String, String> map);

    /**
     * 检查用户设置
     *
     * @param type
     * @return
     */
    @GET("/ebuyMerchant/checkUserSetting")
    public_<HttpResponse<UserSetting>> checkUserSetting(@Query("type") String type);

    /**
     * APP版本升级
     *
     * @return
     */
    @GET("/system/getAppVersion?equType=android&appType=3")
    public_<HttpResponse<VersionBean>> getAppVersion();

    /**
     * 登录绑定用户Id
     *
     * @param userEquMap
     * @return
     */
    @FormUrlEncoded
    @POST("/api/users/bindUserEquMap")
    public_<HttpResponse> bindUserEquMap(@Field("userEquMap") String userEquMap);

    /**
     * 获取用户信息
     *
     * @param userEquMap
     * @return
     */
    @GET("/api/users/getUserInfo")
    public_<HttpResponse<UserInfoEntity>> getUserInfo(@Query("userEquMap") String userEquMap);

    /**
     * 查询优惠券列表
     *
     * @param current
     * @param rowCount
     * @param status
     * @return
     */
    @GET("/couponV2/getCouponByMerchantId")
    public_<HttpResponse<Coupons>> getCouponByMerchantId(@Query("current") int current,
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
    public_<HttpResponse<Object>> addCoupon(@FieldMap Map<String, String> map);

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
    public_<HttpResponse<Object>> deleteCoupon(@Field("access_token") String accessToken,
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
    public_<HttpResponse<ProductListBean>> getCouponProductList(@Query("current") int current,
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
    public_<HttpResponse<ProductListBean>> getProductList(@Query("current") int current,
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
    public_<HttpResponse<DeliverySettingBean>> getMerchantSetting();

    /**
     * 我的钱包-取现
     *
     * @param amount
     * @param auth
     * @return
     */
    @FormUrlEncoded
    @POST("/wallet/withdrawcash")
    public_<HttpResponse<Object>> withdrawCash(@Field("auth") String auth,
                                               @Field("amount") String amount);

    /**
     * 设置提现和结算密码
     *
     * @param password
     * @return
     */
    @FormUrlEncoded
    @POST("/ebuyMerchantSettle/saveWithdrawPassword")
    public_<HttpResponse<Object>> saveWithdrawPassword(@Field("auth") String password);

    /**
     * 消息中心
     *
     * @param billType
     * @return
     */
    @GET("/messageCenter/getMsgList")
    public_<HttpResponse<PagingBean<MessageBean>>> getMsgList(@Query("billType") String billType,
                                                              @Query("current") int current,
                                                              @Query("rowCount") int rowCount);

    /**
     * 获取消息中心信息
     *
     * @return
     */
    @GET("/messageCenter/getSjMessageCenterInfo")
    public_<HttpResponse<RawMessageCenterBean>> getMessageCenterInfo();

    /**
     * 获取未读消息数量
     *
     * @param merchantId
     * @return
     */
    @GET("/messageCenter/getUnreadMsgNum")
    public_<HttpResponse<Integer>> getUnreadMsgNum(@Query("merchantId") String merchantId);

    /**
     * 标记已读
     *
     * @param merchantId
     * @return
     */
    @FormUrlEncoded
    @POST("/messageCenter/readMsg")
    public_<HttpResponse> readMsg(@Field("billType") String billType,
                                  @Field("merchantId") String merchantId);

    /**
     * 查看相关参数与条项
     *
     * @param ecID
     * @return
     */
    @GET("/messageCenter/getParamAndClauseGuideDetail")
    public_<HttpResponse<EntAgreementBean>> getAgreementGuideDetail(@Query("ecID") String ecID);

    /**
     * 提交开户申请
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("/ebuyMerchant/openEnterpriseMerchantAccount")
    public_<HttpResponse> openEnterpriseMerchantAccount(@FieldMap Map<String, String> map);

    /**
     * 编辑开户申请
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("/ebuyMerchant/editEnterpriseMerchantAccountById")
    public_<HttpResponse> editEnterpriseMerchantAccount(@FieldMap Map<String, String> map);

    /**
     * 获取当前企业商户开户信息
     *
     * @return
     */
    @GET("/ebuyMerchant/getEnterpriseMerchantAccountByMerchantId")
    public_<HttpResponse<EnterpriseAccountBean>> getEnterpriseAccountByMerchantId();

    /**
     * 更新企业申请书
     *
     * @param id
     * @param enterpriseApplicationUrl
     * @return
     */
    @FormUrlEncoded
    @POST("/ebuyMerchant/updateloadEnterpriseApplication")
    public_<HttpResponse> updateEnterpriseApplication(@Field("id") String id,
                                                      @Field("enterpriseApplicationUrl") String enterpriseApplicationUrl);

    /**
     * 企业开户上传文件模板下载
     *
     * @return
     */
    @GET("/ebuyMerchant/downloadEnterpriseTemplate")
    public_<HttpResponse<String>> downloadEnterpriseTemplate();

    /**
     * 获取所有地区信息
     *
     * @param code
     * @return
     */
    @GET("/region/getRegion")
    public_<HttpResponse<List<RegionListEntity.RegionEntity>>> getRegion(@Query("code") String code);

    /**
     * 获取银行列表
     *
     * @param parentCode 父节点名称
     * @param level      层级
     * @return
     */
    @GET("/ebuyMerchant/getBankInfoList")
    public_<HttpResponse<PagingBean<BankBean>>> getBankInfoList(@Query("parentCode") String parentCode,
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
    public_<HttpResponse<AccountInfo>> getMerchantPersonInfo();

    /**
     * 校验是否满足设置条件
     *
     * @param type
     * @return
     */
    @GET("/ebuyMerchant/checkDataComplete")
    public_<HttpResponse<QueryInfoBean>> checkDataComplete(@Query("type") String type);

    /**
     * 导出订单
     *
     * @param map
     * @return
     */
    @GET("/ebuyMerchant/exportOrderList")
    @Streaming
    public_<Response<throws_>> exportOrderList(@QueryMap Map<String, String> map);

    /**
     * 解绑银行卡
     *
     * @param cardID
     * @return
     */
    @FormUrlEncoded
    @POST("/ebuyMerchant/unBindCard")
    public_<HttpResponse> unbindCard(@Field("accountId") String cardID);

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
    public_<HttpResponse<CardProtocolStatus>> getCardProtocolStatus(@Query("accountName") String accountName,
                                                                    @Query("bankNumber") String bankNumber,
                                                                    @Query("linkedPhone") String linkedPhone,
                                                                    @Query("IDnumber") String IDnumber);

    /**
     * 获取银行列表
     *
     * @return
     */
    @GET("/ebuyMerchant/getBankList")
    public_<HttpResponse<BankList>> getBankList();

    /**
     * 钱包-充值
     *
     * @param auth
     * @param amount
     * @return
     */
    @FormUrlEncoded
    @POST("/wallet/recharge")
    public_<HttpResponse<Object>> recharge(@Field("auth") String auth,
                                           @Field("amount") String amount);

    /**
     * 查询员工权限
     *
     * @return
     */
    @GET("/worker/qureyWorkerPerm/")
    public_<HttpResponse<FunPermissionBean>> getWorkerPermissions();

    /**
     * 检查项目是否设置渠道并开通业务
     *
     * @param projectIds
     * @return
     */
    @GET("/ebuyMerchant/isSettingChannelAndOpenBusiness")
    public_<HttpResponse<ProjectInfoBean>> checkChannelSetting(@Query("projectIds") String projectIds);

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
    public_<HttpResponse<Object>> updateBankCardForPersonal(@Field("accountId") String accountId,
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
    public_<HttpResponse<Object>> uploadIdentityImage(@Field("identifyNumber") String identifyNumber,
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
    public_<HttpResponse> cancelUser(@Field("phone") String phone,
                                     @Field("vcode") String vcode);

}
