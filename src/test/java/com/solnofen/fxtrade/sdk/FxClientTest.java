/*
 * Tests that drive FxClient end to end against an in-process JDK HttpServer on a free localhost
 * port. startServer runs once and publishes that port through the fxtrade.server system property,
 * so every client made in setUp talks to it. Each test puts a canned JSON answer, and optionally a
 * status, under a URL path, then calls one client method with a listener that fills a Reply. It
 * waits on that Reply, then checks both the parsed objects and the raw query string the handler
 * recorded for that path. answers, statuses and queries are the state shared between the server
 * thread and the test thread.
 */
package com.solnofen.fxtrade.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.solnofen.fxtrade.sdk.network.AccountListener;
import com.solnofen.fxtrade.sdk.network.CandleListener;
import com.solnofen.fxtrade.sdk.network.InstrumentListener;
import com.solnofen.fxtrade.sdk.network.LoginListener;
import com.solnofen.fxtrade.sdk.network.OrderListener;
import com.solnofen.fxtrade.sdk.network.PositionListener;
import com.solnofen.fxtrade.sdk.network.PriceListener;
import com.solnofen.fxtrade.sdk.network.TradeListener;
import com.sun.net.httpserver.HttpServer;

import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Each FxClient call against a server on localhost whose answers the tests write.
 */
@RunWith(RobolectricTestRunner.class)
public class FxClientTest {

    /**
     * Written with single quotes, which the handler turns into double quotes before sending.
     * EUR/USD has precision 0.00001, which is why the candle values in the tests come out with
     * five decimal places.
     */
    private static final String INSTRUMENTS = "{'symbols': ["
            + "{'symbol': 'EUR/USD', 'display_name': 'Euro', 'piploc': '0.0001', 'precision': '0.00001'},"
            + "{'symbol': 'USD/JPY', 'display_name': 'Yen', 'piploc': '0.01', 'precision': '0.001'}]}";

    /** The answer to give for each path, and the status; the queries that each path got. */
    private static final Map<String, String> answers = new ConcurrentHashMap<String, String>();
    /**
     * These maps are concurrent because the server's handler thread writes to them while the test
     * thread reads them and clears them.
     */
    private static final Map<String, Integer> statuses = new ConcurrentHashMap<String, Integer>();
    private static final Map<String, List<String>> queries = new ConcurrentHashMap<String, List<String>>();

    /**
     * A new client is made for every test, so no session token or queued request carries over from
     * one test to the next.
     */
    private FxClient client;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the operating system choose a free port, and backlog 0 takes the system
        // default.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        // The single context at the root catches every path, so any endpoint the client calls is
        // answered from the maps.
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // Every request adds its raw query under its path, so a test can count the calls made
            // to a path and read the latest one.
            queries.computeIfAbsent(path, key -> new ArrayList<String>())
                    .add(exchange.getRequestURI().getRawQuery());
            // A path with no answer gets an empty JSON object. failuresReachOnError relies on this
            // for the trade list.
            byte[] body = answers.getOrDefault(path, "{}").replace('\'', '"')
                    .getBytes(StandardCharsets.UTF_8);
            // The status is 200 unless the test set one. The exact body length is sent so that the
            // client reads a fixed-length response.
            exchange.sendResponseHeaders(statuses.getOrDefault(path, 200), body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // This has to be set before any FxClient is built, and @BeforeClass guarantees that
        // ordering.
        System.setProperty("fxtrade.server", "http://localhost:" + server.getAddress().getPort());
    }

    @Before
    public void setUp() {
        // Clearing all three maps stops one test's answers and queries from leaking into the next.
        // failuresReachOnError also calls setUp again to start over within one test.
        answers.clear();
        statuses.clear();
        queries.clear();
        // Every test can log in and get tok1 as its session token. The symbol list is answered
        // too, so that prices, positions and the rest can resolve symbols to Euro or Yen.
        answers.put("/v1/user/login.json", "{'session_token': 'tok1'}");
        answers.put("/v2/rate/list_symbols.json", INSTRUMENTS);
        client = new FxClient(RuntimeEnvironment.getApplication(), "key1");
    }

    /**
     * Returns the most recent query sent to the path. It throws a NullPointerException if the path
     * was never called.
     */
    private static String query(String path) {
        List<String> sent = queries.get(path);
        return sent.get(sent.size() - 1);
    }

    /**
     * Blocks until the login listener fires and returns the whole Reply, so callers can read
     * either the User or the error.
     */
    private Reply<User> login() throws InterruptedException {
        final Reply<User> reply = new Reply<User>();
        client.login("ann", "pw", new LoginListener() {
            public void onSuccess(User user) { reply.ok(user); }
            public void onError(Exception e) { reply.fail(e); }
        });
        return reply.await();
    }

