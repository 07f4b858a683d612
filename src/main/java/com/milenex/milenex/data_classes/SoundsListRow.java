/*
 * Holds one sound row, with public fields that the constructor sets in parameter order.
 * MyPreferences reads lists of it through Gson, so the field names are the keys of the stored
 * JSON. Renaming a field loses that value on load, and keys absent from the JSON leave 0 or null.
 */
package com.milenex.milenex.data_classes;

public class SoundsListRow {
	public int rowType;
	public int soundId;
	public String title, audio, audioEffects, lyrics, distributedBy, lyricsBy, directedBy, youtubeImg, composedByStars;

	public SoundsListRow(int rowType, int soundId, String title, String audio, String audioEffects, String lyrics,
						 String distributedBy, String lyricsBy, String directedBy, String youtubeImg, String composedByStars) {
		this.rowType = rowType;
		this.soundId = soundId;
		this.title = title;
		this.audio = audio;
		this.audioEffects = audioEffects;
		this.lyrics = lyrics;
		this.distributedBy = distributedBy;
		this.lyricsBy = lyricsBy;
		this.directedBy = directedBy;
		this.youtubeImg = youtubeImg;
		this.composedByStars = composedByStars;
	}
}
