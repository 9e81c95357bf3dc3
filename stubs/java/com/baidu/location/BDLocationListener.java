// Stand-in for the Baidu location SDK: BDLocationListener, the receiver of location fixes.
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
