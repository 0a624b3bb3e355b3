/*
 * Callback pair through which PriceRequest delivers parsed quotes or the failure.
 */
package com.solnofen.fxtrade.sdk.network;

import com.solnofen.fxtrade.sdk.Price;

import java.util.List;

public interface PriceListener {
	public void onSuccess(List<Price> prices);
	public void onError(Exception e);
}
