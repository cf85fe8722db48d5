/*
 * Holds one system attribute: its id, its name and its attribute type text.
 */
package com.lorvomex.buyer.entity;

/**
 * 系统属性实体类
 *
 */
public class SystemAttributeEntity {
    public long Id;
    public String Name;
    public String AttributeType;
}
