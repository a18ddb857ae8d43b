/*
 * Exercises the WiFi state receiver against an NvRAMAgentStandIn that keeps its records in memory.
 * Each case sets the WifiManager connection MAC, sends a WIFI_STATE_ENABLING broadcast, then
 * inspects record 30 and the receiver's component enabled setting. A fresh MAC is written and the
 * receiver disabled. An already stored MAC is kept. A malformed MAC changes neither.
 */
package com.melrarex.wifitool;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class WifiStateReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ComponentName receiver = new ComponentName(app, WifiStateReceiver.class);
    private NvRAMAgentStandIn agent;

    @Before
    public void setUp() {
        // A new agent for each test starts with no records, so record 30 reads as ten zero bytes
        // until something writes it.
        agent = NvRAMAgentStandIn.register();
    }

    private void enableWifi(String mac) {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setMacAddress(mac);
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_ENABLING));
        // Idling the main looper delivers the broadcast before any assertion runs.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int receiverState() {
        return app.getPackageManager().getComponentEnabledSetting(receiver);
    }

    @Test
    public void enablingStoresMacAndDisablesReceiver() {
        enableWifi("00:0a:f5:12:ab:ff");
        // The six MAC octets fill bytes 4 to 9 after four zero bytes; ff shows as -1 because Java
        // bytes are signed.
        assertArrayEquals(new byte[] {0, 0, 0, 0, 0x00, 0x0a, (byte) 0xf5, 0x12, (byte) 0xab, -1}, agent.readFile(30));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, receiverState());
    }

    @Test
    public void storedMacStaysAndReceiverIsDisabled() {
        byte[] stored = {0, 0, 0, 0, 0, 1, 2, 3, 4, 5};
        agent.writeFile(30, stored);
        enableWifi("00:0a:f5:12:ab:ff");
        assertArrayEquals(stored, agent.readFile(30));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, receiverState());
    }

    @Test
    public void malformedMacLeavesRecordAndReceiver() {
        enableWifi("not a mac");
        assertArrayEquals(new byte[NvRAMAgentStandIn.RECORD_LENGTH], agent.readFile(30));
        // DEFAULT rather than DISABLED shows the receiver never changed its own enabled setting.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, receiverState());
    }
}
