package com.lorvomex.buyer.model;

/**
 * A float can't be null here, so no balance arrives as 0.
 */
public class RegisterModel {
    /**
     * 余额  ，为NULL 或0 时， 表示无余额；有余额，则显示余额，且按钮链接为：余额页面
     */
    public float amount;

}
