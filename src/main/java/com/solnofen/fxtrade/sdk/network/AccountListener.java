/*
 * Callback for an account fetch: onSuccess gets the parsed accounts, onError gets any failure.
 */
package com.solnofen.fxtrade.sdk.network;

import com.solnofen.fxtrade.sdk.Account;

import java.util.List;

public interface AccountListener{

    void onSuccess(List<Account> response);

    void onError(Exception error);
}
