/*
 * Callback pair through which LoginRequest reports the signed-in User or the failure.
 */
package com.solnofen.fxtrade.sdk.network;

import com.solnofen.fxtrade.sdk.User;

public interface LoginListener {
    public void onSuccess(User user);
    public void onError(Exception e);
}
