/*
 * The engine's states; NORMAL is the only value, held once started.
 */
package com.dorlavia.fan.engine;

public enum State {
	NORMAL
}
