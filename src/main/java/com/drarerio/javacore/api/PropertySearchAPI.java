/*
 * Builds and runs a property listing search. setParams validates and stores listing parameters,
 * then pre-parses any free text through VoiceSearchParser into structured filters. getApiUrl or
 * doAPICall assembles the query URL once, or takes a forced URL from the params, and keeps it for
 * later calls; doAPICall then hands this caller to DrarerioAPIService. parseAPIResults wraps each
 * returned listing in a SearchListingModel and derives a map centre and span from the listings
 * that have coordinates. Building the URL also appends readable filter labels to the params'
 * filter message list, and the cached URL keeps this from repeating for the same caller.
 */
package com.drarerio.javacore.api;

import com.drarerio.javacore.constants.CoreConst;
import com.drarerio.javacore.model.MetaDataModel;
import com.drarerio.javacore.model.PropertySearchResultModel;
import com.drarerio.javacore.model.SearchListingModel;
import com.drarerio.javacore.utils.ArrayCore;
import com.drarerio.javacore.utils.NumberCore;
import com.drarerio.javacore.utils.VoiceSearchParser;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PropertySearchAPI extends ListingAPI {
	
	//base api url - need to call .generateUrl to get assemble all the params. 
	protected static final String searchApi = CoreConst.getAPIBaseUrl()+"/app/v1/search?";
	
	/*
	 * the results member variables
	 */
	private int apiUUID;
    /**
     * Hold the most recently parsed result; each parseAPIResults call replaces all three.
     */
    private PropertySearchResultModel psrm=null;
    private SearchListingModel[] slm = null;         
    private MetaDataModel mdm = null;    
    String forceUrl = null;
    /**
     * Code returned by areValidParams in setParams, where 100 means valid; it stays 0 until
     * setParams runs.
     */
    private int paramsValidation; 
    /**
     * Null until doAPICall or getApiUrl first builds it, then reused unchanged.
     */
    private String apiUrl = null;
        
	public String getUrl() {
                return apiUrl;
    }
    
	public int getApiType() {
        return DrarerioAPIFactory.PROPERTY_SEARCH;
    }
    
    public int getValidMessage(){
            return this.paramsValidation;
    }
    
    public void setParams( final IAPIParams params ) throws ParameterException
    {      
    	// The code is stored before the check, so getValidMessage can still report why a rejected
    	// params object failed.
    	this.paramsValidation = params.areValidParams(this.getApiType());    	
        if( paramsValidation!= 100||!(params instanceof ListingAPIParams)){
            throw new ParameterException("TODO : put error message here ");
        }        
        // mParams must be assigned before setFreeText, because that method reads and writes its
        // filters; passing the params' own free text re-parses it and replaces it with the
        // leftover text.
        this.mParams = (ListingAPIParams)params;   
        this.setFreeText( this.mParams.freeText );
    }
    
    public PropertySearchResultModel doAPICall() throws JSONException, IOException, URISyntaxException {
    	// The URL is built only on the first call, and a forced URL takes priority over generated
    	// parameters; later calls reuse it even if the params have since changed.
    	if( this.apiUrl == null ) { 	    	    	                                    	                    	                    	
    		if(this.mParams.hasForceUrl()){                                       
                this.apiUrl = this.mParams.getForceUrl(); 		
    		}else{
                this.apiUrl = searchApi + this.generateURL();  		        
    		}    		    		    		
        }
                
        // The service's result is cast to the property search model, and the next line copies this
        // caller's id onto it.
        PropertySearchResultModel result = (PropertySearchResultModel)DrarerioAPIService.getInstance().doAPICall(this);
        result.setApiUUID(this.getApiUUID());         
        return result;
    }
    
    /**
     * Listings are read only when both meta and result are present, because each listing needs the
     * meta picture base URL; with no meta the model carries only the params.
     */
    public PropertySearchResultModel parseAPIResults(JSONObject jsonObj) throws JSONException{       
        psrm = new PropertySearchResultModel();
        if(jsonObj.has("meta")){
            mdm = new MetaDataModel(jsonObj.getJSONObject("meta"));
            psrm.setMetaModel(mdm);
            if(jsonObj.has("result")){ 
                JSONArray jsa =jsonObj.getJSONArray("result");
                this.slm = new SearchListingModel[jsa.length()];   
                
                // The bounding box is kept in micro-degrees, meaning degrees times 1E6 truncated
                // to int. The MAX/MIN seeds leave the box inverted (miny > maxy) when no listing
                // has a location.
                int miny = Integer.MAX_VALUE;
                int maxy = Integer.MIN_VALUE;
                int minx = Integer.MAX_VALUE;
                int maxx = Integer.MIN_VALUE;
                
                for(int i =0;i<jsa.length();i++){
                    JSONObject json = jsa.getJSONObject(i);
                    SearchListingModel listing = new SearchListingModel(mdm.getPictureBaseUrl(),json);
                    slm[i]=listing;
                    // Listings without a location still stay in the array at their index, but they
                    // do not affect the box.
                    if(!listing.hasLocation()) continue;
                    // For example, a latitude of 40.123456 becomes 40123456; even at longitude 180
                    // the sum of two values stays well inside int range.
                    int y = (int)(listing.getLatitude()*1E6);
                    int x = (int)(listing.getLongitude()*1E6);
                    maxy = Math.max(y, maxy);
                    miny = Math.min(y, miny);
                    maxx = Math.max(x, maxx);
                    minx = Math.min(x, minx);
                }
                // This applies only when at least one located listing set the box. For example,
                // latitudes 40.0 and 40.2 give a span of 200000 and a centre of
                // (40200000+40000000)/2/1E6 = 40.1; the integer halving drops any half
                // micro-degree.
                if(miny <= maxy){
                mdm.setSpanLatDelta(Math.abs(maxy-miny));
                mdm.setSpanLonDelta(Math.abs(maxx-minx));
                mdm.setLatitude((maxy+miny)/2/1E6);
                mdm.setLongitude((maxx+minx)/2/1E6);
                }
                psrm.setSearchListingModel(slm);
            }           
        }
        // The params are attached in every case, including when meta is missing.
        psrm.setParams(mParams);
        return psrm;
    }   
    
    /**
     * Builds the query string from all set params and fills the filter message list.
     */
    private String generateURL(){
        // Collects "key=value" fragments, which DrarerioAPIService.generateURL joins at the end.
        List<String> finalParams = new ArrayList<String>();
        try {      
       	   
            if( this.mParams.getIdt()!=null ) {
            	
				// A case-insensitive 'For Rent' also sends a parenthesised listing-type
				// restriction of cm|su, with the '|' percent-encoded as %7C.
				if( this.mParams.getIdt().toLowerCase().equals("For Rent".toLowerCase() ) ) {
					finalParams.add("lt=("+URLEncoder.encode("cm|su","UTF-8")+")");
				}
				
            	// Any idt other than rent or sold is labelled For Sale, while the idt itself is
            	// always sent lowercased.
            	if( this.mParams.getIdt().toLowerCase().equals("For Rent".toLowerCase() ) ) {
            		this.mParams.getFilterMsgArray().add("For Rent");
            	}else if( this.mParams.getIdt().toLowerCase().equals("Sold".toLowerCase() ) ) {
            		this.mParams.getFilterMsgArray().add("Sold");
            	}else{
            		this.mParams.getFilterMsgArray().add("For Sale");
            	}
		    	finalParams.add("idt="+URLEncoder.encode(this.mParams.getIdt().toLowerCase(),"UTF-8"));
            }
                                        
            // Location comes from exactly one source, in this priority order: free text, then city
            // plus state (both required), then latitude plus longitude ranges. If none of these is
            // complete, no location parameter is sent.
            if( this.mParams.getFreeText() != null ){
                    finalParams.add("srch="+URLEncoder.encode(this.mParams.getFreeText(),"UTF-8"));
            } else if( this.mParams.getCity() != null && this.mParams.getState() != null ) {
                    finalParams.add("cy="+URLEncoder.encode(this.mParams.getCity(),"UTF-8"));
                    finalParams.add("st="+URLEncoder.encode(this.mParams.getState(),"UTF-8"));
            } else if( this.mParams.getLatRange() != null && this.mParams.getLongRange() != null ) {
                    finalParams.add("lat="+URLEncoder.encode(this.mParams.getLatRange(),"UTF-8"));
                    finalParams.add("lon="+URLEncoder.encode(this.mParams.getLongRange(),"UTF-8"));
            }
            // Page and size are sent only when positive; zero or a negative value omits them.
            if( this.mParams.getCurrentPage() > 0 ) {
                    finalParams.add("page="+this.mParams.getCurrentPage()  );
            }
            if( this.mParams.getResultsPerPage() > 0 ) {
                    finalParams.add("size="+this.mParams.getResultsPerPage() );
            }
            
            if( this.mParams.getSoldWithin() > 0) {
                    finalParams.add("srl="+this.mParams.getSoldWithin() );
                    this.mParams.getFilterMsgArray().add( "Last "+this.mParams.getSoldWithin() + " months");
            }
            
            // The property id is a Long, and both null and 0 count as unset.
            if ( this.mParams.getPropertyId() != null && this.mParams.getPropertyId() != 0l){
            		finalParams.add("id="+this.mParams.getPropertyId() );
            }            
            
            if( this.mParams.getZip() != null){
            	finalParams.add("zip="+this.mParams.getZip() );
            }


              // Any positive flag value here sends a fixed value, and the flag's magnitude is
              // ignored.
              if( this.mParams.getPriceReduction()> 0){
              	finalParams.add("pr="+"365");
                this.mParams.getFilterMsgArray().add( "Reduced" );
              }

              if( this.mParams.getOpenHouse() > 0){
              	finalParams.add("oh="+"p");
              	this.mParams.getFilterMsgArray().add( "Open House" );
              }

              if( this.mParams.getPetsAllowed() > 0){
              	finalParams.add("pe="+"pets");
              	this.mParams.getFilterMsgArray().add( "Pets Allowed" );
              }
            // Empty and 'All Types' mean no filter. A value containing '|' is a multi-selection
            // and is wrapped in parentheses, so 'RS|NH' is sent as lt=(rs%7Cnh).
            if( this.mParams.getListingType() != null 
            		&& !"".equals( this.mParams.getListingType() ) 
            		&& !this.mParams.getListingType( ).equals("All Types")) {
                            
            	if( this.mParams.getListingType().toLowerCase().contains("|") ) {
            		finalParams.add("lt=("+
            				URLEncoder.encode(this.mParams.getListingType().toLowerCase(),"UTF-8")+")");
            	} else {
            		finalParams.add("lt="+
            				URLEncoder.encode( this.mParams.getListingType().toLowerCase(),"UTF-8"));
            	}
            	
                // A label is built only for one or two tokens. Tokens are matched case-sensitively
                // against lowercase codes, so an unmatched token adds no text but still gets a
                // separator; for example, 'rs|fc' gives 'Resale, Foreclosure'.
                String[] tokens = this.mParams.getListingType().split("\\|");
                int cnt=0, totToken = tokens.length;
                String listingTypeMsg = "";                                        

                if(totToken<3){                    
                    for(String s: tokens){
                        if("rs".equals(s))
                            listingTypeMsg = listingTypeMsg + "Resale";
                        if("nh".equals(s))
                            listingTypeMsg = listingTypeMsg + "New construction";
                        if("fc".equals(s))
                            listingTypeMsg = listingTypeMsg + "Foreclosure";
                       if(cnt < totToken -1 && totToken != 1)
                            listingTypeMsg = listingTypeMsg + ", ";
                        cnt++;
                    }
                    this.mParams.getFilterMsgArray().add(listingTypeMsg);
                }
            }
           
                        
            if( this.mParams.getPropertyType() != null 
            		&& ! "".equals( this.mParams.getPropertyType() ) 
            		&& !this.mParams.getPropertyType().equals("All Types")) {
            	
                // The combined 'Apt/Condo/Twnhm' choice expands to its group label plus Condo,
                // Townhouse and Apartment. Other tokens are kept once each, in the order first
                // seen.
                String[] tokens = this.mParams.getPropertyType().split("\\|");
                	ArrayList<String> tokensList = new ArrayList<String>();
                
                if(tokens != null) {	                	                		                		                		                    	                	
	                for(String token: tokens)  {
	                		if( ( token.toLowerCase() ).equals("Apt/Condo/Twnhm".toLowerCase()) ) {
	                			tokensList.add("Apartment/Condo/Townhouse");                			
	                			if( !tokensList.contains("Condo")) {
	                				tokensList.add("Condo");
	                			}
	                			if( !tokensList.contains("Townhouse")) {
	                				tokensList.add("Townhouse");
	                			}
	                			if( !tokensList.contains("Apartment")) {
	                				tokensList.add("Apartment");
	                			}
	                		} else {
	                            if(!tokensList.contains(token) ) {
	                            	tokensList.add( token );
	                            }
	                		}
	                	}
                }

                if( ! tokensList.isEmpty() ) {
                    // The list is joined with '|', uppercased and parenthesised. For example,
                    // 'Apt/Condo/Twnhm|Land' sends
                    // APARTMENT/CONDO/TOWNHOUSE|CONDO|TOWNHOUSE|APARTMENT|LAND before encoding.
                    finalParams.add("pt=("+URLEncoder.encode(ArrayCore.join(tokensList, "|").toUpperCase(),"UTF-8")+")");  
                    // The group label is removed only from the display message, which then reads
                    // 'Condo, Townhouse, Apartment'.
                    if(tokensList.contains("Apartment/Condo/Townhouse")) {
                    	tokensList.remove("Apartment/Condo/Townhouse");
                    }                    
                    String PropertyTypeMsg = ArrayCore.join(tokensList, "|").replace("|", ", ");
                    this.mParams.getFilterMsgArray().add(PropertyTypeMsg);
                }
            }
           
            
                        
            // A range such as '2|4' is sent as bd=[2%7C4%5D, because only the contents and the
            // closing bracket go through the encoder, and it is labelled '2-4 bd'.
            if( this.mParams.getBedRange() != null ) {
            	
            	finalParams.add("bd=["+
            			URLEncoder.encode(this.mParams.getBedRange()+"]","UTF-8") );
            	
                this.mParams.getFilterMsgArray().add( this.mParams.getBedRange().replace("|", "-") + " bd" );

            } else if( this.mParams.getBeds() > 0 ) {
                    // A value whose text ends in '.0', such as 3.0, is sent as an exact count. Any
                    // other text, such as 2.5 or a plain integer, becomes an encoded open range up
                    // to 100 labelled with a '+'.
                    Pattern pattern = Pattern.compile("([0-9]*)\\.[0]");
                    Matcher matcher = pattern.matcher(this.mParams.getBeds()+"");
                    if (matcher.matches()){
                            finalParams.add("bd="+this.mParams.getBeds() );
                            this.mParams.getFilterMsgArray().add(this.mParams.getBeds()+" bd");
                    }else{
                    		finalParams.add("bd="+URLEncoder.encode("["+this.mParams.getBeds()+"|100]","UTF-8") );
                            this.mParams.getFilterMsgArray().add(this.mParams.getBeds() +" bd+");
                    }
            }

            if( this.mParams.getBathRange() != null ) {
            	
            	finalParams.add("ba=["+URLEncoder.encode(this.mParams.getBathRange()+"]","UTF-8") );
            	
                this.mParams.getFilterMsgArray().add( this.mParams.getBathRange().replace("|", "-") + " ba" );

            } else if( this.mParams.getBaths() > 0 ) {
            	
                    // In either branch the count is truncated to int and sent as a range up to
                    // 100; for example, 2.5 sends [2|100] and is labelled '2 ba+'.
                    Pattern pattern = Pattern.compile("([0-9]*)\\.[0]");
                    Matcher matcher = pattern.matcher(this.mParams.getBaths()+"");
                    if (matcher.matches()){
                            finalParams.add("ba="+
                            		URLEncoder.encode("["+(int) this.mParams.getBaths()+"|100]","UTF-8") );
                            this.mParams.getFilterMsgArray().add( (int)this.mParams.getBaths() + " ba+");
                    }else {
                            finalParams.add("ba="+
                            		URLEncoder.encode("["+(int) this.mParams.getBaths() +"|100]","UTF-8") );
                            this.mParams.getFilterMsgArray().add( (int)this.mParams.getBaths() + " ba+");
                    }
            }                        
            
            // A single minimum becomes a range up to 1000000; for example, 1500 sends
            // [1500|1000000] and is labelled '1500 sqft+'.
            if( this.mParams.getSqftRange() != null ) {
            	
            	finalParams.add("sq=["+
            			URLEncoder.encode(this.mParams.getSqftRange()+"]","UTF-8") );
            	
                this.mParams.getFilterMsgArray().add( this.mParams.getSqftRange().replace("|", "-" ) + " sqft");

            } else if( this.mParams.getSqft() > 0 ) {
                    finalParams.add("sq="+
                    		URLEncoder.encode("["+this.mParams.getSqft()+"|"+"1000000"+"]","UTF-8") );
                    this.mParams.getFilterMsgArray().add(this.mParams.getSqft()+" sqft+");
            }
            
            // Both bounds must be non-null and non-empty, and at least one must differ from '0'. A
            // lone min or max is not sent when the other bound is null or empty.
            if( this.mParams.getPriceRangeMin() != null && this.mParams.getPriceRangeMax() != null &&
            !this.mParams.getPriceRangeMin().equals("") && !this.mParams.getPriceRangeMax().equals("") && (!this.mParams.getPriceRangeMin().equals("0") ||  !this.mParams.getPriceRangeMax().equals("0"))) {
                finalParams.add("prc="+URLEncoder.encode(this.mParams.getPriceRange(),"UTF-8"));
                
                // The arguments are ordered max before min, raw strings first and then their
                // formatted displays; a null title adds no label.
                String title = generatePriceFilterTitle(this.mParams.getPriceRangeMax(), this.mParams.getPriceRangeMin(), 
						NumberCore.formatPrice(NumberCore.getInteger( this.mParams.getPriceRangeMax() )),			
						NumberCore.formatPrice(NumberCore.getInteger(this.mParams.getPriceRangeMin())));
			
				if(title != null)
					this.mParams.getFilterMsgArray().add( title);
            }
                        
            if( this.mParams.getSort() > 0 ) {
                // The unlabelled sort form is added as a complete fragment, so it must carry its
                // own key.
                finalParams.add(""+this.mParams.getSort( false, this.mParams.getIdt() ) );
                this.mParams.getFilterMsgArray().add("sorted by " + this.mParams.getSort(true, this.mParams.getIdt() ).toLowerCase() );
            }
            // The posted-within filter is sent only when positive and adds no label.
            if( this.mParams.getPostedWithinDaysRange()>0 ) {
                finalParams.add("nl="+this.mParams.getPostedWithinDaysRange() );
            }
            
        } catch (UnsupportedEncodingException e) {
        }
                
        // If encoding failed partway, the fragments gathered before the failure would still be
        // joined here; UTF-8 is a charset every Java runtime must support.
        return DrarerioAPIService.generateURL(finalParams);
   }   
             
    public void parseFreeText(){       
         if("".equals(this.mParams.freeText)){
             return;
         }
    }
    
    /**
     * This is the same lazy build as in doAPICall, so whichever runs first fixes the URL and the
     * filter labels for this caller.
     */
    public String getApiUrl(){
        if(this.apiUrl!=null){
            return this.apiUrl;
        }
        
        if(this.mParams.hasForceUrl()){  
            this.apiUrl  = mParams.getForceUrl();        
        }else{
        	this.apiUrl = searchApi+this.generateURL();
        }
        return this.apiUrl;
    }
    
 
    /**
     * The raw text is stored first. If VoiceSearchParser matches, each non-empty part it extracted
     * is copied into the params, and only the leftover text is kept as free text.
     */
    public void setFreeText( String _text ){  
    	this.mParams.freeText = _text;           
        // The null check on the stored text also covers a null argument, since both refer to the
        // same value.
        if( this.mParams.freeText == null || "".equals(_text) ) {
                return;
        }            
        VoiceSearchParser vsp = new VoiceSearchParser(_text);        
        boolean hasMatch = vsp.doMatch();
        if(hasMatch){
            if( vsp.getIndexType() != null && !"".equals(vsp.getIndexType()) ) {
                    this.mParams.setIdt( vsp.getIndexType() ); 
            }
            if( vsp.getBeds() != null && !"".equals(vsp.getBeds()) ) {
                    // Integer.parseInt throws NumberFormatException if the parser yields a
                    // non-integer such as '2.5'; baths accepts decimals through Float.parseFloat.
                    this.mParams.setBeds( Integer.parseInt(vsp.getBeds()) ); 
            }
            if( vsp.getBaths() != null && !"".equals(vsp.getBaths()) ) {
                    this.mParams.setBaths( Float.parseFloat(vsp.getBaths()) ); 
            }
            if( vsp.getSqft() != null && !"".equals(vsp.getSqft()) ) {
                    this.mParams.setSqft( Integer.parseInt(vsp.getSqft()) ); 
            }
            if( vsp.getZip() != null && !"".equals(vsp.getZip()) ) {
                    this.mParams.setZip( vsp.getZip() );
            }
            // Price priority is both bounds, then min alone, then max alone, and finally a single
            // price that is used as the minimum.
            if( vsp.getPriceMin() != null && !"".equals(vsp.getPriceMin()) && vsp.getPriceMax() != null && !"".equals(vsp.getPriceMax())  ) {
                    this.mParams.setPriceRangeMin(vsp.getPriceMin());
                    this.mParams.setPriceRangeMax(vsp.getPriceMax());
            }  
            else if(vsp.getPriceMin() != null && !"".equals(vsp.getPriceMin())){
            	this.mParams.setPriceRangeMin(vsp.getPriceMin());       	 
            }
            else if(vsp.getPriceMax() != null && !"".equals(vsp.getPriceMax())){
            	this.mParams.setPriceRangeMax(vsp.getPriceMax());       	 
            }
            else if( vsp.getPrice() != null && !"".equals(vsp.getPrice()) ) {
                    this.mParams.setPriceRangeMin(vsp.getPrice());
            }
            // The trimmed leftover becomes the free text, which generateURL sends as srch= ahead
            // of city/state and lat/lon.
            this.mParams.freeText = vsp.getLeftoverString().trim();            
        }    	
    }

	@Override
	public int getApiUUID() {		
		return this.apiUUID;
	}

	@Override
	public void setApiUUID(int id) {
		 this.apiUUID = id;
		
	}
	
	@Override
	public boolean shouldCacheResult() {
		return true;
	}
	
/*generate price filter titles correctly*/
public static String generatePriceFilterTitle(String maxPriceStr, String minPriceStr, String maxPriceDisplay, String minPriceDisplay){
	// Returns null when neither bound yields a label, so the caller adds nothing.
	String priceFilterTitle = null;
	// Both raw strings are parsed with Integer.parseInt in this branch, so non-numeric text throws
	// NumberFormatException.
	if(!maxPriceStr.equals("") && !minPriceStr.equals("") && !maxPriceStr.equals("$0") && !minPriceStr.equals("$0")){
		//both max price and min price are set.
		int minPriceInt = Integer.parseInt( minPriceStr );
		int maxPriceInt = Integer.parseInt( maxPriceStr );
		
		// For example, min and max both 200000 give one price, min 500000 with max 300000 gives
		// 'min+', min 0 with max 500000 gives 'max-', and min 100000 with max 300000 gives
		// 'min-max'.
		if(minPriceInt == maxPriceInt){
			priceFilterTitle = minPriceDisplay;
		}
		else if(minPriceInt >maxPriceInt){
			priceFilterTitle = minPriceDisplay + "+";
		}
		else if (minPriceInt == 0 && maxPriceInt > 0 && !maxPriceStr.equals("$0")){
			priceFilterTitle = maxPriceDisplay + "-";
		}		
		else{
			priceFilterTitle = minPriceDisplay + "-" + maxPriceDisplay;
		}
	}
	else if (!maxPriceStr.equals("") && !maxPriceStr.equals("$0") && !maxPriceDisplay.equals("$0")){
		//only max price is set but the price is not 0 or blank.
		priceFilterTitle = maxPriceDisplay + "-";
	}
	else if(!minPriceStr.equals("") && !minPriceStr.equals("$0") && !minPriceDisplay.equals("$0")){
		//only min price is set.
		priceFilterTitle = minPriceDisplay + "+";
	}
	return priceFilterTitle;
}

}
