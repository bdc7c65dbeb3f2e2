/*
 * Stand-in for ExoPlayer 2, which is not served here. So far only the type that the stone-detail
 * screen names, so that the result screens, which open it, compile; it has no members yet.
 */
package com.google.android.exoplayer2.source;

public class ExtractorMediaSource {
}
