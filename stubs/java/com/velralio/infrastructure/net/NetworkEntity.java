// Stand-in for the host app's infrastructure library: NetworkEntity, a snapshot of the active
// network that myelong.utils.NetUtils fills in.
package com.velralio.infrastructure.net;

public class NetworkEntity {
	/** ConnectivityManager.TYPE_* of the active network, -1 when there is none. */
	public int networkType = -1;
	/** TelephonyManager.NETWORK_TYPE_* for a mobile network. */
	public int networkSubType = -1;
	public boolean isWap;
	public String wapProxyServer;
}
