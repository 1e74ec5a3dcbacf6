/*
 * Moves a cloud along a chain of points, each row holding x, y, z and a speed range. Each move
 * either takes one step of the current leg or starts the next leg with a new random speed. At the
 * end of the chain the cloud jumps back to the first point and picks a new random frame.
 */
package com.valdavio.livewallpaper.chinesepainting;

import java.util.Random;

public class CloudModel extends Model3d {
	/**
	 * getLocation returns this same array, so callers see every later move.
	 */
	float[] location = new float[3];
	Random rnd = new Random(); 
	Frame currentFrame;
	float[][] locationChain;
	int currentLocationIndex;
	float speed;
	/**
	 * Steps left on the current leg, possibly fractional; 0 makes the next move start a new leg.
	 */
	float moveStepCount = 0;
	
	Frame[] frames;
	public CloudModel(String id, float[][] locationChain, Frame[] frames){
		super(id);
		this.frames = frames;
		this.locationChain = locationChain;
    	currentLocationIndex = 0;
    	initWith(locationChain[currentLocationIndex]);
	}

	@Override
	public Frame getFrame() {
		return currentFrame;
	}
	void initWith(float[] initLocation){
		System.arraycopy(initLocation, 0, location, 0, 3);
		currentFrame = frames[rnd.nextInt(frames.length)];
	}
	public float[] getLocation(){
		return location;
	}
	float xSpeed,ySpeed,zSpeed;
	void move(){
		if (moveStepCount != 0){
			// The last step is partial: 1259.88 steps become 1259 full steps and then one step of
			// 0.88, which lands on the target.
			float multi = moveStepCount > 1? 1:moveStepCount;
			location[0] += xSpeed*multi;
			location[1] += ySpeed*multi;
			location[2] += zSpeed*multi;
			moveStepCount-= multi;
		}
		else
		{
			// Past the last point the cloud jumps back to the first point and heads for the
			// second.
			currentLocationIndex++;	
			if (currentLocationIndex >= this.locationChain.length){
				currentLocationIndex = 0;
				initWith(this.locationChain[currentLocationIndex]);
				currentLocationIndex++;
			}
			float[] next = locationChain[currentLocationIndex];

			float destX = next[0]-location[0];
			float destY = next[1]-location[1];
			float destZ = next[2]-location[2];

			// Toward the second point the speed range is 3 to 6; at speed 4, the 5039.527-unit leg
			// takes 1259.88 steps of -4 in x.
			speed = next[3] + (next[4] - next[3])*rnd.nextFloat();

			float alllen = (float)Math.sqrt(destX*destX + destY*destY + destZ*destZ);
			moveStepCount = alllen/speed;
			xSpeed = destX/moveStepCount;
			ySpeed = destY/moveStepCount;
			zSpeed = destZ/moveStepCount;	
		}
	}

}
