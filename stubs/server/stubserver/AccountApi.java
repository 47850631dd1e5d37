// Stands in for the merchant platform's server: accounts, login, SMS codes, app version and merchant checks.
package stubserver;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.util.zip.*;

import static java.nio.charset.StandardCharsets.UTF_8;
import static stubserver.MerchantServer.*;

final class AccountApi {
    static final String SALT = "_SIGN_SALT_";

    static void register(MerchantServer sv) {
        sv.on("/system/v2/getPublicKey", r -> sv.publicKey());

        sv.on("/api/users/v2/checkAccount", r -> {
            if (sv.one("users", "phone", sv.decrypt(r.need("number"))) == null) throw new Fail(1032, "该手机号未注册");
            return null;
        });
        sv.on("/users/v3/sendPhoneVcode", r -> {
            String phone = sv.decrypt(r.need("number"));
            sv.checkCaptcha(r);
            if (!"1".equals(r.p("type")) && sv.one("users", "phone", phone) == null) throw new Fail(1032, "该手机号未注册");
            sv.sendSms(phone);
            sv.smsTypes.put(phone, r.p("type"));
            return null;
        });
        sv.on("/api/users/v3/login", r -> {
            JsonObject u = sv.one("users", "phone", sv.decrypt(r.need("number")));
            if (!r.p("code").isEmpty()) sv.checkCaptcha(r);
            if (u == null) throw new Fail(1032, "该手机号未注册");
            String auth = unsign(sv.decrypt(r.need("auth")), SALT), phone = s(u, "phone");
            if ("11".equals(sv.smsTypes.get(phone)) && auth.equals(sv.smsCodes.get(phone))) sv.smsCodes.remove(phone);
            else if (!s(u, "password").equals(auth)) throw new Fail(1005, "账号或密码错误");
            return sv.issueToken(s(u, "phone"));
        });
        sv.on("/api/users/v2/validateAndRegisterPhone", r -> {
            String phone = sv.decrypt(r.need("number"));
            if (sv.one("users", "phone", phone) != null) throw new Fail(1031, "该手机号已注册");
            sv.checkSms(phone, sv.decrypt(r.need("code")));
            sv.db.getAsJsonArray("users").add(obj("id", "U" + sv.newId(), "phone", phone, "userName", phone,
                    "password", password(unsign(sv.decrypt(r.need("auth")), SALT))));
            sv.smsCodes.remove(phone);
            return new Reply(env(1, "注册成功", sv.issueToken(phone)));
        });
        sv.on("/api/users/v2/validateCode", r -> {
            String phone = sv.decrypt(r.need("number"));
            JsonObject u = sv.one("users", "phone", phone);
            if (u == null) throw new Fail(1032, "该手机号未注册");
            sv.checkSms(phone, sv.decrypt(r.need("code")));
            u.addProperty("password", password(unsign(sv.decrypt(r.need("auth")), SALT, "_acmehome_")));
            sv.smsCodes.remove(phone);
            return null;
        });
        sv.on("/users/v2/cancelUser", r -> {
            JsonObject u = sv.user(r);
            String phone = sv.decrypt(r.need("phone"));
            if (!phone.equals(s(u, "phone"))) throw new Fail(1006, "手机号与当前账号不符");
            sv.checkSms(phone, sv.decrypt(r.need("vcode")));
            sv.db.getAsJsonArray("users").remove(u);
            sv.tokens.values().removeIf(phone::equals);
            return null;
        });

        sv.on("/api/users/getUserInfo", r -> {
            JsonObject u = sv.user(r);
            if (!r.p("userEquMap").isEmpty()) u.addProperty("userEquMap", r.p("userEquMap"));
            return obj("curUser", obj("id", s(u, "id"), "userID", s(u, "id"), "phone", s(u, "phone"), "userName", s(u, "userName"),
                    "name", s(u, "userName"), "isOpenMerchant", u.has("merchantId") ? 1 : 0),
                    "ecMerchantBase", StoreApi.base(sv, sv.one("merchants", "id", s(u, "merchantId"))));
        });
        sv.on("/api/users/bindUserEquMap", r -> {
            sv.user(r).addProperty("userEquMap", r.need("userEquMap"));
            return null;
        });

        sv.on("/system/getAppVersion", r -> {
            JsonObject v = sv.db.getAsJsonObject("version").deepCopy();
            for (String k : new String[]{"downloadUrl", "apkDownLoadUrl"}) if (s(v, k).startsWith("/")) v.addProperty(k, r.base() + s(v, k));
            return v;
        });
        // The download is a zip that holds only version.txt with the seeded version string, not an
        // installable APK.
        sv.on("/download/merchant.apk", r -> {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                zip.putNextEntry(new ZipEntry("version.txt"));
                zip.write(s(sv.db.getAsJsonObject("version"), "version").getBytes(UTF_8));
            }
            return new Reply(null, bytes.toByteArray(), "application/vnd.android.package-archive", "merchant.apk");
        });

        sv.on("/sms/send", r -> {
            sv.sendSms(r.need("number"));
            return new Reply(env(1, "发送成功", null));
        });
        sv.on("/ebuyMerchant/sendSms", r -> {
            sv.sendSms(r.need("mobile"));
            return null;
        });
        sv.on("/sms/verifyCode", r -> {
            try {
                sv.checkSms(r.need("number"), r.p("code"));
            } catch (Fail f) {
                throw new Fail(-1, f.getMessage());
            }
            return null;
        });

        sv.on("/worker/qureyWorkerPerm", r -> sv.wallet(r).get("permissions"));
        sv.on("/ebuyMerchant/checkDataComplete /ebuyMerchant/checkUserSetting", r -> {
            JsonObject m = sv.merchant(r), w = sv.wallet(r);
            String type = r.need("type");
            int status;
            switch (type) {
                case "MERCHANT_AUDIT": status = m.get("status").getAsInt(); break;
                case "MERCHANT_TYPE": status = m.get("merchanttype").getAsInt(); break;
                case "MERCHANT_OWNER_AUDIT": status = w.getAsJsonObject("account").get("certificateStatus").getAsInt(); break;
                case "MERCHANT_CHANNEL": status = w.get("channelType").getAsInt(); break;
                case "PASSWORD_SETTING": status = w.has("payPassword") ? 1 : 0; break;
                case "FREIGHT_SETTING": status = w.get("freightSetting").getAsInt(); break;
                default: throw new Fail(1001, "未知的检查类型: " + type);
            }
            return obj("checkStatus", status, "checkMsg", status == 1 ? "已完成" : status == 2 && type.equals("MERCHANT_AUDIT") ? "店铺审核中" : "未完成");
        });
    }

    private static String password(String pwd) throws Fail {
        if (pwd.length() < 6 || pwd.length() > 20) throw new Fail(1007, "密码长度须为6-20位");
        return pwd;
    }
}
