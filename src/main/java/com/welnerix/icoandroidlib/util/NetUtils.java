package com.welnerix.icoandroidlib.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class NetUtils {

    /**
     * Send an http post to the given url with a Map of String parameters.
     *
     * @return the response body, or null on error
     */
    public static String sendHttpPost(String url, HashMap<String, String> parameters) {
        // A new client per call, and the request blocks the calling thread, so this must run off
        // the main thread.
        HttpClient httpclient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost(url);
        String s = null;
        try {
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            for (String key : parameters.keySet()) {
                nameValuePairs.add(new BasicNameValuePair(key, parameters.get(key)));
            }
            // Parameters are sent as a form-encoded UTF-8 body, in the map's iteration order.
            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
            // Execute HTTP Post Request
            ResponseHandler<String> responseHandler = new BasicResponseHandler();
            // BasicResponseHandler throws for status 300 and above, so those responses also end up
            // as null.
            s = httpclient.execute(httppost, responseHandler);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            httpclient.getConnectionManager().shutdown();
        }
        return s;
    }

}
