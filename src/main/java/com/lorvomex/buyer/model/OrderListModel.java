/*
 * Serializable order summary whose identity is its Id string alone. Because equals and hashCode
 * both use only Id, two instances with the same Id count as one in sets and map keys, whatever
 * their other fields hold.
 */
package com.lorvomex.buyer.model;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderListModel implements Serializable {

    public String Id;
    public int OrderState;
    public long CreateTime;
    public long DealerId;
    public String DealerMobile;
    public String DealerName;
    public double OrderAmount;
    public int IsEvaluate;
    public int IsInvoice;
    public String detailurl;
    public String payurl;
    public ArrayList<String> ProductImage;

    public String OrderItem;//1001*5~~~1003*8~~~1005*10~~~

      /*
      OrderNum 表示最后一次抽奖所生成的订单数  0代表不抽奖
      大于0 时 表示订单按最大数生成多条
      等于1时双字对证生成一条
      */

    public long OrderNum;
    public double ProductsPrice;
    public int ProductsCount;
    public int Freight;
    public long OrderId;
    public String OrderTitle;


    public OrderShareModel Share;

    @Override
    public boolean equals(Object o) {
        // The instanceof check also rejects a null argument. This Id must be non-null, or the call
        // throws NullPointerException.
        if (!(o instanceof OrderListModel)) return false;
        return Id.equals(((OrderListModel) o).Id);
    }

    @Override
    public int hashCode() {
        // Stays consistent with equals because it depends only on Id; the constant 17*37 = 629 is
        // added to Id's hash.
        return 17 * 37 + Id.hashCode();
    }

    public static class OrderShareModel implements Serializable {
        public String url;
        public String imgurl;
        public String desc;
        public String title;
    }
}
