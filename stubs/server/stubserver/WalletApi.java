// Stands in for the merchant platform's server: wallet account opening, bank cards, pay password and the bank's password page.
package stubserver;

import com.google.gson.*;

import java.math.BigDecimal;
import java.util.*;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import static java.nio.charset.StandardCharsets.UTF_8;
import static stubserver.MerchantServer.*;

final class WalletApi {
    static void register(MerchantServer sv) {
        sv.on("/ebuyMerchant/getMerchantPersonInfo", r -> sv.wallet(r).get("account"));
        sv.on("/ebuyMerchant/openAccount", r -> {
            JsonObject w = sv.wallet(r), a = w.getAsJsonObject("account");
            String id = r.need("IDnumber").toUpperCase();
            if (!id.matches("\\d{17}[\\dX]")) throw new Fail(1080, "身份证号格式错误");
            if (!r.p("code").isEmpty()) sv.checkSms(r.need("linkedPhone"), r.p("code"));
            String[] fields = {"personName:personname", "personProfession:personprofession", "occupationType:professiontype", "idExpiryDate:idExpiryDate",
                    "IDaddress:idaddress", "IDfrontpic:idfrontpic", "IDbackpic:idbackpic", "bankNumber:bankNumber", "bankName:bankName",
                    "accountName:accountName", "linkedBankCode:linkedBankCode", "linkedPhone:linkedPhone"};
            for (String f : fields) if (!r.p(f.split(":")[0]).isEmpty()) a.addProperty(f.split(":")[1], r.p(f.split(":")[0]));
            a.addProperty("idnumber", id);
            a.addProperty("isIDCardPermanent", "1".equals(r.p("idValidityType")));
            if (s(a, "accountId").isEmpty()) a.addProperty("accountId", "A" + sv.newId());
            a.addProperty("certificateStatus", 1);
            a.addProperty("type", 1);
            if (!r.p("bankNumber").isEmpty()) bind(sv, w, r.p("bankNumber"), r.p("linkedBankCode"), r.p("accountName"), r.p("linkedPhone"), 0);
            return obj("accountId", a.get("accountId"));
        });
        sv.on("/ebuyMerchant/sendAgreementCode", r -> {
            JsonObject a = sv.wallet(r).getAsJsonObject("account");
            sv.sendSms(r.need("linkedPhone"));
            if (s(a, "accountId").isEmpty()) a.addProperty("accountId", "A" + sv.newId());
            return obj("accountId", a.get("accountId"));
        });

        sv.on("/ebuyMerchant/openEnterpriseMerchantAccount /ebuyMerchant/editEnterpriseMerchantAccountById", r -> {
            JsonObject w = sv.wallet(r), e = w.has("enterprise") ? w.getAsJsonObject("enterprise") : new JsonObject();
            for (String k : new String[]{"businessNumber", "enterpriseName", "legalName", "legalCertNo", "contactMobile"}) if (!e.has(k)) r.need(k);
            r.params.forEach((k, v) -> { if (!Set.of("access_token", "Authorization", "os", "app").contains(k)) e.addProperty(k, v); });
            if (!e.has("id")) e.addProperty("id", "E" + sv.newId());
            e.addProperty("merchantId", s(sv.merchant(r), "id"));
            e.addProperty("status", 1);
            w.add("enterprise", e);
            JsonObject a = w.getAsJsonObject("account");
            a.addProperty("type", 2);
            a.addProperty("certificateStatus", 1);
            a.addProperty("accountName", s(e, "enterpriseName"));
            return null;
        });
        sv.on("/ebuyMerchant/getEnterpriseMerchantAccountByMerchantId", r -> sv.wallet(r).get("enterprise"));
        sv.on("/ebuyMerchant/updateloadEnterpriseApplication", r -> {
            JsonObject e = sv.wallet(r).getAsJsonObject("enterprise");
            if (e == null || !s(e, "id").equals(r.need("id"))) throw new Fail(1081, "开户申请不存在");
            e.addProperty("enterpriseApplicationUrl", r.need("enterpriseApplicationUrl"));
            return null;
        });
        sv.on("/ebuyMerchant/downloadEnterpriseTemplate", r -> r.base() + "/download/enterprise-application.xls");
        sv.on("/download/enterprise-application.xls", r -> new Reply(null, "企业名称\t统一社会信用代码\t法定代表人\t联系电话\n".getBytes(UTF_8),
                "application/vnd.ms-excel", "enterprise-application.xls"));

        sv.on("/ebuyMerchant/getBankList", r -> page(sv.list("banks"), r, 100, "bankList"));
        sv.on("/ebuyMerchant/getBankInfoList", r -> page((r.i("level", 1) == 2 ? sv.find("branches", b -> s(b, "parentCode").equals(r.p("parentCode")))
                : sv.list("banks").stream().map(b -> obj("code", s(b, "bankNo"), "name", s(b, "name"))).toList())
                .stream().filter(b -> s(b, "name").contains(r.p("name"))).toList(), r, 20, "rows"));

        sv.on("/ebuyMerchant/bindBankCard", r -> {
            JsonObject w = sv.wallet(r);
            if (r.p("auth").isEmpty()) {
                bind(sv, w, r.need("cardNo"), r.need("bankCode"), r.need("cardName"), "", 1).addProperty("branchCode", r.p("branchCode"));
                return null;
            }
            String pwd = payPassword(unsign(r.p("auth"), "_bluepine_"));
            sv.checkSms(r.need("regPhone"), r.p("code"));
            JsonObject a = w.getAsJsonObject("account");
            a.addProperty("idnumber", r.need("IDnumber").toUpperCase());
            a.addProperty("idfrontpic", r.p("IDfrontpic"));
            a.addProperty("idbackpic", r.p("IDbackpic"));
            bind(sv, w, r.need("bankNumber"), r.p("linkedBankCode"), r.need("accountName"), r.p("regPhone"), 0);
            w.addProperty("payPassword", pwd);
            return null;
        });
        sv.on("/ebuyMerchant/bindCard /ebuyMerchant/updateBankCardForPersonal", r -> {
            sv.checkSms(r.need("linkedPhone"), r.p("code"));
            JsonObject w = sv.wallet(r);
            String number = r.p("bankCardNumber").isEmpty() ? r.need("bankNumber") : r.p("bankCardNumber");
            String name = r.p("accountName").isEmpty() ? s(w.getAsJsonObject("account"), "accountName") : r.p("accountName");
            bind(sv, w, number, r.p("linkedBankCode"), name, r.p("linkedPhone"), 0);
            return null;
        });
        sv.on("/ebuyMerchantSettle/getBankCard", r -> obj("ebuyMerchantBank", sv.wallet(r).get("card")));
        sv.on("/ebuyMerchant/unBindCard", r -> {
            JsonObject w = sv.wallet(r);
            if (!s(w.getAsJsonObject("card"), "id").equals(r.need("accountId"))) throw new Fail(1082, "银行卡不存在");
            w.remove("card");
            return null;
        });
        sv.on("/wallet/agreement/query", r -> obj("status", s(sv.wallet(r).getAsJsonObject("card"), "bankNo").equals(r.need("bankNumber")) ? 1 : 0));

        sv.on("/ebuyMerchantSettle/saveWithdrawPassword", r -> {
            sv.wallet(r).addProperty("payPassword", payPassword(r.p("auth").isEmpty() ? r.need("password") : unsign(r.p("auth"), "_bluepine_")));
            return null;
        });
        sv.on("/wallet/withdrawcash", r -> move(sv, r, true));
        sv.on("/wallet/recharge", r -> move(sv, r, false));
        sv.on("/h5/wallet/image/upload", r -> {
            JsonObject a = sv.wallet(r).getAsJsonObject("account");
            if (!r.need("identifyNumber").equalsIgnoreCase(s(a, "idnumber"))) throw new Fail(1083, "证件号与开户信息不符");
            a.addProperty("idPhotoSize", Base64.getMimeDecoder().decode(r.need("idPhoto")).length);
            return null;
        });

        sv.on("/ebuyMerchant/manageAccountPassword", r -> {
            String params = Base64.getEncoder().encodeToString(obj("merchantId", s(sv.merchant(r), "id"), "type", r.p("type"),
                    "returnSuccessUrl", r.p("returnSuccessUrl"), "returnFailureUrl", r.p("returnFailureUrl")).toString().getBytes(UTF_8));
            return obj("payUrl", r.base() + "/bank/password", "params", params, "reqSign", sign(sv, params));
        });
        sv.on("/bank/password", r -> bankPage(sv, r));
    }

