/*
 * Carries the fields of a coupon being created so they can be passed between Android components as
 * a Parcel. Ten values are strings and one is a boolean, and none of them is checked or parsed
 * here. writeToParcel, readFromParcel and the Parcel constructor all walk the fields in one fixed
 * order.
 */
package com.dornemex.re.merchant.improve.coupon.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class AddCoupon implements Parcelable {
    public String name;
    /**
     * Amounts are kept as text, so any numeric check or formatting is left to whoever fills or
     * reads this object.
     */
    public String deductMoney;
    public String limitMoney;
    //发放数量
    public String  quantity;
    //领取限制
    public String userlimitQuantity;
    public String  canuseStartTime;
    public String  canuseEndTime;
    /**使用范围*/
    public String useBound;
    //多个商品Id
    public String  productIDs;
    /**展示位*/
    public String  showLocation;
    /**组合可用*/
    public boolean  combinationEnable;

    public String getCanuseEndTime() {
        return canuseEndTime;
    }

    public String getCanuseStartTime() {
        return canuseStartTime;
    }

    public String getDeductMoney() {
        return deductMoney;
    }

    public String getLimitMoney() {
        return limitMoney;
    }

    public String getName() {
        return name;
    }

    public String getProductIDs() {
        return productIDs;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getShowLocation() {
        return showLocation;
    }

    public String getUseBound() {
        return useBound;
    }

    public String getUserlimitQuantity() {
        return userlimitQuantity;
    }

    public boolean isCombinationEnable() {
        return combinationEnable;
    }

    public void setCanuseEndTime(String canuseEndTime) {
        this.canuseEndTime = canuseEndTime;
    }

    public void setCanuseStartTime(String canuseStartTime) {
        this.canuseStartTime = canuseStartTime;
    }

    public void setCombinationEnable(boolean combinationEnable) {
        this.combinationEnable = combinationEnable;
    }

    public void setDeductMoney(String deductMoney) {
        this.deductMoney = deductMoney;
    }

    public void setLimitMoney(String limitMoney) {
        this.limitMoney = limitMoney;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProductIDs(String productIDs) {
        this.productIDs = productIDs;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public void setShowLocation(String showLocation) {
        this.showLocation = showLocation;
    }

    public void setUseBound(String useBound) {
        this.useBound = useBound;
    }

    public void setUserlimitQuantity(String userlimitQuantity) {
        this.userlimitQuantity = userlimitQuantity;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.deductMoney);
        dest.writeString(this.limitMoney);
        dest.writeString(this.quantity);
        dest.writeString(this.userlimitQuantity);
        dest.writeString(this.canuseStartTime);
        dest.writeString(this.canuseEndTime);
        dest.writeString(this.useBound);
        dest.writeString(this.productIDs);
        dest.writeString(this.showLocation);
        // The boolean is written as one byte: 1 for true and 0 for false.
        dest.writeByte(this.combinationEnable ? (byte) 1 : (byte) 0);
    }

    /**
     * Overwrites every field of an existing instance, reading in the same order as the constructor
     * below.
     */
    public void readFromParcel(Parcel source) {
        this.name = source.readString();
        this.deductMoney = source.readString();
        this.limitMoney = source.readString();
        this.quantity = source.readString();
        this.userlimitQuantity = source.readString();
        this.canuseStartTime = source.readString();
        this.canuseEndTime = source.readString();
        this.useBound = source.readString();
        this.productIDs = source.readString();
        this.showLocation = source.readString();
        // Any nonzero byte reads as true, so the 1 written for true comes back true and 0 comes
        // back false.
        this.combinationEnable = source.readByte() != 0;
    }

    public AddCoupon() {
    }

    /**
     * Used by CREATOR to rebuild an instance, reading the strings first and the boolean byte last.
     */
    public AddCoupon(Parcel in) {
        this.name = in.readString();
        this.deductMoney = in.readString();
        this.limitMoney = in.readString();
        this.quantity = in.readString();
        this.userlimitQuantity = in.readString();
        this.canuseStartTime = in.readString();
        this.canuseEndTime = in.readString();
        this.useBound = in.readString();
        this.productIDs = in.readString();
        this.showLocation = in.readString();
        this.combinationEnable = in.readByte() != 0;
    }

    /**
     * Required by the Parcelable contract: the platform calls createFromParcel to restore one
     * coupon and newArray to size arrays of them.
     */
    public static final Parcelable.Creator<AddCoupon> CREATOR = new Parcelable.Creator<AddCoupon>() {
        @Override
        public AddCoupon createFromParcel(Parcel source) {
            return new AddCoupon(source);
        }

        @Override
        public AddCoupon[] newArray(int size) {
            // The slots start as null, and only createFromParcel fills in objects.
            return new AddCoupon[size];
        }
    };
}
