/*
 * Callback for a candle fetch: onSuccess gets the candles in response order, onError gets any
 * failure.
 */
package com.solnofen.fxtrade.sdk.network;

import com.solnofen.fxtrade.sdk.Candle;

import java.util.List;

public interface CandleListener{

    void onSuccess(List<Candle> response);

    void onError(Exception error);
}
