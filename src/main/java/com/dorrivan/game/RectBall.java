/*
 * Rectangle used for balls, carrying spawn time, colour index, lifetime and yFactorCnt, with
 * overlap tests where touching edges don't count.
 */
package com.dorrivan.game;

import com.badlogic.gdx.math.Rectangle;

public class RectBall extends Rectangle {
	
	public long genTime;
	public int colorIdx;
	
	public float lifeTime;
	
	public float yFactorCnt;

    @Override
    public boolean overlaps(Rectangle r) {
        // Inequalities are strict: with x + width equal to r.x, the result is false.
        return x < r.x + r.width && x + width > r.x && y < r.y + r.height && y
                + height > r.y;

    }
    
    /**
     * Same strict test against raw coordinates, so no Rectangle is needed.
     */
    public boolean overlaps(float x2, float y2, float w2, float h2) {
        return x < w2 + x2 && x + width > x2 && y < h2 + y2 && y
                + height > y2;
    }
    
    // Same test with the other rectangle shifted down by yFactor.
    public boolean overlaps(float x2, float y2, float w2, float h2, float yFactor) {
        return x < w2 + x2 && x + width > x2 && y < h2 + y2 - yFactor && y
                + height > y2 - yFactor;
    }

}
