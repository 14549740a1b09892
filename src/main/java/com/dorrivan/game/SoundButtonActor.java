/*
 * Draws the volume-on or volume-off image over the actor's bounds, choosing between them anew from
 * Assets.soundEnabled on every draw.
 */
package com.dorrivan.game;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class SoundButtonActor extends Actor {
    @Override
    public void draw(Batch batch, float parentAlpha) {
        // 0 means sound is on.
        batch.draw(Assets.soundEnabled == 0 ? Assets.btnVolumeOn : Assets.btnVolumeOff, getX(), getY(), getWidth(),
                getHeight());
    }
}
