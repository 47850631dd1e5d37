// Stands in for the merchant platform's server: orders, delivery, products and coupons of the logged-in merchant.
package stubserver;

import com.google.gson.*;

import java.time.LocalDateTime;
import java.time.format.*;
import java.util.*;

import static java.nio.charset.StandardCharsets.UTF_8;
import static stubserver.MerchantServer.*;

/**
 * Registers handlers on the MerchantServer for order, delivery, product and coupon paths. Each
 * handler reads request parameters through r.p and r.need and reads or changes JSON objects held
 * in sv.db. List handlers filter and sort in memory before page cuts the result, so an order whose
 * status was changed by updateOrderStatus or a delivery call shows up changed on the next list
 * call. Rejected input is reported by throwing Fail with a numeric code and a message.
 */
final class ShopApi {
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    static void register(MerchantServer sv) {
        sv.on("/ebuyMerchant/getEcMerchantOrderListV2", r -> page(orders(sv, r), r, 20, "ecMerchantOrderList"));
        sv.on("/ebuyMerchant/getEcMerchantOrderList", r -> page(orders(sv, r), r, 10, "ecMerchantOrderList"));
        sv.on("/ebuyMerchantSettle/getOrderSettleList", r -> page(sv.mine(r, "orders").stream().filter(o -> r.p("settleStatus").isEmpty()
                || s(o, "settleStatus").equals(r.p("settleStatus"))).toList(), r, 10, "rows", "ecMerchantOrderList"));
        sv.on("/merchantSetting/getSetting4Merchant", r -> obj("selfGetMethod", sv.wallet(r).get("selfGetMethod")));
        sv.on("/ebuyMerchant/confirmDeliverGoods", r -> deliver(sv, r, r.need("orderId"), r.p("deliveryOrderId")));
        sv.on("/ebuyMerchant/batchConfirmDeliverGoods", r -> {
            for (JsonElement e : new JsonParser().parse(r.need("idJsonStr")).getAsJsonArray())
                deliver(sv, r, s(e.getAsJsonObject(), "orderId"), s(e.getAsJsonObject(), "deliveryOrderId"));
            return null;
        });
        sv.on("/ebuyMerchant/updateOrderStatus", r -> {
            JsonObject o = sv.mine(r, "orders", "orderId", r.need("orderId"), "订单不存在");
            if (!r.need("status").matches("[0-3]") || !r.need("deliveryType").matches("[01]")) throw new Fail(1001, "订单状态错误");
            o.addProperty("status", Integer.parseInt(r.p("status")));
            o.addProperty("deliveryType", Integer.parseInt(r.p("deliveryType")));
            return page(orders(sv, r), r, 20, "ecMerchantOrderList");
        });
        sv.on("/ebuyMerchant/exportOrderList", r -> {
            StringBuilder sb = new StringBuilder("订单号\t下单时间\t收货人\t电话\t商品\t数量\t金额\t状态\t配送方式\n");
            for (JsonObject o : orders(sv, r))
                sb.append(String.join("\t", s(o, "orderNo"), s(o, "payTime"), s(o, "receivePeople"), s(o, "phone"), s(o, "productName"), s(o, "quantity"),
                        s(o, "totalAmount"), "0".equals(s(o, "status")) ? "待发货" : "1".equals(s(o, "status")) ? "待收货" : "已完成",
                        "1".equals(s(o, "deliveryType")) ? "自提" : "快递")).append('\n');
            return new Reply(null, sb.toString().getBytes(UTF_8), "application/vnd.ms-excel", "orders.xls");
        });

        sv.on("/ebuyMerchantProduct/getProductListV2 /ebuyMerchantProduct/getProductList", r -> products(sv, r, false));
        sv.on("/ebuyMerchantActivity/getLimitBuyProductList", r -> products(sv, r, true));
        sv.on("/ebuyMerchantProduct/getProductTypeListV2", r -> sv.db.get("productTypes"));
        sv.on("/ebuyMerchant/updateGoods2Top", r -> flag(sv, r, "isTop"));
        sv.on("/ebuyMerchant/updateGoods2Recommend", r -> flag(sv, r, "isRecommend"));

        sv.on("/couponV2/getCouponByMerchantId", r -> page(sv.mine(r, "coupons").stream()
                .filter(c -> r.p("status").isEmpty() || couponStatus(c) == r.i("status", 0))
                .sorted(Comparator.comparing((JsonObject c) -> s(c, "canuseStartTime")).reversed()).toList(), r, 10, "rows"));
        sv.on("/couponV2/getCouponProductList", r -> {
            List<String> ids = Arrays.asList(s(sv.mine(r, "coupons", "id", r.need("merchantCouponId"), "优惠券不存在"), "productIDs").split(","));
            return page(sv.find("products", p -> ids.contains(s(p, "id"))), r, 10, "productList", "rows");
        });
        sv.on("/couponV2/addCoupon", r -> addCoupon(sv, r));
        sv.on("/couponV2/deleteCoupon", r -> {
            sv.db.getAsJsonArray("coupons").remove(sv.mine(r, "coupons", "id", r.need("id"), "优惠券不存在"));
            return null;
        });
    }

