/*
 * Fetches the account list with one GET request that is queued as soon as the object is built. The
 * URL is the account address plus the query string built from the options map. The success
 * listener reads the accounts array into Account objects, and the error listener turns a JSON
 * error body into an sdk Error, passing each outcome to the completion handler.
 */
package com.solnofen.fxtrade.sdk.network;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.solnofen.fxtrade.sdk.Account;
import com.solnofen.fxtrade.sdk.Utility;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountRequest {

    private final AccountListener mCompletionHandler;
    /**
     * Tag set on the Volley request so it can be cancelled by tag through the queue.
     */
    private static final String REQUEST_TAG = LegacyRequestKeys.ACCOUNT_TAG;

    public AccountRequest(AccountListener completionHandler, RequestQueue requestQueue,
                           Map<String, Object> options){

        mCompletionHandler = completionHandler;
        // options must not be null, because constructOptions iterates it; an empty map adds
        // nothing to the URL.
        String url = LegacyRequestKeys.accountUrl;
        url += Utility.constructOptions(options);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url,
                null, successListener(), errorListener());
        request.setTag(REQUEST_TAG);
        requestQueue.add(request);
    }

    /**
     * Numeric fields are read as strings and parsed into BigDecimal so decimal values keep their
     * exact digits; a malformed number throws NumberFormatException, which the success listener
     * reports. An empty array gives an empty list.
     */
    private static List<Account> parseResponse(JSONArray array)
            throws JSONException{
        int arrayLength = array.length();
        List<Account> list = new ArrayList<Account>(arrayLength);

        if (arrayLength != 0) {
            for (int i = 0; i < arrayLength; i++) {
                JSONObject data = array.getJSONObject(i);
                Account model = new Account(data.getLong(LegacyRequestKeys.ID),
                        data.getString(LegacyRequestKeys.NAME),
                        new BigDecimal(data.getString(LegacyRequestKeys.BALANCE)),
                        new BigDecimal(data.getString(LegacyRequestKeys.UNREALIZED_PL)),
                        new BigDecimal(data.getString(LegacyRequestKeys.REALIZED_PL)),
                        new BigDecimal(data.getString(LegacyRequestKeys.MARGIN_USED)),
                        data.getInt(LegacyRequestKeys.OPEN_TRADES),
                        data.getInt(LegacyRequestKeys.OPEN_ORDERS),
                        new BigDecimal(data.getString(LegacyRequestKeys.MARGIN_RATE)),
                        data.getString(LegacyRequestKeys.ACCOUNT_CURRENCY));
                list.add(model);
            }
        }

        return list;
    }

    private Response.Listener<JSONObject> successListener(){
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Only JSON and number-format failures are caught and passed to onError; a missing
                // accounts key ends up here too.
                try {
                    JSONArray array = response.getJSONArray(LegacyRequestKeys.ACCOUNTS);
                    mCompletionHandler.onSuccess(parseResponse(array));
                } catch (JSONException | NumberFormatException exception){
                    mCompletionHandler.onError(exception);
                }
            }
        };
    }


    private Response.ErrorListener errorListener(){
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // If a server body exists but is not JSON or lacks the code, message or more-info
                // keys, the parsing exception is forwarded instead of the Volley error.
                try {
                    // networkResponse is null when there is no server response, such as a timeout.
                    // The Volley error itself is then forwarded below.
                    String responseBody = new String(error.networkResponse.data, "utf-8");
                    JSONObject jsonResponseBody = new JSONObject(responseBody);
                    com.solnofen.fxtrade.sdk.Error fxError = new com.solnofen.fxtrade.sdk.Error(
                            jsonResponseBody.getInt(LegacyRequestKeys.CODE),
                            jsonResponseBody.getString(LegacyRequestKeys.MESSAGE),
                            jsonResponseBody.getString(LegacyRequestKeys.MORE_INFO)
                    );
                    mCompletionHandler.onError(fxError);
                } catch (Exception exception){
                    mCompletionHandler.onError(error.networkResponse == null ? error : exception);
                }
            }
        };
    }
}
