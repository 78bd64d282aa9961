/*
 * Prints the homes for sale in one city by building ListingAPIParams, getting a PropertySearchAPI
 * from DrarerioAPIFactory and calling doAPICall against a local ApiServer loaded with
 * ApiServer.DEFAULT_DATA. The city and state come from the example.city and example.state system
 * properties and default to Austin and TX. The test asserts nothing; it only prints the total and
 * one line per home.
 */
package com.drarerio.javacore.api;

import apiserver.ApiServer;

import com.drarerio.android.AppStart;
import com.drarerio.javacore.model.PropertySearchResultModel;
import com.drarerio.javacore.model.SearchListingModel;

import org.junit.Test;

/**
 * The README's example of the Java API client: a search of a city of the data file through
 * DrarerioAPIFactory, against the API replacement. Run: mvn -B -q test -Dtest=ClientExample
 * (-Dexample.city=Seattle -Dexample.state=WA for another city).
 */
public class ClientExample {

    @Test
    public void searchACity() throws Exception {
        ApiServer server = AppStart.startServer(ApiServer.DEFAULT_DATA);
        // The server is stopped in finally, so a failing call still stops it before the next test
        // starts another.
        try {
            ListingAPIParams params = new ListingAPIParams();
            params.setIdt("For Sale");
            params.setCity(System.getProperty("example.city", "Austin"));
            params.setState(System.getProperty("example.state", "TX"));
            PropertySearchAPI api = (PropertySearchAPI) DrarerioAPIFactory.getInstance()
                    .getAPICaller(DrarerioAPIFactory.PROPERTY_SEARCH);
            api.setParams(params);
            PropertySearchResultModel result = api.doAPICall();

            System.out.println(result.getMetaModel().getTotalResults() + " homes for sale in " + params.getCity()
                    + ", " + params.getState() + ":");
            for (SearchListingModel home : result.getSearchListingModel()) {
                System.out.println(home.getStreetDisplayName() + ", " + home.getCity() + " " + home.getZip() + ": $"
                        + home.getPrice() + ", " + home.getBedrooms() + " bd, " + home.getSquareFeet() + " sqft");
            }
        } finally {
            server.stop();
        }
    }
}
