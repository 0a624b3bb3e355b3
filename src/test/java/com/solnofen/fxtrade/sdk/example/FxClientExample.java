/*
 * Runs the whole client flow in the order an app would use it, printing each answer. It queues an
 * instrument request, logs in, then fetches prices and accounts. Next it reads positions, trades
 * and orders for the first account, and finally gets candles for the first instrument. The API
 * key, username and password come from system properties with built-in defaults. Each call fills a
 * Reply, and answer waits for it. Because a failed call gives a null value, the flow stops early
 * when login, instruments or accounts fail or come back empty.
 */
package com.solnofen.fxtrade.sdk.example;

import com.solnofen.fxtrade.sdk.Account;
import com.solnofen.fxtrade.sdk.Candle;
import com.solnofen.fxtrade.sdk.FxClient;
import com.solnofen.fxtrade.sdk.Instrument;
import com.solnofen.fxtrade.sdk.Order;
import com.solnofen.fxtrade.sdk.Position;
import com.solnofen.fxtrade.sdk.Price;
import com.solnofen.fxtrade.sdk.Reply;
import com.solnofen.fxtrade.sdk.Trade;
import com.solnofen.fxtrade.sdk.User;
import com.solnofen.fxtrade.sdk.network.AccountListener;
import com.solnofen.fxtrade.sdk.network.CandleListener;
import com.solnofen.fxtrade.sdk.network.InstrumentListener;
import com.solnofen.fxtrade.sdk.network.LoginListener;
import com.solnofen.fxtrade.sdk.network.OrderListener;
import com.solnofen.fxtrade.sdk.network.PositionListener;
import com.solnofen.fxtrade.sdk.network.PriceListener;
import com.solnofen.fxtrade.sdk.network.TradeListener;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * FxClient as an app uses it, with Robolectric standing in for the Android host. Run against a
 * server (see the README):
 * mvn -B test -Dtest=FxClientExample -Dfxtrade.server=http://localhost:PORT
 */
@RunWith(RobolectricTestRunner.class)
public class FxClientExample {

    /** Waits for a call's answer and prints its title, and the Error or exception it failed with. */
    private static <T> T answer(String title, Reply<T> reply) throws InterruptedException {
        // await throws AssertionError if no answer arrives within 10 seconds, and that ends the
        // run.
        reply.await();
        System.out.println("== " + title);
        if (reply.error != null) {
            System.out.println("failed: " + reply.error);
        }
        // This is null when the call failed, and the callers use that to decide whether to go on.
        return reply.value;
    }

    private static void printAll(List<?> items) {
        if (items != null) {
            for (Object item : items) {
                System.out.println(item);
            }
        }
    }

    @Test
    public void run() throws Exception {
        // Any of these properties can be passed with -D alongside fxtrade.server.
        FxClient client = new FxClient(RuntimeEnvironment.getApplication(),
                System.getProperty("fxtrade.apiKey", "demo-key"));

        // Asked before login: sent once login succeeds.
        final Reply<List<Instrument>> instruments = new Reply<List<Instrument>>();
        // Sent before login on purpose: the client holds it until login succeeds, and its answer
        // is read after the login answer.
        client.getInstruments(new InstrumentListener() {
            public void onSuccess(List<Instrument> response) { instruments.ok(response); }
            public void onError(Exception e) { instruments.fail(e); }
        });

        final Reply<User> login = new Reply<User>();
        client.login(System.getProperty("fxtrade.username", "alice"),
                System.getProperty("fxtrade.password", "alice-pw"), new LoginListener() {
            public void onSuccess(User user) { login.ok(user); }
            public void onError(Exception e) { login.fail(e); }
        });
        // Without a session nothing else can succeed, so the run stops here.
        if (answer("login", login) == null) {
            return;
        }
        System.out.println(login.value);

        // The instrument list is needed later for the candle symbol, which is taken from index 0,
        // so an empty list also stops the run.
        if (answer("instruments", instruments) == null || instruments.value.isEmpty()) {
            return;
        }
        for (Instrument instrument : instruments.value) {
            System.out.println(instrument.symbol() + ": " + instrument.displayName()
                    + ", pip " + instrument.pip() + ", precision " + instrument.precision());
        }

        final Reply<List<Price>> prices = new Reply<List<Price>>();
        // This form of the call passes no symbol list and so asks for prices of every instrument.
        client.getPrices(new PriceListener() {
            public void onSuccess(List<Price> response) { prices.ok(response); }
            public void onError(Exception e) { prices.fail(e); }
        });
        if (answer("prices", prices) != null) {
            for (Price price : prices.value) {
                System.out.println(price + ", spread " + price.getSpread() + " pips");
            }
        }

        final Reply<List<Account>> accounts = new Reply<List<Account>>();
        client.getAccounts(new AccountListener() {
            public void onSuccess(List<Account> response) { accounts.ok(response); }
            public void onError(Exception e) { accounts.fail(e); }
        });
        // The account calls below use the first account's id, so an empty list stops the run.
        if (answer("accounts", accounts) == null || accounts.value.isEmpty()) {
            return;
        }
        for (Account account : accounts.value) {
            System.out.println(account + " NAV " + account.getNav()
                    + ", margin available " + account.getMarginAvailable());
        }
        // getPositions, getTrades and getOrders take the account id as an int.
        int accountId = (int) accounts.value.get(0).accountId();

        final Reply<List<Position>> positions = new Reply<List<Position>>();
        client.getPositions(new PositionListener() {
            public void onSuccess(List<Position> response) { positions.ok(response); }
            public void onError(Exception e) { positions.fail(e); }
        }, accountId);
        // printAll skips a null list, so a failed call prints only its title and failure line.
        printAll(answer("positions of " + accountId, positions));

        final Reply<List<Trade>> trades = new Reply<List<Trade>>();
        client.getTrades(new TradeListener() {
            public void onSuccess(List<Trade> response) { trades.ok(response); }
            public void onError(Exception e) { trades.fail(e); }
        }, accountId);
        printAll(answer("trades of " + accountId, trades));

        final Reply<List<Order>> orders = new Reply<List<Order>>();
        client.getOrders(new OrderListener() {
            public void onSuccess(List<Order> response) { orders.ok(response); }
            public void onError(Exception e) { orders.fail(e); }
        }, accountId);
        printAll(answer("orders of " + accountId, orders));

        String symbol = instruments.value.get(0).symbol();
        final Reply<List<Candle>> candles = new Reply<List<Candle>>();
        client.getCandles(new CandleListener() {
            public void onSuccess(List<Candle> response) { candles.ok(response); }
            public void onError(Exception e) { candles.fail(e); }
        }, symbol, 60, 2);
        if (answer("candles of " + symbol + ", 60 s", candles) != null) {
            for (Candle candle : candles.value) {
                // Times are in milliseconds and are printed as seconds. A candle that is not
                // complete is the last one, which is still open.
                System.out.println(candle.time().getTime() / 1000 + " open " + candle.open() + " high "
                        + candle.high() + " low " + candle.low() + " close " + candle.close()
                        + (candle.complete() ? "" : " (still open)"));
            }
        }
    }
}
