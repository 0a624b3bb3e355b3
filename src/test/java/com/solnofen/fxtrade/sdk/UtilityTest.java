/*
 * Unit tests for Utility's helpers. They cover building a query string from options, joining lists
 * with an encoded comma, and parsing side and order-type strings whatever their case.
 */
package com.solnofen.fxtrade.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;

public class UtilityTest {

    @Test
    public void optionsBecomeAQueryString() {
        Map<String, Object> options = new LinkedHashMap<String, Object>();
        // An empty map gives an empty string, not a lone question mark.
        assertEquals("", Utility.constructOptions(options));
        options.put("a", 7);
        options.put("b", "1, 2");
        // The expected value shows that the space after the comma is dropped and the comma is
        // encoded as %2C.
        assertEquals("?a=7&b=1%2C2", Utility.constructOptions(options));
    }

    @Test
    public void listsAreJoinedWithAnEncodedComma() {
        assertEquals("A%2CB", Utility.appendList(Arrays.asList("A", "B")));
        assertEquals("A", Utility.appendList(Collections.singletonList("A")));
        // An empty list gives null rather than an empty string.
        assertNull(Utility.appendList(Collections.<String>emptyList()));
    }

    @Test
    public void sidesAndTypesAreParsedWhateverTheirCase() {
        assertEquals(TradingSide.BUY, Utility.parseTradingSide("L"));
        assertEquals(TradingSide.SELL, Utility.parseTradingSide("s"));
        // Unknown codes give null instead of throwing. The parsers compare without regard to case.
        assertNull(Utility.parseTradingSide("x"));
        assertEquals(TradingType.LIMIT, Utility.parseTradingType("BuyLimit"));
        assertEquals(TradingType.LIMIT, Utility.parseTradingType("selllimit"));
        assertNull(Utility.parseTradingType("market"));
    }
}
