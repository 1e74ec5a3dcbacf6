/*
 * Static helpers that pack an int into four little-endian bytes and back, and read a two-byte
 * short. They also wrap int, short or float arrays in direct, native-order NIO buffers rewound to
 * position 0, so native readers start at the first element.
 */
package com.valdavio.livewallpaper.util;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.nio.ShortBuffer;

public class ModelHelper {
	
	/** convert integer to byte array of length 4 **/
	public static byte[] intToByte(int i){
		
		byte[] result = new byte[4];
		
		// The least significant byte goes first: 0x12345678 becomes {0x78, 0x56, 0x34, 0x12}, the
		// order bytesToInt reads back.
		result[0] = (byte) (0xFF & i);
		result[1] =(byte) ((0xFF00 & i) >> 8);
		result[2] =(byte) ((0xFF0000 & i) >> 16);
		result[3] =(byte) ((0xFF000000 & i) >> 24);
		
		return result;
	}
	
	
	/** convert byte array to integer **/
	public static int bytesToInt(byte[] arrays){
		
		
		// Each byte is masked after shifting because Java bytes sign-extend: (byte)0x80 << 8 is
		// 0xFFFF8000 until the mask keeps only 0x8000.
		int value = arrays[0] & 0xFF;
		value |= (( arrays[1] << 8) & 0xFF00);
		value |= (( arrays[2] << 16) & 0xFF0000);
		value |= (( arrays[3] << 24) & 0xFF000000);
		
		
		return value; 
	}


	/** convert byte array to short **/
	public static short bytesToShort(byte[] b) {
		// Here b[0] is the high byte: {0x01, 0x02} gives 0x0102, which is 258.
		return (short) (b[0] << 8 | b[1] & 0xff);
	}
	
	/** Build the IntBuffer for the given allocated slot and length **/
	public static IntBuffer buildIntBuffer(int length, int[] values){

		// length counts ints, at four bytes each. A values array longer than length makes put
		// throw BufferOverflowException, and null values leave the buffer zero-filled.
		ByteBuffer bb = ByteBuffer.allocateDirect(length * 4);
		    bb.order(ByteOrder.nativeOrder());
		    IntBuffer mBuffer = bb.asIntBuffer();
		    if(values != null){
		    	  mBuffer.put(values);
		    }
		    ((Buffer) mBuffer).position(0);
		
		return mBuffer;
	}
	
	public static ShortBuffer buildShortBuffer(int length, short[] values){

		ByteBuffer byteBuffer = ByteBuffer.allocateDirect(length * 2);
		    byteBuffer.order(ByteOrder.nativeOrder());

		    ShortBuffer mBuffer = byteBuffer.asShortBuffer();
		    if(values != null){
		    	mBuffer.put(values);
		    }
		    ((Buffer) mBuffer).position(0);
		
		return mBuffer;
	}
	
	public static FloatBuffer buildFloatBuffer(int length, float[] values){
		ByteBuffer buffer = ByteBuffer.allocateDirect(length * 4);
        buffer.order(ByteOrder.nativeOrder());
        FloatBuffer mBuffer = buffer.asFloatBuffer();
        if(values != null){
        	mBuffer.put(values);
        }
        
        ((Buffer) mBuffer).position(0);
		
		return mBuffer;
	}
}