    @Test
    public void loginGivesTheUserWithTheSessionToken() throws Exception {
        User user = login().value;
        assertEquals("Username: ann Session Token: tok1", user.toString());
        // The parameters are compared as a set because their order in the query string is not part
        // of what is being tested.
        assertEquals(new HashSet<String>(Arrays.asList("api_key=key1", "username=ann", "password=pw")),
                new HashSet<String>(Arrays.asList(query("/v1/user/login.json").split("&"))));
    }

    @Test
    public void instrumentsAskedBeforeLoginAreSentOnceLoginSucceeds() throws Exception {
        // This is requested before any login. The client must hold it and send it only once a
        // session token exists, which the count of 1 and the tok1 check confirm.
        final Reply<List<Instrument>> reply = new Reply<List<Instrument>>();
        client.getInstruments(new InstrumentListener() {
            public void onSuccess(List<Instrument> instruments) { reply.ok(instruments); }
            public void onError(Exception e) { reply.fail(e); }
        });
        login();
        List<Instrument> instruments = reply.await().value;
        assertEquals(2, instruments.size());
        for (Instrument instrument : instruments) {
            assertEquals(instrument.symbol().equals("EUR/USD") ? "Euro" : "Yen", instrument.displayName());
        }
        assertEquals(1, queries.get("/v2/rate/list_symbols.json").size());
        assertTrue(query("/v2/rate/list_symbols.json").contains("session_token=tok1"));

        // A second login sends none of them again: only the call made after it goes out.
        login();
        final Reply<List<Instrument>> again = new Reply<List<Instrument>>();
        client.getInstruments(new InstrumentListener() {
            public void onSuccess(List<Instrument> instruments) { again.ok(instruments); }
            public void onError(Exception e) { again.fail(e); }
        });
        again.await();
        // There are two requests in total, one from the first getInstruments and one from this
        // call. The second login did not send the first one again.
        assertEquals(2, queries.get("/v2/rate/list_symbols.json").size());
    }

    private List<Price> prices(List<String> symbols) throws Exception {
        final Reply<List<Price>> reply = new Reply<List<Price>>();
        client.getPrices(new PriceListener() {
            public void onSuccess(List<Price> prices) { reply.ok(prices); }
            public void onError(Exception e) { reply.fail(e); }
        }, symbols);
        return reply.await().value;
    }

    @Test
    public void pricesOfAllInstrumentsAndOfChosenOnes() throws Exception {
        answers.put("/v1/rate/quote.json", "{'prices': ["
                + "{'symbol': 'EUR/USD', 'time': 1400000000500, 'bid': '1.3501', 'ask': '1.3503'},"
                + "{'symbol': 'USD/JPY', 'time': 1400000001000, 'bid': '101.50', 'ask': '101.53'}]}");
        login();
        List<Price> prices = prices(null);
        assertEquals("Euro 1.3501/1.3503 @1400000000.5", prices.get(0).toString());
        assertEquals(new BigDecimal("2"), prices.get(0).getSpread());
        assertEquals(new BigDecimal("3"), prices.get(1).getSpread());
        String query = query("/v1/rate/quote.json");
        assertTrue(query.contains("session_token=tok1"));
        // Pulls out the symbols parameter, whose entries are joined by an encoded comma and
        // compared as a set.
        String symbols = query.replaceAll(".*symbols=([^&]*).*", "$1");
        assertEquals(new HashSet<String>(Arrays.asList("EUR/USD", "USD/JPY")),
                new HashSet<String>(Arrays.asList(symbols.split("%2C"))));

        // With a single symbol there is no comma to join, and the assertion expects the slash to
        // go out unencoded.
        prices(new ArrayList<String>(Arrays.asList("USD/JPY")));
        assertTrue(query("/v1/rate/quote.json").contains("symbols=USD/JPY"));
    }

    @Test
    public void positionsOfTheAccount() throws Exception {
        answers.put("/v1/position/list.json", "{'open_positions': ["
                + "{'dir': 'l', 'symbol': 'EUR/USD', 'units': 1000, 'avg_price': '1.35'},"
                + "{'dir': 's', 'symbol': 'USD/JPY', 'units': 500, 'avg_price': '101.5'}]}");
        login();
        final Reply<List<Position>> reply = new Reply<List<Position>>();
        client.getPositions(new PositionListener() {
            public void onSuccess(List<Position> positions) { reply.ok(positions); }
            public void onError(Exception e) { reply.fail(e); }
        }, 7);
        assertEquals("[BUY 1000 Euro 1.35, SELL 500 Yen 101.5]", reply.await().value.toString());
        assertTrue(query("/v1/position/list.json").matches(".*account_id=7.*"));
        assertTrue(query("/v1/position/list.json").contains("session_token=tok1"));
    }

