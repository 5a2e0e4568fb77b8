package io.bravalor;

public final class BuildConfig {
    public static final String APPLICATION_ID = "io.bravalor";
	public static final String BUILD_TYPE = "release";
	public static final boolean DEBUG = false;
	public static final int VERSION_CODE = 158;
	public static final String VERSION_NAME = "2.2.8";
}
