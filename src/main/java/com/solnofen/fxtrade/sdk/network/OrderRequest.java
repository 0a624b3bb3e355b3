/*
 * Fetches open orders from the legacy order endpoint and turns each one into an Order. The
 * constructor builds the URL from the options, queues a tagged Volley GET and returns, so there is
 * no separate execute step. The reply's open_orders array is parsed using the caller's instrument
 * map, which resolves each order's symbol to an Instrument. The resulting list goes to
 * OrderListener.onSuccess, and parse and network failures go to onError.
 */
package com.solnofen.fxtrade.sdk.network;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.solnofen.fxtrade.sdk.Instrument;
import com.solnofen.fxtrade.sdk.Order;
import com.solnofen.fxtrade.sdk.Utility;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderRequest {
    
    private final OrderListener completionHandler;
    /**
     * The constructor replaces this with the caller's map, which is held by reference and read
     * only when the reply arrives. Entries added to that map before then are therefore visible to
     * parsing.
     */
    private Map<String, Instrument> instrumentMap = new HashMap<String, Instrument>();
    
    private static final String REQUEST_TAG = LegacyRequestKeys.ORDER_TAG;

   public OrderRequest(OrderListener completionHandler, RequestQueue requestQueue, Map<String, Object> options, Map<String, Instrument> instrumentMap) {
        this.completionHandler = completionHandler;
        this.instrumentMap = instrumentMap;
        String url = LegacyRequestKeys.orderUrl;

        url += Utility.constructOptions(options);

        JsonObjectRequest orderRequest = new JsonObjectRequest(Request.Method.GET, url, null, successListener(), errorListener());
        orderRequest.setTag(REQUEST_TAG);

        requestQueue.add(orderRequest);
    }

    private static List<Order> parseResponse(JSONArray ordersArray, Map<String, Instrument> instrumentMap) throws JSONException {

        int ordersArrayLength = ordersArray.length();
        // The list is sized to the array length. An empty array skips the loop and gives an empty
        // list, never null.
        List<Order> orderList = new ArrayList<>(ordersArrayLength);

        if (0 != ordersArrayLength) {
            for (int i = 0; i < ordersArrayLength; i++) {

                JSONObject orderData = ordersArray.getJSONObject(i);
                // Every field is required. A missing key throws JSONException and a non-numeric
                // price throws NumberFormatException, and either one ends the whole parse. An
                // unknown symbol does not fail: instrumentMap.get returns null, and that null
                // becomes the order's instrument. Date reads TIME and EXPIRY as milliseconds since
                // the epoch, so 1000 means one second after it.
                Order orderModel = new Order(
                            orderData.getLong(LegacyRequestKeys.ID), 
                            instrumentMap.get(orderData.getString(LegacyRequestKeys.INSTRUMENT)), 
                            orderData.getInt(LegacyRequestKeys.UNITS), 
                            Utility.parseTradingSide(orderData.getString(LegacyRequestKeys.SIDE)), 
                            Utility.parseTradingType(orderData.getString(LegacyRequestKeys.TYPE)), 
                            new Date(orderData.getLong(LegacyRequestKeys.TIME)), 
                            new BigDecimal(orderData.getString(LegacyRequestKeys.PRICE)), 
                            new BigDecimal(orderData.getString(LegacyRequestKeys.TAKE_PROFIT)), 
                            new BigDecimal(orderData.getString(LegacyRequestKeys.STOP_LOSS)), 
                            new Date(orderData.getLong(LegacyRequestKeys.EXPIRY)), 
                            new BigDecimal(orderData.getString(LegacyRequestKeys.HIGH_LIMIT)), 
                            new BigDecimal(orderData.getString(LegacyRequestKeys.LOW_LIMIT)), 
                            new BigDecimal(orderData.getString(LegacyRequestKeys.TRAILING_STOP)));
                    
                    
                orderList.add(orderModel);
            }
        }
        
        return orderList;
    }

    private Response.Listener<JSONObject> successListener() {
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // Only JSONException and NumberFormatException are caught. Anything else
                    // thrown during parsing or by onSuccess propagates out of this callback.
                    JSONArray ordersArray = response.getJSONArray(LegacyRequestKeys.ORDERS);
                    completionHandler.onSuccess(parseResponse(ordersArray, instrumentMap));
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
                    // catch reports the original VolleyError. A reply whose body is not the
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
