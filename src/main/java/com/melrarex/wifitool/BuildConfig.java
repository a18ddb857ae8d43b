package com.melrarex.wifitool;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
