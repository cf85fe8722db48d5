/*
 * Holds one selectable value of a system attribute; its identity is the value Id.
 */
package com.lorvomex.buyer.entity;

/**
 * 系统属性值实体类
 *
 */
public class SystemAttributeValueEntity {
    public long Id;//属性值ID
    public long AttributeId;//属性ID
    public String AttributeValue;//属性值名称
    public String AttributeName;//属性名称

    /**
     * Equal when the value Ids match, regardless of AttributeId or the names.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof SystemAttributeValueEntity) {
            SystemAttributeValueEntity p = (SystemAttributeValueEntity) o;
            return this.Id == p.Id;
        }
        return false;
    }

    /**
     * The hash comes from Id only, consistent with equals.
     */
    @Override
    public int hashCode() {
        int result = 17;
        result = 37 * result + ((Long) Id).hashCode();
        return result;
    }
}
