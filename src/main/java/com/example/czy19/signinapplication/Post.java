/*
 * Sends login and registration forms to the sign-in server over HTTP POST and turns the JSON reply
 * into an integer result code. Both calls post UTF-8 form fields with a 3000 ms connect timeout
 * and read the "result" field only when the HTTP status is 200. A non-200 status leaves the code
 * at 0, and any exception yields 404. login also keeps the returned token in this instance, so
 * getToken has a value only on the same Post after a successful login.
 */
package com.example.czy19.signinapplication;

import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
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
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class Post {
	
	/**
	 * Set only when login gets result 200; it stays null otherwise, and a later failed login keeps
	 * the earlier value.
	 */
	private String token;  //登录的后台的返回的token
	
	public String getToken() {
	    return token;
	}

	// 服务器地址：系统属性signin.server，默认为原来的地址
	static String server(String servlet) {
		// Package-private so Postsign shares the same base; for example server("HandleLogIn")
		// gives the base followed by "/JavaWeb/servlet/HandleLogIn", so a base ending in a slash
		// would produce a double slash.
		return System.getProperty("signin.server", "http://203.0.113.10:8080") + "/JavaWeb/servlet/" + servlet;
	}

	public int login(String account,String pwd) throws ParseException, IOException, JSONException{
		String strurl=server("HandleLogIn");//设置好地址，servlet
		int loginResult = 0;
		
		HttpPost httpRequest=new HttpPost(strurl);//Hypertext Transfer Protocol超文本传送协议 可获得要访问的url的内容,用户与网站服务器的网页授受
		List <NameValuePair> params=new ArrayList<NameValuePair>();//数据包，名字值结对
		
		params.add(new BasicNameValuePair("LoginAccount", account));
		params.add(new BasicNameValuePair("Password", pwd));
		params.add(new BasicNameValuePair("LoginSequence","1888455655"));
		
		try
		{        
		    HttpEntity httpentity=new UrlEncodedFormEntity(params,"utf-8");//给httppost装载请求的相关实体
		    httpRequest.setEntity(httpentity);
		    
		    HttpClient httpClient = new DefaultHttpClient();
		    httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 3000);//设置连接超时
		    HttpResponse httpResponse=httpClient.execute(httpRequest);//post过去并得到结果
		    
		    if(httpResponse.getStatusLine().getStatusCode()==HttpStatus.SC_OK)//200表示访问的url值得到了服务器的支持，返回true条件成立
		    {	    	
		        String result=EntityUtils.toString(httpResponse.getEntity());//得到返回的json
		        JSONObject result1 = new JSONObject(result);
		        // The cast needs the JSON value to be an integer; a string or any other type
		        // throws ClassCastException, which the catch below turns into 404.
		        loginResult = (Integer)result1.get("result");
		        
		        if (loginResult == 200)
		        	token = (String)result1.get("token");
		    }
		    httpClient.getConnectionManager().shutdown();
		} 
		catch(Exception e)
		{
		    e.printStackTrace();
		    // Any failure, such as a refused connection, a timeout or malformed JSON, is reported
		    // as 404 instead of being thrown.
		    loginResult = 404;
		}
        return loginResult;
	}
		
	public int register(String phoneNum,String password,String employeeId) throws ParseException, IOException, JSONException{
		
		String strurl=server("HandleRegister");//设置好地址，servlet
		int registerResult=0;
		
		HttpPost httpRequest=new HttpPost(strurl);//Hypertext Transfer Protocol超文本传送协议 可获得要访问的url的内容,用户与网站服务器的网页授受
		List <NameValuePair> params=new ArrayList<NameValuePair>();//数据包，名字值结对
		
		params.add(new BasicNameValuePair("RegisterSequence", "1556664448"));
		params.add(new BasicNameValuePair("RegisterAccount", phoneNum));
		params.add(new BasicNameValuePair("Password", password));
		params.add(new BasicNameValuePair("EmployeeId", employeeId));
		
		try
		{
		    HttpEntity httpentity=new UrlEncodedFormEntity(params,"utf-8");//给httppost装载请求的相关实体
		    httpRequest.setEntity(httpentity);
		    
		    HttpClient httpClient = new DefaultHttpClient();
		    httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 3000);//设置连接超时
		    HttpResponse httpResponse=httpClient.execute(httpRequest);//post过去并得到结果

		    
		    if(httpResponse.getStatusLine().getStatusCode()==HttpStatus.SC_OK)
		    {	
		        String result=EntityUtils.toString(httpResponse.getEntity());//得到返回的json
		        
		        JSONObject result1 = new JSONObject(result);
		        // Same integer cast as in login; the server's code is passed through unchanged for
		        // the caller to interpret.
		        registerResult = (Integer)result1.get("result");
		    }
		    else
		    Log.i("sd", "sd");
		    httpClient.getConnectionManager().shutdown();
		} 
		catch(Exception e)
		{
		    e.printStackTrace();
		    // Returns 404 straight from the catch, where login assigns it and returns later.
		    return 404;
		}
		return registerResult;
		
	}
}
