/*
 * Cancels an outgoing call when the dialed number equals a fixed code, then opens WifiActivity in
 * a new task.
 */
package com.melrarex.wifitool;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class MyOutgoingCallReceiver extends BroadcastReceiver {

	private static final String TAG="MyOutgoingCallReceiver";
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.i(TAG,"onReceive");
		String recvPhoneNum ="*#5375#";
		if (intent.getAction().equals(Intent.ACTION_NEW_OUTGOING_CALL)
				&&getResultData()!=null) {
			String phNumber = intent
					.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
			if(phNumber.equals(recvPhoneNum)){
			// Setting the result data to null stops the call from being placed.
			setResultData(null);
			Intent myIntent = new Intent(context, WifiActivity.class);
			myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);	

			context.startActivity(myIntent);
			}
		}
	}
}
