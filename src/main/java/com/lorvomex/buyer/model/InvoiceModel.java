/*
 * Invoice record with recipient, addresses, title, bank details, amount, content, type and status.
 */
package com.lorvomex.buyer.model;

public class InvoiceModel {

    public long Id;
    public long id;
    public long UserId;
    public String Phone;
    public String Recipients;
    public String Address;
    public int AreaId;//区域ID
    public String InvoiceTitle;
    public String DutyParagraph;
    public float Amount;
    public long CreateTime;
    public String BankOfDeposit;//开户银行
    public String Account;//银行卡账号
    public String InvoicePhone;
    public String InvoiceAddress;
    public int InvoiceStatus;
    public String InvoiceContent; //开票内容

    public int InvoiceType;


    /**
     * Equality uses the capitalised Id only, and the lowercase id field takes no part, so two
     * records that differ only in id are equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof InvoiceModel) {
            InvoiceModel invoiceModel = (InvoiceModel) obj;
            return Id == invoiceModel.Id;
        }
        return false;
    }

    /**
     * Id 3 hashes to 37 * 17 + 3 = 632.
     */
    @Override
    public int hashCode() {
        int result = 17;
        result = 37 * result + ((Long) Id).hashCode();
        return result;
    }
}
