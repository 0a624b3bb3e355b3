/*
 * Fetches the trade list with one tagged Volley GET built from a base URL plus caller options, and
 * reports the outcome to a TradeListener. On success, each object in the response's trades array
 * becomes a Trade, with its instrument looked up by name in the supplied map and its prices read
 * as BigDecimal. On failure, the JSON body is turned into an SDK Error if possible, or an
 * exception is forwarded instead. The constructor sends the request, so the listener fields it
 * sets must be assigned before the request is queued.
 */
package com.solnofen.fxtrade.sdk.network;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.solnofen.fxtrade.sdk.Instrument;
import com.solnofen.fxtrade.sdk.Trade;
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

public class TradeRequest {
	/**
	 * The shared tag lets every queued trade request be cancelled together through
	 * RequestQueue.cancelAll.
	 */
	private static final String REQUEST_TAG = LegacyRequestKeys.TRADE_TAG;

	private final TradeListener completionHandler;
	private Map<String, Instrument> instrumentMap = new HashMap<String, Instrument>();

	public TradeRequest(final TradeListener completionHandler,
			RequestQueue requestQueue, Map<String, Object> options,
			Map<String, Instrument> instrumentMap) {
		this.completionHandler = completionHandler;
		this.instrumentMap = instrumentMap;
		String url = LegacyRequestKeys.tradeUrl;
		// Options become extra text on the base URL, so an empty map leaves the base URL
		// unchanged.
		url += Utility.constructOptions(options);
		// A null body suits a GET; the JSON arrives only in the response.
		JsonObjectRequest tradeRequest = new JsonObjectRequest(Request.Method.GET, url, null, successListener(), errorListener());
		tradeRequest.setTag(REQUEST_TAG);
		// Queueing is asynchronous: one of the two listeners runs later, after this constructor
		// returns.
		requestQueue.add(tradeRequest);
	}

	private static List<Trade> parseResponse(JSONArray tradesArray, Map<String, Instrument> instrumentMap) throws JSONException {
		final int tradesArrayLength = tradesArray.length();
		final List<Trade> tradeList = new ArrayList<>(tradesArrayLength);
		// An empty trades array yields an empty list, so onSuccess still runs.
		if(tradesArrayLength == 0)
			return tradeList;
		// The first malformed entry throws, so callers get either every trade or none.
		for(int i = 0; i < tradesArrayLength; i++){
			JSONObject tradeData = tradesArray.getJSONObject(i);
			// An instrument name absent from the map gives a null instrument rather than an error;
			// prices parsed from strings keep their exact decimal digits.
			Trade tradeModel = new Trade(tradeData.getLong(LegacyRequestKeys.ID), tradeData.getInt(LegacyRequestKeys.UNITS), Utility.parseTradingSide(tradeData.getString(LegacyRequestKeys.SIDE)),
				instrumentMap.get(tradeData.getString(LegacyRequestKeys.INSTRUMENT)), new Date(tradeData.getLong(LegacyRequestKeys.TIME)), new BigDecimal(tradeData.getString(LegacyRequestKeys.PRICE)),
				new BigDecimal(tradeData.getString(LegacyRequestKeys.TAKE_PROFIT)), new BigDecimal(tradeData.getString(LegacyRequestKeys.STOP_LOSS)),new BigDecimal(tradeData.getString(LegacyRequestKeys.TRAILING_STOP)));
			tradeList.add(tradeModel);
		}
		return tradeList;
	}

	private Response.Listener<JSONObject> successListener(){
		return new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				try {
					JSONArray tradesArray = response.getJSONArray(LegacyRequestKeys.TRADES);
					// onSuccess runs only after the whole list parses, and a missing trades key
					// goes to onError.
					completionHandler.onSuccess(parseResponse(tradesArray, instrumentMap));
				} catch (JSONException | NumberFormatException e) {
					completionHandler.onError(e);
				}
			}
		};
	}

	private Response.ErrorListener errorListener(){
		return new Response.ErrorListener (){
			@Override
			public void onErrorResponse(VolleyError error) {
				try {
					// networkResponse is null when no HTTP response arrived, as on a timeout; the
					// Volley error itself is then forwarded. A non-JSON body or missing fields reach
					// the catch below.
					String responseBody = new String(error.networkResponse.data, "utf-8");
					JSONObject jsonResponseBody = new JSONObject(responseBody);
					com.solnofen.fxtrade.sdk.Error fxError = new com.solnofen.fxtrade.sdk.Error(jsonResponseBody.getInt(LegacyRequestKeys.CODE), jsonResponseBody.getString(LegacyRequestKeys.MESSAGE),jsonResponseBody.getString(LegacyRequestKeys.MORE_INFO));
					completionHandler.onError(fxError);
				} catch (Exception e) {
					// Without an HTTP response the VolleyError is forwarded; otherwise the
					// body-parsing exception is.
					completionHandler.onError(error.networkResponse == null ? error : e);
				}
			}
		};
	}
}
