// Stands in for the merchant platform's server: store, regions, projects, messages, uploads, settlement and the older helper calls.
package stubserver;

import com.google.gson.*;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.*;
import java.util.function.Predicate;

import static stubserver.MerchantServer.*;

final class StoreApi {
    static void register(MerchantServer sv) {
        sv.on("/ebuyMerchant/getEbuyMerchantDetail", r -> obj("ebuyMerchantDetail", detail(sv, sv.merchant(r))));
        sv.on("/ebuyMerchant/getAddEcMerchantData", r -> detail(sv, sv.merchant(r)));
        sv.on("/ebuyMerchant/addEcMerchant", r -> saveStore(sv, r));
        sv.on("/ebuyMerchant/updateIntroduce", r -> {
            JsonObject m = own(sv, r);
            m.addProperty("introduce", r.p("introduce"));
            if (!r.p("projectIds").isEmpty()) m.addProperty("projectIds", r.p("projectIds"));
            return null;
        });
        sv.on("/ebuyMerchant/updateEcMerchantHeadPortrait", r -> {
            own(sv, r).addProperty("storePic", r.need("merchantStorePic"));
            return null;
        });

        sv.on("/region/getRegion", r -> {
            String code = r.p("code");
            List<JsonObject> list = sv.db.getAsJsonObject("regions").keySet().stream().sorted()
                    .filter(c -> code.isEmpty() ? level(c) == 1 : level(c) == level(code) + 1 && parent(c).equals(code))
                    .map(c -> obj("id", c, "code", c, "parentCode", level(c) == 1 ? "0" : parent(c), "level", level(c), "name", name(sv, c),
                            "displayName", name(sv, c), "fullName", name(sv, c), "firstLetter", s(sv.db.getAsJsonObject("regions"), c).split("\\|")[1]))
                    .toList();
            return withTotal(list);
        });
        sv.on("/geocoder/v2", r -> {
            String[] at = r.need("location").split(",");
            double lat = Double.parseDouble(at[0]), lon = Double.parseDouble(at[1]);
            String area = s(sv.list("projects").stream().min(Comparator.comparingDouble(p -> Math.hypot(d(p, "lat") - lat, d(p, "lon") - lon))).get(), "areaCode");
            return obj("addressComponent", obj("province", name(sv, parent(parent(area))), "city", name(sv, parent(area)), "district", name(sv, area)));
        });
        sv.on("/ebuyMerchant/getProjectListByArea", r -> {
            sv.user(r);
            return page(projects(sv, r.p("province"), r.p("city"), r.p("area"), r.p("projectName"), r.p("ecID")), r, 10, "bdcProjectVoList");
        });
        sv.on("/ebuyMerchant/searchProjectsByCity", r -> obj("projectList", doors(projects(sv, "", r.need("city"), "", "", ""))));
        sv.on("/api/users/getMyDoors", r -> {
            List<String> ids = Arrays.asList(s(sv.merchant(r), "projectIds").split(","));
            return doors(sv.find("projects", p -> ids.contains(s(p, "bdcProjectId"))));
        });
        sv.on("/ebuyMerchant/isSettingChannelAndOpenBusiness", r -> {
            List<String> ids = Arrays.asList(r.need("projectIds").split(","));
            List<JsonObject> ps = sv.find("projects", p -> ids.contains(s(p, "bdcProjectId")));
            if (ps.size() != ids.size()) throw new Fail(1100, "小区不存在");
            return obj("isOpenBusiness", ps.stream().allMatch(p -> s(p, "isOpenBusiness").equals("1")) ? 1 : 0, "projectId", String.join(",", ids),
                    "channelType", ps.stream().map(p -> s(p, "channelType")).distinct().count() == 1 ? ps.get(0).get("channelType").getAsInt() : -1);
        });
        sv.on("/ebuyMerchant/getEnterprise", r -> sv.find("companies", c -> s(c, "ecName").contains(r.p("ecName"))));
        sv.on("/messageCenter/getParamAndClauseGuideDetail", r -> {
            if (sv.one("companies", "eCID", r.need("ecID")) == null) throw new Fail(1101, "物业公司不存在");
            return sv.db.get("agreement");
        });

        sv.on("/messageCenter/getUnreadMsgNum", r -> messages(sv, r, m -> !m.get("read").getAsBoolean()).size());
        sv.on("/messageCenter/getSjMessageCenterInfo", r -> {
            JsonObject o = new JsonObject();
            for (JsonObject t : sv.list("messageTypes")) {
                List<JsonObject> ms = messages(sv, r, m -> s(m, "billType").equals(s(t, "billType")));
                if (!ms.isEmpty()) o.add(s(t, "key"), obj("title", s(ms.get(0), "title"), "messageTypeName", s(t, "title"), "billType", s(t, "billType"),
                        "unReadNum", ms.stream().filter(m -> !m.get("read").getAsBoolean()).count(), "createTime", s(ms.get(0), "sendTime")));
            }
            return o;
        });
        sv.on("/messageCenter/getMsgList", r -> page(messages(sv, r, m -> s(m, "billType").equals(r.p("billType"))), r, 15, "rows"));
        sv.on("/messageCenter/readMsg", r -> {
            messages(sv, r, m -> s(m, "billType").equals(r.p("billType"))).forEach(m -> m.addProperty("read", true));
            return null;
        });

        sv.on("/api/file/uploadFiles", r -> {
            sv.user(r);
            if (r.files.isEmpty() || !r.p("file_length").isEmpty() && r.i("file_length", 0) != r.files.size()) throw new Fail(1110, "上传文件数量不符");
            List<JsonObject> list = new ArrayList<>();
            for (int i = 0; i < r.files.size(); i++) {
                String name = r.fileNames.get(i), id = sv.newId() + i, file = id + (name.contains(".") ? name.substring(name.lastIndexOf('.')) : ".jpg");
                sv.files.put(file, r.files.get(i));
                list.add(obj("id", id, "url", r.base() + "/files/" + file, "thumbUrl", r.base() + "/files/" + file));
            }
            return list;
        });
        sv.on("/files/*", r -> {
            String file = r.path.substring(r.path.lastIndexOf('/') + 1);
            if (!sv.files.containsKey(file)) throw new Fail(404, "文件不存在");
            return new Reply(null, sv.files.get(file), file.endsWith(".png") ? "image/png" : "image/jpeg", null);
        });

        sv.on("/ebuyMerchantSettle/getSettleCenter", r -> {
            JsonObject w = sv.wallet(r);
            List<JsonObject> orders = sv.mine(r, "orders");
            return obj("settleCenterDto", obj("availableAmount", s(w, "balance"), "ordersTotal", orders.size() + ".00", "waitSettlementAmount", sum(orders, "0"),
                    "alreadySettlementAmount", sum(orders, "1"), "isBankBind", w.has("card") ? "1" : "0",
                    "totalIntegral", orders.stream().mapToInt(o -> (int) d(o, "integral")).sum(), "integralName", "积分"));
        });

        sv.on("/ebuyMerchantProduct/getOrderByTypeList", r -> obj("total", sv.list("orderByTypes").size(), "orderByTypeList", sv.db.get("orderByTypes")));
        sv.on("/ebuyMerchantProduct/getProductTypeList", r -> {
            List<JsonObject> list = sv.list("productTypes").stream().flatMap(t -> ShopApi.children(t).stream())
                    .map(c -> obj("ebuyProductTypeId", s(c, "id"), "ebuyProductName", s(c, "name"), "ebuyProductPointType", 0)).toList();
            return obj("total", list.size(), "productTypeList", list);
        });
        sv.on("/ebuyMerchant/getOccupationList", r -> obj("total", sv.list("occupations").size(), "occupationList", sv.db.get("occupations")));
        sv.on("/system/getIddDiallingCodes", r -> withTotal(sv.find("iddCodes", c -> (s(c, "cnName") + s(c, "enName") + s(c, "shortNumber")).contains(r.p("key")))));
        sv.on("/module/getModules", r -> sv.find("modules", m -> s(m, "type").equals(r.p("type"))).stream()
                .map(m -> obj("module", s(m, "module"), "name", s(m, "groupName"))).distinct().toList());
        sv.on("/module/getModuleList", r -> sv.find("modules", m -> s(m, "type").equals(r.p("type")) && s(m, "module").equals(r.p("module"))));
        sv.on("/module/getModuleDetail", r -> {
            JsonObject m = sv.one("modules", "id", r.need("id"));
            if (m == null) throw new Fail(1120, "内容不存在");
            return m;
        });

        sv.on("/ebuyTicket/getTickets", r -> sv.mine(r, "vouchers").stream().filter(v -> s(v, "code").equals(r.p("code"))).findFirst().orElse(null));
        sv.on("/ebuyTicket/useTicket", r -> {
            JsonObject t = sv.mine(r, "vouchers", "id", r.need("id"), "券码无效");
            if (s(t, "used").equals("1")) throw new Fail(1131, "该券已使用");
            t.addProperty("used", "1");
            t.addProperty("status", 2);
            t.addProperty("usedTimeStr", LocalDateTime.now().format(ShopApi.TIME));
            return null;
        });
        sv.on("/ebuyTicket/getUsedTickets", r -> page(sv.mine(r, "vouchers").stream().filter(v -> s(v, "used").equals("1")).toList(), r, 10, "rows"));
        sv.on("/ebuyTicket/getCouponList", r -> page(sv.mine(r, "vouchers"), r, 10, "rows"));
        sv.on("/ebuyMerchant/submitMerchantUser", r -> {
            JsonObject u = obj("merchantId", s(sv.merchant(r), "id"));
            for (String k : new String[]{"phone", "name", "mobile", "cardNumber", "projectId", "imageId"}) u.addProperty(k, r.need(k));
            sv.db.getAsJsonArray("merchantUsers").add(u);
            return new Reply(env(1, "提交成功", null));
        });
    }

