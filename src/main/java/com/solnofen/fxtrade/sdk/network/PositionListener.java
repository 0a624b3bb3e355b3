/*
 * Callback pair through which PositionRequest delivers parsed positions or the failure.
 */
package com.solnofen.fxtrade.sdk.network;

import com.solnofen.fxtrade.sdk.Position;

import java.util.List;

public interface PositionListener {
    void onSuccess(List<Position> positions);
    void onError(Exception error);
}
