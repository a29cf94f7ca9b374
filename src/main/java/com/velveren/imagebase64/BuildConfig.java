package com.velveren.imagebase64;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
