package com.calvatec;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells the screens whether the device has a connected network right now. Needs the
 * ACCESS_NETWORK_STATE permission.
 */
public class ConnectionDetector {

	/**
	 * Used only for getSystemService, so an application context is enough.
	 */
	private Context _context;

	public ConnectionDetector(Context context) {
		this._context = context;
	}

	/**
	 * True only when there is an active network and it is connected. A missing
	 * ConnectivityManager or any failure reads as not connected.
	 */
	public boolean isConnectingToInternet() {
		try {
			ConnectivityManager connectivity = (ConnectivityManager) _context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectivity != null) {
				// With no default network (airplane mode, say) this is null, which reads as not
				// connected.
				NetworkInfo info = connectivity.getActiveNetworkInfo();
				if (info != null && info.isConnected()) {
					return true;
				}
			}
		} catch (Exception e) {
			System.out.println("ConnectionDetector exception=" + e.toString());
		}
		// Every path but the connected one ends here, a failed lookup included.
		System.out.println("ConnectionDetector: not connected");
		return false;
	}
}
