package com.alvetor.ScaredStiffPinball.javaProject;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
