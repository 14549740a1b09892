/*
 * Holds one level's settings and progress: index, pass flag, score limits and bucket data. The
 * short constructor leaves maxBuckets and YBalInnBucketOffset at 0, and neither constructor sets
 * isTimerEnabled.
 */
package com.dorrivan.game;

public class LevelInfo {
	public int idx;
	public boolean passed;
	public boolean scoreMayBeDecreased;
	public int maxScore;
	public int maxBuckets;
	public int YBalInnBucketOffset;
	
	public LevelInfo(int idx, boolean passed, int maxScore) {
		this.idx = idx;
		this.passed = passed;
		this.maxScore = maxScore;
		this.scoreMayBeDecreased = true;
    }
	
	public LevelInfo(int idx, boolean passed, int maxScore, boolean scoreMayBeDecreased, int maxBuckets) {
		this.idx = idx;
		this.passed = passed;
		this.maxScore = maxScore;
		this.scoreMayBeDecreased = scoreMayBeDecreased;
		this.maxBuckets = maxBuckets;
		// With 3, 4 or 5 buckets the offset becomes 75, 60 or 40; any other count leaves it at 0.
		switch (maxBuckets) {
		case 3:
			YBalInnBucketOffset = 75;
			break;	
		case 4:
			YBalInnBucketOffset = 60;
			break;	
		case 5:
			YBalInnBucketOffset = 40;
			break;	
		}
    }
	
	public boolean isTimerEnabled;
	

}
