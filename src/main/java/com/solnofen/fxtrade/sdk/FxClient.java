package com.solnofen.fxtrade.sdk;

import android.content.Context;

import com.solnofen.fxtrade.sdk.network.AccountListener;
import com.solnofen.fxtrade.sdk.network.CandleListener;
import com.solnofen.fxtrade.sdk.network.FxNetworkManager;
import com.solnofen.fxtrade.sdk.network.InstrumentListener;
import com.solnofen.fxtrade.sdk.network.LoginListener;
import com.solnofen.fxtrade.sdk.network.OrderListener;
import com.solnofen.fxtrade.sdk.network.PositionListener;
import com.solnofen.fxtrade.sdk.network.PriceListener;
import com.solnofen.fxtrade.sdk.network.TradeListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Represents a client encapsulating the network manager and exposing its
 * capabilities (download instruments, real time prices, place trades, etc).
 */
public final class FxClient
{
    /**
     * One network manager per client. Every public call delegates to it.
     */
    private final FxNetworkManager network;


    /**
     * Initializes a FxClient object.
     * @param context The context.
     * @param apiKey The API key.
     */
	public FxClient(final Context context, final String apiKey)
	{
		// Context and API key are handed on without checks.
		network = new FxNetworkManager(context, apiKey);
	}


    /**
     * Logins to the server.
     * @param username The username.
     * @param password The password.
     * @param completionHandler The completion handler to call when done.
     */
	public void login(final String username, 
            final String password, 
                final LoginListener completionHandler)
	{
		//create options map
		Map<String, Object> options = new HashMap<String, Object>();
		// Credentials reach the network manager only through this map, under these two keys.
		options.put("username", username);
		options.put("password", password);
		network.login(completionHandler, options);
	}


    /**
     * Request the servers for a list of available instruments.
     * @param completionHandler The completion handler to call when done.
     */
	public void getInstruments(final InstrumentListener completionHandler) {
		// This is the only overload that calls the network manager without an options map.
		network.getInstruments(completionHandler);
	}
	
	
	/**
     * Request the servers for a list of available instruments.
	 * @param completionHandler The completion handler to call when done.
	 * @param options Optional arguments may be used to control pagination, limits, etc.
	 */
    public void getInstruments(final InstrumentListener completionHandler,
    							final Map<String, Object> options) {
        // Unlike trades, orders and accounts, options are forwarded as given, including null.
        network.getInstruments(completionHandler, options);
    }


    /**
     * Retrieves prices for the provided instruments
     *
     * @param completionHandler The completion handler to call when done.
     */
    public void getPrices(final PriceListener completionHandler) {
        // Passing null here selects the empty-list substitution below.
        getPrices(completionHandler, null);
    }


    /**
     * Retrieves prices for the provided instruments
     * @param completionHandler The completion handler to call when done.
     * @param instruments Instruments to be included in the collection of prices
     */
    public void getPrices(final PriceListener completionHandler,
                            List<String> instruments)
    {
    	// A null list becomes a fresh empty list, so the network manager never receives null.
    	if (instruments == null) {
			instruments = new ArrayList<String>();
		}
    	
    	network.getPrices(completionHandler, instruments);
    }


    /**
     * Retrieves information for an open position.
     *
     * @param completionHandler The completion handler to call when done.
     * @param accountId ID of the account
     */
    public void getPositions(final PositionListener completionHandler,
                             final int accountId)
    {
        // The account id is an int here while Account.accountId() is a long. Ids above 2147483647
        // cannot be passed.
        network.getPositions(completionHandler, accountId);
    }


    /**
     * Retrieves information for all open trades
     *
     * @param completionHandler The completion handler to call when done.
     * @param accountId ID of the account
     */
    public void getTrades(final TradeListener completionHandler, final int accountId) {
        getTrades(completionHandler, accountId, null);
    }
    

    /**
     * Retrieves information for all open trades
     *
     * @param completionHandler The completion handler to call when done.
     * @param accountId ID of the account
     * @param options Optional arguments may be used to filter by id, max record
     * count and pagination
     */
    public void getTrades(final TradeListener completionHandler,
                          final int accountId,
                          Map<String, Object> options)
    {
    	// Null options become a fresh map each call, so nothing carries over between requests.
    	if (options == null) {
			options = new HashMap<String, Object>();
		}

    	network.getTrades(completionHandler, accountId, options);
    }


    /**
     * Retrieve information on all open orders
     * @param completionHandler The completion handler to call when done.
     * @param accountId ID of the account
     */
    public void getOrders(final OrderListener completionHandler, final int accountId) {
        getOrders(completionHandler, accountId, null);
    }


    /**
     * Retrieve information on all open orders
     * @param completionHandler The completion handler to call when done.
     * @param accountId ID of the account
     * @param options Optional arguments may be used to filter by id, max record
     * count and pagination
     */
    public void getOrders(final OrderListener completionHandler,
				final int accountId,
                     Map<String, Object> options)
    {
        // Same null substitution as getTrades, with a new map per call.
        if (options == null) {
            options = new HashMap<String, Object>();
        }

        network.getOrders(completionHandler, accountId, options);
    }


    /**
     * Retrieve a list of your accounts
     * @param completionHandler The completion handler to call when done.
     */
    public void getAccounts(final AccountListener completionHandler) {
        getAccounts(completionHandler, null);
    }
    
    
    /**
     * Retrieve a list of your accounts
     * @param completionHandler The completion handler to call when done.
     * @param options Optional arguments may be used to filter by id, max record
     * count and pagination
     */
    public void getAccounts(final AccountListener completionHandler,
                            Map<String, Object> options)
    {
        // Same null substitution, with a new map per call.
        if (options == null) {
            options = new HashMap<String, Object>();
        }

        network.getAccounts(completionHandler, options);
    }


    /**
     * Retrieves candlesticks for given instrument
     * @param completionHandler The completion handler to call when done.
     * @param symbol name of the instrument
     * @param interval candlestick interval
     * @param points count of candles to retrieve/receive
     */
    public void getCandles(final CandleListener completionHandler, final String symbol, final int interval, final int points) {
    	// The options overload is private, so every public candle request goes out with an empty
    	// map.
    	getCandles(completionHandler, symbol, interval, points, null);
    }
    
    
    /**
     * Retrieves candlesticks for given instrument
     * @param completionHandler The completion handler to call when done.
     * @param options Optional arguments may be used to post simple requests.
     */
    private void getCandles(final CandleListener completionHandler,
    final String symbol, final int interval, final int points,
    Map<String, Object> options) {
    	// Symbol, interval and points are forwarded unchecked.
    	if (options == null) {
			options = new HashMap<String, Object>();
		}
    	
    	network.getCandles(completionHandler, symbol, interval, points, options);
    }
}
