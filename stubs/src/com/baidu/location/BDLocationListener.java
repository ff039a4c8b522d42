/* Stand-in for the Baidu location SDK (a positioning service, not rebuilt here): called on the main thread with each location. */
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
