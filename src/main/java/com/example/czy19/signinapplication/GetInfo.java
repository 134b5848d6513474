/*
 * Fetches a user's profile from the server's "HandleRequestUserInfo" endpoint and keeps its fields
 * on the instance for the getters. sendRequest posts the UTF-8 form pairs and, on HTTP 200, has
 * parseJSON copy result, phoneNum, username, employeeId, sex and age out of the JSON reply.
 * Exceptions are caught and printed, so call sendRequest first. After a failed request the getters
 * return the field defaults (0, null, false).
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

public class GetInfo {

    private int resu;
    private String phoneNum;
    private String username;
    private String employeeId;
    private boolean sex;
    private int age;


    public void sendRequest(List<NameValuePair> params) throws ParseException, IOException, JSONException {
        String strurl = Post.server("HandleRequestUserInfo");


        //HttpPost对象
        HttpPost httpRequest = new HttpPost(strurl);

        try {
            //HttpEntity，其传递的参数支持多种编码方式。
            HttpEntity httpentity = new UrlEncodedFormEntity(params, "utf-8");
            httpRequest.setEntity(httpentity);
            HttpClient httpClient = new DefaultHttpClient();
            HttpResponse httpResponse = httpClient.execute(httpRequest);
            if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                String result = EntityUtils.toString(httpResponse.getEntity());
                Log.i("***********", result);
                // A JSONException thrown here is caught by the surrounding catch, so a failed
                // parse does not reach the caller.
                parseJSON(result);
            }
            httpClient.getConnectionManager().shutdown();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private int parseJSON(String result) throws JSONException {
        int sendResult=-1;

        JSONObject JOResult = new JSONObject(result);
        // Fields are assigned in key order, so if the reply lacks "username", resu and phoneNum
        // are already set while username, employeeId, sex and age keep their earlier values.
        resu=JOResult.getInt("result");
        phoneNum=JOResult.getString("phoneNum");
        Log.i("result",phoneNum);
        username=JOResult.getString("username");
        employeeId=JOResult.getString("employeeId");
        sex=JOResult.getBoolean("sex");
        age=JOResult.getInt("age");

        return sendResult;
    }

    public int getResu(){
        return resu;
    }
    public String getPhoNum(){
        return phoneNum;
    }

    public String getUserName(){
        return username;
    }

    public String getEmployeeId() {
        return employeeId;
    }

    /**
     * Autoboxes the primitive field, so the result is never null.
     */
    public Boolean getSex(){return sex;}

    public int getAge(){return age;}
}
