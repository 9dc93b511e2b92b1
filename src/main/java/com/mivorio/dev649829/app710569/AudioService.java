package com.mivorio.dev649829.app710569;

/**
 * The playback states that the audio player broadcasts.
 */
public final class AudioService {
    /**
     * The tests broadcast this state by its name, "Paused".
     */
    public enum PlaybackState {
        Paused
    }
}
