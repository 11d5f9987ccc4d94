package feis.kuyi6430.en.util;

import android.content.Context;

import feis.kuyi6430.en.data.json.FsonArray;
import feis.kuyi6430.en.data.json.FsonObject;
import feis.kuyi6430.en.file.JsFile;

import java.io.File;

/*
	这个类主要用于软件私有文件的储存和读取
*/


public class JvAppData
{
	private File file;
	private FsonObject json;
	private Context ctx;

	public JvAppData(Context ctx, String fileName) throws Exception
	{
		this.ctx=ctx;

		// The file sits in the app's private files directory, with fileName joined on after a "/".
		file = new File(JsFile.getAppFilesPath(ctx).concat("/"+fileName));

		if (file.exists())
			{
				// An existing but empty file gives an empty object, because an empty string is
				// never parsed.
				String re=JsFile.readSdcardString(file.getPath());
				json = !re.isEmpty() ? new FsonObject(re) :new FsonObject();
				}
			else{
				json = new FsonObject();
				}
	}
	/**
	 * This writes an empty file only when none exists, so it never overwrites saved data. It does
	 * not change what the constructor already loaded. It returns this so calls can be chained.
	 */
	public JvAppData createNewFile()
	{
		if (!file.exists())
		{
			JsFile.saveString(file.getPath(),"");
		}
		return this;
	}

	public boolean exists()
	{
		return file.exists();
		}

	/**
	 * This writes the whole in-memory object. Nothing that set or saveDefault changes reaches the
	 * disk until save is called.
	 */
	public boolean save()
	{
		return JsFile.saveString(file.getPath(),json.toString());
	}

	/**
	 * Any exception from put is turned into a false return value. The typed overloads let each
	 * primitive reach the put overload that matches it.
	 */
	public boolean set(String key,Object data)
	{
		try
		 {
				json.put(key,data);
				return true;
			}
		catch (Exception e)
			{
				return false;
				}
		}

	public boolean set(String key, int data)
	{
			try
		 {
				json.put(key,data);
				return true;
			}
		catch (Exception e)
			{
				return false;
				}
		}

	public boolean set(String key,double data)
	{
		try
		 {
				json.put(key,data);
				return true;
			}
		catch (Exception e)
			{
				return false;
				}
		}

	public boolean set(String key,float data)
	{
		try
		 {
				json.put(key,data);
				return true;
			}
		catch (Exception e)
			{
				return false;
				}
		}

	public boolean set(String key,long data)
	{
		try
		 {
				json.put(key,data);
				return true;
			}
		catch (Exception e)
			{
				return false;
				}
		}

	public boolean set(String key,String data)
	{
		try
		{
				json.put(key,data);
				return true;
			}
		catch (Exception e)
			{
				return false;
				}
		}

	public boolean set(String key,boolean data)
	{
		try
		 {
				json.put(key,data);
				return true;
			}
		catch (Exception e)
			{
				return false;
				}
		}
	public FsonObject getJsonObject(String key, FsonObject defaultValue)
	{
		return this.getJsonObject(key,defaultValue,false);
		}
	/**
	 * Any failed lookup, whether the key is missing or holds the wrong type, falls back to
	 * defaultValue. With saveDefault, the default is stored only in memory, so save still has to
	 * be called. The other getters follow the same rule.
	 */
	public FsonObject getJsonObject(String key, FsonObject defaultValue, boolean saveDefault)
	{
		try
		{
			return json.getJsonObject(key);
		}
		catch (Exception e)
		{
			FsonObject value=defaultValue;
			if (saveDefault){
			set(key,value);
				}
			return value;
		}

	}

	public FsonArray getJsonArray(String key, FsonArray defaultValue)
	{
		return this.getJsonArray(key,defaultValue,false);
		}
	public FsonArray getJsonArray(String key, FsonArray defaultValue, boolean saveDefault)
	{
		try
		{
			return json.getJsonArray(key);
		}
		catch (Exception e)
		{
			FsonArray value=defaultValue;
			if (saveDefault){
			set(key,value);
				}
			return value;
		}

	}

	public int getInt(String key, int defaultValue)
	{
		return this.getInt(key,defaultValue,false);
		}

	public int getInt(String key, int defaultValue, boolean saveDefault)
	{
		try
		{
			return json.getInt(key);
		}
		catch (Exception e)
		{
			int value=defaultValue;
			if (saveDefault){
			set(key,value);
				}
			return value;
		}
	}

	public float getFloat(String key, float defaultValue)
	{
		return this.getFloat(key,defaultValue,false);
		}

	public float getFloat(String key, float defaultValue, boolean saveDefault)
	{
		try
		{
			return json.getFloat(key);
		}
		catch (Exception e)
		{
			float value=defaultValue;
			if (saveDefault){
			set(key,value);
				}
			return value;
		}
	}

	public double getDouble(String key, double defaultValue)
	{
		return this.getDouble(key,defaultValue,false);
	}

	public double getDouble(String key, double defaultValue, boolean saveDefault)
	{
		try
		{
			return (double) json.getDouble(key);
		}
		catch (Exception e)
		{
			double value=defaultValue;
			if (saveDefault){
			set(key,value);
				}
			return value;
		}
	}
	
	public String getString(String key, String defaultValue)
	{
		return this.getString(key,defaultValue,false);
		}
	
	public String getString(String key, String defaultValue, boolean saveDefault)
	{
		try
		{
			return json.getString(key);
		}
		catch (Exception e)
		{
			String value=defaultValue;
			if (saveDefault){
			set(key,value);
				}
			return value;
		}
	}
	
	public boolean getBoolean(String key, boolean defaultValue)
	{
		return this.getBoolean(key,defaultValue,false);
		}
	
	public boolean getBoolean(String key, boolean defaultValue, boolean saveDefault)
	{
		try
		{
			return json.getBoolean(key);
		}
		catch (Exception e)
		{
			boolean value=defaultValue;
			if (saveDefault){
			set(key,value);
				}
			return value;
		}
	}
	
	public long getLong(String key, long defaultValue)
	{
		return getLong(key,defaultValue,false);
		}
	
	public long getLong(String key, long defaultValue, boolean saveDefault)
	{
		try
		{
			return json.getLong(key);
		}
		catch (Exception e)
		{
			long value=defaultValue;
			if (saveDefault){
			set(key,value);
				}
			return value;
		}
	}
}
