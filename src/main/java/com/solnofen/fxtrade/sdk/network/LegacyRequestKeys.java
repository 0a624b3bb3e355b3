/*
 * Holds the constants shared by the legacy request classes: endpoint URLs, Volley request tags and
 * the JSON field names read from replies. Request classes append their options to a URL from here,
 * tag the queued request with the matching tag and read reply fields by these keys. Every error
 * listener reads CODE, MESSAGE and MORE_INFO. The class only holds constants and cannot be
 * instantiated.
 */
package com.solnofen.fxtrade.sdk.network;

public class LegacyRequestKeys {

	private LegacyRequestKeys() {
		// Throwing, and not only being private, also stops construction through reflection.
		throw new AssertionError();
	}

	/**
	 * The server's address, read once from the system property fxtrade.server.
	 */
	private static final String SERVER = System.getProperty("fxtrade.server", "https://fxgame-webapi.solnofen.com");

	/**
	 * Each URL is fixed from SERVER during class initialization, so the fxtrade.server property
	 * must be set before this class is first used; changing it later has no effect.
	 */
	public static final String instrumentsUrl = SERVER + "/v2/rate/list_symbols.json";
	public static final String loginUrl = SERVER + "/v1/user/login.json";
	public static final String priceUrl = SERVER + "/v1/rate/quote.json";
        public static final String positionUrl = SERVER + "/v1/position/list.json";
        public static final String tradeUrl = SERVER + "/v1/trade/list.json";
        public static final String orderUrl = SERVER + "/v2/order/list.json";
        public static final String accountUrl = SERVER + "/v1/account/list.json";
        public static final String candleUrl = SERVER + "/v2/rate/history.json";

        /**
         * Requests are tagged with setTag, so all pending requests of one kind can be cancelled
         * through RequestQueue.cancelAll with the same tag. InstrumentRequest uses its own tag and
         * none from this list.
         */
        public static final String LOGIN_TAG = "LegacyLoginRequest";
        public static final String PRICE_TAG = "LegacyPriceRequest";
        public static final String POSITION_TAG = "LegacyPositionRequest";
        public static final String TRADE_TAG = "LegacyTradeRequest";
        public static final String ORDER_TAG = "LegacyOrderRequest";
        public static final String ACCOUNT_TAG = "LegacyAccountRequest";
        public static final String CANDLE_TAG = "LegacyCandleRequest";

	/**
	 * Field names of the symbols array and of each entry in it, as read by
	 * InstrumentRequest.parseResponse.
	 */
	public static final String INSTRUMENTS = "symbols";
	public static final String INSTRUMENT = "symbol";
	public static final String DISPLAY_NAME = "display_name";
	public static final String PIP = "piploc";
	public static final String MAX_TRADE_UNITS = "max_trade_units";
	public static final String PRECISION = "precision";
	public static final String MAX_TRAILING_STOP = "";
	public static final String MIN_TRAILING_STOP = "";
	public static final String MARGIN_RATE = "margin_rate";

        /**
         * Fields of a price reply. OrderRequest also reads TIME as an order's timestamp.
         */
        public static final String PRICES = "prices";
        public static final String TIME = "time";
        public static final String BID = "bid";
        public static final String ASK = "ask";
        
        /**
         * Fields of positions and orders. SIDE values go through Utility.parseTradingSide and TYPE
         * values go through Utility.parseTradingType.
         */
        public static final String POSITIONS = "open_positions";
        public static final String AVG_PRICE = "avg_price";
        public static final String SIDE = "dir";
        public static final String TYPE = "type";
        public static final String BUY = "l";
        public static final String SELL = "s";
        public static final String UNITS = "units";
        public static final String ID = "id";
        public static final String EXPIRY = "expiry";
        public static final String LOW_LIMIT = "low_limit";
        public static final String HIGH_LIMIT = "high_limit";
        public static final String BUYENTRY = "buyentry";
        public static final String BUYLIMIT = "buylimit";
        public static final String SELLENTRY = "sellentry";
        public static final String SELLLIMIT = "selllimit";
        
        /**
         * TRADES holds the same key as OPEN_TRADES, and ORDERS the same key as OPEN_ORDERS, so
         * either name reads the same field.
         */
        public static final String TRADES = "open_trades";
        public static final String ORDERS = "open_orders";
        public static final String PRICE = "price";
        public static final String STOP_LOSS = "stop_loss";
        public static final String TAKE_PROFIT = "take_profit";
        public static final String TRAILING_STOP = "trailing_stop";
        /**
         * Fields of the JSON error body, which every error listener turns into an sdk Error.
         */
        public static final String CODE = "code";
	public static final String MESSAGE = "message";
	public static final String MORE_INFO = "moreInfo";
        
        public static final String ACCOUNTS = "accounts";
        public static final String NAME = "name";
        public static final String BALANCE = "balance";
        public static final String UNREALIZED_PL = "unrealized_pl";
        public static final String REALIZED_PL = "realized_pl";
        public static final String MARGIN_USED = "margin_used";
        public static final String OPEN_TRADES = "open_trades";
        public static final String OPEN_ORDERS = "open_orders";
        
        public static final String ACCOUNT_CURRENCY = "homecurr";
        
        public static final String PRICE_POINTS = "price_points";
        
    public static final String UNSTABLE = "unstable";
    
    /**
     * Fields of one candle: a bid and an ask value for each of open, close, max and min.
     */
    public static final String OPEN_BID = "open_bid";
    public static final String OPEN_ASK = "open_ask";
    public static final String CLOSE_BID = "close_bid";
    public static final String CLOSE_ASK = "close_ask";
    public static final String MAX_BID = "max_bid";
    public static final String MAX_ASK = "max_ask";
    public static final String MIN_BID = "min_bid";
    public static final String MIN_ASK = "min_ask";
}
