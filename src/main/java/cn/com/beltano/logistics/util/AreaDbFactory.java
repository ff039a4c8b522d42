/*
 * Builds an AreaDbHelper for a database file path at schema version 1 with no custom cursor
 * factory.
 */
package cn.com.beltano.logistics.util;

import android.content.Context;

public class AreaDbFactory {
	public static AreaDbHelper createAreaDbHelper(Context context, String dataBasePath) {
		return new AreaDbHelper(context, dataBasePath, null, 1);
	}
}
