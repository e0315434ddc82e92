package com.uzmap.pkg.uzcore.uzmodule;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the web-app engine's call context: the JSON arguments of one script call.
 */
public class UZModuleContext extends JSONObject {

	public UZModuleContext(String arguments) throws JSONException {
		super(arguments);
	}
}
