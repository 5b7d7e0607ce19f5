/*
 * Builds endpoint URLs from the serverconfig raw resource, which is loaded into a Properties
 * object when the instance is created. Lookups join a base URL property with the value stored
 * under the requested key. The image base is used for the upload key and the plain base for other
 * keys. The overload also URL-encodes caller values and fills them into format placeholders.
 * sEnvProperties is created empty and nothing here fills it, so getEnvPropertyValue returns null
 * for every key.
 */
package com.cylero.android.app.viewer.managers;

import android.content.Context;
import android.content.res.Resources;

import com.cylero.android.app.viewer.R;
import com.cylero.android.app.viewer.util.LogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Properties;

public class ResourceManager {
    private final Resources sResources;
	private final Properties sEnvProperties;
	private final Properties serverProperties;

	public ResourceManager(Context context){
		LogUtil.d("context"+context);
		sResources = context.getResources();
		sEnvProperties = new Properties();
		serverProperties = new Properties();

		loadServerProperties();
	}
	private void loadServerProperties(){
		InputStream envStream = sResources.openRawResource(R.raw.serverconfig);
		try {
			// A load failure is only printed, leaving serverProperties empty or partly filled.
			// Later lookups then join the text "null" into the URL.
			serverProperties.load(envStream);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				envStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
		
	public String getEnvPropertyValue(String key){
		return sEnvProperties.getProperty(key);
	}

	public String getServerPropertyValue(String key){
		String urlString="";
		// Upload paths are joined to IMAGE_BASE_URL instead of BASE_URL; the two bases are returned as they are.
		if((key.equals("UPLOAD_IMAGE_API"))){
			urlString = serverProperties.getProperty("IMAGE_BASE_URL") + serverProperties.getProperty(key);
		}else if((key.equals("BASE_URL")) || key.equals("IMAGE_BASE_URL")){
			urlString = serverProperties.getProperty(key);
		}else{
			urlString = serverProperties.getProperty("BASE_URL") + serverProperties.getProperty(key);
		}

		return urlString;
	}
	public String getChatServerPropertyValue(String key){
		String urlString = serverProperties.getProperty("CHAT_BASE_URL") + serverProperties.getProperty(key);
		return urlString;
	}
	public String getServerPropertyValue(String key, ArrayList<String> contentParam){
		String urlString="";
		if((key.equals("UPLOAD_IMAGE_API"))){
			urlString = serverProperties.getProperty("IMAGE_BASE_URL") + serverProperties.getProperty(key);
		}else {
			urlString = serverProperties.getProperty("BASE_URL") + serverProperties.getProperty(key);
		}

		int i=0;
		// The array is sized to the list, so String.format gets one encoded argument per
		// placeholder, in order. For example, a template ending in ?q=%s with ["a b"] becomes
		// ?q=a+b.
		String[] param = new String[contentParam == null ? 0 : contentParam.size()];
		if(contentParam != null){
			try
		    {
				Iterator<String> iterator = contentParam.iterator();
				while (iterator.hasNext()) {
					param[i] = URLEncoder.encode(iterator.next(), "UTF-8");
					i++;
				}
		    }
		    catch(UnsupportedEncodingException e){
		    }
			// Formatting runs only when a list is given, so a null list returns the template with
			// its placeholders still unfilled.
			urlString = String.format(urlString, param);
		}
		return urlString;

	}
}
