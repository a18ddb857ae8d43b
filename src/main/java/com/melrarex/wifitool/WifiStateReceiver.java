/*
 * Handles WiFi state broadcasts and acts only on the enabling state. It takes the MAC reported by
 * WifiManager and writes it into bytes 4 to 9 of NVRAM record 30 when those bytes are all zero. It
 * then disables itself, so it runs once until WifiActivity re-enables it after clearing the
 * address.
 */
package com.melrarex.wifitool;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.IBinder;
import android.util.Log;

import java.lang.reflect.Method;

public class WifiStateReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The default value 0 equals WIFI_STATE_DISABLING, so a broadcast without this extra
			// falls into that case, which does nothing.
			int wifiState =intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
			Log.i("WifiStateReceiver", "WifiStateReceiver state is "+wifiState);
			switch (wifiState) {
			case WifiManager.WIFI_STATE_UNKNOWN:
				break;
		case WifiManager.WIFI_STATE_ENABLED:
				break;
						
			case WifiManager.WIFI_STATE_ENABLING:
					WifiManager wifiMan = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);  
					WifiInfo info = wifiMan.getConnectionInfo();  
					String mac = info.getMacAddress();  
					try{
		                Method getService = Class.forName("android.os.ServiceManager").getMethod("getService", String.class);
		                Object obj = getService.invoke(null, "NvRAMAgent");
		                NvRAMAgent agent = NvRAMAgent.Stub.asInterface((IBinder) obj);

						// Store the current MAC in NVRAM when none is saved yet, then disable this receiver
						byte[] buff = agent.readFile(30);
						if((buff[4]|buff[5]|buff[6]|buff[7]|buff[8]|buff[9])==0){
						// Expects six colon-separated hex octets. Each one is parsed as a short so
						// values up to ff fit, and byteValue keeps the low eight bits. For
						// example, ff becomes -1.
						String[] arr = mac.split(":");
						Short bytes1 = Short.parseShort(arr[0],16);
						Short bytes2 = Short.parseShort(arr[1],16);
						Short bytes3 = Short.parseShort(arr[2],16);
						Short bytes4 = Short.parseShort(arr[3],16);
						Short bytes5 = Short.parseShort(arr[4],16);
						Short bytes6 = Short.parseShort(arr[5],16);
						buff[4] = bytes1.byteValue();
						buff[5] = bytes2.byteValue();
						buff[6] = bytes3.byteValue();
						buff[7] = bytes4.byteValue();
						buff[8] = bytes5.byteValue();
						buff[9] = bytes6.byteValue();
						agent.writeFile(30, buff);					
						}
						// Runs even when a MAC was already stored, so the receiver stops after its
						// first enabling event.
						context.getPackageManager().setComponentEnabledSetting(new ComponentName(context, WifiStateReceiver.class), 
		        					  PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0);	
						}catch (Exception e) {
					               // Any failure, such as a missing service or a malformed MAC
					               // string, is only logged, and the receiver then stays enabled.
					               Log.i("WifiStateReceiver","error"+e);
					    }   
		        		break;
			case WifiManager.WIFI_STATE_DISABLING:
				break;
					
			case WifiManager.WIFI_STATE_DISABLED:
		        break;
			}
			
		}

	}
