#!/usr/bin/env python3
"""A stand-in for the FX game's web API server, which can't be had here.

Serves the GET paths that the SDK's LegacyRequestKeys names, on localhost only, from the data
file named at start:  python3 stubs/fxgame_server.py stubs/fxgame.json [PORT]   (PORT: 8080)
A symbol's latest tick stands for now: its price, and the candle that is still open.
"""
import json
import secrets
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

data = json.load(open(sys.argv[1]))
instruments = {i["symbol"]: i for i in data["instruments"]}
sessions = {}  # session token -> user


class Failure(Exception):
    def __init__(self, code, message, more_info=""):
        super().__init__(message)
        self.body = {"code": code, "message": message, "moreInfo": more_info}


def login(query):
    for user in data["users"]:
        if (query.get("api_key"), query.get("username"), query.get("password")) == \
                (data["api_key"], user["username"], user["password"]):
            token = secrets.token_hex(16)
            sessions[token] = user
            return {"session_token": token}
    raise Failure(401, "Login failed", "check the api key, username and password")


def account(user, query):
    for found in user["accounts"]:
        if str(found["id"]) == query.get("account_id"):
            return found
    raise Failure(404, "Account not found", "account_id %s" % query.get("account_id"))


def ticks(symbol):
    if symbol not in data["ticks"]:
        raise Failure(404, "Unknown symbol", symbol)
    return data["ticks"][symbol]


def prices(user, query):
    return {"prices": [dict(ticks(s)[-1], symbol=s) for s in query.get("symbols", "").split(",")]}


def accounts(user, query):
    return {"accounts": [dict({k: v for k, v in a.items() if k != "open_positions"},
                              open_trades=len(a["open_trades"]), open_orders=len(a["open_orders"]))
                         for a in user["accounts"]]}


def candle(bucket, group):
    bids = [t["bid"] for t in group]
    asks = [t["ask"] for t in group]
    return {"time": str(bucket), "open_bid": group[0]["bid"], "open_ask": group[0]["ask"],
            "close_bid": group[-1]["bid"], "close_ask": group[-1]["ask"],
            "max_bid": max(bids, key=float), "max_ask": max(asks, key=float),
            "min_bid": min(bids, key=float), "min_ask": min(asks, key=float)}


def history(user, query):
    symbol, interval, points = query.get("symbol", "").split("|")
    buckets = {}
    for tick in sorted(ticks(symbol), key=lambda t: t["time"]):
        bucket = tick["time"] // 1000 // int(interval) * int(interval)
        buckets.setdefault(bucket, []).append(tick)
    candles = [candle(bucket, group) for bucket, group in sorted(buckets.items())]
    return {symbol: {"price_points": candles[:-1][-int(points):] if int(points) else [],
                     "unstable": candles[-1]}}


ROUTES = {
    "/v2/rate/list_symbols.json": lambda user, query: {"symbols": data["instruments"]},
    "/v1/rate/quote.json": prices,
    "/v1/position/list.json": lambda user, query: {"open_positions": account(user, query)["open_positions"]},
    "/v1/trade/list.json": lambda user, query: {"open_trades": account(user, query)["open_trades"]},
    "/v2/order/list.json": lambda user, query: {"open_orders": account(user, query)["open_orders"]},
    "/v1/account/list.json": accounts,
    "/v2/rate/history.json": history,
}


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        url = urlsplit(self.path)
        query = {k: v[0] for k, v in parse_qs(url.query).items()}
        try:
            if url.path == "/v1/user/login.json":
                status, body = 200, login(query)
            elif url.path not in ROUTES:
                raise Failure(404, "Not found", url.path)
            elif query.get("session_token") not in sessions:
                raise Failure(401, "Not logged in", "log in for a session_token")
            else:
                status, body = 200, ROUTES[url.path](sessions[query["session_token"]], query)
        except Failure as failure:
            status, body = failure.body["code"], failure.body
        except ValueError as error:
            status, body = 400, {"code": 400, "message": "Bad request", "moreInfo": str(error)}
        payload = json.dumps(body).encode()
        self.send_response(status)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(payload)))
        self.end_headers()
        self.wfile.write(payload)


if __name__ == "__main__":
    port = int(sys.argv[2]) if len(sys.argv) > 2 else 8080
    print("fxgame stand-in on http://localhost:%d" % port, flush=True)
    ThreadingHTTPServer(("127.0.0.1", port), Handler).serve_forever()
