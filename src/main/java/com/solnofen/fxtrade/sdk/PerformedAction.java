package com.solnofen.fxtrade.sdk;

/**
 * Enumeration of supported account history streaming event types
 */
public enum PerformedAction
{
    /** Opened a position */
    OPEN,
    /** Closed a position */
    CLOSE,
    /** Updated an order */
    UPDATE,
    /** Flagged a position for close */
    FLAG_TO_CLOSE,
    /** Corrected existing position */
    CORRECT,

    /** Created an account */
    CREATE,
    /** Entered into margin alert territory */
    ENTER,
    /** Resolved from above margin alert */
    RESOLVE,
    /** Debited funds from an account */
    DEBIT,
    /** Deposited funds into an account */
    DEPOSIT,
    /** Credited manually an account */
    CREDIT,
    /** Withdrawn funds from an account */
    WITHDRAW,
    /** Reset demo account to base */
    RESET
}
