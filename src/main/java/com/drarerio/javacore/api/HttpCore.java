/*
 * Performs a blocking HTTP GET and returns the whole response body as a String. downloadUrl first
 * parses the given URL and then rewrites it through DrarerioNetwork.pageUrl. It builds a
 * DefaultHttpClient with connect and read timeouts, asks for gzip, and attaches a bearer token
 * when both an application instance and a token are available. The body is unzipped when the
 * server says it is gzipped, then read line by line into one string.
 */
package com.drarerio.javacore.api;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.zip.GZIPInputStream;

import com.drarerio.android.network.DrarerioNetwork;
import com.drarerio.core.CoreApplication;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

import tokens.AuthTokenProvider;

/**
 * This class is used to access web content.
 *
 */
public class HttpCore {

    /**
     * Access a webpage using HTTP/S and return the page contents.
     */
    public static String downloadUrl(String surl) throws URISyntaxException, IOException {
        // Parsing here throws URISyntaxException for malformed input before any network work
        // begins.
        URI myURL = new URI(surl);
        // The setting "drarerio.api.url" sends the request to that server, as DrarerioNetwork does.
        myURL = new URI(DrarerioNetwork.pageUrl(surl));

        HttpClient httpClient = new DefaultHttpClient();

        // Set the important timeouts
        HttpParams params = httpClient.getParams();
        // The connect timeout is 30000 ms (30 s) and the read timeout is 50000 ms (50 s). A
        // stalled server makes execute or the read fail with an IOException subclass.
        int timeoutConnection = 30000;
        HttpConnectionParams.setConnectionTimeout(params, timeoutConnection);
        int timeoutSocket = 50000;
        HttpConnectionParams.setSoTimeout(params, timeoutSocket);
        HttpConnectionParams.setSocketBufferSize(params, 8192);

        final HttpGet getMethod = new HttpGet(myURL);
        // Will request GZIP encoding from the web server.
        getMethod.addHeader("Accept-Encoding", "gzip");
        // The signed-in user's auth token goes with the request, as DrarerioNetwork sends it.
        String token = CoreApplication.getInstance() == null ? null
                : AuthTokenProvider.getInstance(CoreApplication.getInstance()).getToken();
        // No Authorization header is sent when there is no application instance or no stored
        // token.
        if (token != null) {
            getMethod.addHeader("Authorization", "Bearer " + token);
        }

        String result = null;
        // Execute the get method
        final HttpResponse httpResponse = httpClient.execute(getMethod);

        final HttpEntity entity = httpResponse.getEntity();
        if (entity != null) {
            InputStream instream = entity.getContent();

            final Header contentEncoding =
                httpResponse.getFirstHeader("Content-Encoding");
            // The stream is wrapped only when the server actually replied with gzip, since the
            // request header only asks for it. Plain responses are read as they are.
            if (contentEncoding != null &&
                contentEncoding.getValue().equalsIgnoreCase("gzip")) {
                instream = new GZIPInputStream(instream);
            }

            final BufferedReader reader = new BufferedReader(new InputStreamReader(instream));

            final StringBuilder sb = new StringBuilder();
            try {
                String line;
                // readLine drops line terminators, so a body of "a\nb" comes back as "ab".
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
            } catch (IOException ignored) {
            } finally {
                try {
                    instream.close();
                } catch (IOException ignored) {
                }
            }
            result = sb.toString();
        }
        // Null when the response carries no entity.
        return result;
    }
}
