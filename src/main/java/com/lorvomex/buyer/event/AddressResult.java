/*
 * Result holder carrying an AddressEntity as data plus a selected flag.
 */
package com.lorvomex.buyer.event;

import com.lorvomex.buyer.entity.AddressEntity;

public class AddressResult extends ResultHolder<AddressEntity> {
  public boolean selected;
}
