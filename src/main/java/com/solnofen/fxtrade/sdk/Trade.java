package com.solnofen.fxtrade.sdk;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Represents a trade.
 */
public final class Trade
{
	/**
	 * All fields are final and are set only in the constructor, with no null checks.
	 */
	private final long mId;
	private final int mUnits;
	private final TradingSide mSide;
	private final Instrument mInstrument;
	private final Date mTime;
	private final BigDecimal mPrice;
	private final BigDecimal mTakeProfit;
	private final BigDecimal mStopLoss;
    private final BigDecimal mTrailingStop;
	
	
	/**
	 * Initializes a Trade object.
	 * @param id
	 * @param units
	 * @param side
	 * @param instrument
	 * @param time
	 * @param price
	 * @param takeProfit
	 * @param stopLoss
	 * @param trailingStop
	 */
	public Trade(final long id,
				 final int units,
				 final TradingSide side,
				 final Instrument instrument,
				 final Date time,
				 final BigDecimal price,
				 final BigDecimal takeProfit,
				 final BigDecimal stopLoss,
                 final BigDecimal trailingStop) {
		
		this.mId = id;
		this.mUnits = units;
		this.mSide = side;
		this.mInstrument = instrument;
		this.mTime = time;
		this.mPrice = price;
		this.mTakeProfit = takeProfit;
		this.mStopLoss = stopLoss;
        this.mTrailingStop = trailingStop;
	}
	
	
	/**
	 * Gets the ID of the trade.
	 * @return The ID of the trade.
	 */
	public long id() {
		return this.mId;
	}
	
	
	/**
	 * Gets the number of units of the trade.
	 * @return The number of units of the trade.
	 */
	public int units() {
		return this.mUnits;
	}


    /**
     * Gets the trading side of the trade.
     * @return The trading side of the trade.
     */
    public TradingSide side() {
        return mSide;
    }


    /**
     * Gets the instrument of the trade.
     * @return The instrument of the trade.
     */
    public Instrument instrument() {
        return mInstrument;
    }


    /**
     * Gets the trade time.
     * @return The trade time.
     */
    public Date time() {
        return mTime;
    }


    /**
     * Gets the trade price.
     * @return The trade price.
     */
    public BigDecimal price() {
        return mPrice;
    }


    /**
     * Gets the take profit price.
     * @return The take profit price.
     */
    public BigDecimal takeProfit() {
        return mTakeProfit;
    }


    /**
     * Gets the stop loss price.
     * @return The stop loss price.
     */
    public BigDecimal stopLoss() {
        return mStopLoss;
    }


    /**
     * Gets the trailing stop.
     * @return The trailing stop.
     */
    public BigDecimal trailingStop() {
        return mTrailingStop;
    }


    /**
     * Gets the value indicating whether the trade has take profit.
     * @return True if the trade has take profit and false otherwise.
     */
    public boolean hasTakeProfit() {
        // A value counts as present only when strictly above zero. Zero, 0.00 and negatives count
        // as absent. A null field throws NullPointerException.
        return mTakeProfit.compareTo(BigDecimal.ZERO) == 1;
    }


    /**
     * Gets the value indicating whether the trade has stop loss.
     * @return True if the trade has stop loss and false otherwise.
     */
    public boolean hasStopLoss() {
        // Same rule: the stop loss counts only if above zero.
        return mStopLoss.compareTo(BigDecimal.ZERO) == 1;
    }


    /**
     * Gets the value indicating whether the trade has trailing stop.
     * @return True if the trade has trailing stop and false otherwise.
     */
    public boolean hasTrailingStop() {
        // Same rule: the trailing stop counts only if above zero.
        return mTrailingStop.compareTo(BigDecimal.ZERO) == 1;
    }


    /**
     * Creates a human readable version of this Trade object.
     * @return The object as string.
     */
    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder(64);

        // Unlike Order, no trading type is printed. The side must be non-null for name().
        sb.append(mId).append(" (").append(mSide.name()).append(" ").
                              append(mUnits).append(" ");

        // The instrument must be non-null, because displayName() is called on it.
        sb.append(mInstrument.displayName()).append(" ").
                              append(mPrice);

        if (hasTakeProfit())
            sb.append(" TP: ").append(mTakeProfit);

        if (hasStopLoss())
            sb.append(" SL: ").append(mStopLoss);

        if (hasTrailingStop())
            sb.append(" TS: ").append(mTrailingStop);

        // Time is printed in seconds (milliseconds / 1000, exact). Example: 1500 ms prints as 1.5.
        // The time must be non-null.
        sb.append(") @")
                .append(BigDecimal.valueOf(mTime.getTime()).divide(BigDecimal.valueOf(1000)));

        return sb.toString();
    }
}
