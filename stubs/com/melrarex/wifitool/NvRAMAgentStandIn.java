/*
 * Stand-in for the device's NVRAM agent service, for tests only: the app itself doesn't ship it.
 * It keeps records in memory by number; a record never written reads as zeros.
 */
package com.melrarex.wifitool;

import org.robolectric.shadows.ShadowServiceManager;

import java.util.HashMap;
import java.util.Map;

public class NvRAMAgentStandIn extends NvRAMAgent.Stub {
    /** Covers bytes 0 to 9, which hold the WiFi MAC at 4 to 9. */
    public static final int RECORD_LENGTH = 10;

    private final Map<Integer, byte[]> records = new HashMap<>();

    /** Registers a new stand-in with the host under "NvRAMAgent", where ServiceManager finds it. */
    public static NvRAMAgentStandIn register() {
        NvRAMAgentStandIn agent = new NvRAMAgentStandIn();
        ShadowServiceManager.addBinderService("NvRAMAgent", NvRAMAgent.class, agent);
        return agent;
    }

    @Override
    public byte[] readFile(int file) {
        byte[] record = records.get(file);
        return record == null ? new byte[RECORD_LENGTH] : record.clone();
    }

    @Override
    public void writeFile(int file, byte[] buff) {
        records.put(file, buff.clone());
    }
}
