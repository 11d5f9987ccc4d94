package feis.kuyi6430.en.data.json;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * <h1>JSON数组</h1>
 * org.json's JSONArray, as FsonObject hands it back.
 */
public class FsonArray extends JSONArray
{
	public FsonArray(){
		super();
	}
	
	public FsonArray(String json) throws JSONException{
		super(json);
	}
}
