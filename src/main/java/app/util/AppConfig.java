/*
 * Holds the app's shared constants and a switch for the server environment. Most members are fixed
 * strings and numbers: intent targets, request and result codes, file-name and key strings paired
 * by a common stem for stored values, and hash-route paths for web pages. The public mutable field
 * currentEnvironment is the only shared state. getDomainSuffix and getBaseUrl read it on every
 * call, so an assignment takes effect on their next call. getApiBaseUrl and getSiteUrl return a
 * release address whichever environment is set, and both release addresses are fixed once, when
 * the class is initialized.
 */
package app.util;

/**
 * Only static members are declared, so callers go through the class name and never need an
 * instance.
 */
public class AppConfig {
    //跳转MainTabActivity标识
    public static final String TARGET_MAIN_TAB_ACTIVITY = "target.for.main.tab.activity";
    //跳转到APP首页 微信支付结果
    public static final String TARGET_WECHAT_PAY_RESULT = "target.for.wechat.pay.result";
    //跳转到WXEntryActivity标识
    public static final String TARGET_WECHAT_ENTRY_ACTIVITY = "target.for.wechat.wx.entry.activity";
    //跳转到APP首页 登录过期弹框错误码
    public static final String TARGET_SHOW_LOGIN_TIMEOUT_ERROR_KEY = "target.for.show.login.timeout.error.key";
    //跳转到APP首页 登录过期弹框错误信息
    public static final String TARGET_SHOW_LOGIN_TIMEOUT_ERROR_MSG = "target.for.show.login.timeout.error.msg";
    //跳转到APP首页 重新回滚授权页面标识
    public static final String TARGET_USER_KEY_ACTIVITY_BY_NEIGHBOUR = "target.for.user.key.activity.by.neighour";
    //跳转到APP首页 刷新页面
    public static final String TARGET_ON_REFRESH = "target.for.on.refresh";
    //切换项目成功 刷新APP各页面
    public static final String TARGET_SWITCH_PROJECT_SUCCESS = "target.for.switch.project.success";

    /**
     * request code
     */
    //二维码
    public static final String ACTION_CAPTURE_ACTIVITY_CODE = "com.dornemex.re.merchant.widget.cn.dns.intent.action.capture.activity.code";
    //扫描二维码请求码
    public static final int REQUEST_CODE_SCAN = 8;
    //选择相册
    public static final int REQUEST_CODE_PICK_IMAGE = 16;
    //裁剪
    public static final int REQUEST_CODE_CROP = 17;
    //新增收货地址
    public static final int REQUEST_CODE_ADDRESS = 21;
    //权限
    public static final int REQUEST_CODE_PERMISSION = 22;
    //相机
    public static final int REQUEST_CODE_CAMERA = 23;
    //打开商户
    public static final int REQUEST_CODE_LOGIN = 7;

    /**
     * result code
     */
    //成功
    public static final int RESULT_CODE_SUCCESS = 49;
    //失败
    public static final int RESULT_CODE_CANCEL = 50;

