package com.solnofen.fxtrade.sdk;

/**
 * Enumeration of supported TradingTypes.
 */
public enum TradingType
{
    /** Fill or kill order, immediate fill or market purchase/sale */
    FOK_MARKET,
    /** Immediate or cancel order, immediate partial fill or market purchase/sale */
    IOC_MARKET,
    /** Fill or kill order, guaranteed execution price */
    MARKET,
    /** Gtc order, executed when bid or ask price "touches" the trade price */
    MARKET_IF_TOUCHED,
    /** Good till cancelled (gtc) order, executed when bid or ask price "crosses" the trade price */
    LIMIT,
    /** Gtc order, executed when bid or ask price "touches" price + trade spread */
    STOP,

    //Aliases:
    /** Position transfer */
    POSITION,
    /** Deposited interest on fund(s) */
    INTEREST,
    /** Balance fund transfer */
    BALANCE,
    /** Funds deposited or withdrawn into account */
    FUND,
    /** Money movement to or from margin */
    MARGIN,
    /** Entering or leaving margin alert territory */
    MARGIN_ALERT,
    /** Realized financial profit or loss */
    PROFIT_LOSS,
    /** API Fee */
    API_FEE,
    /** FX Trade API Fee */
    API_LICENCE_FEE,
    /** Funds withdrawn from account */
    WIRE_FEE,
    /** Fund Fee */
    FUND_FEE,
    /** Account configuration change */
    ACCOUNT
}
