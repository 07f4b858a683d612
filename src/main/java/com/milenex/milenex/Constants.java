package com.milenex.milenex;

/**
 * The app's settings, shared by the screens that implement it.
 */
public interface Constants {
	/** The clips server; the stand-in in stubs/server listens here on this machine. */
	String SERVER_URL = "http://localhost:8765/";
}
