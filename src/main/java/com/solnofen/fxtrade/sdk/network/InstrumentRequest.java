/*
 * Fetches the instrument list from the legacy symbols endpoint and gives the caller a map from
 * instrument id to Instrument. executeRequest builds the URL, queues a Volley GET tagged with
 * REQUEST_TAG and returns at once, so the reply arrives later on one of the two listeners. On
 * success the symbols array is parsed into instrumentMap, which is passed to
 * MappedInstrumentListener.onSuccess. Parse and network failures go to onError instead. Options
 * given to addOption take effect only if added before executeRequest, because the URL is built
 * only there.
 */
package com.solnofen.fxtrade.sdk.network;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.solnofen.fxtrade.sdk.Instrument;
import com.solnofen.fxtrade.sdk.Utility;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class InstrumentRequest {
    private static final String REQUEST_TAG = "InstrumentsRequest";
    private final MappedInstrumentListener completionHandler;
    private final RequestQueue requestQueue;
    /**
     * parseResponse fills this map and the listener receives it as is. It is never cleared, so a
     * second executeRequest on the same object adds to the first call's entries and hands back the
     * same map.
     */
    private final Map<String, Instrument> instrumentMap = new HashMap<String, Instrument>();
    private Map<String, Object> options = new HashMap<String, Object>();

    InstrumentRequest(MappedInstrumentListener completionHandler, RequestQueue requestQueue, Map<String, Object> options) {
        this.completionHandler = completionHandler;
        this.requestQueue = requestQueue;
        this.options = options;
    }

    public void executeRequest() {
        String url = LegacyRequestKeys.instrumentsUrl;
        // A null options map is allowed here and gives the bare endpoint URL.
        if (options != null) {
            url += Utility.constructOptions(options);
        }
        JsonObjectRequest instrumentsRequest = new JsonObjectRequest(Request.Method.GET, url, null, successListener(), errorListener());
        instrumentsRequest.setTag(REQUEST_TAG);
        requestQueue.add(instrumentsRequest);
    }
    
    public void addOption(String key, Object value) {
        options.put(key, value);
    }

    private static Map<String, Instrument> parseResponse(JSONArray instrumentsArray, Map<String, Instrument> instrumentMap) throws JSONException {

        int instrumentsArrayLength = instrumentsArray.length();
        if (instrumentsArrayLength != 0)
            for (int i = 0; i < instrumentsArrayLength; i++) {

                JSONObject instrumentData = instrumentsArray.getJSONObject(i);
                String instrumentId = instrumentData.getString(LegacyRequestKeys.INSTRUMENT);
                // Only the id is required, because getString throws JSONException when it is
                // missing. Absent numeric fields fall back to 0 through optInt or the "0" default
                // given to BigDecimal. A value that is present but not numeric, such as "abc",
                // makes BigDecimal throw NumberFormatException, which onResponse also catches.
                Instrument instrumentModel = new Instrument(instrumentId,
                        instrumentData.optString(LegacyRequestKeys.DISPLAY_NAME),
                        new BigDecimal(instrumentData.optString(LegacyRequestKeys.PIP, "0")),
                        instrumentData.optInt(LegacyRequestKeys.MAX_TRADE_UNITS),
                        new BigDecimal(instrumentData.optString(LegacyRequestKeys.PRECISION, "0")),
                        instrumentData.optInt(LegacyRequestKeys.MAX_TRAILING_STOP),
                        instrumentData.optInt(LegacyRequestKeys.MIN_TRAILING_STOP),
                        new BigDecimal(instrumentData.optString(LegacyRequestKeys.MARGIN_RATE, "0")));

                // A repeated id overwrites the earlier entry, so the map keeps the last
                // occurrence.
                instrumentMap.put(instrumentId, instrumentModel);
            }

        return instrumentMap;
    }

    private Response.Listener<JSONObject> successListener() {
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONArray instrumentArray = response.getJSONArray(LegacyRequestKeys.INSTRUMENTS);
                    // Parsing runs inside the try, so one malformed entry aborts the whole batch
                    // and goes to onError. In that case onSuccess receives no map.
                    completionHandler.onSuccess(parseResponse(instrumentArray, instrumentMap));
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
                    // When the VolleyError has no networkResponse, this line throws
                    // NullPointerException and the catch below forwards the original VolleyError.
                    String responseBody = new String(error.networkResponse.data, "utf-8");
                    JSONObject jsonResponseBody = new JSONObject(responseBody);
                    com.solnofen.fxtrade.sdk.Error fxError = new com.solnofen.fxtrade.sdk.Error(jsonResponseBody.getInt(LegacyRequestKeys.CODE),
                            jsonResponseBody.getString(LegacyRequestKeys.MESSAGE),
                            jsonResponseBody.getString(LegacyRequestKeys.MORE_INFO));

                    completionHandler.onError(fxError);
                } catch (Exception exception) {
                    // When the server did reply but its body is not the expected JSON error
                    // object, the parsing exception is reported instead of the VolleyError.
                    completionHandler.onError(error.networkResponse == null ? error : exception);
                }

            }
        };
    }
}
