/*
 * Drives the outgoing-call receiver under Robolectric by sending an ordered
 * ACTION_NEW_OUTGOING_CALL broadcast and reading back the result data that reaches the last
 * receiver. The dial code must cancel the call and start WifiActivity in a new task whose layout
 * has the three views. Any other number must pass through unchanged.
 */
package com.melrarex.wifitool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyOutgoingCallReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private String resultData;

    private void dial(String number) {
        Intent call = new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, number);
        // This receiver runs last in the ordered chain and starts from the number as initial data,
        // so a null result means the call was cleared along the way.
        app.sendOrderedBroadcast(call, null, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                resultData = getResultData();
            }
        }, null, Activity.RESULT_OK, number, null);
        // Ordered broadcasts are delivered on the main looper, so idling it runs every receiver
        // before resultData is checked.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void dialCodeCancelsCallAndOpensWifiActivity() {
        dial("*#5375#");
        assertNull(resultData);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(WifiActivity.class.getName(), started.getComponent().getClassName());
        // Masking keeps the check true even when other flags are also set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);

        WifiActivity activity = Robolectric.buildActivity(WifiActivity.class).setup().get();
        assertNotNull(activity.findViewById(R.id.input));
        assertNotNull(activity.findViewById(R.id.read));
        assertNotNull(activity.findViewById(R.id.reset));
    }

    @Test
    public void otherNumberIsPlacedAndOpensNothing() {
        dial("12345");
        assertEquals("12345", resultData);
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
