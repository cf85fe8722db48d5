/*
 * Result holder whose inherited data field carries a CartEntity value.
 */
package com.lorvomex.buyer.event;

import com.lorvomex.buyer.entity.CartEntity;

public class CartResult extends ResultHolder<CartEntity> {
}
