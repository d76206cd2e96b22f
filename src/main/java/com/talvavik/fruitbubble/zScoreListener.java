/*
 * Receives the score server's reply text, or an empty string on failure.
 */
package com.talvavik.fruitbubble;

public interface zScoreListener {
	void onReciveData(String result);
}
