package com.talvavik.fruitbubble;

public interface zScoreListener {
	/**
	 * Receives the payload text. An empty string means the fetch gave no usable result.
	 */
	public abstract void onReciveData(String result);
}
