/*
 * Moves a boat sprite through a given chain of points, stepping its position and scale toward each
 * point with the same per-step formula as the bird. move stops at the last point. reset restarts
 * the chain and jumps back to the first point, unless cycle is set. With cycle set, the boat
 * continues from where it is toward point 1.
 */
package com.valdavio.livewallpaper.chinesepainting;

public class BoatModel extends SceneModel implements BoatUnit {
	float[] location = new float[3];
	float[] nextLocation;
	float[][] locationChain;
	int currentLocationChainIndex;

	float moveStepCount = 0;
	float xSpeed, ySpeed, zSpeed;
	float speed;
	float scale;
	float scaleSpeed;

	int speedFactor;

	boolean cycle;

	public BoatModel(String id, Frame frame, float[][] locationChain,
			boolean cycle) {
		super(id, frame);
		this.cycle = cycle;
		this.locationChain = locationChain;
		// The boat starts at point 0, and the first call to move targets point 1.
		initWith(locationChain[currentLocationChainIndex]);
	}

	void initWith(float[] l) {
		System.arraycopy(l, 0, location, 0, 3);
		scale = l[4];
	}

	public void setSpeedFactor(int speedFactor) {
		this.speedFactor = speedFactor;
		calcMove();
	}

	public float getScale() {
		return scale;
	}

	public float[] getLocation() {
		return location;
	}

	public boolean move() {
		if (moveStepCount != 0) {
			float f = moveStepCount > 1.0f ? 1.0f : moveStepCount;
			location[0] += xSpeed * f;
			location[1] += ySpeed * f;
			location[2] += zSpeed * f;
			scale += scaleSpeed;

			moveStepCount -= f;
		} else {
			// Past the last point nothing is recomputed, so moveStepCount stays 0 and every later
			// call returns false until reset.
			if (++currentLocationChainIndex < locationChain.length) {
				nextLocation = locationChain[currentLocationChainIndex];
				calcMove();
			}
		}
		return moveStepCount != 0;
	}

	void calcMove() {
		if (nextLocation != null) {
			float xoffset = nextLocation[0] - location[0];
			float yoffset = nextLocation[1] - location[1];
			float zoffset = nextLocation[2] - location[2];
			speed = nextLocation[3];

			float dist = (float) Math.sqrt(xoffset * xoffset + yoffset
					* yoffset + zoffset * zoffset);
			moveStepCount = dist / (speed / 2 + speed * speedFactor / 100.0f);
			xSpeed = xoffset / moveStepCount;
			ySpeed = yoffset / moveStepCount;
			zSpeed = zoffset / moveStepCount;
			scaleSpeed = (nextLocation[4] - scale) / moveStepCount;
		}
	}

	public void reset() {
		currentLocationChainIndex = 0;
		if (!cycle)
			initWith(locationChain[currentLocationChainIndex]);
	}
}
