/*
 * Callback for an instrument fetch: onSuccess gets the instruments as a list, onError gets any
 * failure.
 */
package com.solnofen.fxtrade.sdk.network;

import com.solnofen.fxtrade.sdk.Instrument;

import java.util.List;

public interface InstrumentListener{

    void onSuccess(List<Instrument> response);

    void onError(Exception error);
}