    /**
     * file name
     */
    // 登录ecId存储文件名
    public static final String LOGIN_ECID_FILE = "login.ecId.store.file.name";
    // 商户登录账号存储文件名
    public static final String LOGIN_OPEN_ACCOUNT_USERNAME_FILE = "login.open.account.userName.store.file.name";
    // 登录customerId存储文件名
    public static final String LOGIN_CUSTOMER_ID_FILE = "login.customerId.store.file.name";
    // 用户ID
    public static final String LOGIN_USER_ID_FILE = "login.userId.store.file.name";
    // 登录userName存储文件名
    public static final String LOGIN_USERNAME_FILE = "login.userName.store.file.name";
    // 登录头像存储文件名
    public static final String LOGIN_USER_IMAGE_FILE = "login.userImageUrl.store.file.name";
    // 登录phone存储文件名
    public static final String LOGIN_PHONE_FILE = "login.phone.store.file.name";
    // 登录sex存储文件名
    public static final String LOGIN_SEX_FILE = "login.sex.store.file.name";
    // 商户名存储文件名
    public static final String MERCHANT_NAME_FILE = "ec.merchant.name.store.file.name";
    // 命中用户版本号存储文件名
    public static final String B_PASS_VERSION_FILE = "b.pass.this.version.file.name";
    // 是否打开过商户存储文件名
    public static final String MERCHANT_OPEN_FILE = "is.open.merchant.store.file.name";
    // tencent xg token存储文件名
    public static final String XG_TOKEN_FILE = "tencent.xg.token.store.file.name";
    // 门店图片存储文件名
    public static final String STORE_PIC_FILE = "store.pic.store.file.name";
    // 门店地址存储文件名
    public static final String MERCHANT_ADDRESS_FILE = "ec.merchant.address.store.file.name";
    // 商户base id存储文件名
    public static final String MERCHANT_BASE_ID_FILE = "ec.merchant.base.id.store.file.name";
    // 手势密码存储文件名
    public static final String GESTURE_PASSWORD_FILE = "gesture.password.store.file.name";
    // 支付密码公钥存储文件名（密钥对公钥）
    public static final String PSW_PUBLIC_KEY_E_FILE = "psw.public.key.e.store.file.name";
    // 支付密码公钥存储文件名（密钥对模值）
    public static final String PSW_PUBLIC_KEY_M_FILE = "psw.public.key.m.store.file.name";
    // 命中用户是否需要验证码验证存储文件名
    public static final String NEED_VERIFY_FILE = "b.need.verify.store.file.name";
    // 调转地址需要的版本号
    public static final String PASS_VERSION_NAME_FILE = "pass.version.name.file.name";
    //当前项目id
    public static final String LOGIN_PROJECT_ID_FILE = "login.projectId.store.file.name";
    //当前项目名称
    public static final String LOGIN_PROJECT_NAME_FILE = "login.projectName.store.file.name";
    // 登录certificateType存储文件名
    public static final String LOGIN_CERT_TYPE_FILE = "login.certificateType.store.file.name";
    // 登录cerNumber存储文件名
    public static final String LOGIN_CER_NUMBER_FILE = "login.cerNumber.store.file.name";
    // 登录auditStatus存储文件名
    public static final String LOGIN_AUDIT_STATUS_FILE = "login.auditStatus.store.file.name";

