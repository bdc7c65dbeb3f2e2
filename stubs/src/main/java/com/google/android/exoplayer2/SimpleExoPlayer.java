/*
 * Part of the stand-in for ExoPlayer 2, which is not served here: a plain media player that lets
 * the app's video tab run. It plays nothing; after prepare its listeners hear STATE_BUFFERING
 * then STATE_READY, and PlayerView shows the media Uri it was given. Only the members the app
 * calls are here.
 */
package com.google.android.exoplayer2;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.source.ExtractorMediaSource;

import java.util.ArrayList;
import java.util.List;

public class SimpleExoPlayer implements Player {

    private final List<EventListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean playWhenReady;
    private Uri mediaUri;

    /** Takes the source, then reports buffering and ready on the main thread. */
    public void prepare(ExtractorMediaSource mediaSource) {
        mediaUri = mediaSource.getUri();
        handler.post(new Runnable() {
            @Override
            public void run() {
                setState(STATE_BUFFERING);
                setState(STATE_READY);
            }
        });
    }

    private void setState(int state) {
        for (EventListener listener : new ArrayList<>(listeners))
            listener.onPlayerStateChanged(playWhenReady, state);
    }

    public Uri getMediaUri() {
        return mediaUri;
    }

    @Override
    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
    }

    /** Stops reporting: the listeners and a pending buffering/ready report are dropped. */
    public void release() {
        listeners.clear();
        handler.removeCallbacksAndMessages(null);
    }

    /** The stand-in plays nothing, so it has nothing to repeat. */
    @Override
    public void setRepeatMode(int repeatMode) {
    }
}
