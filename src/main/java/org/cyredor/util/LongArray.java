/*
 * Wraps a private copy of a long array as a value object, so arrays can act as keys in hash or
 * sorted collections. The hash is computed once in the constructor and returned by hashCode, while
 * equals compares element by element. compareTo orders lexicographically, and toString joins the
 * elements with single spaces.
 */
package org.cyredor.util;

import java.util.Arrays;

public class LongArray
	implements Comparable {
	public long[] values;
	private int hash;

	public LongArray(long[] values) {
		this.values = values.clone();
		computeHash();
	}

	private void computeHash() {
		// only the first 32 elements contribute to the hash
		hash = values.length;
		for (int i = 0; i < values.length && i < 32; ++i) {
			// XOR folds the high 32 bits into the low ones before the int cast, so both halves
			// count; 1L<<32 contributes 1, so [1L<<32] hashes to 1*31+1 = 32.
			hash = hash * 31 + (int) (values[i] ^ (values[i] >>> 32));
		}
	}

	@Override
	public int hashCode() {
		return hash;
	}

	@Override
	public boolean equals(Object o) {
		LongArray other = (LongArray) o;
		return Arrays.equals(values, other.values);
	}

	public int compareTo(Object o) {
		LongArray other = (LongArray) o;
		// A shorter array that matches the start of a longer one sorts before it.
		for (int i = 0; i < values.length; ++i) {
			if (i >= other.values.length) {
				return 1;
			} else if (values[i] < other.values[i]) {
				return -1;
			} else if (values[i] > other.values[i]) {
				return 1;
			}
		}
		if (values.length < other.values.length) {
			return -1;
		}
		return 0;
	}

	/**
	 * Returns a string representation of the contents of the array.
	 */
	@Override
	public String toString() {
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < values.length; i++) {
			if (i > 0) {
				buf.append(" ");
			}
			buf.append(values[i]);
		}
		return buf.toString();
	}

}

/* ex: set ts=4 noet : */
