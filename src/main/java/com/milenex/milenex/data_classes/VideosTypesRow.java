/*
 * Pairs a video type's numeric id with its name.
 */
package com.milenex.milenex.data_classes;

public class VideosTypesRow {
	public int id;
	public String type;

	public VideosTypesRow(int id, String type) {
		this.id = id;
		this.type = type;
	}
}
