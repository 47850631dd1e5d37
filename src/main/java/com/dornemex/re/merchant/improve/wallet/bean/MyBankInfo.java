/*
 * Carries the details of one bound bank card, including display data such as colour and logo, and
 * travels between Android components as a Parcelable. writeToParcel writes eight strings and one
 * int in a fixed sequence, the Parcel constructor reads them back one for one, and CREATOR exposes
 * that constructor to the framework. MyBankCardContract's View receives an instance through
 * showMyBankCard, and CheckCodeContract's verifyMyBankSms takes one as input.
 */
package com.dornemex.re.merchant.improve.wallet.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class MyBankInfo implements Parcelable {

    public String accountName;

    public String bankColor;

    public String bankLogo;

    public String bankName;

    public String bankNo;

    /**
     * 证件状态
     */
    public int certificateStatus;

    /**
     * This field has no accessors and is not written to the parcel, so an instance rebuilt by the
     * Parcel constructor holds 0 here.
     */
    public int isEnterpriseAccount;

    public String id;

    public String phone;
    public String linkedBankCode;

    /**
     * Leaves all fields at their Java defaults, to be filled in through the fields or the setters.
     */
    public MyBankInfo() {
    }

    public String getAccountName() {
        return accountName;
    }

    public String getBankColor() {
        return bankColor;
    }

    public String getBankLogo() {
        return bankLogo;
    }

    public String getBankName() {
        return bankName;
    }

    public String getBankNo() {
        return bankNo;
    }

    public int getCertificateStatus() {
        return certificateStatus;
    }

    public String getId() {
        return id;
    }

    public String getLinkedBankCode() {
        return linkedBankCode;
    }

    public String getPhone() {
        return phone;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public void setBankColor(String bankColor) {
        this.bankColor = bankColor;
    }

    public void setBankLogo(String bankLogo) {
        this.bankLogo = bankLogo;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setBankNo(String bankNo) {
        this.bankNo = bankNo;
    }

    public void setCertificateStatus(int certificateStatus) {
        this.certificateStatus = certificateStatus;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLinkedBankCode(String linkedBankCode) {
        this.linkedBankCode = linkedBankCode;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    // Parcelable implementation
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The int certificateStatus sits sixth, between bankNo and id, and the Parcel constructor
        // reads it at the same place. Moving it on only one side would scramble every value read
        // after it.
        dest.writeString(this.accountName);
        dest.writeString(this.bankColor);
        dest.writeString(this.bankLogo);
        dest.writeString(this.bankName);
        dest.writeString(this.bankNo);
        dest.writeInt(this.certificateStatus);
        dest.writeString(this.id);
        dest.writeString(this.phone);
        dest.writeString(this.linkedBankCode);
    }

    /**
     * Reads in the same sequence as writeToParcel; the Parcel must hold data written by that
     * method.
     */
    public MyBankInfo(Parcel in) {
        this.accountName = in.readString();
        this.bankColor = in.readString();
        this.bankLogo = in.readString();
        this.bankName = in.readString();
        this.bankNo = in.readString();
        this.certificateStatus = in.readInt();
        this.id = in.readString();
        this.phone = in.readString();
        this.linkedBankCode = in.readString();
    }

    /**
     * Required by the Parcelable contract; createFromParcel delegates to the Parcel constructor.
     */
    public static final Parcelable.Creator<MyBankInfo> CREATOR = new Parcelable.Creator<MyBankInfo>() {
        @Override
        public MyBankInfo createFromParcel(Parcel source) {
            return new MyBankInfo(source);
        }

        @Override
        public MyBankInfo[] newArray(int size) {
            return new MyBankInfo[size];
        }
    };
}
