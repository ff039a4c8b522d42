package cn.com.beltano.logistics.util;

import com.lidroid.xutils.http.RequestParams;

import org.json.JSONObject;

import java.util.Map;

/**
 * Shared helpers: JSON reading with defaults and request logging.
 */
public class CommonUtils {

	/** The value under key, or def when it is missing or null. */
	public static String getJsonValue(JSONObject object, String key, String def) {
		return object.isNull(key) ? def : object.optString(key, def);
	}

	/** The request's parameters as a query string, for logging. */
	public static String paramsToString(RequestParams params) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, Object> e : params.getBodyParams().entrySet()) {
			sb.append(sb.length() == 0 ? "?" : "&").append(e.getKey()).append('=').append(e.getValue());
		}
		return sb.toString();
	}
}