    @Test
    public void tradesOfTheAccountWithTheirOptionalParts() throws Exception {
        answers.put("/v1/trade/list.json", "{'open_trades': ["
                + "{'id': 11, 'units': 100, 'dir': 'l', 'symbol': 'EUR/USD', 'time': 1400000000000,"
                + " 'price': '1.35', 'take_profit': '1.4', 'stop_loss': '0', 'trailing_stop': '0'},"
                + "{'id': 12, 'units': 50, 'dir': 's', 'symbol': 'USD/JPY', 'time': 1400000000250,"
                + " 'price': '101.5', 'take_profit': '0', 'stop_loss': '102', 'trailing_stop': '20'}]}");
        login();
        final Reply<List<Trade>> reply = new Reply<List<Trade>>();
        client.getTrades(new TradeListener() {
            public void onSuccess(List<Trade> trades) { reply.ok(trades); }
            public void onError(Exception e) { reply.fail(e); }
        }, 7);
        assertEquals("[11 (BUY 100 Euro 1.35 TP: 1.4) @1400000000, "
                + "12 (SELL 50 Yen 101.5 SL: 102 TS: 20) @1400000000.25]", reply.await().value.toString());
        assertTrue(query("/v1/trade/list.json").contains("account_id=7"));
        assertTrue(query("/v1/trade/list.json").contains("session_token=tok1"));
    }

    @Test
    public void ordersOfTheAccountWithTheirOptionalParts() throws Exception {
        answers.put("/v2/order/list.json", "{'open_orders': ["
                + "{'id': 21, 'symbol': 'EUR/USD', 'units': 10, 'dir': 'l', 'type': 'buylimit', 'time': 1400000000000,"
                + " 'price': '1.3', 'take_profit': '1.4', 'stop_loss': '1.2', 'expiry': 1400086400000,"
                + " 'high_limit': '1.31', 'low_limit': '1.29', 'trailing_stop': '15'},"
                + "{'id': 22, 'symbol': 'USD/JPY', 'units': 20, 'dir': 's', 'type': 'selllimit', 'time': 1400000000000,"
                + " 'price': '103', 'take_profit': '0', 'stop_loss': '0', 'expiry': 1400000100000,"
                + " 'high_limit': '0', 'low_limit': '0', 'trailing_stop': '0'}]}");
        login();
        final Reply<List<Order>> reply = new Reply<List<Order>>();
        client.getOrders(new OrderListener() {
            public void onSuccess(List<Order> orders) { reply.ok(orders); }
            public void onError(Exception e) { reply.fail(e); }
        }, 7);
        assertEquals("[21 (BUY LIMIT 10 Euro 1.3 TP: 1.4 SL: 1.2 TS: 15 UB: 1.31 LB: 1.29) @1400000000 (EXP: 1400086400), "
                + "22 (SELL LIMIT 20 Yen 103) @1400000000 (EXP: 1400000100)]", reply.await().value.toString());
        assertTrue(query("/v2/order/list.json").contains("account_id=7"));
        assertTrue(query("/v2/order/list.json").contains("session_token=tok1"));
    }

    @Test
    public void accountsOfTheUser() throws Exception {
        answers.put("/v1/account/list.json", "{'accounts': ["
                + "{'id': 7, 'name': 'Main', 'balance': '1000', 'unrealized_pl': '-25.5', 'realized_pl': '10',"
                + " 'margin_used': '50', 'open_trades': 2, 'open_orders': 2, 'margin_rate': '0.05', 'homecurr': 'USD'},"
                + "{'id': 8, 'name': 'Spare', 'balance': '100', 'unrealized_pl': '-300', 'realized_pl': '0',"
                + " 'margin_used': '50', 'open_trades': 0, 'open_orders': 0, 'margin_rate': '0.02', 'homecurr': 'EUR'}]}");
        login();
        final Reply<List<Account>> reply = new Reply<List<Account>>();
        client.getAccounts(new AccountListener() {
            public void onSuccess(List<Account> accounts) { reply.ok(accounts); }
            public void onError(Exception e) { reply.fail(e); }
        });
        List<Account> accounts = reply.await().value;
        assertEquals("[Main (USD - 7), Spare (EUR - 8)]", accounts.toString());
        // NAV is balance plus unrealized P/L; margin available floors a negative NAV at zero.
        assertEquals(new BigDecimal("974.5"), accounts.get(0).getNav());
        // Main: 1000 + (-25.5) = 974.5 NAV, and 974.5 - 50 margin used = 924.5.
        assertEquals(new BigDecimal("924.5"), accounts.get(0).getMarginAvailable());
        assertEquals(new BigDecimal("-200"), accounts.get(1).getNav());
        // Spare: 100 + (-300) = -200 NAV, which counts as 0 for margin, so 0 - 50 = -50.
        assertEquals(new BigDecimal("-50"), accounts.get(1).getMarginAvailable());
        // The account list sends only the session token, with no other parameters.
        assertEquals("session_token=tok1", query("/v1/account/list.json"));
    }

