/*
 * Copies the bundled area database from a raw resource to AreaData.db in the app's external db
 * folder. It records that file path under data_base_url, and the apkfiles folder path under
 * apk_url, in the settings preferences.
 */
package cn.com.beltano.logistics.util;

import android.content.Context;
import android.content.SharedPreferences;

import cn.com.beltano.logistics.constants.PrefKeys;
import cn.com.beltano.logistics.driver.R;

import com.lidroid.xutils.util.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AreaDataInstaller {
	private static SharedPreferences prefs;
	
	//解压城市数据到手机
	public static boolean installAreaData(Context context) throws IOException {
		prefs = context.getSharedPreferences(PrefKeys.settingPrefName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		
		File apkDir = context.getExternalFilesDir("apkfiles");
		File apkDirFile = new File(apkDir.toString());
		if (!apkDirFile.exists()) {
			apkDirFile.mkdir();
		}

		File dbDir = context.getExternalFilesDir("db");
		editor.putString("apk_url", apkDir.toString());
		editor.putString("data_base_url", dbDir + "/AreaData.db");
		// commit writes synchronously, so both paths are stored before the copy starts and remain
		// even if the copy throws.
		editor.commit();
		LogUtils.i("dbDirPath= " + dbDir.toString());
		File dbDirFile = new File(dbDir.toString());
		int length;
		
		// Both branches copy the resource over any existing file, because FileOutputStream
		// truncates it. Each call therefore reinstalls the database and returns true unless an
		// IOException propagates.
		if (!dbDirFile.exists()) {
			dbDirFile.mkdir();
			InputStream is = context.getResources().openRawResource(R.raw.china_province_city_district);
			FileOutputStream fos = new FileOutputStream(dbDir+"/AreaData.db");
			try {
			byte[] buffer = new byte[1024];
			
			// The loop stops when read returns a value of 0 or less. Both streams are closed even
			// if a read or write throws.
			while ((length = is.read(buffer)) > 0) {
				fos.write(buffer, 0, length);
			}
			
			} finally {
			is.close();
			fos.close();
			}
			
			return true;
		} else {
			InputStream is = context.getResources().openRawResource(R.raw.china_province_city_district);
			FileOutputStream fos = new FileOutputStream(dbDir+"/AreaData.db");
			try {
			byte[] buffer = new byte[1024];
			
			while ((length = is.read(buffer)) > 0) {
				fos.write(buffer, 0, length);
			}
			
			} finally {
			is.close();
			fos.close();
			}
			
			return true;
		}
	}
}
