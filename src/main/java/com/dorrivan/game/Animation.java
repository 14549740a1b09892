/*
 * Picks one frame of a fixed frame sequence from elapsed time, with every frame lasting
 * frameDuration seconds.
 */
package com.dorrivan.game;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class Animation {
    final TextureRegion[] keyFrames;
    final float frameDuration;

    public Animation(float frameDuration, TextureRegion... keyFrames) {
        this.frameDuration = frameDuration;
        this.keyFrames = keyFrames;
    }

    /**
     * Mode 0 plays once and stays on the last frame; any other mode loops.
     */
    public TextureRegion getKeyFrame(float stateTime, int mode) {
        // Truncates the elapsed time to a whole frame count: at 0.3 s a frame, 1.3 s gives 4, and
        // looping over three frames wraps that to 1.
        int frameNumber = (int) (stateTime / frameDuration);
        if (mode == 0)
            frameNumber = Math.min(keyFrames.length - 1, frameNumber);
        else
            frameNumber = frameNumber % keyFrames.length;
        return keyFrames[frameNumber];
    }
}