    private static JsonObject bind(MerchantServer sv, JsonObject w, String number, String bankCode, String name, String phone, int enterprise) throws Fail {
        if (!number.matches("\\d{12,19}")) throw new Fail(1084, "银行卡号格式错误");
        JsonObject bank = sv.list("banks").stream().filter(b -> hasBin(b, number)).findFirst().orElse(null);
        if (bank == null) bank = sv.one("banks", "bankNo", bankCode);
        else if (!bankCode.isEmpty() && !bankCode.equals(s(bank, "bankNo"))) throw new Fail(1085, "卡号与所选银行不符");
        if (bank == null) throw new Fail(1086, "不支持该银行");
        JsonObject card = obj("id", "B" + sv.newId(), "accountName", name, "bankName", s(bank, "name"), "bankNo", number, "bankLogo", s(bank, "bankLogo"),
                "bankColor", s(bank, "bankColor"), "certificateStatus", 1, "isEnterpriseAccount", enterprise, "phone", phone, "linkedBankCode", s(bank, "bankNo"));
        w.add("card", card);
        return card;
    }

    private static boolean hasBin(JsonObject bank, String number) {
        for (JsonElement bin : bank.getAsJsonArray("bins")) if (number.startsWith(bin.getAsString())) return true;
        return false;
    }

