/*
 * Static helpers that build query strings for requests and map side and type strings to enums; the
 * private constructor throws, so the class is never instantiated.
 */
package com.solnofen.fxtrade.sdk;

import com.solnofen.fxtrade.sdk.network.LegacyRequestKeys;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Utility {

    private Utility(){
        throw new AssertionError();
    }

    private static final Map<String, TradingSide> tradingSideMap = new HashMap<String, TradingSide>(2) {{
        put(LegacyRequestKeys.BUY, TradingSide.BUY);
        put(LegacyRequestKeys.SELL, TradingSide.SELL);
    }};

    /**
     * Both limit keys map to the same LIMIT value; any other string has no entry.
     */
    private static final Map<String, TradingType> tradingTypeMap = new HashMap<String, TradingType>(2) {{
        put(LegacyRequestKeys.BUYLIMIT, TradingType.LIMIT);
        put(LegacyRequestKeys.SELLLIMIT, TradingType.LIMIT);
    }};

    /**
     * Builds "?k=v&..." in the map's iteration order, turning commas in values into %2C and
     * removing spaces; keys are not escaped. The final delete drops the trailing "&", but for an
     * empty map it removes the "?", giving "". A null value throws NullPointerException. Example:
     * {symbols=A,B c} gives "?symbols=A%2CBc".
     */
    public static String constructOptions(Map<String, Object> options) {

        StringBuilder sb = new StringBuilder(256);

        sb.append("?");
        for (String key : options.keySet()) {
            sb.append(key).append("=").append(options.get(key).
                    toString().replace(",", "%2C").replace(" ", ""))
                    .append("&");
        }

        sb.deleteCharAt(sb.length() - 1);

        return sb.toString();
    }

    public static String encode(String url) throws UnsupportedEncodingException {
        return URLEncoder.encode(url, "UTF-8");
    }

    /**
     * Joins the strings with %2C and trims the last three characters, so ["A","B"] gives "A%2CB";
     * an empty list returns null.
     */
    public static String appendList(List<String> stringList){
        String output = null;
        if(!stringList.isEmpty()){
            StringBuilder sb = new StringBuilder();
            for(String object : stringList){
                sb.append(object).append("%2C");
            }
            sb.delete(sb.length()-3, sb.length());
            output = sb.toString();
        }
        return output;
    }

    /**
     * The input is lowercased before lookup; a string not in the map returns null, and a null
     * input throws NullPointerException.
     */
    public static TradingSide parseTradingSide(String side){
        return tradingSideMap.get(side.toLowerCase());
    }

    public static TradingType parseTradingType(String type){
        return tradingTypeMap.get(type.toLowerCase());
    }
}
