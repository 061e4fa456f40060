/*
 * Answers the Cordova action signFetchProps with a signature header. It takes the first JSON
 * argument, joins its values in sorted key order after SECRET, hashes the string with SHA-1 and
 * returns {headers: {X-LWP-AUTH: hex}} through the success callback.
 */
package com.talvenex.cordova.simpleauthplugin;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SimpleAuthPlugin extends CordovaPlugin {

    private static final String LOGTAG = "SimpleAuthPlugin";
    private static final String SECRET = "YOUR_SECRET_HERE";

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        if ("signFetchProps".equals(action)) {
            JSONObject result = signFetchProps(args.getJSONObject(0));
            callbackContext.success(result);
            return true;
        }
        // Returning false reports the action as unhandled to Cordova.
        return false;
    }

    private JSONObject signFetchProps(JSONObject requestParams) throws JSONException {
        Iterator<String> keys = requestParams.keys();
        List<String> sortedKeys = new ArrayList<String>();
        String secretConcat = SECRET;

        while(keys.hasNext()) {
            sortedKeys.add(keys.next());
        }
        // Sorting makes the string independent of the JSONObject's key order, and only values
        // enter it. For example, {b:"2", a:"1"} gives SECRET + " 1 2".
        Collections.sort(sortedKeys);

        for (String key: sortedKeys) {
            String value = requestParams.getString(key);
            secretConcat += " " + value;
        }

        try {
            // get a hash object
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            md.update(secretConcat.getBytes());

            // calculate the hash
            byte byteData[] = md.digest();

            //convert the byte to hex format
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < byteData.length; i++) {
                // Adding 0x100 gives three hex digits, so substring(1) keeps two and keeps leading
                // zeros: 0x0a becomes "10a", then "0a".
                sb.append(Integer.toString((byteData[i] & 0xff) + 0x100, 16).substring(1));
            }

            JSONObject result = new JSONObject();
            JSONObject headers = new JSONObject();
            headers.put("X-LWP-AUTH", sb.toString());
            result.put("headers", headers);
            return result;
        } catch (NoSuchAlgorithmException nsae) {
            // Rewrapped so the failure fits the JSONException that execute declares.
            throw new JSONException(nsae.getMessage());
        }
    }
}
