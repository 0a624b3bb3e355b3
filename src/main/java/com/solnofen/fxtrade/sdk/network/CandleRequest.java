/*
 * Fetches candles for one symbol and turns each bid/ask pair into a midpoint. The constructor
 * stores the symbol and scale before it queues the GET request, so both are set before any
 * listener reads them. Under the symbol key, the response holds an array of finished candles and
 * an optional unfinished one. Each is parsed into a Candle whose open, max, min and close are
 * bid/ask averages rounded to the scale, and the unfinished candle is appended last with its
 * complete flag false.
 */
package com.solnofen.fxtrade.sdk.network;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.solnofen.fxtrade.sdk.Candle;
import com.solnofen.fxtrade.sdk.Utility;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CandleRequest {

    /**
     * Number of decimal places for every midpoint; the shown caller derives it from the
     * instrument's precision.
     */
    private int mScale;
    private String mSymbol;
    private final CandleListener completionHandler;
    private static final String REQUEST_TAG = LegacyRequestKeys.CANDLE_TAG;
    private static final BigDecimal divisor = BigDecimal.valueOf(2L);

    CandleRequest(CandleListener completionHandler, RequestQueue requestQueue,
                  Map<String, Object> options, String symbol, int scale) {
        this.completionHandler = completionHandler;
        mSymbol = symbol;
        mScale = scale;

        String url = LegacyRequestKeys.candleUrl;

        // With null options, the bare candle URL is requested.
        if (options != null) {
            url += Utility.constructOptions(options);
        }

        JsonObjectRequest candleRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                successListener(), errorListener());
        candleRequest.setTag(REQUEST_TAG);
        requestQueue.add(candleRequest);
    }

    private List<Candle> parseResponse(JSONObject responseObject) throws Exception {

        JSONArray candlesArray = responseObject.getJSONArray(LegacyRequestKeys.PRICE_POINTS);
        JSONObject unstableCandle = responseObject.optJSONObject(LegacyRequestKeys.UNSTABLE);
        int candlesArrayLength = candlesArray.length();
        List<Candle> candlesList = new ArrayList<Candle>(candlesArrayLength);

        // The unfinished candle is only added when at least one finished candle exists, so an
        // empty array gives an empty list even if one is present; optJSONObject returns null when
        // that key is missing.
        if (candlesArrayLength != 0) {
            for (int i = 0; i < candlesArrayLength; i++) {
                JSONObject candleData = candlesArray.getJSONObject(i);
                Candle candleModel = parseCandle(candleData, true);
                candlesList.add(candleModel);
            }
            if (unstableCandle != null) {
                candlesList.add(parseCandle(unstableCandle, false));
            }
        }

        return candlesList;
    }

    private Candle parseCandle(JSONObject candleData, boolean complete) throws Exception {

        // The time arrives as whole seconds in a string, and appending "000" turns it into
        // milliseconds, e.g. "1500000000" becomes 1500000000000. A non-integer string makes
        // parseLong throw, and the exception reaches onError.
        String seconds = candleData.getString(LegacyRequestKeys.TIME);
        Date date = new Date(Long.parseLong(seconds + "000"));
        BigDecimal openBid = new BigDecimal(candleData.getString(LegacyRequestKeys.OPEN_BID));
        BigDecimal openAsk = new BigDecimal(candleData.getString(LegacyRequestKeys.OPEN_ASK));
        BigDecimal closeBid = new BigDecimal(candleData.getString(LegacyRequestKeys.CLOSE_BID));
        BigDecimal closeAsk = new BigDecimal(candleData.getString(LegacyRequestKeys.CLOSE_ASK));
        BigDecimal maxBid = new BigDecimal(candleData.getString(LegacyRequestKeys.MAX_BID));
        BigDecimal maxAsk = new BigDecimal(candleData.getString(LegacyRequestKeys.MAX_ASK));
        BigDecimal minBid = new BigDecimal(candleData.getString(LegacyRequestKeys.MIN_BID));
        BigDecimal minAsk = new BigDecimal(candleData.getString(LegacyRequestKeys.MIN_ASK));

        // Arguments go in the order open, max, min and close midpoints, then a fixed 0 and the
        // complete flag.
        return new Candle(date,
                calculateAverage(openBid, openAsk),
                calculateAverage(maxBid, maxAsk),
                calculateAverage(minBid, minAsk),
                calculateAverage(closeBid, closeAsk),
                0,
                complete);
    }

    /**
     * Adds the pair, halves it and rounds half-even to mScale places: bid 1.10005 and ask 1.10010
     * at scale 5 sum to 2.20015, halve to 1.100075 and round to 1.10008.
     */
    private BigDecimal calculateAverage(BigDecimal x, BigDecimal y) {
        return x.add(y).divide(divisor, mScale, BigDecimal.ROUND_HALF_EVEN);
    }

    private Response.Listener<JSONObject> successListener(){
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // The symbol's entry must be present, or getJSONObject throws. Every
                    // exception, including one thrown from onSuccess, goes to onError.
                    JSONObject responseObject = response.getJSONObject(mSymbol);
                    completionHandler.onSuccess(parseResponse(responseObject));
                } catch (Exception exception){
                    completionHandler.onError(exception);
                }
            }
        };
    }

    private Response.ErrorListener errorListener(){
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A body that is present but is not a JSON error object makes the parse exception,
                // not the Volley error, the one reported.
                try {
                    // On failures with no server response networkResponse is null. The Volley error
                    // itself is then forwarded below.
                    String responseBody = new String(error.networkResponse.data, "utf-8");
                    JSONObject jsonResponseBody = new JSONObject(responseBody);
                    com.solnofen.fxtrade.sdk.Error fxError = new com.solnofen.fxtrade.sdk.Error(
                            jsonResponseBody.getInt(LegacyRequestKeys.CODE),
                            jsonResponseBody.getString(LegacyRequestKeys.MESSAGE),
                            jsonResponseBody.getString(LegacyRequestKeys.MORE_INFO)
                    );
                    completionHandler.onError(fxError);
                } catch (Exception exception){
                    completionHandler.onError(error.networkResponse == null ? error : exception);
                }
            }
        };
    }
}
