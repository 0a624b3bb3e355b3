/*
 * Signs a user in against the legacy login endpoint as soon as the object is constructed. The
 * constructor builds the URL from the options, queues a tagged Volley GET and returns. A reply
 * that carries a session token becomes a User built from that same options map. The map must
 * therefore hold username and password entries and stay unchanged until the reply arrives.
 */
package com.solnofen.fxtrade.sdk.network;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.solnofen.fxtrade.sdk.User;
import com.solnofen.fxtrade.sdk.Utility;

import java.util.Map;

import org.json.JSONObject;

public class LoginRequest {
        
        private final LoginListener completionHandler;
	private static final String REQUEST_TAG = LegacyRequestKeys.LOGIN_TAG;
        private final Map<String, Object> options;


        /**
         * The listeners are created before completionHandler is assigned. This works because they
         * read the field only when a reply comes, and the field is set before the request is
         * queued.
         */
        public LoginRequest(LoginListener completionHandler, RequestQueue requestQueue, Map<String, Object>options) {
            String url = LegacyRequestKeys.loginUrl;
            url += Utility.constructOptions(options);

            this.options = options;

            JsonObjectRequest loginRequest = new JsonObjectRequest(Request.Method.GET, url, null, successListener(), errorListener());
            loginRequest.setTag(REQUEST_TAG);

            this.completionHandler = completionHandler;
            requestQueue.add(loginRequest);
        }

        private Response.Listener<JSONObject> successListener() {
            return new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        
                        // A missing username or password key throws NullPointerException from
                        // toString, and a missing session_token throws JSONException. The broad
                        // catch below sends either one to onError.
                        User user = new User(
                                options.get("username").toString(), 
                                options.get("password").toString(), 
                                Utility.encode(response.getString("session_token")), 
                                1, 1);
                        completionHandler.onSuccess(user);
                    } catch (Exception exception) {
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
                        // When there is no networkResponse, this throws NullPointerException and
                        // the catch passes on the original VolleyError. When there is one, a body
                        // that is not the expected JSON makes the catch report the parsing
                        // exception instead.
                        String responseBody = new String(error.networkResponse.data, "utf-8");
                        JSONObject jsonResponseBody = new JSONObject(responseBody);
                        com.solnofen.fxtrade.sdk.Error fxError = new com.solnofen.fxtrade.sdk.Error(jsonResponseBody.getInt(LegacyRequestKeys.CODE), jsonResponseBody.getString(LegacyRequestKeys.MESSAGE), jsonResponseBody.getString(LegacyRequestKeys.MORE_INFO));

                        completionHandler.onError(fxError);
                    } catch (Exception exception) {
                        completionHandler.onError(error.networkResponse == null ? error : exception);
                    }

                }
            };
        }
}
