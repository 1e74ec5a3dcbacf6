/*
 * Checks ModelHelper's byte conversions and its native-order buffer builders, which must be
 * rewound and ready for GL.
 */
package com.valdavio.livewallpaper.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.nio.ShortBuffer;

import org.junit.Test;

/** The byte conversions and the native-order buffers the renderer is built from. */
public class ModelHelperTest {

	@Test
	public void bytesAndIntegersConvertBothWays() {
		// intToByte and bytesToInt put the low byte first, while bytesToShort puts the high byte
		// first: {0x12, 0xf4} gives 0x12f4.
		assertArrayEquals(new byte[] { 0x78, 0x56, 0x34, 0x12 }, ModelHelper.intToByte(0x12345678));
		assertEquals(0x12345678, ModelHelper.bytesToInt(new byte[] { 0x78, 0x56, 0x34, 0x12 }));
		// -2 round-trips through both conversions, so the sign bit is kept.
		assertEquals(-2, ModelHelper.bytesToInt(ModelHelper.intToByte(-2)));
		assertEquals((short) 0x12f4, ModelHelper.bytesToShort(new byte[] { 0x12, (byte) 0xf4 }));
	}

	@Test
	public void buffersAreNativeOrderedFilledAndRewound() {
		IntBuffer ints = ModelHelper.buildIntBuffer(3, new int[] { 1, 0x10000, -1 });
		ShortBuffer shorts = ModelHelper.buildShortBuffer(2, new short[] { 0, 3 });
		// Even with a null source, the result is a zero-filled buffer of the given size.
		FloatBuffer floats = ModelHelper.buildFloatBuffer(2, null);
		assertEquals(ByteOrder.nativeOrder(), ints.order());
		assertEquals(ByteOrder.nativeOrder(), shorts.order());
		// Position 0 shows the buffer was rewound after it was filled.
		assertEquals(0, ints.position());
		assertEquals(0x10000, ints.get(1));
		assertEquals(-1, ints.get(2));
		assertEquals(3, shorts.get(1));
		assertEquals(2, floats.capacity());
		assertEquals(0f, floats.get(1), 0);
	}
}
