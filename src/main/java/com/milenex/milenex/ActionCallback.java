package com.milenex.milenex;

/**
 * Handed by the activity to the sounds screens and on to their adapter.
 */
public interface ActionCallback {
}
