// Stand-in for the cocos2d-android engine's frame animation; the game only declares a field of it.
package org.cocos2d.nodes;

public class Animation {
}
