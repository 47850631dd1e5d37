/*
 * Holds one person's identity-document details and linked bank account as public fields with plain
 * getters and setters, and lets Android pass the object between components as a Parcelable.
 * writeToParcel flattens two ints and then fourteen strings in a fixed sequence. The Parcel
 * constructor reads them back in exactly that sequence, and CREATOR hands that constructor to the
 * framework. The two sides share nothing but that sequence, so any change to one must be mirrored
 * in the other.
 */
package com.dornemex.re.merchant.improve.wallet.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

public class AccountInfo implements Parcelable {


    /**
     * 证件状态
     */
    public int certificateStatus;

    public int type;

    /**
     * 姓名
     */
    public String personname;

    /**
     * 从业人员(职业)
     */
    public String personprofession;

    /**
     * 职业类型
     */
    public String professiontype;

    /**
     * 身份证号码
     */
    public String idnumber;

    /**
     * 身份证地址
     */
    public String idaddress;

    /**
     * 证件照（反面）
     */
    public String idbackpic;

    /**
     * 证件照（正面）
     */
    public String idfrontpic;

    /**
     * 到期日
     */
    public String idExpiryDate;

    /**
     * 账户唯一ID
     */
    public String accountId;

    /**
     * 账户名称
     */
    public String accountName;

    /**
     * 绑定的银行卡银行名
     */
    public String bankName;

    /**
     * 绑定的银行卡银行卡号
     */
    public String bankNumber;

    public String linkedBankCode;

    public String linkedPhone;

    /**
     * isIDCardPermanent and every field declared after it are left out of writeToParcel. A copy
     * rebuilt from a Parcel therefore holds false here and null in the Date and bank-region
     * fields.
     */
    public boolean isIDCardPermanent;

    /**
     * No getter or setter exists for this field or the fields below it, so callers read and write
     * them directly.
     */
    public Date idCardStartDate;

    public Date idCardEndDate;

    public String bankProvinceCode;

    public String bankProvinceName;

    public String bankCityCode;

    public String bankCityName;

    /**
     * Leaves every field at its Java default (0, false or null); callers fill it in through the
     * fields or the setters.
     */
    public AccountInfo() {
    }

    public String getAccountId() {
        return accountId;
    }

    public String getAccountName() {
        return accountName;
    }

    public String getBankName() {
        return bankName;
    }

    public String getBankNumber() {
        return bankNumber;
    }

    public int getCertificateStatus() {
        return certificateStatus;
    }

    public String getIdExpiryDate() {
        return idExpiryDate;
    }

    public String getIdaddress() {
        return idaddress;
    }

    public String getIdbackpic() {
        return idbackpic;
    }

    public String getIdfrontpic() {
        return idfrontpic;
    }

    public String getIdnumber() {
        return idnumber;
    }

    public String getLinkedBankCode() {
        return linkedBankCode;
    }

    public String getLinkedPhone() {
        return linkedPhone;
    }

    public String getPersonname() {
        return personname;
    }

    public String getPersonprofession() {
        return personprofession;
    }

    public String getProfessiontype() {
        return professiontype;
    }

    public int getType() {
        return type;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setBankNumber(String bankNumber) {
        this.bankNumber = bankNumber;
    }

    public void setCertificateStatus(int certificateStatus) {
        this.certificateStatus = certificateStatus;
    }

    public void setIdExpiryDate(String idExpiryDate) {
        this.idExpiryDate = idExpiryDate;
    }

    public void setIdaddress(String idaddress) {
        this.idaddress = idaddress;
    }

    public void setIdbackpic(String idbackpic) {
        this.idbackpic = idbackpic;
    }

    public void setIdfrontpic(String idfrontpic) {
        this.idfrontpic = idfrontpic;
    }

    public void setIdnumber(String idnumber) {
        this.idnumber = idnumber;
    }

    public void setLinkedBankCode(String linkedBankCode) {
        this.linkedBankCode = linkedBankCode;
    }

    public void setLinkedPhone(String linkedPhone) {
        this.linkedPhone = linkedPhone;
    }

    public void setPersonname(String personname) {
        this.personname = personname;
    }

    public void setPersonprofession(String personprofession) {
        this.personprofession = personprofession;
    }

    public void setProfessiontype(String professiontype) {
        this.professiontype = professiontype;
    }

    public void setType(int type) {
        this.type = type;
    }

    // Parcelable implementation
    @Override
    public int describeContents() {
        // Zero tells the framework that the flattened form holds no file descriptors; every value
        // written is an int or a String.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Ints go first, then strings, and the Parcel constructor must read the same types in the
        // same sequence. A Parcel carries no field names, so one shifted read would put every
        // later value into the wrong field.
        dest.writeInt(this.certificateStatus);
        dest.writeInt(this.type);
        // Parcel.writeString accepts null, so unset string fields round-trip as null.
        dest.writeString(this.personname);
        dest.writeString(this.personprofession);
        dest.writeString(this.professiontype);
        dest.writeString(this.idnumber);
        dest.writeString(this.idaddress);
        dest.writeString(this.idbackpic);
        dest.writeString(this.idfrontpic);
        dest.writeString(this.idExpiryDate);
        dest.writeString(this.accountId);
        dest.writeString(this.accountName);
        dest.writeString(this.bankName);
        dest.writeString(this.bankNumber);
        dest.writeString(this.linkedBankCode);
        dest.writeString(this.linkedPhone);
    }

    /**
     * Rebuilds an instance from data produced by writeToParcel, with each read taking the next
     * value. For example, the third read yields personname because personname was the third value
     * written.
     */
    public AccountInfo(Parcel in) {
        this.certificateStatus = in.readInt();
        this.type = in.readInt();
        this.personname = in.readString();
        this.personprofession = in.readString();
        this.professiontype = in.readString();
        this.idnumber = in.readString();
        this.idaddress = in.readString();
        this.idbackpic = in.readString();
        this.idfrontpic = in.readString();
        this.idExpiryDate = in.readString();
        this.accountId = in.readString();
        this.accountName = in.readString();
        this.bankName = in.readString();
        this.bankNumber = in.readString();
        this.linkedBankCode = in.readString();
        this.linkedPhone = in.readString();
    }

    /**
     * Android's Parcelable contract requires this public static field. The framework calls
     * createFromParcel to rebuild one instance and newArray to allocate arrays of them.
     */
    public static final Parcelable.Creator<AccountInfo> CREATOR = new Parcelable.Creator<AccountInfo>() {
        @Override
        public AccountInfo createFromParcel(Parcel source) {
            return new AccountInfo(source);
        }

        @Override
        public AccountInfo[] newArray(int size) {
            // Returns an array of the given length with every slot null; the caller fills it.
            return new AccountInfo[size];
        }
    };
}
