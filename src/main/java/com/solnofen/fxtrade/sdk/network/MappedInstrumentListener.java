/*
 * Callback pair through which InstrumentRequest delivers instruments keyed by id, or the failure.
 */
package com.solnofen.fxtrade.sdk.network;

import com.solnofen.fxtrade.sdk.Instrument;

import java.util.Map;

interface MappedInstrumentListener {
	public void onSuccess(Map<String, Instrument> instruments);
	public void onError(Exception e);
}
