package com.solnofen.fxtrade.sdk;

import java.math.BigDecimal;

/**
 * Represents an account.
 */
public final class Account
{
    /**
     * All fields are final and are set only in the constructor. Nothing is checked for null, so a
     * null BigDecimal fails later, in getNav or getMarginAvailable.
     */
    private final long mAccountId;
    private final String mAccountName;
    private final BigDecimal mBalance;
    private final BigDecimal mUnrealizedPl;
    private final BigDecimal mRealizedPl;
    private final BigDecimal mMarginUsed;
    private final int mOpenTrades;
    private final int mOpenOrders;
    private final BigDecimal mMarginRate;
    private final String mAccountCurrency;


    /**
     * Initializes an Account object.
     * @param accountId
     * @param accountName
     * @param balance
     * @param unrealizedPl
     * @param realizedPl
     * @param marginUsed
     * @param openTrades
     * @param openOrders
     * @param marginRate
     * @param accountCurrency
     */
    public Account(final long accountId,
                   final String accountName,
                   final BigDecimal balance,
                   final BigDecimal unrealizedPl,
                   final BigDecimal realizedPl,
                   final BigDecimal marginUsed,
                   final int openTrades,
                   final int openOrders,
                   final BigDecimal marginRate,
                   final String accountCurrency) {
        mAccountId = accountId;
        mAccountName = accountName;
        mBalance = balance;
        mUnrealizedPl = unrealizedPl;
        mRealizedPl = realizedPl;
        mMarginUsed = marginUsed;
        mOpenTrades = openTrades;
        mOpenOrders = openOrders;
        mMarginRate = marginRate;
        mAccountCurrency = accountCurrency;
    }


    /**
     * Gets the account ID.
     * @return The account ID.
     */
    public long accountId() {
        return mAccountId;
    }


    /**
     * Gets the account name.
     * @return The account name.
     */
    public String accountName() {
        return mAccountName;
    }


    /**
     * Gets the balance.
     * @return The balance.
     */
    public BigDecimal balance() {
        return mBalance;
    }


    /**
     * Gets the unrealized P/L.
     * @return The unrealized P/L.
     */
    public BigDecimal unrealizedPl() {
        return mUnrealizedPl;
    }


    /**
     * Gets the realized P/L.
     * @return The realized P/L.
     */
    public BigDecimal realizedPl() {
        return mRealizedPl;
    }


    /**
     * Gets the margin used.
     * @return The margin used.
     */
    public BigDecimal marginUsed() {
        return mMarginUsed;
    }


    /**
     * Gets the number of open trades.
     * @return The number of open trades.
     */
    public int openTrades() {
        return mOpenTrades;
    }


    /**
     * Gets the number of open orders.
     * @return The number of open orders.
     */
    public int openOrders() {
        return mOpenOrders;
    }


    /**
     * Gets the margin rate of this instrument.
     * @return The margin rate.
     */
    public BigDecimal marginRate() {
        return mMarginRate;
    }

    /**
     * Gets the account currency.
     * @return The account currency.
     */
    public String accountCurrency() { return mAccountCurrency; }

    /**
     * Creates a human readable version of this Account object.
     * @return The object as string.
     */
    @Override
    public String toString() {
        // Renders as name, then currency and id in parentheses, e.g. "Main (USD - 42)". Null name
        // or currency prints as "null".
        return mAccountName + " (" + mAccountCurrency + " - " + mAccountId + ")";
    }


    /**
     * Gets the Net Asset Value.
     * @return The Net Asset Value.
     */
    public BigDecimal getNav() {
        // NAV is balance plus unrealized P/L only. Realized P/L is not added here. Example: 1000 +
        // (-25.5) = 974.5. A null balance or unrealized P/L throws NullPointerException.
        return mBalance.add(mUnrealizedPl);
    }


    /**
     * Gets the margin available.
     * @return The margin available.
     */
    public BigDecimal getMarginAvailable() {
        // NAV is floored at zero before margin used is subtracted, so a negative NAV never deepens
        // the result. The result can still go negative. Example: NAV -200 floors to 0, and with 50
        // margin used the result is -50.
        final BigDecimal maxVal = BigDecimal.ZERO.max(getNav());
        return maxVal.subtract(mMarginUsed);
    }

}
