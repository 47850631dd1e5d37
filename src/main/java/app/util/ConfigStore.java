/*
 * Persists login, user, merchant and push-related values, each in its own private
 * SharedPreferences file under one key, through static get/set pairs that take a Context. Every
 * String getter falls back to an empty string and the one boolean getter to false, so a stored
 * empty value and one never written read the same. Setters write with commit, which finishes the
 * disk write before returning, while clearAll empties 19 listed files with apply. clearLoginData
 * blanks a narrower group by writing empty strings and then calls
 * MerchantCheckManager.resetStatuses().
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import ebuy.merchant.api.MerchantCheckManager;

/**
 * @ClassName ConfigStore
 */
public class ConfigStore {

    /**
     * Each *_FILE_NAME constant names a separate preferences file and each *_KEY_VALUE the only
     * key written in it; the file names are public, most keys private, so outside code can open a
     * file by name but reads and writes the value through the methods here.
     */
    public static final String USER_NAME_STORE_FILE_NAME = "login.userName.store.file.name";
    private static final String USER_NAME_STORE_KEY_VALUE = "login.userName.store.key.value";

    public static final String CUSTOMER_ID_STORE_FILE_NAME = "login.customerId.store.file.name";
    private static final String CUSTOMER_ID_STORE_KEY_VALUE = "login.customerId.store.key.value";

    public static final String CER_NUMBER_STORE_FILE_NAME = "login.cerNumber.store.file.name";
    private static final String CER_NUMBER_STORE_KEY_VALUE = "login.cerNumber.store.key.value";

    public static final String CERTIFICATE_TYPE_STORE_FILE_NAME = "login.certificateType.store.file.name";
    private static final String CERTIFICATE_TYPE_STORE_KEY_VALUE = "login.certificateType.store.key.value";

    public static final String ECID_STORE_FILE_NAME = "login.ecId.store.file.name";
    private static final String ECID_STORE_KEY_VALUE = "login.ecId.store.key.value";

    public static final String PROJECT_ID_STORE_FILE_NAME = "login.projectId.store.file.name";
    private static final String PROJECT_ID_STORE_KEY_VALUE = "login.projectId.store.key.value";

    public static final String PROJECT_NAME_STORE_FILE_NAME = "login.projectName.store.file.name";
    private static final String PROJECT_NAME_STORE_KEY_VALUE = "login.projectName.store.key.value";

    public static final String USER_ID_STORE_FILE_NAME = "login.userId.store.file.name";
    private static final String USER_ID_STORE_KEY_VALUE = "login.userId.store.key.value";

    /**
     * This pair stores the value handled by setIsOpenMerchant and getIsOpenMerchant, kept as a
     * String.
     */
    public static final String BANK_CARD_BIND_STORE_FILE_NAME = "is.open.merchant.store.file.name";
    private static final String BANK_CARD_BIND_STORE_KEY_VALUE = "is.open.merchant.key.value";

    /**
     * The PIC file is blanked by clearLoginData but is not in clearAll's list.
     */
    public static final String PIC_STORE_FILE_NAME = "store.pic.store.file.name";
    private static final String PIC_STORE_KEY_VALUE = "store.pic.store.key.value";

    public static final String PHONE_STORE_FILE_NAME = "login.phone.store.file.name";
    private static final String PHONE_STORE_KEY_VALUE = "login.phone.store.key.value";

    /**
     * The M and E files hold the strings given to setPswPublicKeyM and setPswPublicKeyE; clearAll
     * empties both, clearLoginData leaves them.
     */
    public static final String M_STORE_FILE_NAME = "psw.public.key.m.store.file.name";
    private static final String M_STORE_KEY_VALUE = "psw.public.key.m.store.key.value";

    public static final String E_STORE_FILE_NAME = "psw.public.key.e.store.file.name";
    private static final String E_STORE_KEY_VALUE = "psw.public.key.e.store.key.value";

    /**
     * Neither clearAll nor clearLoginData touches the open-account user name.
     */
    public static final String OPEN_ACCOUNT_USER_NAME_STORE_FILE_NAME = "login.open.account.userName.store.file.name";
    private static final String OPEN_ACCOUNT_USER_NAME_STORE_KEY_VALUE = "login.open.account.userName.store.key.value";

