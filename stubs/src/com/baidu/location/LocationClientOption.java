/* Stand-in for the Baidu location SDK (a positioning service, not rebuilt here): the options of LocationClient; only scanSpan changes what it does. */
package com.baidu.location;

public class LocationClientOption {
	int scanSpan;

	public void setOpenGps(boolean openGps) {
	}

	public void setCoorType(String coorType) {
	}

	/** Milliseconds between rounds; below 1000 there is one round only. */
	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}
}