    /** The merchant as ecMerchantBase: the stored record plus the names the older screens read. */
    static JsonObject base(MerchantServer sv, JsonObject m) {
        if (m == null) return null;
        JsonObject o = m.deepCopy();
        o.addProperty("ID", s(m, "id"));
        o.add("auditStatus", m.get("status"));
        o.add("ownerAuditStatus", sv.one("wallets", "merchantId", s(m, "id")).getAsJsonObject("account").get("certificateStatus"));
        return o;
    }

    private static JsonObject detail(MerchantServer sv, JsonObject m) {
        JsonObject o = base(sv, m), account = sv.one("wallets", "merchantId", s(m, "id")).getAsJsonObject("account");
        List<String> ids = Arrays.asList(s(m, "projectIds").split(","));
        List<JsonObject> projects = sv.find("projects", p -> ids.contains(s(p, "bdcProjectId"))).stream().map(p -> obj("projectId", s(p, "bdcProjectId"),
                "projectName", s(p, "projectName"), "projectAddress", s(p, "address"), "auditStatus", "1")).toList();
        for (Map.Entry<String, JsonElement> e : obj("ecMerchantId", s(m, "id"), "merchantId", s(m, "id"), "merchantName", s(m, "name"), "merchantStorePic",
                s(m, "storePic"), "merchantType", s(m, "merchanttype"), "province", name(sv, s(m, "provinceCode")), "city", name(sv, s(m, "cityCode")),
                "area", name(sv, s(m, "areaCode")), "serviceProjects", projects, "ownerIdPhotoes", String.join(",", s(account, "idfrontpic"), s(account, "idbackpic"))).entrySet()) o.add(e.getKey(), e.getValue());
        return o;
    }

