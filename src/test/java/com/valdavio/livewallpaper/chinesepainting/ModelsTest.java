/*
 * Checks the frame timing and path movement of BirdModel, CloudModel and WaterModel. The Frame
 * objects are built with null data, so only which frame is returned matters. BirdModel keeps a
 * static routesMark table shared by all birds, so the bird test clears it first.
 */
package com.valdavio.livewallpaper.chinesepainting;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

/** The movement and animation rules that each drawn frame rests on. */
public class ModelsTest {

	static Frame[] frames(int n) {
		Frame[] frames = new Frame[n];
		for (int i = 0; i < n; i++)
			frames[i] = new Frame(null, null, null, null);
		return frames;
	}

	/**
	 * Counts the set marks in the shared route table, that is, the number of routes currently held
	 * by birds.
	 */
	static int routesInUse() {
		int n = 0;
		for (boolean used : BirdModel.routesMark)
			if (used)
				n++;
		return n;
	}

	@Test
	public void birdsKeepOwnRoutesTurnWithTheirFlightAndReleaseEachRouteAtItsEnd() {
		// routesMark is static and outlives earlier tests, whose birds would otherwise still hold
		// routes.
		Arrays.fill(BirdModel.routesMark, false);
		Frame[] wings = frames(9);
		BirdModel bird = new BirdModel("bird", wings), other = new BirdModel("other", wings);
		assertNotEquals(bird.routeIndex, other.routeIndex);
		assertEquals(2, routesInUse());

		// The first frame shows for 4 calls and each later one for 5. For example, i=0..3 give
		// wings[0], i=4 gives wings[1], and i=44 wraps back to wings[0].
		for (int i = 0; i < 45; i++)
			assertSame(wings[(i + 1) / 5 % 9], bird.getFrame());

		float[][] route = bird.locationChain;
		bird.move();
		assertEquals(route[1][0] > route[0][0], bird.isFlyL2R());
		float[] last = route[route.length - 1];
		int index, steps = 0;
		float[] before;
		do {
			index = bird.currentLocationIndex;
			before = bird.getLocation().clone();
			bird.move();
		} while (bird.currentLocationIndex >= index && ++steps < 100000);
		assertEquals(last[0], before[0], 0.5f);
		assertEquals(last[1], before[1], 0.5f);
		assertArrayEquals(new float[] { bird.locationChain[0][0], bird.locationChain[0][1], bird.locationChain[0][2] },
				bird.getLocation(), 0);
		assertEquals(2, routesInUse());
		assertTrue(BirdModel.routesMark[other.routeIndex]);
	}

	@Test
	public void cloudCrossesTheSkyAndStartsAgain() {
		float[][] chain = { { 2399.243f, -385.285f, 11.7f, 2, 5 }, { -2640.284f, -385.285f, 11.7f, 3, 6 } };
		CloudModel cloud = new CloudModel("cloud", chain, frames(2));
		float min = Float.MAX_VALUE;
		// The loop stops once x is back at its start, but not within the first two moves; the 5000
		// bound caps it otherwise.
		for (int i = 0; i < 5000 && (i < 2 || cloud.getLocation()[0] != chain[0][0]); i++) {
			cloud.move();
			min = Math.min(min, cloud.getLocation()[0]);
		}
		assertEquals(chain[1][0], min, 0.5f);
		assertEquals(chain[0][0], cloud.getLocation()[0], 0);
	}

	@Test
	public void waterShowsEachOfItsFramesForThreeDrawsInTurn() {
		Frame[] frames = frames(10);
		WaterModel water = new WaterModel("water", frames);
		// i % 30 / 3 maps calls 1 and 2 to frames[0] and calls 3 to 5 to frames[1]. Call 30 wraps
		// back to frames[0].
		for (int i = 1; i <= 60; i++)
			assertSame(frames[i % 30 / 3], water.getFrame());
	}
}
