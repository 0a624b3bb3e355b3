/*
 * Requests current quotes from the legacy quote endpoint as soon as the object is built, with the
 * options appended to the URL. Each entry of the reply's prices array becomes a Price, linked to
 * its Instrument through the caller's map. The list goes to PriceListener.onSuccess, and parse
 * failures and Volley errors go to onError.
 */
package com.solnofen.fxtrade.sdk.network;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.solnofen.fxtrade.sdk.Instrument;
import com.solnofen.fxtrade.sdk.Price;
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

final class PriceRequest {

    private final PriceListener completionHandler;
    /**
     * The constructor overwrites this with the caller's map, which is looked up only when the
     * reply is parsed.
     */
    private Map<String, Instrument> instrumentMap = new HashMap<String, Instrument>();
    private static final String REQUEST_TAG = LegacyRequestKeys.PRICE_TAG;

    PriceRequest(PriceListener completionHandler, RequestQueue requestQueue, Map<String, Object> options,  Map<String, Instrument> instrumentMap) {
        this.completionHandler = completionHandler;
        this.instrumentMap = instrumentMap;
        String url = LegacyRequestKeys.priceUrl;

        url += Utility.constructOptions(options);

        JsonObjectRequest priceRequest = new JsonObjectRequest(Request.Method.GET, url, null, successListener(), errorListener());
        priceRequest.setTag(REQUEST_TAG);

        requestQueue.add(priceRequest);
    }

    private static List<Price> parseResponse(JSONArray pricesArray, Map<String, Instrument> instrumentMap) throws JSONException {

        int pricesArrayLength = pricesArray.length();
        // An empty prices array sends an empty list to onSuccess.
        List<Price> priceList = new ArrayList<>(pricesArrayLength);

        if (0 != pricesArrayLength) {
            for (int i = 0; i < pricesArrayLength; i++) {

                JSONObject priceData = pricesArray.getJSONObject(i);
                // time is read as a long and given to Date as epoch milliseconds. bid and ask are
                // turned from their string form into BigDecimal, so "1.23456" becomes 1.23456 with
                // scale 5. A missing key or a bad number fails the whole batch, while an unknown
                // symbol gives a null instrument.
                Price priceModel = new Price(
                            instrumentMap.get(priceData.getString(LegacyRequestKeys.INSTRUMENT)),
                            new Date(priceData.getLong(LegacyRequestKeys.TIME)),
                            new BigDecimal(priceData.getString(LegacyRequestKeys.BID)),
                            new BigDecimal(priceData.getString(LegacyRequestKeys.ASK)));
                    
                priceList.add(priceModel);
            }
        }
        
        return priceList;
    }

    private Response.Listener<JSONObject> successListener() {
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONArray pricesArray = response.getJSONArray(LegacyRequestKeys.PRICES);
                    // Only JSONException and NumberFormatException reach onError from here. Other
                    // exceptions thrown during parsing or by onSuccess leave this callback.
                    completionHandler.onSuccess(parseResponse(pricesArray, instrumentMap));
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
