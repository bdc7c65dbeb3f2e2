/*
 * Part of the stand-in for ExoPlayer 2, which is not served here: a plain media player that lets
 * the app's video tab run. It plays nothing; after prepare its listeners hear STATE_BUFFERING
 * then STATE_READY, and PlayerView shows the media Uri it was given. Only the members the app
 * calls are here.
 */
package com.google.android.exoplayer2;

public class ExoPlaybackException extends Exception {
}