    static List<JsonObject> orders(MerchantServer sv, Req r) throws Fail {
        String key = r.p("searchKey"), status = r.p("status");
        return sv.mine(r, "orders").stream()
                .filter(o -> status.isEmpty() || s(o, "status").equals(status) || status.equals("2") && s(o, "status").equals("3"))
                .filter(o -> r.p("deliveryType").isEmpty() || s(o, "deliveryType").equals(r.p("deliveryType")))
                .filter(o -> r.p("currentStartDate").isEmpty() || s(o, "payTime").compareTo(r.p("currentStartDate")) >= 0)
                .filter(o -> r.p("currentEndDate").isEmpty() || s(o, "payTime").compareTo(r.p("currentEndDate")) <= 0)
                .filter(o -> within(d(o, "totalAmount"), r, "orderAmountStart", "orderAmountEnd") && within(d(o, "integral"), r, "orderIntegralStart", "orderIntegralEnd"))
                .filter(o -> key.isEmpty() || (s(o, "orderNo") + s(o, "receivePeople") + s(o, "phone") + s(o, "productName")).contains(key))
                .sorted(Comparator.comparing((JsonObject o) -> s(o, "payTime")).reversed()).toList();
    }

    private static boolean within(double v, Req r, String from, String to) {
        return (r.p(from).isEmpty() || v >= Double.parseDouble(r.p(from))) && (r.p(to).isEmpty() || v <= Double.parseDouble(r.p(to)));
    }

    private static Object deliver(MerchantServer sv, Req r, String orderId, String deliveryOrderId) throws Fail {
        JsonObject o = sv.mine(r, "orders", "orderId", orderId, "订单不存在");
        if (!deliveryOrderId.isEmpty() && !deliveryOrderId.equals(s(o, "deliveryOrderId"))) throw new Fail(1050, "订单不存在");
        if (!"0".equals(s(o, "status"))) throw new Fail(1051, "订单" + s(o, "orderNo") + "不是待发货状态");
        if (Arrays.asList("0", "1", "2", "4").contains(s(o, "refundStatus"))) throw new Fail(1052, "订单" + s(o, "orderNo") + "退款处理中，暂不能发货");
        o.addProperty("status", "1".equals(s(o, "deliveryType")) ? 2 : 1);
        o.addProperty("deliverTime", LocalDateTime.now().format(TIME));
        return null;
    }

    private static Object products(MerchantServer sv, Req r, boolean promotion) throws Fail {
        String status = r.p("status"), type = r.p("productTypeId"), key = r.p("searchKey");
        List<JsonObject> types = children(sv.one("productTypes", "id", type));
        Comparator<JsonObject> order;
        switch (r.i("orderBy", 1)) {
            case 2: order = Comparator.comparingDouble(p -> -d(p, "leftCount")); break;
            case 3: order = Comparator.comparing(p -> s(p, "updTime")); break;
            case 4: order = Comparator.comparing((JsonObject p) -> s(p, "updTime")).reversed(); break;
            case 5: order = Comparator.comparingDouble(p -> d(p, "selNum")); break;
            case 6: order = Comparator.comparingDouble(p -> -d(p, "selNum")); break;
            default: order = Comparator.comparingDouble(p -> d(p, "leftCount"));
        }
        return page(sv.mine(r, "products").stream()
                .filter(p -> (!promotion || !s(p, "limitBuyId").isEmpty()) && (status.isEmpty() || s(p, "status").equals(status)))
                .filter(p -> type.isEmpty() || s(p, "productTypeId").equals(type) || types.stream().anyMatch(c -> s(c, "id").equals(s(p, "productTypeId"))))
                .filter(p -> (s(p, "prodName") + s(p, "productName")).contains(key))
                .sorted(Comparator.comparingDouble((JsonObject p) -> -d(p, "isTop")).thenComparing(order))
                .map(p -> promotion ? limitBuy(p) : p).toList(), r, 10, "productList", "rows");
    }

