/*
 * Turns a property URL into a numeric property id. getPropertyId first tests for a short redirect
 * URL; if it is one, it resolves it with a single HEAD request that does not follow redirects,
 * then parses the id from the Location URL. Any other URL is parsed directly.
 */
package com.drarerio.android.core.nfc;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class DrarerioNfcTag
{
  private static long extractPropertyId(String url)
  {
    if (null == url)
    {
      return -1;
    }

    int ind = url.indexOf("property/");
    if (ind < 0)
    {
      return -1;
    }

    // 9 is the length of "property/", so the id starts just after it. For example
    // ".../property/123-main-st" gives 123, and ".../property/456" with no dash gives 456. A
    // non-numeric id makes Long.valueOf throw NumberFormatException.
    String substring = url.substring(ind + 9);
    int dashInd = substring.indexOf('-');
    if (dashInd == -1)
    {
      return Long.valueOf(substring);
    }
    String id = substring.substring(0, dashInd);
    return Long.valueOf(id);
  }

  public static long getPropertyId(String url) throws ClientProtocolException, IOException, URISyntaxException, NfcException
  {
    if (DrarerioNfcTag.isMobileRedirectUrl(url))
    {
      //  Get the property id from the url the mobile redirect url points to
      String longUrl = DrarerioNfcTag.getRedirectedUrl(url);
      if (null == longUrl)
        throw new NfcException("Not a drarerio redirect url:" + url);
      return extractPropertyId(longUrl);
    }

    return extractPropertyId(url);
  }

  public static boolean isMobileRedirectUrl(String url)
  {
    // Any URL containing "mdr" anywhere counts as a redirect URL. A null url throws
    // NullPointerException here.
    return (url.contains("mdr"));
  }

  private static String getRedirectedUrl(String url) throws ClientProtocolException, IOException, URISyntaxException, NfcException
  {
    final URI myURL = new URI(url);
    int responseCode = -1;
    final HttpClient httpClient = new DefaultHttpClient();
    final HttpParams httpParameters = httpClient.getParams();
    // Redirects are not followed, so the 301 or 302 response itself, with its Location header,
    // comes back to this method.
    httpParameters.setBooleanParameter("http.protocol.handle-redirects", false);
    HttpConnectionParams.setSocketBufferSize(httpParameters, 8192);
    final HttpHead httpHead = new HttpHead(myURL);
    final HttpResponse httpResponse = httpClient.execute(httpHead);
    responseCode = httpResponse.getStatusLine().getStatusCode();

    if (responseCode == HttpURLConnection.HTTP_MOVED_PERM || responseCode == HttpURLConnection.HTTP_MOVED_TEMP)
    {
      return httpResponse.getFirstHeader("Location").getValue();
    }

    throw new NfcException("Not a HTTP redirect url:" + url);
  }
}
