/*
 * Parses a free-text property search such as "3 bedrooms 2 baths 90210 for sale" into separate
 * fields using regular expressions. Each match method runs its pattern against the trimmed
 * searchString, stores the extracted value in its field and deletes the matched text from
 * leftoverString. After doMatch, the leftover therefore holds whatever no pattern consumed.
 * doMatch calls the matchers in a fixed order, and because removals look for exact text in the
 * current leftover, that order decides what remains. Fields that no matcher reaches stay null.
 */
package com.drarerio.javacore.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VoiceSearchParser {

    protected final static Pattern indexTypeMatch = Pattern.compile("((\\bsold|for sale|for rent\\b))");
    /**
     * condoMatch, houseMatch and singleFamilyMatch have no CASE_INSENSITIVE flag, so only
     * lowercase words match.
     */
    protected final static Pattern condoMatch = Pattern.compile("((condo))");
    /**
     * Needs whitespace on both sides, so "house" at either end of the trimmed search string is not
     * found; only the word itself is removed, and the spaces around it stay.
     */
    protected final static Pattern houseMatch = Pattern.compile("\\s((house))\\s");
    /**
     * The optional second group holds home or house and becomes the value; without it matchItem
     * falls back to the whole phrase, e.g. "single-family " gives "single-family".
     */
    protected final static Pattern singleFamilyMatch = Pattern.compile("(single[-\\s]family (home|house)?)");
    
    /**
     * Group 2 is only the integer part, so "2.5 bedrooms" gives beds "2" while all of "2.5
     * bedrooms" is removed; the bath patterns put the decimal inside group 2, so "2.5 baths" gives
     * "2.5".
     */
    protected final static Pattern bedRoomMatch = Pattern.compile("(([0-9]+)\\.?[0-9]?\\s+bedrooms?)", Pattern.CASE_INSENSITIVE);
    protected final static Pattern bedMatch = Pattern.compile("(([0-9]+)\\.?[0-9]?\\s+beds?)", Pattern.CASE_INSENSITIVE);
    protected final static Pattern bathRoomMatch = Pattern.compile("(([0-9]+\\.?[0-9]?)\\s+bathrooms?)", Pattern.CASE_INSENSITIVE);
    protected final static Pattern bathMatch = Pattern.compile("(([0-9]+\\.?[0-9]?)\\s+baths?)", Pattern.CASE_INSENSITIVE);
    protected final static Pattern squareFootageMatch = Pattern.compile("(([0-9]+)\\s+square footage)", Pattern.CASE_INSENSITIVE);
    /**
     * Commas are allowed in the number and stripped by matchItem: "1,500 square feet" gives
     * "1500".
     */
    protected final static Pattern sqftMatch = Pattern.compile("(([0-9][0-9,]*)\\s+square feet)", Pattern.CASE_INSENSITIVE );
    
    
    protected final static Pattern priceBasicMatch = Pattern.compile("(([0-9,]+)\\sdollars)", Pattern.CASE_INSENSITIVE );
    /**
     * Both ends must carry "dollars" so that the words are removed together with the numbers.
     */
    protected final static Pattern priceMinMaxDollarMatch = Pattern.compile("(([0-9,]+)\\s+dollars\\s+to\\s+([0-9,]+)\\s+dollars)", Pattern.CASE_INSENSITIVE );
    
    /**
     * A bare range such as "200,000 to 300,000" gives min 200000 and max 300000; the optional
     * trailing space is trimmed before removal.
     */
    protected final static Pattern priceMinMaxMatch = Pattern.compile("(([0-9,]+)\\s+to\\s+([0-9,]+)\\s?)", Pattern.CASE_INSENSITIVE );
    
    /**
     * The greedy first group takes the whole digit run, so the optional group stays empty and any
     * run of five or more digits, such as 90210, becomes the zip.
     */
    protected final static Pattern zipMatch = Pattern.compile("([0-9]{5,}([0-9]{4,})?)", Pattern.CASE_INSENSITIVE );
    
    protected final static Pattern cityMatch = Pattern.compile("(([A-Z]{3,}[A-Z ]*?)\\,)", Pattern.CASE_INSENSITIVE );
    protected final static Pattern stateMatch = Pattern.compile("(\\, ?([A-Z][A-Z] ?))", Pattern.CASE_INSENSITIVE );
    protected final static Pattern indexMatch = Pattern.compile("((for\\ssale|for\\srent|sold))", Pattern.CASE_INSENSITIVE );
   
    private String[] propertyTypeLabels;
    private String[] sqftLabels;
    private String city;
    private String state;
    private String zip;
    private String indexType;
    private String beds;
    private String baths;
    private String condo;
    private String house;
    private String sqft;
    private String price;
    private String priceMin;
    private String priceMax;
    /**
     * searchString is the trimmed input that every pattern runs against; leftoverString starts
     * equal to it and shrinks as matches are removed.
     */
    private String searchString;
    private String leftoverString;

    public VoiceSearchParser(String freeText) {
        super();
        // For null or empty input both strings stay null, which every matcher treats as no match.
        if ( freeText == null || "".equals(freeText)) {
        	return;
        }
        this.searchString = freeText.trim();
        this.leftoverString = this.searchString;
      }
    
    @Override
    public String toString() {
        String string = "city:"+ city +
        				"|state:"+ state +
        				"|zip:"+ zip +
        				"|beds:"+ beds +
        				"|baths:"+ baths +
        				"|sqft:"+ sqft +
        				"|price:"+ price +
        				"|priceMin:"+ priceMin +
        				"|priceMax:"+ priceMax +
        				"|condo:"+ condo +
        				"|house:"+ house +
        				"|indexType:"+ indexType +
        				"|leftoverString:"+ leftoverString;
   		
        return string;
    }

    /**
     * Returns group 2 when the pattern has one that took part in the match, otherwise group 1,
     * with commas removed and whitespace trimmed, or "" when nothing matches or the search string
     * is empty. Example: bedRoomMatch on "3 bedrooms 2 baths" returns "3" and leaves "2 baths".
     */
    private String matchItem( Pattern pattern  ) {
        String value = "";
        Matcher match;
        
        if ( this.searchString == null || "".equals(this.searchString) ) {
            return value;
        } else {
            match = pattern.matcher(this.searchString);
        }
        if ( match.find() ) {
            if ( match.group(2) != null ) {
                value = match.group(2).replace(",", "").trim();
            } else {
                value = match.group(1).replace(",", "").trim();
            }

            String full = match.group(1).trim();
            // String.replace removes every occurrence of the matched text from the leftover, not
            // only the first.
            this.leftoverString = this.leftoverString.replace(full, "").trim();
            // One pass turns each pair of spaces into one, closing the gap left by a removal; a
            // run of three spaces still leaves two.
            this.leftoverString = this.leftoverString.replace("  ", " ").trim();
        } 

        return value;

    }

    /**
     * Runs all matchers; returns true if any of them matched
     */
    
    public boolean doMatch() {
    	// Every matcher runs without stopping at the first hit, so all fields get filled; the
    	// result is true if any matcher matched.
    	boolean hasMatch = false;
        if ( this.matchIndexType() )       { hasMatch = true; }
        if ( this.matchCity() )            { hasMatch = true; }
        if ( this.matchState() )           { hasMatch = true; }
        if ( this.matchBaths() )           { hasMatch = true; }
        if ( this.matchBeds() )            { hasMatch = true; }
        if ( this.matchZip() )             { hasMatch = true; }
        if ( this.matchSquareFeet() )      { hasMatch = true; }
        if ( this.matchPropertyType() )    { hasMatch = true; }
        if ( this.matchPrice() )           { hasMatch = true; }
        return hasMatch;
    }

    public boolean matchIndexType() {
    	boolean hasMatch = false;
        String indexTest = this.matchItem(indexMatch);
        if ( "".equals(indexTest) ) {
        	hasMatch = false;
        } else {
	        // Compared case-insensitively; "for rent" and "sold" map to their labels, and any
	        // other match becomes "For Sale".
	        if (indexTest.toLowerCase().equals("For Rent".toLowerCase())) {
	            this.indexType = "For Rent";
	        } else if (indexTest.toLowerCase().equals("Sold".toLowerCase())) {
	            this.indexType = "Sold";
	        } else {
	            this.indexType = "For Sale"; // by default
	        }
	        hasMatch = true;
        }
        return hasMatch;
    }

    // City matching is not implemented.
    public boolean matchCity() {
    	return false;

    }

    public boolean matchState() {
    	return false;
    }

    public boolean matchZip() {

        this.zip = this.matchItem(zipMatch);
        return !"".equals(this.zip);
    }

    public boolean matchBeds() {
    	boolean hasMatch = false;
        // The longer "bedrooms" form is tried first because "beds?" would also match "3 bed"
        // inside "3 bedrooms" and leave "rooms" behind.
        this.beds = this.matchItem(bedRoomMatch);
        if ("".equals(this.beds)) {
            this.beds = this.matchItem(bedMatch);
            hasMatch = !"".equals(this.beds);
        } else {
        	hasMatch = true;
        }
        return hasMatch;
    }

    public boolean matchBaths() {
    	boolean hasMatch = false;
        // Same order as for beds: bathMatch alone would take "2 bath" out of "2 bathrooms".
        this.baths = this.matchItem(bathRoomMatch);
        if ("".equals(this.baths)) {
            this.baths = this.matchItem(bathMatch);
            hasMatch = !"".equals(this.baths);
        } else {
        	hasMatch = true;
        }
        return hasMatch;
    }


    public boolean matchSquareFeet() {
    	boolean hasMatch = false;
        this.sqft = this.matchItem(squareFootageMatch);
        if ("".equals(this.sqft)) {
            this.sqft = this.matchItem(sqftMatch);
            hasMatch = !"".equals(this.sqft);
        } else {
        	hasMatch = true;
        }
        return hasMatch;
    }



    public boolean matchPrice() {
    	boolean hasPrice = false;
    	if ( this.searchString == null || "".equals(this.searchString) ) {
    		return hasPrice;
    	}
    	Matcher match;
        // Tries the most specific form first: a dollar range, then a bare range, then a single
        // dollar amount. The first form that matches wins, so one call sets either priceMin and
        // priceMax or price, never both. Unlike matchItem, the range branches do not collapse
        // double spaces.
        match = priceMinMaxDollarMatch.matcher(this.searchString);
        
        if ( match.find() ) {
            this.priceMin = match.group(2).replace(",", "").trim();
            this.priceMax = match.group(3).replace(",", "").trim();
            String full = match.group(1).trim();
            this.leftoverString = this.leftoverString.replace(full, "").trim();
            hasPrice = true;
        } 
        
        if (!hasPrice) {
            match = priceMinMaxMatch.matcher(this.searchString);
            if (match.find()) {
                this.priceMin = match.group(2).replace(",", "").trim();
                this.priceMax = match.group(3).replace(",", "").trim();
                String full = match.group(1).trim();
                this.leftoverString = this.leftoverString.replace(full, "").trim();
                hasPrice = true;
            }
        }

        if (!hasPrice) {
            this.price = matchItem(priceBasicMatch);
            if (!"".equals(this.price)) {
            	hasPrice = true;
            }
        }

        return hasPrice;

    }


    public boolean matchPropertyType() {
    	boolean hasPropertyType = false;
        // Condo and house are checked independently, so both can be set; the result is true if
        // either one matched.
        this.condo = this.matchItem(condoMatch);
        if (!"".equals(this.condo)) {
        	hasPropertyType = true;
        }
        
        // The single-family phrase is tried before the bare word so that the whole phrase is
        // removed from the leftover.
        this.house = this.matchItem(singleFamilyMatch);
        if("".equals(this.house)) {
        	this.house = this.matchItem(houseMatch);
        	if (!"".equals(this.house)) {
            	hasPropertyType = true;
            }        	
        } else {
        	hasPropertyType = true;
        }

        return hasPropertyType;
    }

    /**
     * Getters/Setters
     */
    
    public String getSearchString() {
	    return searchString;
	}

	public void setSearchString( String searchString ) {
	    // Does not reset leftoverString or earlier results; later matchers read the new text but
	    // strip from the old leftover.
	    this.searchString = searchString;
	}
	
	public String getLeftoverString() {
	    // trim is called on the stored value, so leftoverString must be non-null: set either by
	    // non-empty constructor input or by setLeftoverString.
	    return leftoverString.trim();
	}

	public void setLeftoverString( String leftoverString ) {
	    this.leftoverString = leftoverString;
	}
	
	public String getCity() {
		return city;
	}
	
	public void setCity( String city ) {
		this.city = city;
	}
	
	public String getState() {
		return state;
	}
	
	public void setState( String state ) {
		this.state = state;
	}
	
	public String getZip() {
		return zip;
	}
	
	public void setZip( String zip ) {
		this.zip = zip;
	}
	
	public String getIndexType() {
		return indexType;
	}
	
	public void setIndexType( String idt ) {
		this.indexType = idt;
	}
	
	public String getBeds() {
		return beds;
	}
	
	public void setBeds( String beds ) {
		this.beds = beds;
	}
	
	public String getBaths() {
		return baths;
	}
	
	public void setBaths( String baths ) {
		this.baths = baths;
	}
	
	public String getCondo() {
		return condo;
	}
	
	public void setCondo( String condo ) {
		this.condo = condo;
	}
	
	public String getHouse() {
		return house;
	}
	
	public void setHouse( String house ) {
		this.house = house;
	}
	
	public String getSqft() {
		return sqft;
	}
	
	public void setSqft( String sqft ) {
		this.sqft = sqft;
	}
	
	public String getPrice() {
		return price;
	}
	
	public void setPrice( String price ) {
		this.price = price;
	}
	
	public String getPriceMin() {
		return priceMin;
	}

	public void setPriceMin( String priceMin ) {
		this.priceMin = priceMin;
	}
	
	public String getPriceMax() {
		return priceMax;
	}
	
	public void setPriceMax( String priceMax ) {
		this.priceMax = priceMax;
	}
	
    public void setSqftLabels( String[] stringArray ) {
        this.sqftLabels = stringArray;
    }

    public void setPropertyTypeLabels( String[] stringArray ) {
        this.propertyTypeLabels = stringArray;
    }
}
