/*
 * Loads open positions from the legacy position endpoint. The constructor builds the URL, queues a
 * Volley GET tagged POSITION_TAG and returns. Each entry of the reply's open_positions array
 * becomes a Position, with its symbol resolved through the caller's instrument map. The list, or
 * the failure, then goes to the PositionListener.
 */
package com.solnofen.fxtrade.sdk.network;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.solnofen.fxtrade.sdk.Instrument;
import com.solnofen.fxtrade.sdk.Position;
import com.solnofen.fxtrade.sdk.Utility;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class PositionRequest {

    private final PositionListener completionHandler;
    /**
     * After the constructor runs, this holds the caller's map by reference, and symbols are looked
     * up in it only when the reply arrives.
     */
    private Map<String, Instrument> instrumentMap = new HashMap<String, Instrument>();
    /**
     * This tag is public, so code outside the class can cancel pending position requests with it
     * through RequestQueue.cancelAll.
     */
    public static final String REQUEST_TAG = LegacyRequestKeys.POSITION_TAG;

    PositionRequest(PositionListener completionHandler, RequestQueue requestQueue, Map<String, Object> options,  Map<String, Instrument> instrumentMap) {
        this.completionHandler = completionHandler;
        this.instrumentMap = instrumentMap;
        String url = LegacyRequestKeys.positionUrl;

        url += Utility.constructOptions(options);

        JsonObjectRequest positionRequest = new JsonObjectRequest(Request.Method.GET, url, null, successListener(), errorListener());
        positionRequest.setTag(REQUEST_TAG);

        requestQueue.add(positionRequest);
    }

    private static List<Position> parseResponse(JSONArray positionArray, Map<String, Instrument> instrumentMap) throws JSONException {

        int positionArrayLength = positionArray.length();
        // An empty array leaves the loop unrun and gives an empty list.
        List<Position> positionList = new ArrayList<>(positionArrayLength);

        if (0 != positionArrayLength) {
            for (int i = 0; i < positionArrayLength; i++) {

                JSONObject positionData = positionArray.getJSONObject(i);
                // Side, symbol, units and avg_price are all required. A missing key throws
                // JSONException and a non-numeric avg_price throws NumberFormatException, and
                // either one drops the whole list. A symbol that is not in instrumentMap gives a
                // Position with a null instrument, not an error.
                Position positionModel = new Position(Utility.parseTradingSide(positionData.getString(LegacyRequestKeys.SIDE)),
                            instrumentMap.get(positionData.getString(LegacyRequestKeys.INSTRUMENT)), 
                            positionData.getInt(LegacyRequestKeys.UNITS), 
                            new BigDecimal(positionData.getString(LegacyRequestKeys.AVG_PRICE)));
                    
                positionList.add(positionModel);
            }
        }
        
        return positionList;
    }

    private Response.Listener<JSONObject> successListener() {
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONArray positionArray = response.getJSONArray(LegacyRequestKeys.POSITIONS);
                    // Only the two exception types below are caught. Anything else thrown during
                    // parsing or by onSuccess propagates out of this callback.
                    completionHandler.onSuccess(parseResponse(positionArray, instrumentMap));
                } catch (JSONException | NumberFormatException exception) {
                    completionHandler.onError(exception);
                }

            }
        };
    }

    private Response.ErrorListener errorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    // When there is no networkResponse, this throws NullPointerException and the
                    // catch forwards the original VolleyError. A reply whose body is not the
                    // expected error JSON reports the parsing exception instead.
                    String responseBody = new String(error.networkResponse.data, "utf-8");
                    JSONObject jsonResponseBody = new JSONObject(responseBody);
                    com.solnofen.fxtrade.sdk.Error fxError = new com.solnofen.fxtrade.sdk.Error(jsonResponseBody.getInt(LegacyRequestKeys.CODE),
                            jsonResponseBody.getString(LegacyRequestKeys.MESSAGE),
                            jsonResponseBody.getString(LegacyRequestKeys.MORE_INFO));

                    completionHandler.onError(fxError);
                } catch (Exception exception) {
                    completionHandler.onError(error.networkResponse == null ? error : exception);
                }

            }
        };
    }

}
