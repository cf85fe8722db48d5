/*
 * Result holder typed on GetNearbyBartenderRequest, with a separate request field of the same
 * type.
 */
package com.lorvomex.buyer.event;

import com.lorvomex.buyer.network.request.GetNearbyBartenderRequest;

public class NearbyBartenderResult extends ResultHolder<GetNearbyBartenderRequest> {
  public GetNearbyBartenderRequest request;
}
