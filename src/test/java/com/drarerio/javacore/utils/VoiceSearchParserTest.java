/*
 * Each test builds a VoiceSearchParser on one phrase, calls doMatch and then reads the filters it
 * split out, with unmatched words kept as leftover text.
 */
package com.drarerio.javacore.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class VoiceSearchParserTest {

    @Test
    public void spokenSearchIsSplitIntoFilters() {
        // Commas drop from numbers, so "300,000" reads 300000. A to-pair fills the price minimum
        // and maximum and leaves the single price null.
        VoiceSearchParser parser = new VoiceSearchParser("condo for rent 3 bedrooms 2.5 baths 300,000 to 400,000 near the park");

        assertTrue(parser.doMatch());
        assertEquals("For Rent", parser.getIndexType());
        assertEquals("3", parser.getBeds());
        assertEquals("2.5", parser.getBaths());
        assertEquals("condo", parser.getCondo());
        assertEquals("300000", parser.getPriceMin());
        assertEquals("400000", parser.getPriceMax());
        assertNull(parser.getPrice());
        assertEquals("near the park", parser.getLeftoverString());
    }

    @Test
    public void singlePriceZipAndSquareFeet() {
        // Here 94110 becomes the zip, 1500 before square feet the area, and 500,000 dollars the
        // price. With no rent or sale words the index type stays null.
        VoiceSearchParser parser = new VoiceSearchParser("a single family home 94110 1500 square feet 500,000 dollars");

        assertTrue(parser.doMatch());
        assertEquals("94110", parser.getZip());
        assertEquals("1500", parser.getSqft());
        assertEquals("500000", parser.getPrice());
        assertEquals("home", parser.getHouse());
        assertNull(parser.getIndexType());
    }

    @Test
    public void squareFeetWithACommaKeepTheWholeNumber() {
        VoiceSearchParser parser = new VoiceSearchParser("house 1,500 square feet");

        assertTrue(parser.doMatch());
        assertEquals("1500", parser.getSqft());
    }

    @Test
    public void emptyTextMatchesNothing() {
        // doMatch is false both for empty text and for text holding no filter.
        assertFalse(new VoiceSearchParser("").doMatch());
        assertFalse(new VoiceSearchParser("somewhere nice").doMatch());
    }
}
