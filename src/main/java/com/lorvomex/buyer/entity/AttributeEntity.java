/*
 * Pairs one system attribute with the list of its selectable values.
 */
package com.lorvomex.buyer.entity;

import java.util.ArrayList;

/**
 * 商品属性
 *
 */
public class AttributeEntity {
    public SystemAttributeEntity SystemAttribute;
    public ArrayList<SystemAttributeValueEntity> LstSystemAttributeValue;
}
