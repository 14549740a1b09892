/*
 * A fixed position plus the seconds since creation, which update advances by the delta it is
 * given.
 */
package com.dorrivan.game;

import com.badlogic.gdx.math.Vector2;

public class Star {
    public final Vector2 position;
    public float stateTime;

    public Star(float x, float y) {
        position = new Vector2(x, y);
        stateTime = 0;
    }

    public void update(float delta) {
        stateTime += delta;
    }
}
