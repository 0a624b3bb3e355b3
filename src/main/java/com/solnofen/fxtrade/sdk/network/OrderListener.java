/*
 * Callback pair through which OrderRequest delivers parsed orders or the failure.
 */
package com.solnofen.fxtrade.sdk.network;

import com.solnofen.fxtrade.sdk.Order;

import java.util.List;

public interface OrderListener {   
    void onSuccess(List<Order> orders);
    void onError(Exception e);
}