    /** A promotion row carries the limit-buy's state (-1 not started, 0 ended, 1 running) as its status. */
    private static JsonObject limitBuy(JsonObject product) {
        JsonObject row = product.deepCopy();
        row.add("status", product.get("limitBuyStatus"));
        return row;
    }

    static List<JsonObject> children(JsonObject type) {
        List<JsonObject> list = new ArrayList<>();
        if (type != null) type.getAsJsonArray("children").forEach(c -> list.add(c.getAsJsonObject()));
        return list;
    }

    private static Object flag(MerchantServer sv, Req r, String field) throws Fail {
        JsonObject p = sv.mine(r, "products", "ebuyProductShelfId", r.need("ebuyProductShelfId"), "商品不存在");
        if (!"0".equals(s(p, "status"))) throw new Fail(1061, "仅在售商品可操作");
        p.addProperty(field, "1".equals(r.need("type")) ? 1 : 0);
        return null;
    }

    static int couponStatus(JsonObject c) {
        String now = LocalDateTime.now().format(TIME);
        return now.compareTo(s(c, "canuseEndTime")) > 0 ? 4 : now.compareTo(s(c, "canuseStartTime")) < 0 ? 2 : d(c, "surplusQuantity") <= 0 ? 3 : 1;
    }

    private static Object addCoupon(MerchantServer sv, Req r) throws Fail {
        String start = time(r.need("canuseStartTime")), end = time(r.need("canuseEndTime")), bound = "2".equals(r.p("useBound")) ? "2" : "1";
        double deduct = num(r, "deductMoney"), limit = r.p("limitMoney").isEmpty() ? 0 : num(r, "limitMoney");
        int quantity = (int) num(r, "quantity");
        if (deduct <= 0 || quantity <= 0) throw new Fail(1071, "优惠金额和发放数量须大于0");
        if (limit > 0 && deduct > limit) throw new Fail(1072, "优惠金额不能大于使用门槛");
        if (end.compareTo(start) <= 0) throw new Fail(1073, "结束时间须晚于开始时间");
        if (bound.equals("2") && r.p("productIDs").isEmpty()) throw new Fail(1074, "请选择指定商品");
        JsonObject c = r.p("id").isEmpty() ? null : sv.mine(r, "coupons", "id", r.p("id"), "优惠券不存在");
        if (c == null) {
            String id = sv.newId();
            c = obj("id", id, "couponId", "C" + id, "merchantId", s(sv.merchant(r), "id"), "receivedQuantity", 0, "usedCount", "0");
            sv.db.getAsJsonArray("coupons").add(c);
        }
        for (String k : new String[]{"deductMoney", "userlimitQuantity", "canOverlayUse", "showLocation"}) c.addProperty(k, r.p(k));
        c.addProperty("couponName", r.need("name"));
        c.addProperty("limitMoney", limit == 0 ? "0" : r.p("limitMoney"));
        c.addProperty("quantity", quantity);
        c.addProperty("surplusQuantity", quantity - c.get("receivedQuantity").getAsInt());
        c.addProperty("canuseStartTime", start);
        c.addProperty("canuseEndTime", end);
        c.addProperty("useBound", Integer.parseInt(bound));
        c.addProperty("productIDs", bound.equals("2") ? r.p("productIDs") : "");
        return null;
    }

    private static double num(Req r, String key) throws Fail {
        try {
            return Double.parseDouble(r.need(key));
        } catch (NumberFormatException e) {
            throw new Fail(1001, "参数格式错误: " + key);
        }
    }

    private static String time(String text) throws Fail {
        try {
            return LocalDateTime.parse(text, DateTimeFormatter.ofPattern("yyyy-M-d H:m:s")).format(TIME);
        } catch (DateTimeParseException e) {
            throw new Fail(1001, "时间格式错误: " + text);
        }
    }
}
