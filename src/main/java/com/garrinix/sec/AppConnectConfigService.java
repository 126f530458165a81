/*
 * Copies each key of the intent's "config" bundle extra into an in-memory map, storing the key's
 * string value. A missing or empty bundle leaves the map unchanged.
 */
package com.garrinix.sec;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class AppConnectConfigService extends IntentService {
	Map configValues = new HashMap();
	
	private void storeConfig(Set keys, Bundle bundle){
		for(String i:(Set<String>)keys){
			// A later intent with the same key overwrites the earlier value, and a key whose value
			// is not a String is stored with null.
			configValues.put(i, bundle.getString(i));
		}
	}

	@Override
	protected void onHandleIntent(Intent intent) {

		Bundle bundle = intent.getBundleExtra("config");
		handler:
		if(bundle!=null){
			Set<String> keys = bundle.keySet();
			if (keys == null || keys.isEmpty())
				break handler;
			else
				storeConfig(keys,bundle);
		}
	}

	public AppConnectConfigService() {
		super("AppConnectConfigService");
	}
}
