/*
 * Callback pair for delivering a list of trades or the exception that stopped it.
 */
package com.solnofen.fxtrade.sdk.network;

import com.solnofen.fxtrade.sdk.Trade;

import java.util.List;

public interface TradeListener {
    public void onSuccess(List<Trade> trades);
    public void onError(Exception e);
}
