/*
 * Sends a user's edited profile to the server's "HandleSetUserInfo" endpoint and returns the
 * integer status the server replies with. sendRequests form-encodes the given pairs as UTF-8,
 * posts them with a new DefaultHttpClient, and passes the body to parseJSON only on HTTP 200. Any
 * other status and any exception leave the result at -1.
 */
package com.example.czy19.signinapplication;

import android.util.Log;

import java.io.IOException;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class EditInfo extends GetInfo {

    public static int sendRequests(List<NameValuePair> params) throws ParseException, IOException, JSONException {
        String strurl = Post.server("HandleSetUserInfo");
        // Stays -1 unless a 200 reply carries an integer "result" field, so -1 covers network
        // errors, non-200 statuses and bad JSON alike.
        int sendResult = -1;
        //HttpPost对象
        Log.i("i am","here");
        HttpPost httpRequest = new HttpPost(strurl);

        try {
            //HttpEntity，其传递的参数支持多种编码方式。
            HttpEntity httpentity = new UrlEncodedFormEntity(params, "utf-8");
            httpRequest.setEntity(httpentity);
            HttpClient httpClient = new DefaultHttpClient();
            HttpResponse httpResponse = httpClient.execute(httpRequest);
            if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                // Reads the whole body as a string so parseJSON can build a JSONObject from it.
                String result = EntityUtils.toString(httpResponse.getEntity());
                Log.i("result",result);

                // Calls this class's own static parseJSON, not the instance method in GetInfo.
                sendResult=parseJSON(result);
            }
            httpClient.getConnectionManager().shutdown();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sendResult;
    }

    private static int  parseJSON(String result){
        int sendResult=-1;
        try {
            JSONObject JO_result=new JSONObject(result);
            // A missing or non-integer "result" key throws, is caught below, and yields -1.
            sendResult=JO_result.getInt("result");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return sendResult;
    }

}
