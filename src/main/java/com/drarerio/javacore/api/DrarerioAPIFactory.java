/*
 * Maps an integer API type code to a newly built caller object implementing iDrarerioAPI, obtained
 * through a single lazily created factory instance. Callers first get the factory with
 * getInstance, then pass one of the type constants to getAPICaller, which returns a separate
 * caller object on each call.
 */
package com.drarerio.javacore.api;

public class DrarerioAPIFactory {
    /**
     * Type codes accepted by getAPICaller; the property search and reverse geocode callers also
     * return their own code from getApiType, so each value must stay distinct.
     */
    public static final int PROPERTY_SEARCH = 1;
    public static final int PROPERTY_DETAIL = 2;
    public static final int CONTACT = 3;
    public static final int LOGIN = 4;
    public static final int REGISTER = 5;
    public static final int PROPERTY_FAVORITE = 6;
    public static final int SEARCH_FAVORITE = 7;
    public static final int FORGOT_PASSWORD = 8;
    public static final int AMENITY = 9;
    public static final int DEAL = 10;
    public static final int DATA_CYCLE = 11;
    public static final int REVERSE_GEOCODE = 12;
    
    private static DrarerioAPIFactory instance = null;

    private DrarerioAPIFactory(){
    }

    public static DrarerioAPIFactory getInstance(){
        if(instance == null){
              instance = new DrarerioAPIFactory();
        }
        return instance;
    }

    public iDrarerioAPI getAPICaller(int apiType){
        iDrarerioAPI api = null;
        try{
            switch(apiType){
                case PROPERTY_SEARCH: api = new PropertySearchAPI(); break;
                case PROPERTY_DETAIL: api = new DetailSearchAPI(); break;
                case CONTACT: api = new ContactAPI(); break;
                case LOGIN: api = new UserLoginAPI(); break;
                case REGISTER: api = new UserRegistrationAPI(); break;
                case PROPERTY_FAVORITE: api =new UserFavoritesAPI(); break;
                case SEARCH_FAVORITE: api =new UserSearchesAPI(); break;
                case FORGOT_PASSWORD: api = new UserForgotPasswordAPI(); break;
                case AMENITY: api = new NearbyAPI(); break;
                case DEAL: api = new DealsAPI(); break;
                case DATA_CYCLE: api = new DataCycleAPI(); break;
                case REVERSE_GEOCODE: api = new ReverseGeocodeAPI(); break;
                // Any unrecognised code, such as 0 or 13, falls back to a property search caller;
                // the only way to get null is a constructor throwing, because the catch drops the
                // exception.
                default: api = new PropertySearchAPI();
            }
        }catch(Exception e){}
        return api;
    }
}
