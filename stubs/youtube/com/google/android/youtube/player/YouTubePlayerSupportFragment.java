// Stand-in for the YouTube Android Player API's support fragment, which no registry serves.
// SoundsList only declares a field of this type.
package com.google.android.youtube.player;

import android.support.v4.app.Fragment;

public class YouTubePlayerSupportFragment extends Fragment {
}
