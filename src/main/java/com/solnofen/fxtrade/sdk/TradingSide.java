package com.solnofen.fxtrade.sdk;

/**
 * Enumeration of supported Trading sides
 */
public enum TradingSide
{
    /**
     * These names appear verbatim in Order, Trade and Position strings.
     */
    BUY,
    SELL
}
