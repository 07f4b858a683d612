// Stand-in for the YouTube Android Player API's player, which no registry serves.
// SoundsList only declares a field of this type.
package com.google.android.youtube.player;

public interface YouTubePlayer {
}
