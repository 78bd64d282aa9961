/*
 * Exercises the Java API client through DrarerioAPIFactory: each test builds ListingAPIParams or
 * UserAPIParams, gets the matching caller, sets its params and calls doAPICall against one
 * ApiServer, or feeds hand-written JSON straight to PropertySearchAPI.parseAPIResults. The server
 * starts once for the whole class and stops after it, so data written by one test, such as a
 * registered account or a saved home, stays visible to the tests that run after it. The detail and
 * login helpers wrap the repeated caller setup for those requests.
 */
package com.drarerio.javacore.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import apiserver.ApiServer;

import com.drarerio.android.AppStart;
import com.drarerio.javacore.model.DetailListingModel;
import com.drarerio.javacore.model.DetailSearchResultModel;
import com.drarerio.javacore.model.MetaDataModel;
import com.drarerio.javacore.model.PropertySearchResultModel;
import com.drarerio.javacore.model.SearchListingModel;
import com.drarerio.javacore.model.UserResponseModel;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The older Java API client, as its callers use it: a caller from DrarerioAPIFactory, its params,
 * doAPICall against the API replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class DrarerioAPIFactoryTest {

    private static ApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppStart.startServer(ApiServer.DEFAULT_DATA);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void searchOfACityReturnsItsHomesWithTheirMetadata() throws Exception {
        ListingAPIParams params = new ListingAPIParams();
        params.setIdt("For Sale");
        params.setCity("Austin");
        params.setState("TX");
        PropertySearchAPI api = (PropertySearchAPI) DrarerioAPIFactory.getInstance()
                .getAPICaller(DrarerioAPIFactory.PROPERTY_SEARCH);
        api.setParams(params);

        PropertySearchResultModel result = api.doAPICall();

        MetaDataModel meta = result.getMetaModel();
        // Success is read from the metadata status, and the total of six must equal the length of
        // the returned listing array.
        assertEquals(MetaDataModel.STATUS_CODE_SUCCESS, meta.getStatusCode());
        assertEquals(6, meta.getTotalResults());
        assertEquals(6, result.getSearchListingModel().length);
        for (SearchListingModel home : result.getSearchListingModel()) {
            assertEquals("Austin", home.getCity());
            assertEquals("For Sale", home.getIndexType());
            assertTrue(home.getPrice() > 0);
            // Every photo must point at this server's own /photos/home_ path, whatever address
            // server.url() reports.
            assertTrue(home.getLargeImage(), home.getLargeImage().startsWith(server.url() + "/photos/home_"));
            // Each home must lie within half a degree of the metadata latitude; with a center of
            // 30.27, say, the allowed band is 29.77 to 30.77.
            assertTrue(home.getLatitude() >= meta.getLatitude() - 0.5 && home.getLatitude() <= meta.getLatitude() + 0.5);
        }
        assertEquals("Austin", meta.getCity());
    }

    @Test
    public void searchOfAPlaceWithoutHomesAnswersTheErrorInItsMetadata() throws Exception {
        ListingAPIParams params = new ListingAPIParams();
        params.setIdt("For Sale");
        params.setCity("Springfield");
        params.setState("ZZ");
        PropertySearchAPI api = (PropertySearchAPI) DrarerioAPIFactory.getInstance()
                .getAPICaller(DrarerioAPIFactory.PROPERTY_SEARCH);
        api.setParams(params);

        PropertySearchResultModel result = api.doAPICall();

        // A place the data does not know is reported in the status code, and the listing array is
        // null rather than empty.
        assertEquals(MetaDataModel.ERROR_NO_LOCATION_MATCH, result.getMetaModel().getStatusCode());
        assertNull(result.getSearchListingModel());
    }

    @Test
    public void detailRequestReturnsTheHome() throws Exception {
        DetailSearchResultModel result = detail(1001L);

        DetailListingModel home = result.getDetailListingModel();
        // The id goes out as a long but comes back as the String 1001.
        assertEquals("1001", home.getPropertyId());
        assertEquals("San Francisco", home.getCity());
        assertEquals(480000, home.getPrice());
        assertTrue(home.getDescription().startsWith("Single Family Home with 3 bedrooms"));
        assertEquals(2, home.getPictureCount());
        assertEquals("2026-10-07", home.getPriceHistoryModelList().get(0).getDate());

        // An id absent from the data yields ERROR_NOT_FOUND with no detail model, instead of an
        // exception.
        DetailSearchResultModel unknown = detail(99L);
        assertEquals(MetaDataModel.ERROR_NOT_FOUND, unknown.getMetaModel().getStatusCode());
        assertNull(unknown.getDetailListingModel());
    }

    /**
     * Builds a PROPERTY_DETAIL caller for one id and gives it the For Sale index type, as the
     * search calls do.
     */
    private static DetailSearchResultModel detail(long id) throws Exception {
        ListingAPIParams params = new ListingAPIParams();
        params.setIdt("For Sale");
        params.setPropertyId(id);
        DetailSearchAPI api = (DetailSearchAPI) DrarerioAPIFactory.getInstance()
                .getAPICaller(DrarerioAPIFactory.PROPERTY_DETAIL);
        api.setParams(params);
        return api.doAPICall();
    }

    @Test
    public void loginWithAWrongPasswordReturnsTheErrorModel() throws Exception {
        UserResponseModel wrong = login("alex@example.com", "not-it");
        // Failure shows as getSuccess 0 with an error model; success shows as 1 with the user's id
        // 1001 and no error.
        assertEquals(0, wrong.getSuccess());
        assertNotNull(wrong.getError());

        UserResponseModel right = login("alex@example.com", "sunset-42");
        assertEquals(1, right.getSuccess());
        assertEquals(1001, right.getUserId());
        assertNull(right.getError());
    }

    /**
     * Returns the response model for one email and password through a fresh LOGIN caller.
     */
    private static UserResponseModel login(String email, String password) throws Exception {
        UserAPIParams params = new UserAPIParams();
        params.setUserEmail(email);
        params.setPassword(password);
        UserLoginAPI api = (UserLoginAPI) DrarerioAPIFactory.getInstance().getAPICaller(DrarerioAPIFactory.LOGIN);
        api.setParams(params);
        return api.doAPICall();
    }

    @Test
    public void aRegisteredUserSavesHomesAndAnUnknownOneCannotResetAPassword() throws Exception {
        UserAPIParams account = new UserAPIParams();
        account.setUserEmail("sam+homes@example.com");
        account.setPassword("secret1");
        account.setUserName("Sam Lee");
        UserRegistrationAPI register = (UserRegistrationAPI) DrarerioAPIFactory.getInstance()
                .getAPICaller(DrarerioAPIFactory.REGISTER);
        register.setParams(account);
        UserResponseModel registered = register.doAPICall();
        assertEquals(1, registered.getSuccess());
        // the registration sends the email encoded twice; the account is under the email as typed
        assertEquals(1, login("sam+homes@example.com", "secret1").getSuccess());

        UserAPIParams favorite = new UserAPIParams();
        // The id returned by registration addresses the user's favorites, so this step depends on
        // the registration above.
        favorite.setUserId(registered.getUserId());
        favorite.setPropertyId(1001L, "For Sale");
        // setFavoriteAdd(true) makes the call add the home; the second caller, given only the user
        // id, lists the saved homes, which must be exactly this one.
        favorite.setFavoriteAdd(true);
        UserFavoritesAPI add = (UserFavoritesAPI) DrarerioAPIFactory.getInstance()
                .getAPICaller(DrarerioAPIFactory.PROPERTY_FAVORITE);
        add.setParams(favorite);
        add.doAPICall();
        UserAPIParams list = new UserAPIParams();
        list.setUserId(registered.getUserId());
        UserFavoritesAPI favorites = (UserFavoritesAPI) DrarerioAPIFactory.getInstance()
                .getAPICaller(DrarerioAPIFactory.PROPERTY_FAVORITE);
        favorites.setParams(list);
        SearchListingModel[] saved = favorites.doAPICall().getSearchListingModel();
        assertEquals(1, saved.length);
        assertEquals("1001", saved[0].getPropertyId());

        UserAPIParams forgot = new UserAPIParams();
        forgot.setUserEmail("nobody@example.com");
        UserForgotPasswordAPI reset = (UserForgotPasswordAPI) DrarerioAPIFactory.getInstance()
                .getAPICaller(DrarerioAPIFactory.FORGOT_PASSWORD);
        reset.setParams(forgot);
        // Resetting for an email with no account answers success 0 with an error model rather than
        // throwing.
        UserResponseModel unknown = reset.doAPICall();
        assertEquals(0, unknown.getSuccess());
        assertNotNull(unknown.getError());
    }

    @Test
    public void searchResultJsonParsesIntoListingsAndTheirMetadata() throws Exception {
        JSONObject json = new JSONObject("{\"meta\": {\"tl\": 40, \"rs\": 2, \"pcb\": \"http://pics/\","
                + " \"_status\": {\"code\": 0}, \"location\": {\"ty\": \"CITY_STATE\", \"cy\": \"Austin\", \"st\": \"TX\"},"
                + " \"rq\": {\"page\": 2, \"idt\": \"for sale\"}},"
                + " \"result\": ["
                + "{\"id\": \"7\", \"idt\": \"For Sale\", \"lat\": 30.0, \"lon\": -97.0, \"prc\": 300000, \"bd\": 3,"
                + " \"pl\": \"a.png\", \"gallery\": [\"http://pics/a.png\", \"http://pics/b.png\"],"
                + " \"oh\": [{\"start\": \"2026-12-20 10:00\", \"end\": \"2026-12-20 12:00\"}], \"lt\": \"nh\"},"
                + "{\"id\": \"8\", \"idt\": \"active all\", \"lat\": 30.2, \"lon\": -97.4, \"prc\": 500000}]}");
        PropertySearchAPI api = new PropertySearchAPI();

        PropertySearchResultModel result = api.parseAPIResults(json);

        MetaDataModel meta = result.getMetaModel();
        // tl says 40 results though the array holds two: the total is taken from the metadata, not
        // counted.
        assertEquals(40, meta.getTotalResults());
        assertEquals("Austin", meta.getCity());
        // the map's center is the middle of the listings, in whole microdegrees
        assertEquals(30.1, meta.getLatitude(), 1e-6);
        // Listings at 30.0, -97.0 and 30.2, -97.4 give the middle 30.1, -97.2; the 1e-6 tolerance
        // absorbs the rounding to microdegrees.
        assertEquals(-97.2, meta.getLongitude(), 1e-6);
        SearchListingModel first = result.getSearchListingModel()[0];
        assertEquals("7", first.getPropertyId());
        assertEquals(300000, first.getPrice());
        assertEquals(3, first.getBedrooms());
        // The large image joins the meta pcb prefix with the listing's pl, and the picture count
        // is the length of gallery.
        assertEquals("http://pics/a.png", first.getLargeImage());
        assertEquals(2, first.getPictureCount());
        assertEquals("2026-12-20 10:00", first.getOpenHouseModelList().get(0).getStart());
        // With lt set to nh, the listing reports isNewHome.
        assertTrue(first.isNewHome());
        // "active all" is read as for sale
        assertEquals("for sale", result.getSearchListingModel()[1].getIndexType());
    }

    @Test
    public void aSearchWithNoHomesKeepsTheCenterOfItsPlace() throws Exception {
        // The JSON gives only the location's lat and lon and an empty result array, so the center
        // can come from nowhere but the place.
        JSONObject json = new JSONObject("{\"meta\": {\"location\": {\"cy\": \"Austin\", \"st\": \"TX\","
                + " \"lat\": 30.27, \"lon\": -97.74}}, \"result\": []}");

        MetaDataModel meta = new PropertySearchAPI().parseAPIResults(json).getMetaModel();

        // no listing to center on: the map stays on the place, not on latitude 0, longitude 0
        assertEquals(30.27, meta.getLatitude(), 1e-6);
        assertEquals(-97.74, meta.getLongitude(), 1e-6);
    }

    @Test
    public void aListingKeepsHalfBathsAndLacksWhatTheJsonLacks() throws Exception {
        SearchListingModel home = new PropertySearchAPI().parseAPIResults(new JSONObject(
                "{\"meta\": {\"pcb\": \"http://pics/\"}, \"result\": [{\"id\": \"9\", \"ba\": 2.5}]}"))
                .getSearchListingModel()[0];

        // ba keeps its fraction: 2.5 stays 2.5f rather than being cut to 2.
        assertEquals(2.5f, home.getBathrooms(), 0f);
        // Without pl there is no large image even though pcb is present, and without lat and lon
        // hasLocation is false.
        assertNull(home.getLargeImage());
        assertFalse(home.hasLocation());
    }
}