    /**
     * Builds one candle whose open bid and close bid are both the given bid. The close ask, highs
     * and lows are fixed, so each candle's close, high and low are predictable midpoints.
     */
    private static String candle(String time, String bid, String ask) {
        return "{'time': '" + time + "', 'open_bid': '" + bid + "', 'open_ask': '" + ask
                + "', 'close_bid': '" + bid + "', 'close_ask': '1.1', 'max_bid': '1.2', 'max_ask': '1.2',"
                + " 'min_bid': '1.0', 'min_ask': '1.00001'}";
    }

    @Test
    public void candlesAreMidpointsAtTheInstrumentsPrecisionWithTheUnstableOneLast() throws Exception {
        answers.put("/v2/rate/history.json", "{'EUR/USD': {'price_points': ["
                + candle("1400000000", "1.35001", "1.35004") + ", " + candle("1400000060", "1.35003", "1.35004")
                + "], 'unstable': " + candle("1400000120", "1.3", "1.30002") + "}}");
        login();
        final Reply<List<Candle>> reply = new Reply<List<Candle>>();
        client.getCandles(new CandleListener() {
            public void onSuccess(List<Candle> candles) { reply.ok(candles); }
            public void onError(Exception e) { reply.fail(e); }
        }, "EUR/USD", 60, 2);
        List<Candle> candles = reply.await().value;
        assertEquals(3, candles.size());
        // Rounded half-even to 5 places: 1.350025 goes down, 1.350035 up.
        assertEquals(new BigDecimal("1.35002"), candles.get(0).open());
        assertEquals(new BigDecimal("1.35004"), candles.get(1).open());
        assertEquals(new BigDecimal("1.20000"), candles.get(0).high());
        assertEquals(new BigDecimal("1.00000"), candles.get(0).low());
        assertEquals(new BigDecimal("1.22500"), candles.get(0).close());
        assertEquals(1400000060000L, candles.get(1).time().getTime());
        assertTrue(candles.get(1).complete());
        assertFalse(candles.get(2).complete());
        assertEquals(new BigDecimal("1.30001"), candles.get(2).open());
        // The symbol, the granularity and the count go out in a single parameter, joined by an
        // encoded '|' and with the slash encoded.
        assertTrue(query("/v2/rate/history.json").contains("symbol=EUR%2FUSD%7C60%7C2"));
        assertTrue(query("/v2/rate/history.json").contains("session_token=tok1"));
    }

    @Test
    public void failuresReachOnError() throws Exception {
        answers.put("/v1/user/login.json", "{'code': 401, 'message': 'Bad login', 'moreInfo': 'check password'}");
        statuses.put("/v1/user/login.json", 401);
        assertEquals("code: 401, message: Bad login, more info: check password", login().error.toString());

        // setUp is called again to clear the failed login's answer and to build a fresh client
        // that can log in.
        setUp();
        login();
        answers.put("/v1/position/list.json", "{'code': 404, 'message': 'No account', 'moreInfo': 'id 9'}");
        statuses.put("/v1/position/list.json", 404);
        final Reply<List<Position>> positions = new Reply<List<Position>>();
        client.getPositions(new PositionListener() {
            public void onSuccess(List<Position> list) { positions.ok(list); }
            public void onError(Exception e) { positions.fail(e); }
        }, 9);
        Error error = (Error) positions.await().error;
        assertEquals(404, error.code());
        assertEquals("No account", error.message());
        assertEquals("id 9", error.moreInfo());

        // An answer without the expected list fails with the parser's exception.
        final Reply<List<Trade>> trades = new Reply<List<Trade>>();
        // The trade list path was never given an answer, so the server replies {} with status 200.
        client.getTrades(new TradeListener() {
            public void onSuccess(List<Trade> list) { trades.ok(list); }
            public void onError(Exception e) { trades.fail(e); }
        }, 7);
        assertTrue(trades.await().error instanceof JSONException);

        // So does an amount that is not a number.
        answers.put("/v1/account/list.json", "{'accounts': [{'id': 7, 'name': 'Main', 'balance': ''}]}");
        final Reply<List<Account>> accounts = new Reply<List<Account>>();
        client.getAccounts(new AccountListener() {
            public void onSuccess(List<Account> list) { accounts.ok(list); }
            public void onError(Exception e) { accounts.fail(e); }
        });
        assertTrue(accounts.await().error instanceof NumberFormatException);
    }
}
