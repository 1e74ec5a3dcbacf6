/*
 * Animates a bird sprite along one of six fixed routes, stepping its position, depth and scale
 * toward each route point, and cycles through its frame images. A static flag per route keeps live
 * birds on different routes: reset picks a random free route and marks it. When the last point is
 * reached, move releases the route and picks another. The first call to move only sets up the
 * segment toward point 1.
 */
package com.valdavio.livewallpaper.chinesepainting;

import java.util.Random;

public class BirdModel extends Model3d {
	// 路线是飞行的起始点、途经点和终点：(x, y, depth, speed, scale)。
	static float[][][] routes = new float[][][] {
			{ { 1318.276f, -408.707f, 14, 1.6f, 1 },
					{ 446.049f, 141.255f, 13, 1.8f, 0.9f },
					{ -190.738f, 960.047f, 12, 1.6f, 0.75f } },
			{ { 1255.317f, -14.031f, 14, 1.4f, 1 },
					{ -92.391f, 387.577f, 13, 1.8f, 0.8f },
					{ -1521.489f, 480.19f, 12, 1.8f, 0.6f } },
			{ { 1255.317f, -388.476f, 14, 1.4f, 1 },
					{ -92.391f, -1, 13, 1.6f, 0.7f },
					{ -1007.891f, 1027.154f, 12, 1.8f, 0.45f } },

			{ { -1531.601f, -176.836f, 14, 1.6f, 1 },
					{ -516.079f, 311.49f, 13, 1.8f, 0.9f },
					{ -27.927f, 988.848f, 12, 1.6f, 0.75f } },
			{ { -1531.601f, -591.799f, 14, 1.6f, 1 },
					{ -194.061f, 38.718f, 13, 1.8f, 0.8f },
					{ -180.258f, 44.079f, 12, 1.4f, 0.7f },
					{ 1203.975f, 464.016f, 11, 1.8f, 0.6f } },
			{ { -1531.601f, -426.038f, 14, 1.5f, 1 },
					{ -114.29f, 165.904f, 13, 1.6f, 0.75f },
					{ 680.362f, 985.903f, 12, 1.4f, 0.45f } } };

	/**
	 * routesMark[i] is true while some bird is flying route i.
	 */
	static boolean[] routesMark = new boolean[routes.length];

	static Random rnd = new Random();

	int currentFrameIndex;
	Frame[] frames;

	int routeIndex = -1;

	int currentLocationIndex;
	float[][] locationChain;

	float[] location = new float[3];
	float[] nextLocation;

	float moveStepCount = 0;
	float xSpeed, ySpeed, zSpeed;
	float speed;
	float scale;
	float scaleSpeed;

	int speedFactor;

	public BirdModel(String id, Frame[] frames) {
		super(id);
		this.frames = frames;
		reset();
	}

	public Frame[] getAllFrame() {
		return frames;
	}

	public Frame getFrame() {
		// The index counts up to 5 times frames.length and then wraps to 0. Dividing it by 5 holds
		// each image for five calls.
		if (++currentFrameIndex >= frames.length * 5) {
			currentFrameIndex = 0;
		}
		return frames[currentFrameIndex / 5];
	}

	void reset() {
		routeIndex = rndLocationChain();
		notifyUsing(routeIndex);

		locationChain = routes[routeIndex];
		currentLocationIndex = 0;
		initWith(locationChain[currentLocationIndex]);

		moveStepCount = 0;
	}

	void initWith(float[] l) {
		System.arraycopy(l, 0, location, 0, 3);
		scale = l[4];
	}

	public float getScale() {
		return scale;
	}

	public float[] getLocation() {
		return location;
	}

	public void setSpeedFactor(int speedFactor) {
		this.speedFactor = speedFactor;
		calcMove();
	}

	public boolean isFlyL2R() {
		return xSpeed > 0;
	}

	/**
	 * Each call applies up to one step. When a segment is finished, the call picks the next point
	 * and recomputes the per-step deltas without moving. The return value tells whether steps
	 * remain.
	 */
	boolean move() {
		if (moveStepCount != 0) {
			float f = moveStepCount > 1.0f ? 1.0f : moveStepCount;
			location[0] += xSpeed * f;
			location[1] += ySpeed * f;
			location[2] += zSpeed * f;
			scale += scaleSpeed;

			moveStepCount -= f;
		} else {
			// At the end of the chain the route is released and a new one is chosen. reset sets
			// the index to 0, and this increment targets point 1, because point 0 is the start
			// location.
			if (++currentLocationIndex >= locationChain.length) {
				freeRoute();
				reset();
				currentLocationIndex++;
			}
			nextLocation = locationChain[currentLocationIndex];
			calcMove();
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
			// The distance covered per step is speed/2 plus speed*speedFactor/100. For example,
			// speed 1.8 with factor 50 gives 0.9 + 0.9 = 1.8 units per step, so a 900-unit segment
			// takes 500 steps.
			moveStepCount = dist / (speed / 2 + speed * speedFactor / 100.0f);
			xSpeed = xoffset / moveStepCount;
			ySpeed = yoffset / moveStepCount;
			zSpeed = zoffset / moveStepCount;
			scaleSpeed = (nextLocation[4] - scale) / moveStepCount;
		}
	}

	public void freeRoute() {
		if (routeIndex != -1)
			notifyRouteRelease(routeIndex);
	}

	/**
	 * The copy gets its own location array and picks its own route through reset. It returns null
	 * if cloning is refused.
	 */
	public BirdModel clone() {
		BirdModel bm;
		try {
			bm = (BirdModel) super.clone();
			bm.location = location.clone();
			bm.reset();
		} catch (CloneNotSupportedException e) {
			bm = null;
		}
		return bm;
	}

	static void notifyRouteRelease(int id) {
		routesMark[id] = false;
	}

	static synchronized void notifyUsing(int id) {
		routesMark[id] = true;
	}

	static boolean routeIsUsing(int id) {
		return routesMark[id];
	}

	/**
	 * Keeps drawing random indices until it finds one that is not marked in use.
	 */
	static synchronized int rndLocationChain() {
		int id;
		do {
			id = rnd.nextInt(routes.length);
		} while (routeIsUsing(id));
		return id;
	}

}
