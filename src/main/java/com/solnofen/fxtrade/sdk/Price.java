package com.solnofen.fxtrade.sdk;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Represents a price.
 */
public final class Price
{
    private final Instrument mInstrument;
    private final Date mTime;
    private final BigDecimal mBid;
    private final BigDecimal mAsk;


    /**
     * Initializes a Price object.
     * @param instrument The instrument.
     * @param time The time.
     * @param bid The bid price.
     * @param ask The ask price.
     */
    public Price(final Instrument instrument,
                 final Date time,
                 final BigDecimal bid,
                 final BigDecimal ask) {
        // Values are stored as passed. getSpread and toString need every field non-null.
        this.mInstrument = instrument;
        this.mTime = time;
        this.mBid = bid;
        this.mAsk = ask;
    }


    /**
     * Gets the instrument.
     * @return The instrument.
     */
    public Instrument instrument() {
        return mInstrument;
    }


    /**
     * Gets the time.
     * @return The time.
     */
    public Date time() {
        return mTime;
    }


    /**
     * Gets the bid price.
     * @return The bid price.
     */
    public BigDecimal bid() {
        return mBid;
    }


    /**
     * Gets the ask price.
     * @return The ask price.
     */
    public BigDecimal ask() {
        return mAsk;
    }


    /**
     * Calculates the spread (in pips).
     * @return The spread (in pips).
     */
    public BigDecimal getSpread() {
        // The price difference is divided by the instrument's pip size. Example: (1.2347 - 1.2345)
        // / 0.0001 = 2. A zero pip, or a quotient with no finite decimal expansion, throws
        // ArithmeticException.
        return mAsk.subtract(mBid).divide(mInstrument.pip());
    }


    /**
     * Creates a human readable version of this Price object.
     * @return The object as string.
     */
    @Override
    public String toString() {
        // Time is printed in seconds (milliseconds / 1000, exact).
        return mInstrument.displayName() + " " + mBid + "/" + mAsk +
                " @" + BigDecimal.valueOf(mTime.getTime()).divide(BigDecimal.valueOf(1000));
    }

}
