package com.talvavik.fruitbubble;

public final class BuildConfig {
	public final static boolean DEBUG = false;
}