    /**
     * Unlike most keys, this key and those of the access token and gesture password are public, so
     * other code can read or write these entries directly through SharedPreferences.
     */
    public static final String MINE_FRAGMENT_XG_TOKEN_STORE_FILE_NAME = "tencent.xg.token.store.file.name";
    public static final String MINE_FRAGMENT_XG_TOKEN_STORE_KEY_VALUE = "tencent.xg.token.store.key.value";

    public static final String ACCESS_TOKEN_STORE_FILE_NAME = "access_token.store.file.name";
    public static final String ACCESS_TOKEN_STORE_KEY_VALUE = "access_token.store.key.value";

    /**
     * Holds a boolean written with putBoolean, the only non-String value in this class.
     */
    public static final String NEED_VERIFY_STORE_FILE_NAME = "b.need.verify.store.file.name";
    private static final String NEED_VERIFY_STORE_KEY_VALUE = "b.need.verify.store.key.value";

    public static final String GESTURE_PASSWORD_STORE_FILE_NAME = "gesture.password.store.file.name";
    public static final String GESTURE_PASSWORD_STORE_KEY_VALUE = "gesture.password.store.key.value";

    public static final String AUDIT_STATUS_STORE_FILE_NAME = "login.auditStatus.store.file.name";
    private static final String AUDIT_STATUS_STORE_KEY_VALUE = "login.auditStatus.store.key.value";

    public static final String SEX_STORE_FILE_NAME = "login.sex.store.file.name";
    private static final String SEX_STORE_KEY_VALUE = "login.sex.store.key.value";

    public static final String USER_IMAGE_URL_STORE_FILE_NAME = "login.userImageUrl.store.file.name";
    private static final String USER_IMAGE_URL_STORE_KEY_VALUE = "login.userImageUrl.store.key.value";

    /**
     * The four merchant entries are outside clearAll's list, and clearLoginData blanks all four.
     */
    public static final String MERCHANT_BASE_ID_STORE_FILE_NAME = "ec.merchant.base.id.store.file.name";
    private static final String MERCHANT_BASE_ID_STORE_KEY_VALUE = "ec.merchant.base.id.store.key.value";

    public static final String MERCHANT_NAME_STORE_FILE_NAME = "ec.merchant.name.store.file.name";
    private static final String MERCHANT_NAME_STORE_KEY_VALUE = "ec.merchant.name.store.key.value";

    public static final String MERCHANT_ADDRESS_STORE_FILE_NAME = "ec.merchant.address.store.file.name";
    private static final String MERCHANT_ADDRESS_STORE_KEY_VALUE = "ec.merchant.address.store.key.value";

    public static final String MERCHANT_OWNER_PHONE_STORE_FILE_NAME = "ec.merchant.owner.phone.store.file.name";
    private static final String MERCHANT_OWNER_PHONE_STORE_KEY_VALUE = "ec.merchant.owner.phone.store.key.value";

