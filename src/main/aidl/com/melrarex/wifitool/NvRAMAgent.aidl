package com.melrarex.wifitool;

// The device's NVRAM agent service, as WifiActivity and WifiStateReceiver call it.
interface NvRAMAgent {
    byte[] readFile(int file);
    void writeFile(int file, in byte[] buff);
}
