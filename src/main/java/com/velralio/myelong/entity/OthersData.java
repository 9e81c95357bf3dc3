/*
 * Holds a few app-wide values (bank card type list, a logout-prompt flag and a JSON parameter
 * block) in one process-wide instance that is mirrored to a cache file. getInstance lazily
 * restores the instance from that file, or creates and saves an empty one when nothing is stored.
 * Each setter and reset writes the whole object back through Utils.saveObject, except the
 * two-argument setJparams when it is told not to save.
 */
package com.velralio.myelong.entity;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.Utils;
import com.dp.android.elong.crash.LogWriter;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamException;
import java.io.Serializable;

public class OthersData implements Serializable ,Cloneable{
	
	private static final long serialVersionUID = 1L;
	public static final String TAG = "OthersData";
	
	/**
	 * Shared by every caller and also replaced in readResolve whenever an instance is
	 * deserialized.
	 */
	private static OthersData instance;
	
	public BankCardTypeResponse bankList;
	
	public boolean requestLogoutPrompt;
	
	public String strJparams;
	
	private OthersData(){
		
	}
	
	public static OthersData getInstance() {
		if (instance == null)
		{
			Object obj = Utils
					.restoreObject("/data/data/com.dp.android.elong/cacheOthersData");
			// A missing cache yields a fresh empty object that is saved right away, so the next
			// restore finds a file.
			if (obj == null) {
				obj = new OthersData();
				Utils.saveObject("/data/data/com.dp.android.elong/cacheOthersData", obj);
			}
			instance = (OthersData) obj;
		}
		return instance;
	}
	
	/**
	 * Clears all three values and persists the cleared state in one write.
	 */
	public void reset() {
		requestLogoutPrompt = false;
		strJparams = null;
		bankList = null;
		Utils.saveObject("/data/data/com.dp.android.elong/cacheOthersData",
				this);
	}
	
	public BankCardTypeResponse getBankList() {
		return bankList;
	}

	public void setBankList(BankCardTypeResponse bankList) {
		this.bankList = bankList;
		Utils.saveObject("/data/data/com.dp.android.elong/cacheOthersData", this);
	}
	
	/**
	 * The JSON is kept as a string for serialization and reparsed on every call; this returns null
	 * when no value is stored or when parsing throws JSONException.
	 */
	public JSONObject getJparams() {
		JSONObject jparams=null;
		if (strJparams!=null) {
			try {
	            jparams=JSONObject.parseObject(strJparams);
	        } catch (JSONException e) {
	            LogWriter.logException(TAG, "",e);
	        }
		}
        return jparams;
    }
	
	/**
	 * A null argument clears the stored string; either way the whole object is saved.
	 */
	public void setJparams(JSONObject jparams) {
		if (jparams==null) {
			strJparams=null;
			Utils.saveObject("/data/data/com.dp.android.elong/cacheOthersData",
					this);
		}
		else {
			strJparams=jparams.toString();
			Utils.saveObject("/data/data/com.dp.android.elong/cacheOthersData",
                    this);
		}
	}
	
	/**
	 * @param jparams
	 * @param isNeedSave 是否需要保存本地文件
	 */
	public void setJparams(JSONObject jparams,boolean isNeedSave) {
		// Lets a caller change the value in memory only, leaving the cache file with the previous
		// state until something else saves.
		if (jparams==null) {
			strJparams=null;
			if(isNeedSave){
				Utils.saveObject("/data/data/com.dp.android.elong/cacheOthersData",
						this);
			}
		}
		else {
			strJparams=jparams.toString();
			if(isNeedSave){
				Utils.saveObject("/data/data/com.dp.android.elong/cacheOthersData",
						this);
			}
			
		}
		
	}
	
	public boolean isRequestLogoutPrompt() {
		return requestLogoutPrompt;
	}

	public void setRequestLogoutPrompt(boolean requestLogoutPrompt) {
		this.requestLogoutPrompt = requestLogoutPrompt;
		Utils.saveObject("/data/data/com.dp.android.elong/cacheOthersData",
				OthersData.this);
	}
	
	public OthersData readResolve() throws ObjectStreamException, 
	CloneNotSupportedException
	{
	
	
	// Deserialization hands back a shallow copy made by Object.clone and makes it the shared
	// instance, so a restored object replaces any earlier singleton.
	instance = (OthersData) this.clone();

    return instance;
	
	}
	
	private void readObject(ObjectInputStream ois) throws IOException, ClassNotFoundException
	{
        ois.defaultReadObject();
    }
	/**
	 * Capitalised, so it does not override Object.clone; it returns a shallow copy sharing the
	 * same bankList.
	 */
	public Object Clone()  throws CloneNotSupportedException
	{ 
		
		OthersData obj = (OthersData) super.clone();
		
		return obj;
	}
	public void Save(){
		
	 Utils.saveObject("/data/data/com.dp.android.elong/cacheOthersData",this);
	}
		
}
