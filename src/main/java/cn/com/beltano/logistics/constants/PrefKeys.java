/*
 * Names of SharedPreferences files; both adapters open userInfoPrefName in private mode.
 */
package cn.com.beltano.logistics.constants;

public class PrefKeys {
	// 用户信息配置文件
	public static String userInfoPrefName = "beltano.logistics.userinfo";
	// 设置配置文件
	public static String settingPrefName = "beltano.logistics.setting";
}
