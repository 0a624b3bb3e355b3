package com.solnofen.fxtrade.sdk;

/**
 * Enumeration of supported ExecuteReasons
 */
public enum ExecuteReason
{
    /** Stop loss order was cancelled as a result of an exchange lock (ie. markets closure) */
    STOP_LOSS_CANCELLED,
    /** Take profit order was cancelled as a result of an exchange lock (ie. markets closure) */
    TAKE_PROFIT_CANCELLED,
    /** Market fill was cancelled as a result of an exchange lock (ie. markets closure) */
    MARKET_FILL_CANCELLED,
    /** Position sync */
    CORRECTION,
    /** Order was placed directly by the user */
    USER_SUBMITTED,
    /** An unfilled order expired */
    EXPIRED,
    /** A stop-loss order was filled upon integrated market closeout */
    STOP_LOSS,
    /** A take-profit order was filled upon integrated market closeout */
    TAKE_PROFIT,
    /** FIFO closeout, position reduction or outright closeout */
    MARGIN_CLOSEOUT,
    /**
     * These two constants carry no description; their meaning rests on the names alone.
     */
    MARKET_FILLED,
    ORDER_FILLED,

    // Financial Log reason types

    /** Order resulted in an inadequate amount of funds available in a PnL cost currency to cover the cost of trade */
    NON_SUFFICIENT_FUNDS,
    /** Order was not filled because it included market bounds, which were violated at the time */
    BOUNDS_VIOLATION,
    /** Balance fund transfer */
    TRANSFER,
    /** Account migration */
    ACCOUNT_MIGRATION,
    /** Account brokerage considerations */
    PRIME_BROKERAGE_GIVEUP,

    /** Trailing stop loss order was filled upon integrated market closeout */
    TRAILING_STOP,
    /** Limit or stop order was partially filled and the remainder was cancelled [i.e. LIMIT_STOP_FILL_OR_KILL]  */
    LIMIT_STOP_FOK,
    /** Limit or stop order was partially filled and the remainder was cancelled [i.e. LIMIT_STOP_IMMEDIATIVE_OR_CANCEL]  */
    LIMIT_STOP_IOC,
    /** Position was merged into a single position [i.e. MERGE]  */
    MERGE,
    /** Position was flagged for closing [i.e. FLAGGED_FOR_CLOSING]  */
    FLAGGED_FOR_CLOSING,
    /** Positions and/or trades were requested to be closed in bulk [i.e. BULK_CLOSE]  */
    BULK_CLOSE,
    /**
     * The constants from here on are undocumented. New constants are safest appended at the end,
     * since inserting earlier shifts ordinal() for every later constant.
     */
    ACCOUNT_CREATED,
    MARGIN_ALERT_ENTERED,
    MARGIN_ALERT_RESOLVED,
    ACCOUNT_TRANSFER,
    INVALID_UNITS,
    STOP_LOSS_VIOLATION,
    TAKE_PROFIT_VIOLATION,
    TRAILING_STOP_VIOLATION,
    INSTRUMENT_HALTED,
    ACCOUNT_NON_TRADABLE,
    NO_NEW_POSITION_ALLOWED,
    INSUFFICIENT_LIQUIDITY
}
