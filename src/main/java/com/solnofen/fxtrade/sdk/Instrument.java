/*
 * An immutable value describing one tradable instrument: its symbol, its display name, its pip
 * size and its price precision. The constructor stores the four kept values once, and each
 * accessor returns its field as it stands. In the tests, symbols are shown by this display name in
 * prices, positions, trades and orders. Pip and precision are kept as BigDecimal so that the
 * server's decimal strings stay exact.
 */
package com.solnofen.fxtrade.sdk;

import java.math.BigDecimal;

/**
 * Represents an instrument.
 */
public final class Instrument
{
    private final String mSymbol;
    private final String mDisplayName;
    /**
     * Spreads in pips are price differences divided by this value, as FxClientTest shows: 0.0002 /
     * 0.0001 gives 2.
     */
    private final BigDecimal mPip;
    private final BigDecimal mPrecision;


    /**
     * Initializes an Instrument object. Only the values that the SDK reads are kept.
     * @param symbol The symbol.
     * @param displayName The display name.
     * @param pip The pip size.
     * @param maxTradeUnits The maximum trade units.
     * @param precision The precision.
     * @param maxTrailingStop The maximum trailing stop.
     * @param minTrailingStop The minimum trailing stop.
     * @param marginRate The margin rate.
     */
    public Instrument(final String symbol,
                      final String displayName,
                      final BigDecimal pip,
                      final int maxTradeUnits,
                      final BigDecimal precision,
                      final int maxTrailingStop,
                      final int minTrailingStop,
                      final BigDecimal marginRate) {
        // No argument is checked, so a null symbol or pip is stored and later returned as null.
        mSymbol = symbol;
        mDisplayName = displayName;
        mPip = pip;
        mPrecision = precision;
    }


    /**
     * Gets the symbol.
     * @return The symbol.
     */
    public String symbol() {
        return mSymbol;
    }


    /**
     * Gets the display name.
     * @return The display name.
     */
    public String displayName() {
        return mDisplayName;
    }


    /**
     * Gets the pip size.
     * @return The pip size.
     */
    public BigDecimal pip() {
        return mPip;
    }


    /**
     * Gets the precision.
     * @return The precision.
     */
    public BigDecimal precision() {
        return mPrecision;
    }
}