    /**
     * key
     */
    // 登录ecId存储键值
    public static final String LOGIN_ECID_KEY = "login.ecId.store.key.value";
    // 商户登录账号存储键值
    public static final String LOGIN_OPEN_ACCOUNT_USERNAME_KEY = "login.open.account.userName.store.key.value";
    // 登录customerId存储键值
    public static final String LOGIN_CUSTOMER_ID_KEY = "login.customerId.store.key.value";
    // 用户ID键值
    public static final String LOGIN_USER_ID_KEY = "login.userId.store.key.value";
    // 登录userName存储键值
    public static final String LOGIN_USERNAME_KEY = "login.userName.store.key.value";
    // 登录头像存储键值
    public static final String LOGIN_USER_IMAGE_KEY = "login.userImageUrl.store.key.value";
    // 登录phone存储键值
    public static final String LOGIN_PHONE_KEY = "login.phone.store.key.value";
    // 登录sex存储键值
    public static final String LOGIN_SEX_KEY = "login.sex.store.key.value";
    // 商户名存储键值
    public static final String MERCHANT_NAME_KEY = "ec.merchant.name.store.key.value";
    // 命中用户版本号存储键值
    public static final String B_PASS_VERSION_KEY = "b.pass.this.version.key.value";
    // 是否打开过商户标识key
    public static final String MERCHANT_OPEN_KEY = "is.open.merchant.key.value";
    // tencent xg token存储键值
    public static final String XG_TOKEN_KEY = "tencent.xg.token.store.key.value";
    // 门店图片存储键值
    public static final String STORE_PIC_KEY = "store.pic.store.key.value";
    // 门店地址存储键值
    public static final String MERCHANT_ADDRESS_KEY = "ec.merchant.address.store.key.value";
    // 商户base id存储键值
    public static final String MERCHANT_BASE_ID_KEY = "ec.merchant.base.id.store.key.value";
    // 手势密码key
    public static final String GESTURE_PASSWORD_KEY = "gesture.password.store.key.value";
    // 支付密码公钥存储键值（密钥对公钥）
    public static final String PSW_PUBLIC_KEY_E_KEY = "psw.public.key.e.store.key.value";
    // 支付密码公钥存储键值（密钥对模值）
    public static final String PSW_PUBLIC_KEY_M_KEY = "psw.public.key.m.store.key.value";
    // 命中用户是否需要验证码验证存储键值
    public static final String NEED_VERIFY_KEY = "b.need.verify.store.key.value";
    // 调转地址需要的版本号
    public static final String PASS_VERSION_NAME_KEY = "pass.version.name.key.value";
    //当前项目id
    public static final String LOGIN_PROJECT_ID_KEY = "login.projectId.store.key.value";
    //当前项目名称
    public static final String LOGIN_PROJECT_NAME_KEY = "login.projectName.store.key.value";
    // 登录certificateType存储键值
    public static final String LOGIN_CERT_TYPE_KEY = "login.certificateType.store.key.value";
    // 登录cerNumber存储键值
    public static final String LOGIN_CER_NUMBER_KEY = "login.cerNumber.store.key.value";
    // 登录auditStatus存储键值
    public static final String LOGIN_AUDIT_STATUS_KEY = "login.auditStatus.store.key.value";
    // WelcomePage图片键值
    public static final String WELCOME_PIC_KEY = "welcome.pic.store.key.value";
    // WelcomePage存储文件名
    public static final String WELCOME_PIC_FILE = "welcome.pic.store.file.name";
    // 商户负责人手机号存储键值
    public static final String MERCHANT_OWNER_PHONE_KEY = "ec.merchant.owner.phone.store.key.value";
    // 商户负责人手机号存储文件名
    public static final String MERCHANT_OWNER_PHONE_FILE = "ec.merchant.owner.phone.store.file.name";

    // access_token存储名
    public static final String ACCESS_TOKEN_KEY = "access_token.store.key.value";
    // access_token存储文件
    public static final String ACCESS_TOKEN_FILE = "access_token.store.file.name";

    /**
     * Plain integer constants named after their own values; nothing here gives them a further
     * meaning, so changing a value would leave its name wrong rather than define a new code.
     */
    public static final int CODE_ZERO = 0;
    public static final int CODE_FIVE = 5;
    public static final int CODE_TEN = 10;
    public static final int OPTION_TWO = 2;
    public static final int CODE_TWENTY_FOUR = 24;
    public static final int CODE_FORTY = 40;
    public static final int CODE_THIRTY_FIVE = 35;
    public static final int CODE_FIFTY_TWO = 52;
    public static final int CODE_FIFTY_ONE = 51;

    //隐私协议地址
    public static final String PROTOCOL_PRIVACY_PATH = "#/privacyAgreement";
    //用户协议
    public static final String USER_AGREEMENT_PATH = "#/userAgreement";
    //官网地址
    public final static String WEBSITE_URL = "https://www.estate.example/";

    /**
     * 当前环境
     */
    public static Environment2 currentEnvironment = Environment2.RELEASE;

    /**
     * 当前环境
     */
    public static Environment2 getCurrentEnvironment() {
        // Returns the public field as it stands, RELEASE unless something has assigned it; code
        // that writes the field directly and code that calls this getter see the same value.
        return currentEnvironment;
    }

    /**
     * 当前环境对应的域名后缀
     */
    public static String getDomainSuffix() {
        // Only SIT and RELEASE get a suffix. ALPHA and TEST fall through to the empty string, as
        // does a null environment, because == against a null enum reference is simply false and
        // does not throw.
        if (AppConfig.getCurrentEnvironment() == Environment2.SIT) {
            return ".vendor.example";
        } else if (AppConfig.getCurrentEnvironment() == Environment2.RELEASE) {
            return ".estate.example";
        } else {
            return "";
        }
    }

