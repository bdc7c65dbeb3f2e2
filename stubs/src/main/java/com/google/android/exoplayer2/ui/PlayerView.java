/*
 * Part of the stand-in for ExoPlayer 2, which is not served here: a plain media player that lets
 * the app's video tab run. It plays nothing; after prepare its listeners hear STATE_BUFFERING
 * then STATE_READY, and PlayerView shows the media Uri it was given. Only the members the app
 * calls are here.
 */
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;

/** Shows, as text, the Uri of the media its player has made ready. */
public class PlayerView extends TextView {

    private SimpleExoPlayer player;

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPlayer(final SimpleExoPlayer player) {
        this.player = player;
        player.addListener(new Player.DefaultEventListener() {
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                if (playbackState == Player.STATE_READY && PlayerView.this.player == player)
                    setText(String.valueOf(player.getMediaUri()));
            }
        });
    }

    /** The stand-in has no controls to show or hide. */
    public void setUseController(boolean useController) {
    }
}
