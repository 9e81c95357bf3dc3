// Stand-in for the Baidu location SDK: BDAbstractLocationListener, the class form of BDLocationListener.
package com.baidu.location;

public abstract class BDAbstractLocationListener implements BDLocationListener {
	@Override
	public abstract void onReceiveLocation(BDLocation location);
}
