/*
 * Holds one account transaction as an immutable record: the constructor stores each argument as
 * given, each getter returns its field, and toString builds a one-line summary with the time shown
 * in seconds.
 */
package com.solnofen.fxtrade.sdk;

import java.math.BigDecimal;
import java.util.Date;

public final class Transaction {

    private final long mId;
    private final long mAccountId;
    private final TradingType mType;
    private final int mUnits;
    private final TradingSide mSide;
    private final PerformedAction mAction;
    private final ExecuteReason mReason;
    private final Instrument mInstrument;
    /**
     * The Date reference passed to the constructor is kept and handed out by time() without a
     * copy, so a caller that changes it changes this record.
     */
    private final Date mTime;
    private final BigDecimal mPrice;
    private final BigDecimal mBalance;
    private final BigDecimal mProfitLoss;
    private final BigDecimal mMarginUsed;

    public Transaction(long id, long accountId, TradingType type, int units, TradingSide side,
                       PerformedAction action, ExecuteReason reason, Instrument instrument, Date time,
                       BigDecimal price, BigDecimal balance, BigDecimal profitLoss,
                       BigDecimal marginUsed) {
        mId = id;
        mAccountId = accountId;
        mType = type;
        mUnits = units;
        mSide = side;
        mAction = action;
        mReason = reason;
        mInstrument = instrument;
        mTime = time;
        mPrice = price;
        mBalance = balance;
        mProfitLoss = profitLoss;
        mMarginUsed = marginUsed;
    }

    public long id() {
        return mId;
    }

    public long accountId() {
        return mAccountId;
    }

    public TradingType type() {
        return mType;
    }

    public int units() {
        return mUnits;
    }

    public TradingSide side() {
        return mSide;
    }

    public PerformedAction action() {
        return mAction;
    }

    public ExecuteReason reason() {
        return mReason;
    }

    public Instrument instrument() {
        return mInstrument;
    }

    public Date time() {
        return mTime;
    }

    public BigDecimal price() {
        return mPrice;
    }

    public BigDecimal balance() {
        return mBalance;
    }

    public BigDecimal profitLoss() {
        return mProfitLoss;
    }

    public BigDecimal marginUsed() {
        return mMarginUsed;
    }

    @Override
    public String toString() {
        // The enums, the instrument and the time are all dereferenced, so a null in any of them
        // throws NullPointerException here. Milliseconds are divided by 1000 with exact BigDecimal
        // division, which always terminates for a divisor of 1000: 1500 ms prints as 1.5 and 2000
        // ms as 2.
        return mId + " (ACC: " + mAccountId + " " + mSide.name() + " " + mType.name() +
                " " + mUnits + " " + mInstrument.displayName() + " " + mPrice +
                " " + mReason.name() + " " + mAction.name() + ") @" +
                BigDecimal.valueOf(mTime.getTime()).divide(BigDecimal.valueOf(1000L));
    }
}
