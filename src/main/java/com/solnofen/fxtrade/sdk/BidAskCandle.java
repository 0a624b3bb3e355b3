package com.solnofen.fxtrade.sdk;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Represents the candles with bid ask support.
 */
public final class BidAskCandle extends Candle
{
    /**
     * The raw bid and ask sides are kept here. Candle holds only their midpoints.
     */
    private final BigDecimal mOpenBid;
    private final BigDecimal mOpenAsk;
    private final BigDecimal mHighBid;
    private final BigDecimal mHighAsk;
    private final BigDecimal mLowBid;
    private final BigDecimal mLowAsk;
    private final BigDecimal mCloseBid;
    private final BigDecimal mCloseAsk;


    /**
     * Initializes a BidAskCandle object.
     * @param time
     * @param openBid
     * @param openAsk
     * @param highBid
     * @param highAsk
     * @param lowBid
     * @param lowAsk
     * @param closeBid
     * @param closeAsk
     * @param volume
     * @param complete
     */
    public BidAskCandle(final Date time,
                        final BigDecimal openBid,
                        final BigDecimal openAsk,
                        final BigDecimal highBid,
                        final BigDecimal highAsk,
                        final BigDecimal lowBid,
                        final BigDecimal lowAsk,
                        final BigDecimal closeBid,
                        final BigDecimal closeAsk,
                        final int volume,
                        final boolean complete)
    {
        // super must run first, so the midpoints come from a static helper before any field is
        // set. A null bid or ask throws NullPointerException here.
        super(time,
                calcMidPoint(openAsk, openBid),
                calcMidPoint(highAsk, highBid),
                calcMidPoint(lowAsk, lowBid),
                calcMidPoint(closeAsk, closeBid), volume, complete);

        mOpenBid = openBid;
        mOpenAsk = openAsk;
        mHighBid = highBid;
        mHighAsk = highAsk;
        mLowBid = lowBid;
        mLowAsk = lowAsk;
        mCloseBid = closeBid;
        mCloseAsk = closeAsk;
    }


    /**
     * Calculates the midpoint.
     * @param ask The ask price.
     * @param bid The bid price.
     * @return The midpoint.
     */
    private static BigDecimal calcMidPoint(final BigDecimal ask, final BigDecimal bid) {
        // This is exact division with no MathContext. Halving a finite decimal always terminates,
        // so it never throws, but the scale can grow by one. Example: (1.2345 + 1.2344) / 2 =
        // 1.23445.
        return ask.add(bid).divide(BigDecimal.valueOf(2));
    }


    /**
     * Gets the open bid.
     * @return The open bid.
     */
    public BigDecimal openBid() {
        return mOpenBid;
    }


    /**
     * Gets the open ask.
     * @return The open ask.
     */
    public BigDecimal openAsk() {
        return mOpenAsk;
    }


    /**
     * Gets the high bid.
     * @return The high bid.
     */
    public BigDecimal highBid() {
        return mHighBid;
    }


    /**
     * Gets the high ask.
     * @return The high ask.
     */
    public BigDecimal highAsk() {
        return mHighAsk;
    }


    /**
     * Gets the low bid.
     * @return The low bid.
     */
    public BigDecimal lowBid() {
        return mLowBid;
    }


    /**
     * Gets the low ask.
     * @return The low ask.
     */
    public BigDecimal lowAsk() {
        return mLowAsk;
    }


    /**
     * Gets the close bid.
     * @return The close bid.
     */
    public BigDecimal closeBid() {
        return mCloseBid;
    }


    /**
     * Gets the close ask.
     * @return The close ask.
     */
    public BigDecimal closeAsk() {
        return mCloseAsk;
    }

}
