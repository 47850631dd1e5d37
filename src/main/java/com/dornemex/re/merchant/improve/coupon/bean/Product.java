/*
 * Holds one product record with its merchant, shelf, price and limited-buy details, exposed
 * through plain getters and setters with no logic of its own. Nothing here links one field to
 * another. Values such as leftCount, maxCanBuy and selNum are never checked against each other, so
 * each must be set on its own.
 */
package com.dornemex.re.merchant.improve.coupon.bean;

/**
 * 商品相关信息
 */
public class Product {
    /**
     * Starts false when never set.
     */
    public boolean selected;
    /**
     * Several id fields sit side by side: ebuyProductShelfId, id, limitBuyId, productId and
     * shelfId. Each is stored separately, and none is derived from another.
     */
    public String ebuyProductShelfId;
    public String id;
    /**
     * isHotSale, isRecommend and isTop are ints rather than booleans. Their accepted values depend
     * on whatever fills them, and an unset one reads 0.
     */
    public int isHotSale;
    public int isRecommend;
    public int isTop;
    public int leftCount;
    public String limitBuyId;
    public String limitBuyPic;
    public String limitBuyPicMini;
    /**
     * The limited-buy price is kept as text, while price, shelfPrice and shelfPriceDiscount below
     * are doubles. Comparing them needs a conversion first.
     */
    public String limitBuyPrice;
    public String limitBuyTitle;
    public int maxCanBuy;
    public String merchantId;
    public String merchantName;
    public String picBase;
    public String picBaseMini;
    /**
     * Stored as a double, so it reads 0.0 when never set.
     */
    public double price;
    /**
     * prodName and productName are two separate name fields, and this class never copies one into
     * the other.
     */
    public String prodName;
    public String productId;
    public String productName;
    public String productShelfName;
    public int selNum;
    public String shelfId;
    public double shelfPrice;
    public double shelfPriceDiscount;
    /**
     * status and statusAudit are separate int codes whose values this class never interprets.
     */
    public int status;
    public int statusAudit;
    /**
     * The update time is kept as raw text; no parsing or time zone handling happens here.
     */
    public String updTime;

    public String getEbuyProductShelfId() {
        return this.ebuyProductShelfId;
    }

    public String getId() {
        return this.id;
    }

    public int getIsHotSale() {
        return this.isHotSale;
    }

    public int getIsRecommend() {
        return this.isRecommend;
    }

    public int getIsTop() {
        return this.isTop;
    }

    public int getLeftCount() {
        return this.leftCount;
    }

    public String getLimitBuyId() {
        return this.limitBuyId;
    }

    public String getLimitBuyPic() {
        return this.limitBuyPic;
    }

    public String getLimitBuyPicMini() {
        return this.limitBuyPicMini;
    }

    public String getLimitBuyPrice() {
        return this.limitBuyPrice;
    }

    public String getLimitBuyTitle() {
        return this.limitBuyTitle;
    }

    public int getMaxCanBuy() {
        return this.maxCanBuy;
    }

    public String getMerchantId() {
        return this.merchantId;
    }

    public String getMerchantName() {
        return this.merchantName;
    }

    public String getPicBase() {
        return this.picBase;
    }

    public String getPicBaseMini() {
        return this.picBaseMini;
    }

    public double getPrice() {
        return this.price;
    }

    public String getProdName() {
        return this.prodName;
    }

    public String getProductId() {
        return this.productId;
    }

    public String getProductName() {
        return this.productName;
    }

    public String getProductShelfName() {
        return this.productShelfName;
    }

    public int getSelNum() {
        return this.selNum;
    }

    public String getShelfId() {
        return this.shelfId;
    }

    public double getShelfPrice() {
        return this.shelfPrice;
    }

    public double getShelfPriceDiscount() {
        return this.shelfPriceDiscount;
    }

    public int getStatus() {
        return this.status;
    }

    public int getStatusAudit() {
        return this.statusAudit;
    }

    public String getUpdTime() {
        return this.updTime;
    }

    /**
     * This is the only accessor using the is prefix, since selected is the only boolean field.
     */
    public boolean isSelected() {
        return this.selected;
    }

    public void setEbuyProductShelfId(String ebuyProductShelfId) {
        this.ebuyProductShelfId = ebuyProductShelfId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsHotSale(int isHotSale) {
        this.isHotSale = isHotSale;
    }

    public void setIsRecommend(int isRecommend) {
        this.isRecommend = isRecommend;
    }

    public void setIsTop(int isTop) {
        this.isTop = isTop;
    }

    public void setLeftCount(int leftCount) {
        this.leftCount = leftCount;
    }

    public void setLimitBuyId(String limitBuyId) {
        this.limitBuyId = limitBuyId;
    }

    public void setLimitBuyPic(String limitBuyPic) {
        this.limitBuyPic = limitBuyPic;
    }

    public void setLimitBuyPicMini(String limitBuyPicMini) {
        this.limitBuyPicMini = limitBuyPicMini;
    }

    public void setLimitBuyPrice(String limitBuyPrice) {
        this.limitBuyPrice = limitBuyPrice;
    }

    public void setLimitBuyTitle(String limitBuyTitle) {
        this.limitBuyTitle = limitBuyTitle;
    }

    public void setMaxCanBuy(int maxCanBuy) {
        this.maxCanBuy = maxCanBuy;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public void setPicBase(String picBase) {
        this.picBase = picBase;
    }

    public void setPicBaseMini(String picBaseMini) {
        this.picBaseMini = picBaseMini;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setProdName(String prodName) {
        this.prodName = prodName;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductShelfName(String productShelfName) {
        this.productShelfName = productShelfName;
    }

    /**
     * Stores the number as given, with no bound against leftCount or maxCanBuy.
     */
    public void setSelNum(int selNum) {
        this.selNum = selNum;
    }

    /**
     * Changes only this flag; nothing here updates selNum or any other field in response.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setShelfId(String shelfId) {
        this.shelfId = shelfId;
    }

    public void setShelfPrice(double shelfPrice) {
        this.shelfPrice = shelfPrice;
    }

    public void setShelfPriceDiscount(double shelfPriceDiscount) {
        this.shelfPriceDiscount = shelfPriceDiscount;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStatusAudit(int statusAudit) {
        this.statusAudit = statusAudit;
    }

    public void setUpdTime(String updTime) {
        this.updTime = updTime;
    }
}
