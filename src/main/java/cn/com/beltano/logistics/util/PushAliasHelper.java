/*
 * Sets this device's push alias and tags through JPush: clearAlias sets both to "0", and
 * setUserAlias uses the user's Uid as alias and Role_ID as the only tag. setUserAlias throws
 * JSONException if either key is missing, before any push call.
 */
package cn.com.beltano.logistics.util;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class PushAliasHelper {
    public static void clearAlias(Context context) {
    	Set<String> set = new HashSet<String>();
		set.add("0");
		JPushInterface.setAliasAndTags(context, "0", set, new DefaultTagCallback());
    }
    
    public static void setUserAlias(Context context, JSONObject userInfo) throws JSONException {
		Set<String> set = new HashSet<String>();
		set.add(userInfo.getString("Role_ID"));
		JPushInterface.setAliasAndTags(context, userInfo.getString("Uid"), set, new UserTagCallback());
	}
}
