/*
 * Extends org.json's JSONObject so that nested objects and arrays come back as FsonObject and
 * FsonArray. Each nested value is rebuilt by serialising it and parsing that text again.
 */
package feis.kuyi6430.en.data.json;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <h1>JSON对象</h1>
 * org.json's JSONObject, whose nested values come back as FsonObject and FsonArray.
 */
public class FsonObject extends JSONObject
{
	public FsonObject(){
		super();
	}
	
	public FsonObject(String json) throws JSONException{
		super(json);
	}
	
	public FsonObject getJsonObject(String key) throws JSONException{
		// Throws JSONException when the key is missing or holds no object; the result is parsed
		// anew, so edits to it do not reach this object.
		return new FsonObject(getJSONObject(key).toString());
	}
	
	public FsonArray getJsonArray(String key) throws JSONException{
		return new FsonArray(getJSONArray(key).toString());
	}
	
	public float getFloat(String key) throws JSONException{
		// Narrows getDouble's value, so digits beyond float precision are lost.
		return (float)getDouble(key);
	}
}
