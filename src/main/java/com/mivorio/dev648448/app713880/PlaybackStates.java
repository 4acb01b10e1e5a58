/*
 * Lists the four playback states, from Stopped to Paused.
 */
package com.mivorio.dev648448.app713880;

public final class PlaybackStates
{
    enum PlaybackState
    {
        Stopped,
        Preparing,
        Playing,
        Paused
    }
}
