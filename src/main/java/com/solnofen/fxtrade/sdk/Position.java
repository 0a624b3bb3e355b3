package com.solnofen.fxtrade.sdk;

import java.math.BigDecimal;

/**
 * Represents a position.
 */
public final class Position
{
	private final TradingSide mSide;
	private final Instrument mInstrument;
	private final int mUnits;
	private final BigDecimal mAvgPrice;
	
	
	/**
	 * Initializes a Position object.
	 * @param side The trading side of this position.
	 * @param instrument The instrument of this position.
	 * @param units The units of this position.
	 * @param avgPrice The average price of this position.
	 */
	public Position(final TradingSide side, 
					final Instrument instrument, 
					final int units, 
					final BigDecimal avgPrice) {
		// Values are stored as passed, with no validation.
		mSide = side;
		mInstrument = instrument;
		mUnits = units;
		mAvgPrice = avgPrice;
	}


    /**
     * Gets the trading side.
     * @return The trading side.
     */
    public TradingSide side() {
        return mSide;
    }


    /**
     * Gets the instrument.
     * @return The instrument.
     */
    public Instrument instrument() {
        return mInstrument;
    }


    /**
     * Gets the units.
     * @return The units.
     */
    public int units() {
        return mUnits;
    }


    /**
     * Gets the average rate.
     * @return The average rate.
     */
    public BigDecimal avgPrice() {
        return mAvgPrice;
    }


    /**
     * Creates a human readable version of this Position object.
     * @return The object as string.
     */
    @Override
    public String toString() {
		// Null side or avgPrice prints as "null", but a null instrument throws
		// NullPointerException. Example: "SELL 100 <displayName> 1.25".
		return mSide + " " + mUnits + " " + mInstrument.displayName() + " " + mAvgPrice;
    }
}
