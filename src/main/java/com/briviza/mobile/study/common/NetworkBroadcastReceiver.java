/*
 * Watches connectivity-change broadcasts and reports them to one optional listener.
 * registerReceiver must be called before any broadcast arrives, and unregister should later be
 * called on the same context. On each broadcast the active network is looked up; if one is
 * available the listener first gets onNetworkAvailable, then onWIFIAvailable or onMOBILEAvailable
 * by network type, otherwise onNetworkUnavailable. Each call is skipped while no listener is set.
 */
package com.briviza.mobile.study.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkBroadcastReceiver extends BroadcastReceiver {
	private ConnectivityManager mConnectivityManager;
	private NetworkInfo netInfo;
	private OnNetworkAvailableListener onNetworkAvailableListener;
	public NetworkBroadcastReceiver() {
		 
	}
	public void registerReceiver(Context context){
		IntentFilter filter = new IntentFilter();
		// This string equals ConnectivityManager.CONNECTIVITY_ACTION, the action onReceive checks
		// for.
		filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		context.registerReceiver(this, filter);
	}
	public void unregister(Context context){ context.unregisterReceiver(this);}
	public void setOnNetworkAvailableListener(OnNetworkAvailableListener onNetworkAvailableListener){
		this.onNetworkAvailableListener = onNetworkAvailableListener;
		
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		 
		if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
			mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			netInfo = mConnectivityManager.getActiveNetworkInfo();
			// A network of any other type, such as Ethernet, gets only onNetworkAvailable and no
			// type-specific call.
			if (netInfo != null && netInfo.isAvailable()) {
				if(onNetworkAvailableListener != null)
				onNetworkAvailableListener.onNetworkAvailable();
				/////////////网络连接

				if (netInfo.getType() == ConnectivityManager.TYPE_WIFI) {
					/////WiFi网络
					if(onNetworkAvailableListener != null)
					onNetworkAvailableListener.onWIFIAvailable();
				} else if (netInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
					/////移动网络
					if(onNetworkAvailableListener != null)
					onNetworkAvailableListener.onMOBILEAvailable();
				}
			} else {
				//////////////网络断开
				if(onNetworkAvailableListener != null)
				 onNetworkAvailableListener.onNetworkUnavailable();
			}
		}
	}
	
	public interface OnNetworkAvailableListener {
		void onNetworkUnavailable();

		void onNetworkAvailable();

		void onMOBILEAvailable();

		void onWIFIAvailable();
	}
}