    private static JsonObject own(MerchantServer sv, Req r) throws Fail {
        JsonObject m = sv.merchant(r);
        if (!r.p("merchantId").isEmpty() && !r.p("merchantId").equals(s(m, "id"))) throw new Fail(1102, "无权修改该店铺");
        return m;
    }

    private static Object saveStore(MerchantServer sv, Req r) throws Fail {
        JsonObject u = sv.user(r), m = sv.one("merchants", "id", s(u, "merchantId"));
        if (!r.p("ecMerchantId").isEmpty() && !r.p("ecMerchantId").equals(s(m, "id"))) throw new Fail(1102, "无权修改该店铺");
        for (String k : new String[]{"name", "ownerName", "ownerPhone", "provinceCode", "cityCode", "areaCode", "address"}) r.need(k);
        if (!sv.db.getAsJsonObject("regions").has(r.p("areaCode"))) throw new Fail(1103, "所在地区不存在");
        if (m == null) {
            String id = "M" + sv.newId();
            m = obj("id", id, "userName", s(u, "userName"), "createTime", LocalDateTime.now().format(ShopApi.TIME), "businessStatus", 1, "type", 1, "storePic", "");
            sv.db.getAsJsonArray("merchants").add(m);
            JsonObject w = sv.db.getAsJsonObject("newWallet").deepCopy();
            w.addProperty("merchantId", id);
            sv.db.getAsJsonArray("wallets").add(w);
            u.addProperty("merchantId", id);
        }
        String[] fields = {"name", "ownerName", "ownerPhone", "mobile", "provinceCode", "cityCode", "areaCode", "address", "imageUrl", "licenseUrl",
                "introduce", "enterpriseName:companyName", "ecID:ecId"};
        // an edit that sends imageUrl / licenseUrl empty (no photo re-picked) keeps the stored pictures
        for (String f : fields) if (r.params.containsKey(f.split(":")[0]) && !(f.endsWith("Url") && r.p(f).isEmpty() && m.has(f))) m.addProperty(f.contains(":") ? f.split(":")[1] : f, r.p(f.split(":")[0]));
        m.addProperty("ecName", s(sv.one("companies", "eCID", s(m, "ecId")), "ecName"));
        m.addProperty("merchanttype", "2".equals(r.p("merchantType")) ? 2 : 1);
        String projects = r.p("bdcProjectIds").isEmpty() ? r.p("curProjectIDs") : r.p("bdcProjectIds");
        if (!projects.isEmpty()) m.addProperty("projectIds", projects);
        for (JsonObject p : sv.list("projects")) // the store's bank channel is that of its projects
            if (Arrays.asList(s(m, "projectIds").split(",")).contains(s(p, "bdcProjectId"))) sv.wallet(r).add("channelType", p.get("channelType"));
        m.addProperty("status", sv.db.get("autoApprove").getAsBoolean() ? 1 : 2);
        return null;
    }

