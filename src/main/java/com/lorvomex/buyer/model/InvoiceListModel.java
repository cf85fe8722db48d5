/*
 * Invoice list row whose identity is its string Id.
 */
package com.lorvomex.buyer.model;

public class InvoiceListModel {
    public String Id;
    public String RowNumber;
    public long CreateTime;//日期
    public String OrderTitle;
    public float OrderAmount;//金额

    /**
     * Compares Id by content; two rows that both have a null Id are equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof InvoiceListModel) {
            InvoiceListModel invoiceListModel = (InvoiceListModel) obj;
            return Id == null ? invoiceListModel.Id == null : Id.equals(invoiceListModel.Id);
        }
        return false;
    }

    /**
     * The hash uses Id alone, in line with equals.
     */
    @Override
    public int hashCode() {
        int result = 17;
        result = 37 * result + Id.hashCode();
        return result;
    }
}
