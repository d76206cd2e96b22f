// Stand-in for the cocos2d-android engine's string formatter: formats as String.format does.
package org.cocos2d.utils;

public class CCFormatter {
    public String format(String fmt, Object... args) { return String.format(fmt, args); }
}