    private static int level(String code) {
        return code.endsWith("0000") ? 1 : code.endsWith("00") ? 2 : 3;
    }

    private static String parent(String code) {
        return level(code) == 3 ? code.substring(0, 4) + "00" : code.substring(0, 2) + "0000";
    }

    private static String name(MerchantServer sv, String code) {
        return s(sv.db.getAsJsonObject("regions"), code).split("\\|")[0];
    }

    private static Reply withTotal(List<JsonObject> list) {
        JsonObject o = env(0, "操作成功", list);
        o.addProperty("total", list.size());
        return new Reply(o);
    }

    private static List<JsonObject> projects(MerchantServer sv, String province, String city, String area, String key, String ecId) {
        return sv.find("projects", p -> {
            String a = s(p, "areaCode");
            return matches(sv, parent(parent(a)), province) && matches(sv, parent(a), city) && matches(sv, a, area)
                    && s(p, "projectName").contains(key) && (ecId.isEmpty() || s(p, "ecID").equals(ecId));
        });
    }

    private static boolean matches(MerchantServer sv, String code, String value) {
        return value.isEmpty() || code.equals(value) || name(sv, code).equals(value);
    }

    private static List<JsonObject> doors(List<JsonObject> projects) {
        return projects.stream().map(p -> obj("id", s(p, "bdcProjectId"), "name", s(p, "projectName"), "ecID", s(p, "ecID"))).toList();
    }

    private static List<JsonObject> messages(MerchantServer sv, Req r, Predicate<JsonObject> test) throws Fail {
        return sv.mine(r, "messages").stream().filter(test).sorted(Comparator.comparing((JsonObject m) -> s(m, "sendTime")).reversed()).toList();
    }

    private static String sum(List<JsonObject> orders, String settleStatus) {
        return orders.stream().filter(o -> s(o, "settleStatus").equals(settleStatus)).map(o -> new BigDecimal(s(o, "totalAmount")))
                .reduce(BigDecimal.ZERO, BigDecimal::add).setScale(2).toPlainString();
    }
}