    /**
     * 基础接口URL
     */
    public static final String SIT_BASE_URL = "http://sit.vendor.example";
    public static final String ALPHA_BASE_URL = "https://shop.alpha-cloud.example";
    /**
     * Evaluated once during class initialization: if the merchant.server system property is set by
     * then it replaces the default release address, and setting it later does not change this
     * field.
     */
    public static final String RELEASE_URL = System.getProperty("merchant.server", "https://shop.estate.example");
    public static final String TEST_BASE_URL = "https://shop.test-cloud.example/";

    /**
     * 当前环境的基础接口URL
     *
     * @return https://xxx.xxx.com
     */
    public static String getBaseUrl() {
        // Starts empty so that an environment matching none of the branches still yields a string
        // instead of null; every enum value has a branch, so only a null environment reaches this
        // result.
        String domain = "";
        if (AppConfig.getCurrentEnvironment() == Environment2.SIT) {
            domain = SIT_BASE_URL;
        } else if (AppConfig.getCurrentEnvironment() == Environment2.ALPHA) {
            domain = ALPHA_BASE_URL;
        } else if (AppConfig.getCurrentEnvironment() == Environment2.RELEASE) {
            // RELEASE maps to RELEASE_URL, so the merchant.server property also decides what this
            // branch returns.
            domain = RELEASE_URL;
        } else if (AppConfig.getCurrentEnvironment() == Environment2.TEST) {
            domain = TEST_BASE_URL;
        }
        return domain;
    }

    /**
     * 基础接口URL
     */
    public static final String RELEASE_API_URL = System.getProperty("merchant.server", "https://shop.estate.example");

    /**
     * @return https://xxx.xxx.com
     */
    public static String getApiBaseUrl() {
        // Ignores currentEnvironment entirely. RELEASE_API_URL reads the same property with the
        // same default as RELEASE_URL during the same class initialization, so in practice the two
        // hold the same address.
        return RELEASE_API_URL;
    }

    /**
     * 协议路径
     */
    public static String getProtocolPath() {
        // Paths starting with # are hash-route fragments. These getters return only the fragment,
        // so a full address needs a base URL in front of it.
        return "#/protocol";
    }

    /**
     * 提现记录路径
     */
    public static String getCashListPath() {
        return "#/settle/cash/list";
    }

    /**
     * 交易记录
     */
    public static String getTransactionListPath() {
        return "#/settle/transaction/list";
    }

    /**
     * 运费配置
     */
    public static String getCarriagePath() {
        return "#/shop/carriage";
    }

    /**
     * 商品详情
     */
    public static String getMerchandiseDetailPath() {
        // Ends in a slash, unlike the list and configuration paths, so appending an identifier
        // gives a path one segment deeper; appending 42 gives #/merchandise/detail/42.
        return "#/merchandise/detail/";
    }

    /**
     * 服务配置
     */
    public static String getServicePath() {
        return "#/shop/service";
    }

    /**
     * 商品添加
     */
    public static String getMerchandiseAddPath() {
        return "#/merchandise/add";
    }

    /**
     * 营销活动
     */
    public static String getPromotionPath() {
        // Ends in a slash like the merchandise detail path, so a trailing segment can be appended
        // directly without adding a separator.
        return "#/merchandise/promotion/";
    }

    /**
     * 订单详情
     */
    public static String getOrderDetailPath() {
        // Also ends in a slash, so an identifier is appended straight after it to address a single
        // order.
        return "#/order/detail/";
    }

    /**
     * 首页
     */
    public static String getIndexPagePath() {
        // A path from the site root rather than a # fragment, so it goes after a host, not after a
        // page address.
        return "/mobile/index.html";
    }

    /**
     * 站点地址
     */
    public static String getSiteUrl() {
        // Returns RELEASE_URL whatever currentEnvironment holds, unlike getBaseUrl, so the site
        // address stays on the release host even when another environment is selected.
        return RELEASE_URL;
    }

    /**
     * getBaseUrl has a branch for all four constants, while getDomainSuffix has branches only for
     * SIT and RELEASE. A constant added here gets the empty-string result from both methods until
     * a branch is written for it.
     */
    public enum Environment2 {
        SIT,
        ALPHA,
        RELEASE,
        TEST
    }

}
