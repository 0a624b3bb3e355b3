/*
 * Every data call runs through getInstruments first: it refreshes the instrument map, and the
 * specific request is built inside that success callback with the session token added. Before
 * login, getInstruments parks its request in pendingRequests. A successful login stores the user,
 * sends each parked request with the token and division id, empties the queue and then reports the
 * user. A failure at any stage goes to the caller's onError. The callbacks share currentUser, the
 * instrument map and the pending queue.
 */
package com.solnofen.fxtrade.sdk.network;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.solnofen.fxtrade.sdk.Instrument;
import com.solnofen.fxtrade.sdk.User;
import com.solnofen.fxtrade.sdk.Utility;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Does the network work of every FxClient call. It owns the Volley queue, the logged-in user and
 * the instrument cache. Data calls made before login are held until login succeeds.
 */
public final class FxNetworkManager {

    /**
     * Instrument requests created before login, held in arrival order; only a successful login
     * sends and clears them, so after a failed login they stay queued.
     */
    private final Queue<InstrumentRequest> pendingRequests = new LinkedList<InstrumentRequest>();

    private final RequestQueue requestQueue;
    private final String apiKey;
    /**
     * Null until the first successful login; getInstruments tests it to decide between sending and
     * queueing.
     */
    private User currentUser;
    /**
     * Replaced as a whole by each instrument response; getCandles and getPrices read symbols from
     * it, so it holds whatever the latest fetch returned.
     */
    private Map<String, Instrument> mInstrumentMap = new ConcurrentHashMap<String, Instrument>();

    public FxNetworkManager(Context context, String apiKey){
        this.apiKey = apiKey;
        requestQueue = Volley.newRequestQueue(context);
    }

    /**
     * The caller's options map gets api_key added, so it must be mutable.
     */
    public void login(final LoginListener completionHandler, Map<String, Object> options){
        options.put("api_key", apiKey);
        new LoginRequest(new LoginListener() {
            @Override
            public void onSuccess(User user) {
                currentUser = user;
                /*
                 * Process all of the requests the client made before the user logged in
                 */
                for(InstrumentRequest request : pendingRequests){
                    request.addOption("session_token", currentUser.sessionToken());
                    request.addOption("division_id", currentUser.divisionId());
                    request.executeRequest();
                }
                pendingRequests.clear();
                completionHandler.onSuccess(currentUser);
            }

            @Override
            public void onError(Exception error) {
                completionHandler.onError(error);
            }
        }, requestQueue, options);

    }

    /**
     * Same as the two-argument form with a new empty options map.
     */
    public void getInstruments(final InstrumentListener completionHandler){
        getInstruments(completionHandler, new HashMap<String, Object>());
    }

    public void getInstruments(final InstrumentListener completionHandler, Map<String, Object> options){
        InstrumentRequest instrumentRequest = new InstrumentRequest(new MappedInstrumentListener() {
                @Override
                public void onSuccess(Map<String, Instrument> response) {
                    // The returned list follows the new map's iteration order.
                    mInstrumentMap = response;
                    List<Instrument> instrumentList = new ArrayList<Instrument>(mInstrumentMap.values());
                    completionHandler.onSuccess(instrumentList);
                }

                @Override
                public void onError(Exception error) {
                    completionHandler.onError(error);
                }
            }, requestQueue, options);
        if(currentUser != null){
            instrumentRequest.addOption("session_token", currentUser.sessionToken());
            instrumentRequest.addOption("division_id", currentUser.divisionId());
            instrumentRequest.executeRequest();
        } else {
            // Until a login succeeds, neither this request nor its completionHandler runs.
            pendingRequests.add(instrumentRequest);
        }


    }


