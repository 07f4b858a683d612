/*
 * A callback that takes one result; NetworkManager calls it on the main thread with the response
 * body.
 */
package com.milenex.milenex.network;

public interface MyNetworkListener<T> {
	void getResult(T result);
}
