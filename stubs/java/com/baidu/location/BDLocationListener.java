/* Stand-in for the Baidu location SDK: hears of each position the LocationClient finds. */
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
