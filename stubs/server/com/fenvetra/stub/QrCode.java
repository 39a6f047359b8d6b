/*
 * Stub backend (replaces the app's server, which cannot be had): draws an order's QR code as a
 * PNG for ManagerApi. A minimal QR encoder: byte mode, error correction level L, versions 1-4
 * (texts up to 78 bytes), mask 0; JDK only (ImageIO writes the PNG).
 */
package com.fenvetra.stub;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

final class QrCode {

	/** Data and error correction codewords of versions 1-4 at level L (one block each). */
	private static final int[] DATA_CODEWORDS = { 0, 19, 34, 55, 80 };
	private static final int[] EC_CODEWORDS = { 0, 7, 10, 15, 20 };

	private final int size;
	private final boolean[][] dark;
	private final boolean[][] function;

	private QrCode(int version) {
		size = 17 + 4 * version;
		dark = new boolean[size][size];
		function = new boolean[size][size];
	}

	/** The PNG of the text's QR code, 8 pixels a module with a 4-module quiet zone. */
	static byte[] png(String text) {
		boolean[][] m = encode(text);
		int scale = 8, border = 4, n = m.length;
		int px = (n + border * 2) * scale;
		BufferedImage img = new BufferedImage(px, px, BufferedImage.TYPE_BYTE_BINARY);
		for (int y = 0; y < px; y++) {
			for (int x = 0; x < px; x++) {
				int mx = x / scale - border, my = y / scale - border;
				boolean on = mx >= 0 && my >= 0 && mx < n && my < n && m[my][mx];
				img.setRGB(x, y, on ? 0x000000 : 0xFFFFFF);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(img, "png", out);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return out.toByteArray();
	}

	/** The modules of the text's QR code, [row][column], true = dark. */
	static boolean[][] encode(String text) {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		int version = 1;
		while (version <= 4 && DATA_CODEWORDS[version] * 8 < 4 + 8 + bytes.length * 8) {
			version++;
		}
		// Versions above 4 are refused here, while the QR standard goes up to version 40, which
		// holds 2953 bytes at level L. A 79-byte text already throws: version 4 has 80 data
		// codewords (640 bits), and the 4-bit mode plus the 8-bit count plus 79 × 8 data bits come
		// to 644.
		if (version > 4) {
			throw new IllegalArgumentException("text too long for a QR code here: " + text);
		}
		QrCode q = new QrCode(version);
		q.drawFunctionPatterns(version);
		q.drawCodewords(q.codewords(bytes, version));
		q.applyMask();
		return q.dark;
	}

	private byte[] codewords(byte[] bytes, int version) {
		int capacity = DATA_CODEWORDS[version];
		BitBuffer bb = new BitBuffer(capacity * 8);
		bb.append(0x4, 4); // byte mode
		bb.append(bytes.length, 8);
		for (byte b : bytes) {
			bb.append(b & 0xFF, 8);
		}
		bb.append(0, Math.min(4, capacity * 8 - bb.length));
		bb.append(0, (8 - bb.length % 8) % 8);
		for (int pad = 0xEC; bb.length < capacity * 8; pad ^= 0xEC ^ 0x11) {
			bb.append(pad, 8);
		}
		byte[] data = bb.bytes;
		byte[] ecc = remainder(data, divisor(EC_CODEWORDS[version]));
		byte[] all = new byte[data.length + ecc.length];
		System.arraycopy(data, 0, all, 0, data.length);
		System.arraycopy(ecc, 0, all, data.length, ecc.length);
		return all;
	}

	private void set(int x, int y, boolean isDark) {
		dark[y][x] = isDark;
		function[y][x] = true;
	}

	private void drawFunctionPatterns(int version) {
		for (int i = 0; i < size; i++) {
			set(6, i, i % 2 == 0);
			set(i, 6, i % 2 == 0);
		}
		drawFinder(3, 3);
		drawFinder(size - 4, 3);
		drawFinder(3, size - 4);
		if (version >= 2) {
			int c = size - 7;
			for (int dy = -2; dy <= 2; dy++) {
				for (int dx = -2; dx <= 2; dx++) {
					set(c + dx, c + dy, Math.max(Math.abs(dx), Math.abs(dy)) != 1);
				}
			}
		}
		// format information: level L (01), mask 0, BCH protected
		int data = 1 << 3;
		int rem = data;
		for (int i = 0; i < 10; i++) {
			rem = (rem << 1) ^ ((rem >>> 9) * 0x537);
		}
		int bits = (data << 10 | rem) ^ 0x5412;
		for (int i = 0; i <= 5; i++) {
			set(8, i, bit(bits, i));
		}
		set(8, 7, bit(bits, 6));
		set(8, 8, bit(bits, 7));
		set(7, 8, bit(bits, 8));
		for (int i = 9; i < 15; i++) {
			set(14 - i, 8, bit(bits, i));
		}
		for (int i = 0; i < 8; i++) {
			set(size - 1 - i, 8, bit(bits, i));
		}
		for (int i = 8; i < 15; i++) {
			set(8, size - 15 + i, bit(bits, i));
		}
		set(8, size - 8, true);
	}

	private void drawFinder(int cx, int cy) {
		for (int dy = -4; dy <= 4; dy++) {
			for (int dx = -4; dx <= 4; dx++) {
				int x = cx + dx, y = cy + dy;
				if (x >= 0 && x < size && y >= 0 && y < size) {
					int d = Math.max(Math.abs(dx), Math.abs(dy));
					set(x, y, d != 2 && d != 4);
				}
			}
		}
	}

	/** Zigzag placement from the bottom right, two columns at a time, skipping column 6. */
	private void drawCodewords(byte[] data) {
		int i = 0;
		for (int right = size - 1; right >= 1; right -= 2) {
			if (right == 6) {
				right = 5;
			}
			for (int vert = 0; vert < size; vert++) {
				for (int j = 0; j < 2; j++) {
					int x = right - j;
					boolean upward = ((right + 1) & 2) == 0;
					int y = upward ? size - 1 - vert : vert;
					if (!function[y][x] && i < data.length * 8) {
						dark[y][x] = bit(data[i >>> 3], 7 - (i & 7));
						i++;
					}
				}
			}
		}
	}

	/** Mask pattern 0: (x + y) even flips the module. */
	private void applyMask() {
		// Every symbol gets mask 0 here, whereas the QR standard has an encoder try all eight mask
		// patterns and keep the one with the lowest penalty score. These codes can therefore hold
		// more same-colour runs and blocks than a full encoder's would. A reader still decodes
		// them, because the format bits name the mask that was used.
		for (int y = 0; y < size; y++) {
			for (int x = 0; x < size; x++) {
				if (!function[y][x] && (x + y) % 2 == 0) {
					dark[y][x] = !dark[y][x];
				}
			}
		}
	}

	private static boolean bit(int value, int i) {
		return ((value >>> i) & 1) != 0;
	}

	// Reed-Solomon over GF(256) with the polynomial 0x11D

	private static byte[] divisor(int degree) {
		byte[] result = new byte[degree];
		result[degree - 1] = 1;
		int root = 1;
		for (int i = 0; i < degree; i++) {
			for (int j = 0; j < degree; j++) {
				result[j] = (byte) multiply(result[j] & 0xFF, root);
				if (j + 1 < degree) {
					result[j] ^= result[j + 1];
				}
			}
			root = multiply(root, 0x02);
		}
		return result;
	}

	private static byte[] remainder(byte[] data, byte[] divisor) {
		byte[] result = new byte[divisor.length];
		for (byte b : data) {
			int factor = (b ^ result[0]) & 0xFF;
			System.arraycopy(result, 1, result, 0, result.length - 1);
			result[result.length - 1] = 0;
			for (int i = 0; i < result.length; i++) {
				result[i] ^= (byte) multiply(divisor[i] & 0xFF, factor);
			}
		}
		return result;
	}

	private static int multiply(int x, int y) {
		int z = 0;
		for (int i = 7; i >= 0; i--) {
			z = (z << 1) ^ ((z >>> 7) * 0x11D);
			z ^= ((y >>> i) & 1) * x;
		}
		return z;
	}

	private static final class BitBuffer {
		final byte[] bytes;
		int length;

		BitBuffer(int capacityBits) {
			bytes = new byte[capacityBits / 8];
		}

		void append(int value, int count) {
			for (int i = count - 1; i >= 0; i--) {
				if (((value >>> i) & 1) != 0) {
					bytes[length >>> 3] |= (byte) (0x80 >>> (length & 7));
				}
				length++;
			}
		}
	}
}