    private static String payPassword(String pwd) throws Fail {
        if (!pwd.matches("\\d{6}")) throw new Fail(1087, "支付密码须为6位数字");
        return pwd;
    }

    private static Object move(MerchantServer sv, Req r, boolean withdraw) throws Fail {
        JsonObject w = sv.wallet(r);
        if (!w.has("payPassword")) throw new Fail(1088, "请先设置支付密码");
        if (!s(w, "payPassword").equals(unsign(r.need("auth"), "_sampleco_"))) throw new Fail(-1, "支付密码错误");
        BigDecimal amount, balance = new BigDecimal(s(w, "balance"));
        try {
            amount = new BigDecimal(r.need("amount"));
        } catch (NumberFormatException e) {
            throw new Fail(1001, "金额格式错误");
        }
        if (amount.signum() <= 0) throw new Fail(1090, "金额须大于0");
        if (withdraw && !w.has("card")) throw new Fail(1091, "请先绑定银行卡");
        if (withdraw && amount.compareTo(balance) > 0) throw new Fail(1092, "可提现余额不足");
        w.addProperty("balance", (withdraw ? balance.subtract(amount) : balance.add(amount)).toPlainString());
        return obj("availableBalance", s(w, "balance"));
    }

    private static String sign(MerchantServer sv, String params) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(sv.publicKey().getBytes(UTF_8), "HmacSHA256"));
        StringBuilder hex = new StringBuilder();
        for (byte b : mac.doFinal(params.getBytes(UTF_8))) hex.append(String.format("%02x", b));
        return hex.toString();
    }

    /** The bank's page for the pay password: a form first, then back to the app's result page. */
    private static Object bankPage(MerchantServer sv, Req r) throws Exception {
        String params = r.need("params"), html;
        if (!sign(sv, params).equals(r.p("reqSign"))) throw new Fail(1093, "签名校验失败");
        JsonObject req = new JsonParser().parse(new String(Base64.getDecoder().decode(params), UTF_8)).getAsJsonObject();
        if (r.p("password").isEmpty()) {
            html = "<form method=post><input type=hidden name=params value=" + params + "><input type=hidden name=reqSign value=" + r.p("reqSign")
                    + ">支付密码<input type=password name=password>确认密码<input type=password name=confirm><button>确定</button></form>";
        } else {
            boolean ok = r.p("password").matches("\\d{6}") && r.p("password").equals(r.p("confirm"));
            if (ok) sv.one("wallets", "merchantId", s(req, "merchantId")).addProperty("payPassword", r.p("password"));
            html = "<script>location.href=" + GSON.toJson(s(req, ok ? "returnSuccessUrl" : "returnFailureUrl")) + "</script>";
        }
        return new Reply(null, ("<html><meta charset=utf-8><body>" + html + "</body></html>").getBytes(UTF_8), "text/html;charset=UTF-8", null);
    }
}
