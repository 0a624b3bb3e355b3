package com.solnofen.fxtrade.sdk;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Represents an order.
 */
public final class Order
{
	private final long mId;
	private final Instrument mInstrument;
	private final int mUnits;
	private final TradingSide mSide;
	private final TradingType mType;
	private final Date mTime;
	private final BigDecimal mPrice;
	private final BigDecimal mTakeProfit;
	private final BigDecimal mStopLoss;
	private final Date mExpiry;
	private final BigDecimal mUpperBound;
	private final BigDecimal mLowerBound;
	private final BigDecimal mTrailingStop;


	/**
	 * Initializes an Order object.
	 * @param id
	 * @param instrument
	 * @param units
	 * @param side
	 * @param type
	 * @param time
	 * @param price
	 * @param takeProfit
	 * @param stopLoss
	 * @param expiry
	 * @param upperBound
	 * @param lowerBound
	 * @param trailingStop
	 */
	public Order(final long id,
				 final Instrument instrument,
				 final int units,
				 final TradingSide side,
				 final TradingType type,
				 final Date time,
				 final BigDecimal price,
				 final BigDecimal takeProfit,
				 final BigDecimal stopLoss,
				 final Date expiry,
				 final BigDecimal upperBound,
				 final BigDecimal lowerBound,
				 final BigDecimal trailingStop) {
		this.mId = id;
		this.mInstrument = instrument;
		this.mUnits = units;
		this.mSide = side;
		this.mType = type;
		this.mTime = time;
		this.mPrice = price;
		this.mTakeProfit = takeProfit;
		this.mStopLoss = stopLoss;
		this.mExpiry = expiry;
		this.mUpperBound = upperBound;
		this.mLowerBound = lowerBound;
		this.mTrailingStop = trailingStop;
	}


    /**
     * Gets the ID of the order.
     * @return The ID of the order.
     */
    public long id() {
        return this.mId;
    }
    
    
    /**
     * Gets the instrument of the order.
     * @return The instrument of the order.
     */
    public Instrument instrument() {
        return this.mInstrument;
    }
    
    
    /**
     * Gets the number of units of the order.
     * @return The number of units of the order.
     */
    public int units() {
        return this.mUnits;
    }


    /**
     * Gets the trading side of the order.
     * @return The trading side of the order.
     */
    public TradingSide side() {
        return mSide;
    }


    /**
     * Gets the trading type of the order.
     * @return The trading type of the order.
     */
    public TradingType type() {
        return mType;
    }


    /**
     * Gets the order time.
     * @return The order time.
     */
    public Date time() {
        return mTime;
    }


	/**
	 * Gets the order price.
	 * @return The order price.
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
     * Gets the expiry date.
     * @return The expiry date.
     */
    public Date expiry() {
        return mExpiry;
    }


    /**
     * Gets the upper bound.
     * @return The upper bound.
     */
    public BigDecimal upperBound() {
        return mUpperBound;
    }


    /**
     * Gets the lower bound.
     * @return The lower bound.
     */
    public BigDecimal lowerBound() {
        return mLowerBound;
    }


    /**
     * Gets the trailing stop.
     * @return The trailing stop.
     */
    public BigDecimal trailingStop() {
        return mTrailingStop;
    }


    /**
     * Gets the value indicating whether the order has take profit.
     * @return True if the order has take profit and false otherwise.
     */
    public boolean hasTakeProfit() {
        // A value counts as present only when strictly above zero. Zero, 0.00 and negatives count
        // as absent. BigDecimal.compareTo returns -1, 0 or 1, so "== 1" means greater. A null
        // field throws NullPointerException.
        return mTakeProfit.compareTo(BigDecimal.ZERO) == 1;
    }


    /**
     * Gets the value indicating whether the order has stop loss.
     * @return True if the order has stop loss and false otherwise.
     */
    public boolean hasStopLoss() {
        return mStopLoss.compareTo(BigDecimal.ZERO) == 1;
    }


    /**
     * Gets the value indicating whether the order has trailing stop.
     * @return True if the order has trailing stop and false otherwise.
     */
    public boolean hasTrailingStop() {
        return mTrailingStop.compareTo(BigDecimal.ZERO) == 1;
    }
    
    
    /**
     * Gets the value indicating whether the order has upper bound.
     * @return True if the order has upper bound and false otherwise.
     */
    public boolean hasUpperBound() {
        // Same rule as the other has-checks: only values above zero count as set.
        return mUpperBound.compareTo(BigDecimal.ZERO) == 1;
    }
    
    
    /**
     * Gets the value indicating whether the order has lower bound.
     * @return True if the order has lower bound and false otherwise.
     */
    public boolean hasLowerBound() {
        return mLowerBound.compareTo(BigDecimal.ZERO) == 1;
    }


    /**
     * Creates a human readable version of this Order object.
     * @return The object as string.
     */
    @Override
    public String toString()
    {
        // 64 is only the starting capacity. The builder grows as needed.
        StringBuilder sb = new StringBuilder(64);

        // name() is called on side and type, so both must be non-null.
        sb.append(mId).append(" (").append(mSide.name()).append(" ").
                  append(mType.name()).append(" ").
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
        
        if (hasUpperBound())
            sb.append(" UB: ").append(mUpperBound);
        
        if (hasLowerBound())
            sb.append(" LB: ").append(mLowerBound);

        // Milliseconds are divided by 1000 to print seconds, using exact division. Example: 1500
        // ms prints as 1.5.
        sb.append(") @")
                .append(BigDecimal.valueOf(mTime.getTime()).divide(BigDecimal.valueOf(1000)));

        // Expiry is always printed and must be non-null, unlike the optional TP/SL/TS/UB/LB parts.
        sb.append(" (EXP: ")
                .append(BigDecimal.valueOf(mExpiry.getTime()).divide(BigDecimal.valueOf(1000)))
                .append(")");

        return sb.toString();
    }
}
