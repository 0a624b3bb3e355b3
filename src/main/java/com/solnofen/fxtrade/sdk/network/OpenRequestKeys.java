/*
 * Holds field names and a sandbox instruments URL for a JSON layout that spells the instrument and
 * error keys differently from LegacyRequestKeys.
 */
package com.solnofen.fxtrade.sdk.network;

public class OpenRequestKeys {
	
	public static final String instrumentsUrl = "http://api-sandbox.solnofen.com/v1/instruments";

	/**
	 * The class only holds constants, so construction always throws.
	 */
	private OpenRequestKeys() {
		throw new AssertionError();
	}

	public static final String INSTRUMENTS = "instruments";
	public static final String INSTRUMENT = "instrument";
	public static final String DISPLAY_NAME = "displayName";
	public static final String PIP = "pip";
	public static final String MAX_TRADE_UNITS = "maxTradeUnits";
	public static final String PRECISION = "precision";
	public static final String MAX_TRAILING_STOP = "maxTrailingStop";
	public static final String MIN_TRAILING_STOP = "minTrailingStop";
	public static final String MARGIN_RATE = "marginRate";

	public static final String CODE = "code";
	public static final String MESSAGE = "message";
	public static final String MORE_INFO = "moreInfo";
}
