package com.talrilia.newsHD;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
