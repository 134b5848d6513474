/*
 * Posts a caller-built list of form fields to the HandleSignUp servlet and returns the integer
 * "result" field of the JSON reply. No connect timeout is set here. Every failure path returns -1
 * instead of throwing: a non-200 status, any exception during the request, or a reply that
 * parseJSON cannot read.
 */
package com.example.czy19.signinapplication;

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

public class Postsign{
	
	/**
	 * The caller owns params, including any token or sequence fields the servlet expects; this
	 * method adds nothing to them.
	 */
	public static int sendRequest(List <NameValuePair> params) throws ParseException, IOException, JSONException {

		String strurl=Post.server("HandleSignUp");//设置好地址，servlet
		int sendResult=-1;
		HttpPost httpRequest=new HttpPost(strurl);//Hypertext Transfer Protocol超文本传送协议 可获得要访问的url的内容,用户与网站服务器的网页授受
		
		try
		{
		    HttpEntity httpentity=new UrlEncodedFormEntity(params,"utf-8");//给httppost装载请求的相关实体
		    httpRequest.setEntity(httpentity);
		    
		    HttpClient httpClient = new DefaultHttpClient();  
		    HttpResponse httpResponse=httpClient.execute(httpRequest);//post过去并得到结果
		    
		    if(httpResponse.getStatusLine().getStatusCode()==HttpStatus.SC_OK)//200表示访问的url值得到了服务器的支持，返回true条件成立
		    {
		        String result=EntityUtils.toString(httpResponse.getEntity());//得到返回的值
		        sendResult = parseJSON(result);
		    }
		    httpClient.getConnectionManager().shutdown();

		} 
		catch(Exception e)
		{
		    e.printStackTrace();  
		}
		return sendResult;
	}

	private static int parseJSON(String result) {
		int sendResult = -1;
		try{
			JSONObject sranswer = new JSONObject(result);
			// getInt also accepts a numeric string such as "200"; a missing key or a non-numeric
			// value throws and leaves -1.
			sendResult = sranswer.getInt("result");
		}catch (JSONException e){
			e.printStackTrace();  
		}
		return sendResult;
	}
}