    /**
     * An empty instruments list is filled with every cached symbol, which writes into the caller's
     * list, so that list must be mutable. The symbols are joined with %2C and sent with the
     * session token.
     */
    public void getPrices(final PriceListener completionHandler, final List<String> instruments){
        getInstruments(new InstrumentListener() {
            @Override
            public void onSuccess(List<Instrument> response) {
                Map<String, Object> options = new HashMap<String, Object>();
                options.put("session_token", currentUser.sessionToken());
                if(instruments.isEmpty()){
                    instruments.addAll(mInstrumentMap.keySet());
                }
                options.put("symbols", Utility.appendList(instruments));
                new PriceRequest(
                        completionHandler,
                        requestQueue,
                        options,
                        mInstrumentMap);
            }
            @Override
            public void onError(Exception error) {
                completionHandler.onError(error);
            }
        });
    }

    public void getPositions(final PositionListener completionHandler,
                             final int accountId){
        getInstruments(new InstrumentListener() {
            @Override
            public void onSuccess(List<Instrument> response) {
                Map<String, Object> options = new HashMap<String, Object>();
                // currentUser is set by now, because getInstruments only sends its request once a
                // user has logged in.
                options.put("session_token", currentUser.sessionToken());
                options.put("account_id", accountId);
                new PositionRequest(
                        completionHandler,
                        requestQueue,
                        options,
                        mInstrumentMap);
            }
            @Override
            public void onError(Exception error) {
                completionHandler.onError(error);
            }
        });
    }

    public void getTrades(final TradeListener completionHandler,
                          final int accountId,
                          final Map<String, Object> options){
        getInstruments(new InstrumentListener() {
            @Override
            public void onSuccess(List<Instrument> response) {
                // The session token and account id are written into the caller's options map.
                options.put("session_token", currentUser.sessionToken());
                options.put("account_id", accountId);
                new TradeRequest(
                        completionHandler,
                        requestQueue,
                        options,
                        mInstrumentMap);
            }
            @Override
            public void onError(Exception error) {
                completionHandler.onError(error);
            }
        });
    }

    public void getOrders(final OrderListener completionHandler,
                          final int accountId,
                          final Map<String, Object> options){
        getInstruments(new InstrumentListener() {
            @Override
            public void onSuccess(List<Instrument> response) {
                options.put("session_token", currentUser.sessionToken());
                options.put("account_id", accountId);
                new OrderRequest(
                        completionHandler,
                        requestQueue,
                        options,
                        mInstrumentMap);
            }
            @Override
            public void onError(Exception error) {
                completionHandler.onError(error);
            }
        });
    }

    /**
     * Accounts do not use the instrument map, but going through getInstruments still holds the
     * call until login and refreshes the cache.
     */
    public void getAccounts(final AccountListener completionHandler,
                          final Map<String, Object> options){

        getInstruments(new InstrumentListener() {
            @Override
            public void onSuccess(List<Instrument> response) {

                options.put("session_token", currentUser.sessionToken());
                new AccountRequest(completionHandler, requestQueue, options);

            }
            @Override
            public void onError(Exception error) {
                completionHandler.onError(error);
            }
        });
    }

    public void getCandles(final CandleListener completionHandler,
                           final String symbol,
                           final int interval,
                           final int points,
                           final Map<String, Object> options){

        getInstruments(new InstrumentListener() {
            @Override
            public void onSuccess(List<Instrument> response) {

                try {
                    // Joined as symbol|interval|points and URL-encoded here because
                    // constructOptions escapes only commas; "EUR_USD|5|100" becomes
                    // "EUR_USD%7C5%7C100".
                    String symbolInputFormat = symbol + "|" + interval + "|" + points;
                    symbolInputFormat = Utility.encode(symbolInputFormat);
                    options.put("symbol", symbolInputFormat);
                    options.put("session_token", currentUser.sessionToken());
                    // The symbol must be in the instrument map; otherwise the NullPointerException
                    // goes to onError. The precision's decimal places (5 for 0.00001) become the
                    // midpoint scale.
                    BigDecimal precision = mInstrumentMap.get(symbol).precision();
                    int scale = precision.scale();
                    new CandleRequest(completionHandler, requestQueue, options, symbol, scale);
                } catch (Exception error){
                    completionHandler.onError(error);
                }
            }
            @Override
            public void onError(Exception error) {
                completionHandler.onError(error);
            }
        });
    }
}
