/*
 * Tests for a parser that turns a listing URL path into a string map and a ListingAPIParams. In
 * each test uriToHashMap runs before getUriApiParams reads the result. The path's slash-separated
 * parts carry the listing type, the city and state, and underscore-prefixed filters. Each key is
 * filled only once, and a later part for a key that is already taken goes to another key. The
 * static parseNumericParamValue splits a numeric value into a single number or a range.
 */
package com.drarerio.javacore.api.parser;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.drarerio.javacore.api.ListingAPIParams;

import java.util.Map;

import org.junit.Test;

public class DrarerioUriParserTest {

    @Test
    public void listingUrlBecomesSearchParameters() {
        DrarerioUriParser parser = new DrarerioUriParser();
        Map<String, String> map = parser.uriToHashMap(
                "/for_rent/New_York,NY/_beds2p/_baths1-3/_price300000p/_typeCONDO,FOO/_zip02134/_sortprice;d/_xy1,2,3,4/_ohp/");
        ListingAPIParams params = parser.getUriApiParams();

        // "for_rent" becomes "For Rent" in both the map and the params.
        assertEquals("For Rent", map.get(DrarerioUriParser.indexTypeParam));
        assertEquals("For Rent", params.getIdt());
        // "New_York,NY" splits at the comma, and underscores become spaces.
        assertEquals("New York", params.getCity());
        assertEquals("NY", params.getState());
        assertEquals(2, params.getBeds());
        // The range "1-3" is stored with a pipe between its bounds.
        assertEquals("1|3", params.getBathRange());
        assertEquals("300000", params.getPriceRangeMin());
        // "300000p" has no upper bound, so the maximum defaults to 1000000000.
        assertEquals("1000000000", params.getPriceRangeMax());
        // Of "CONDO,FOO", only the known type survives, as "Condo".
        assertEquals("Condo", params.getPropertyType());
        assertEquals("02134", params.getZip());
        // The sort "price;d" maps to 3.
        assertEquals(3, params.getSort());
        // The four numbers of "_xy" split into a bracketed latitude range from the first two and a
        // longitude range from the last two.
        assertEquals("[1|2]", params.getLatRange());
        assertEquals("[3|4]", params.getLongRange());
        assertEquals(1, params.getOpenHouse());
    }

    @Test
    public void aPartWithBedsAndBathsSetsBoth() {
        DrarerioUriParser parser = new DrarerioUriParser();
        // One part can hold two filters, here beds and baths.
        parser.uriToHashMap("/for_sale/Springfield,MA/_beds2p_baths3p/");
        assertEquals(2, parser.getUriApiParams().getBeds());
        assertEquals(3f, parser.getUriApiParams().getBaths(), 0f);
        assertEquals("Springfield", parser.getUriApiParams().getCity());

        // a bare number is no value of the numeric parser: no bed filter, not "null|null"
        parser = new DrarerioUriParser();
        Map<String, String> map = parser.uriToHashMap("/for_rent/Springfield,MO/_beds3_pets1/");
        assertNull(parser.getUriApiParams().getBedRange());
        // The pets value is kept raw in the map.
        assertEquals("1", map.get(DrarerioUriParser.petsParam));
    }

    @Test
    public void keysAreFilledOnceAndLaterPartsFallThrough() {
        DrarerioUriParser parser = new DrarerioUriParser();
        // the second price part is taken by the price-reduced key; an unknown first part means for sale
        Map<String, String> map = parser.uriToHashMap("homes/Austin,TX/_price1-2/_price5-6/_sortbeds;d/_srl4");
        ListingAPIParams params = parser.getUriApiParams();

        assertEquals("For Sale", params.getIdt());
        assertEquals("1", params.getPriceRangeMin());
        assertEquals("2", params.getPriceRangeMax());
        // The second price part sets the price-reduced flag to 1.
        assertEquals(1, params.getPriceReduction());
        assertEquals(4, params.getSort());
        // "_srl4" is kept in the map while the params' sold-within value stays 0.
        assertEquals(0, params.getSoldWithin());
        assertEquals("4", map.get(DrarerioUriParser.soldWithinParam));
    }

    @Test
    public void numericValuesAreSingleOrRange() {
        assertArrayEquals(new String[] {"2", "0"}, DrarerioUriParser.parseNumericParamValue("2p", 0));
        // A range followed by "p" is kept whole, and the second element is the default passed in.
        assertArrayEquals(new String[] {"2-6", "9"}, DrarerioUriParser.parseNumericParamValue("2-6p", 9));
        // Without "p", a range splits into its lower and upper bounds.
        assertArrayEquals(new String[] {"2", "6"}, DrarerioUriParser.parseNumericParamValue("2-6", 0));
        // Three numbers are not a valid value, so both elements are null.
        String[] none = DrarerioUriParser.parseNumericParamValue("2-6-8", 0);
        assertNull(none[0]);
        assertNull(none[1]);
        assertNull(DrarerioUriParser.parseNumericParamValue("p", 0)[0]);
    }
}
