/*
 * Holds one video row, with public fields that the constructor sets. The parameter order differs
 * from the field order: youtubeImg is the sixth argument, after urlEffects and before lyrics, so
 * callers must pass it there.
 */
package com.milenex.milenex.data_classes;

public class VideosListRow {
	public int rowType;
	public int id;
	public String title, url, urlEffects, youtubeImg, lyrics, distributedBy, lyricsBy, directedBy, composedByStars;

	public VideosListRow(int rowType, int id, String title, String url, String urlEffects, String youtubeImg, String lyrics,
						 String distributedBy, String lyricsBy, String directedBy, String composedByStars) {
		this.rowType = rowType;
		this.id = id;
		this.title = title;
		this.url = url;
		this.urlEffects = urlEffects;
		this.youtubeImg = youtubeImg;
		this.lyrics = lyrics;
		this.distributedBy = distributedBy;
		this.lyricsBy = lyricsBy;
		this.directedBy = directedBy;
		this.composedByStars = composedByStars;
	}
}