    /**
     * 清除所有数据
     */
    public static void clearAll(Context context) {
        // This list alone decides which files clearAll empties; a file missing from it, such as
        // PIC, the open-account user name or the merchant files, keeps its value.
        String[] fileNames = {
                M_STORE_FILE_NAME,
                E_STORE_FILE_NAME,
                MINE_FRAGMENT_XG_TOKEN_STORE_FILE_NAME,
                NEED_VERIFY_STORE_FILE_NAME,
                GESTURE_PASSWORD_STORE_FILE_NAME,
                ACCESS_TOKEN_STORE_FILE_NAME,
                BANK_CARD_BIND_STORE_FILE_NAME,
                PHONE_STORE_FILE_NAME,
                USER_ID_STORE_FILE_NAME,
                USER_NAME_STORE_FILE_NAME,
                CERTIFICATE_TYPE_STORE_FILE_NAME,
                PROJECT_ID_STORE_FILE_NAME,
                PROJECT_NAME_STORE_FILE_NAME,
                CUSTOMER_ID_STORE_FILE_NAME,
                ECID_STORE_FILE_NAME,
                CER_NUMBER_STORE_FILE_NAME,
                AUDIT_STATUS_STORE_FILE_NAME,
                SEX_STORE_FILE_NAME,
                USER_IMAGE_URL_STORE_FILE_NAME
        };
        for (int i = 0; i < fileNames.length; i++) {
            // Opening a file that holds no data is harmless; clearing it changes nothing.
            SharedPreferences preferences = context.getSharedPreferences(fileNames[i], Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            // clear removes every key in the file; apply updates the in-memory copy at once and
            // writes to disk in the background, so the method can return before the files are
            // rewritten.
            editor.clear();
            editor.apply();
        }
    }


    /**
     * 清除登录相关用户数据
     */
    public static void clearLoginData(Context context) {
        // Empty strings work as removal here because every getter returns an empty string for a
        // missing key, so readers see the same result either way.
        setPhone(context, "");
        setMerchantBaseId(context, "");
        setMerchantAddress(context, "");
        setMerchantName(context, "");
        setMerchantOwnerPhone(context, "");
        setPic(context, "");
        // The gesture password and push token are blanked here, and SessionManager.logout sets
        // them to empty again after calling this method.
        setGesturePassword(context, "");
        setXgToken(context, "");
        // Runs after all eight writes; each of them used commit, so the blanked values are already
        // on disk when it is called.
        MerchantCheckManager.resetStatuses();
    }

    /**
     * 用户名
     */
    public static void setUserName(Context context, String str) {
        // The Context instance only reaches the static MODE_PRIVATE constant, the same value
        // clearAll passes as Context.MODE_PRIVATE.
        SharedPreferences sharedPreferences = context.getSharedPreferences(USER_NAME_STORE_FILE_NAME, context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // A null str removes the key, as Android handles putString with null, and the getter then
        // returns an empty string.
        editor.putString(USER_NAME_STORE_KEY_VALUE, str);
        // commit blocks until the write is on disk and returns a success flag that this method
        // discards; every setter below repeats these steps on its own file and key.
        editor.commit();
    }

    public static String getUserName(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(USER_NAME_STORE_FILE_NAME, context.MODE_PRIVATE);
        // Empty string when nothing was stored; clearAll wipes this file, clearLoginData does not.
        String id = sharedPreferences.getString(USER_NAME_STORE_KEY_VALUE, "");
        return id;
    }

    /**
     * customerId
     */
    public static void setCustomerId(Context context, String str) {
        // The customer id lives alone in its file; clearAll empties it, while clearLoginData
        // leaves it in place.
        SharedPreferences sharedPreferences = context.getSharedPreferences(CUSTOMER_ID_STORE_FILE_NAME, context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(CUSTOMER_ID_STORE_KEY_VALUE, str);
        editor.commit();
    }

    public static String getCustomerId(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(CUSTOMER_ID_STORE_FILE_NAME, context.MODE_PRIVATE);
        // An empty result covers both never set and cleared; there is no separate missing state.
        String id = sharedPreferences.getString(CUSTOMER_ID_STORE_KEY_VALUE, "");
        return id;
    }

    /**
     * 证件号码
     */
    public static void setCerNumber(Context context, String str) {
        // Stored as given, with no format check; clearAll wipes it, clearLoginData keeps it.
        SharedPreferences sharedPreferences = context.getSharedPreferences(CER_NUMBER_STORE_FILE_NAME, context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(CER_NUMBER_STORE_KEY_VALUE, str);
        editor.commit();
    }

    public static String getCerNumber(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(CER_NUMBER_STORE_FILE_NAME, context.MODE_PRIVATE);
        String id = sharedPreferences.getString(CER_NUMBER_STORE_KEY_VALUE, "");
        return id;
    }

    /**
     * 证件类型
     */
    public static void setCertificateType(Context context, String str) {
        // Any String is accepted; clearAll removes it and clearLoginData does not.
        SharedPreferences sharedPreferences = context.getSharedPreferences(CERTIFICATE_TYPE_STORE_FILE_NAME, context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(CERTIFICATE_TYPE_STORE_KEY_VALUE, str);
        editor.commit();
    }

    public static String getCertificateType(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(CERTIFICATE_TYPE_STORE_FILE_NAME, context.MODE_PRIVATE);
        String id = sharedPreferences.getString(CERTIFICATE_TYPE_STORE_KEY_VALUE, "");
        return id;
    }

    /**
     * ecId
     */
    public static void setEcId(Context context, String str) {
        // Wiped by clearAll, kept by clearLoginData.
        SharedPreferences sharedPreferences = context.getSharedPreferences(ECID_STORE_FILE_NAME, context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(ECID_STORE_KEY_VALUE, str);
        editor.commit();
    }

    public static String getEcId(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(ECID_STORE_FILE_NAME, context.MODE_PRIVATE);
        String id = sharedPreferences.getString(ECID_STORE_KEY_VALUE, "");
        return id;
    }

    /**
     * projectId
     */
    public static void setProjectId(Context context, String str) {
        // Project id and project name sit in separate files, so updating one never rewrites the
        // other; only clearAll removes either.
        SharedPreferences sharedPreferences = context.getSharedPreferences(PROJECT_ID_STORE_FILE_NAME, context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(PROJECT_ID_STORE_KEY_VALUE, str);
        editor.commit();
    }

    public static String getProjectId(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PROJECT_ID_STORE_FILE_NAME, context.MODE_PRIVATE);
        String id = sharedPreferences.getString(PROJECT_ID_STORE_KEY_VALUE, "");
        return id;
    }

    /**
     * projectName
     */
    public static void setProjectName(Context context, String str) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PROJECT_NAME_STORE_FILE_NAME, context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(PROJECT_NAME_STORE_KEY_VALUE, str);
        editor.commit();
    }

    public static String getProjectName(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PROJECT_NAME_STORE_FILE_NAME, context.MODE_PRIVATE);
        String id = sharedPreferences.getString(PROJECT_NAME_STORE_KEY_VALUE, "");
        return id;
    }

    /**
     * 用户ID
     */
    public static void setUserId(Context context, String str) {
        // Kept across clearLoginData; only clearAll removes the user id.
        SharedPreferences sharedPreferences = context.getSharedPreferences(USER_ID_STORE_FILE_NAME, context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(USER_ID_STORE_KEY_VALUE, str);
        editor.commit();
    }

    public static String getUserId(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(USER_ID_STORE_FILE_NAME, context.MODE_PRIVATE);
        String id = sharedPreferences.getString(USER_ID_STORE_KEY_VALUE, "");
        return id;
    }

    /**
     * 是否开通商户
     */
    public static void setIsOpenMerchant(Context context, String boo) {
        // Stores a String rather than a boolean, so callers must agree on its text values;
        // getIsOpenMerchant returns it unchanged, or an empty string when unset or after clearAll.
        SharedPreferences sharedPreferences = context.getSharedPreferences(BANK_CARD_BIND_STORE_FILE_NAME, context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(BANK_CARD_BIND_STORE_KEY_VALUE, boo);
        editor.commit();
    }

    public static String getIsOpenMerchant(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(BANK_CARD_BIND_STORE_FILE_NAME, context.MODE_PRIVATE);
        String boo = sharedPreferences.getString(BANK_CARD_BIND_STORE_KEY_VALUE, "");
        return boo;
    }

    /**
     * 图片
     */
    public static void setPic(Context context, String str) {
        // Blanked by clearLoginData, yet absent from clearAll's list, so clearAll leaves the
        // picture value.
        SharedPreferences sharedPreferences = context.getSharedPreferences(PIC_STORE_FILE_NAME, context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(PIC_STORE_KEY_VALUE, str);
        editor.commit();
    }

    public static String getPic(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PIC_STORE_FILE_NAME, context.MODE_PRIVATE);
        String id = sharedPreferences.getString(PIC_STORE_KEY_VALUE, "");
        return id;
    }

    /**
     * 手机号
     */
    public static void setPhone(Context context, String str) {
        // The phone is covered by both clearing methods: clearLoginData blanks it and clearAll
        // clears its file.
        SharedPreferences sharedPreferences = context.getSharedPreferences(PHONE_STORE_FILE_NAME, context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(PHONE_STORE_KEY_VALUE, str);
        editor.commit();
    }

    public static String getPhone(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PHONE_STORE_FILE_NAME, context.MODE_PRIVATE);
        String id = sharedPreferences.getString(PHONE_STORE_KEY_VALUE, "");
        return id;
    }

    /**
     * 密码加密中的M值
     */
    public static void setPswPublicKeyM(Context context, String str) {
        // The M and E strings are stored and read back in separate files; a caller needing both
        // must call both getters.
        SharedPreferences sharedPreferences = context.getSharedPreferences(M_STORE_FILE_NAME, context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(M_STORE_KEY_VALUE, str);
        editor.commit();
    }

    public static String getPswPublicKeyM(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(M_STORE_FILE_NAME, context.MODE_PRIVATE);
        String id = sharedPreferences.getString(M_STORE_KEY_VALUE, "");
        return id;
    }

    /**
     * 密码加密中的E值
     */
    public static void setPswPublicKeyE(Context context, String str) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(E_STORE_FILE_NAME, context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(E_STORE_KEY_VALUE, str);
        editor.commit();
    }

    public static String getPswPublicKeyE(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(E_STORE_FILE_NAME, context.MODE_PRIVATE);
        String id = sharedPreferences.getString(E_STORE_KEY_VALUE, "");
        return id;
    }


    /**
     * 开户用户名
     */
    public static void setOpenAccountUserName(Context context, String str) {
        // Survives both clearAll and clearLoginData, so only a new call here replaces it.
        SharedPreferences sharedPreferences = context.getSharedPreferences(OPEN_ACCOUNT_USER_NAME_STORE_FILE_NAME, context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(OPEN_ACCOUNT_USER_NAME_STORE_KEY_VALUE, str);
        editor.commit();
    }

    public static String getOpenAccountUserName(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(OPEN_ACCOUNT_USER_NAME_STORE_FILE_NAME, context.MODE_PRIVATE);
        String id = sharedPreferences.getString(OPEN_ACCOUNT_USER_NAME_STORE_KEY_VALUE, "");
        return id;
    }

    /**
     * 腾讯信鸽token
     */
    public static void setXgToken(Context context, String str) {
        // Cleared by both clearAll and clearLoginData.
        SharedPreferences sharedPreferences = context.getSharedPreferences(MINE_FRAGMENT_XG_TOKEN_STORE_FILE_NAME, context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(MINE_FRAGMENT_XG_TOKEN_STORE_KEY_VALUE, str);
        editor.commit();
    }

    public static String getXgToken(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(MINE_FRAGMENT_XG_TOKEN_STORE_FILE_NAME, context.MODE_PRIVATE);
        String id = sharedPreferences.getString(MINE_FRAGMENT_XG_TOKEN_STORE_KEY_VALUE, "");
        return id;
    }

    /**
     * accessToken
     */
    public static void setAccessToken(Context context, String str) {
        // Survives clearLoginData; of the two clearing methods only clearAll removes the access
        // token.
        SharedPreferences sharedPreferences = context.getSharedPreferences(ACCESS_TOKEN_STORE_FILE_NAME, context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(ACCESS_TOKEN_STORE_KEY_VALUE, str);
        editor.commit();
    }

    public static String getAccessToken(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(ACCESS_TOKEN_STORE_FILE_NAME, context.MODE_PRIVATE);
        String id = sharedPreferences.getString(ACCESS_TOKEN_STORE_KEY_VALUE, "");
        return id;
    }

    /**
     * 是否需要验证
     */
    public static void setNeedVerify(Context context, boolean boo) {
        // putBoolean stores a real boolean, unlike the string flag kept by setIsOpenMerchant.
        SharedPreferences sharedPreferences = context.getSharedPreferences(NEED_VERIFY_STORE_FILE_NAME, context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(NEED_VERIFY_STORE_KEY_VALUE, boo);
        editor.commit();
    }

    public static boolean getNeedVerify(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(NEED_VERIFY_STORE_FILE_NAME, context.MODE_PRIVATE);
        // Returns false when never set or after clearAll has emptied the file.
        boolean boo = sharedPreferences.getBoolean(NEED_VERIFY_STORE_KEY_VALUE, false);
        return boo;
    }

    /**
     * 手势密码
     */
    public static void setGesturePassword(Context context, String str) {
        // Stored exactly as passed; both clearAll and clearLoginData remove it.
        SharedPreferences sharedPreferences = context.getSharedPreferences(GESTURE_PASSWORD_STORE_FILE_NAME, context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(GESTURE_PASSWORD_STORE_KEY_VALUE, str);
        editor.commit();
    }

    public static String getGesturePassword(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(GESTURE_PASSWORD_STORE_FILE_NAME, context.MODE_PRIVATE);
        String str = sharedPreferences.getString(GESTURE_PASSWORD_STORE_KEY_VALUE, "");
        return str;
    }

    /**
     * 用户审核状态
     */
    public static void setAuditStatus(Context context, String str) {
        // Kept by clearLoginData; cleared by clearAll.
        SharedPreferences sharedPreferences = context.getSharedPreferences(AUDIT_STATUS_STORE_FILE_NAME, context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(AUDIT_STATUS_STORE_KEY_VALUE, str);
        editor.commit();
    }

    public static String getAuditStatus(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(AUDIT_STATUS_STORE_FILE_NAME, context.MODE_PRIVATE);
        String str = sharedPreferences.getString(AUDIT_STATUS_STORE_KEY_VALUE, "");
        return str;
    }

    /**
     * 性别
     */
    public static void setSex(Context context, String str) {
        // Like the audit status and the user image URL, kept by clearLoginData and cleared by
        // clearAll.
        SharedPreferences sharedPreferences = context.getSharedPreferences(SEX_STORE_FILE_NAME, context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(SEX_STORE_KEY_VALUE, str);
        editor.commit();
    }

    public static String getSex(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SEX_STORE_FILE_NAME, context.MODE_PRIVATE);
        String str = sharedPreferences.getString(SEX_STORE_KEY_VALUE, "");
        return str;
    }

    /**
     * 头像Url
     */
    public static void setUserImageUrl(Context context, String str) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(USER_IMAGE_URL_STORE_FILE_NAME, context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(USER_IMAGE_URL_STORE_KEY_VALUE, str);
        editor.commit();
    }

    public static String getUserImageUrl(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(USER_IMAGE_URL_STORE_FILE_NAME, context.MODE_PRIVATE);
        String str = sharedPreferences.getString(USER_IMAGE_URL_STORE_KEY_VALUE, "");
        return str;
    }

    /**
     * 商户ID
     */
    public static void setMerchantBaseId(Context context, String str) {
        // The merchant base id, name, address and owner phone are blanked by clearLoginData only;
        // clearAll leaves all four.
        SharedPreferences sharedPreferences = context.getSharedPreferences(MERCHANT_BASE_ID_STORE_FILE_NAME, context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(MERCHANT_BASE_ID_STORE_KEY_VALUE, str);
        editor.commit();
    }

    public static String getMerchantBaseId(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(MERCHANT_BASE_ID_STORE_FILE_NAME, context.MODE_PRIVATE);
        String str = sharedPreferences.getString(MERCHANT_BASE_ID_STORE_KEY_VALUE, "");
        return str;
    }

    /**
     * 商户名称
     */
    public static void setMerchantName(Context context, String str) {
        // Blanked by clearLoginData; not in clearAll's list.
        SharedPreferences sharedPreferences = context.getSharedPreferences(MERCHANT_NAME_STORE_FILE_NAME, context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(MERCHANT_NAME_STORE_KEY_VALUE, str);
        editor.commit();
    }

    public static String getMerchantName(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(MERCHANT_NAME_STORE_FILE_NAME, context.MODE_PRIVATE);
        String str = sharedPreferences.getString(MERCHANT_NAME_STORE_KEY_VALUE, "");
        return str;
    }

    /**
     * 商户地址
     */
    public static void setMerchantAddress(Context context, String str) {
        // Same clearing rule as the merchant name: clearLoginData only.
        SharedPreferences sharedPreferences = context.getSharedPreferences(MERCHANT_ADDRESS_STORE_FILE_NAME, context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(MERCHANT_ADDRESS_STORE_KEY_VALUE, str);
        editor.commit();
    }

    public static String getMerchantAddress(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(MERCHANT_ADDRESS_STORE_FILE_NAME, context.MODE_PRIVATE);
        String str = sharedPreferences.getString(MERCHANT_ADDRESS_STORE_KEY_VALUE, "");
        return str;
    }

    /**
     * 店主手机号
     */
    public static void setMerchantOwnerPhone(Context context, String str) {
        // Separate from the user phone stored by setPhone; both are blanked by clearLoginData, but
        // only the user phone is in clearAll's list.
        SharedPreferences sharedPreferences = context.getSharedPreferences(MERCHANT_OWNER_PHONE_STORE_FILE_NAME, context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(MERCHANT_OWNER_PHONE_STORE_KEY_VALUE, str);
        editor.commit();
    }

    public static String getMerchantOwnerPhone(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(MERCHANT_OWNER_PHONE_STORE_FILE_NAME, context.MODE_PRIVATE);
        String str = sharedPreferences.getString(MERCHANT_OWNER_PHONE_STORE_KEY_VALUE, "");
        return str;
    }
}
