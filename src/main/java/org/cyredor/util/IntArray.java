/*
 * Wraps a private copy of an int array as a value object, so arrays can act as keys in hash or
 * sorted collections. The constructor computes the hash once and hashCode returns that stored
 * result, while equals compares element by element. compareTo orders lexicographically, and
 * toString joins the elements with single spaces.
 */
package org.cyredor.util;

import java.util.Arrays;

public class IntArray
	implements Comparable {
	public int[] values;
	private int hash;

	public IntArray(int[] values) {
		this.values = values.clone();
		computeHash();
	}

	private void computeHash() {
		// only the first 32 elements contribute to the hash
		hash = values.length;
		// The length seeds the hash, so [0] and [0,0] hash apart; for example [1,2] gives 2*31+1 =
		// 63, then 63*31+2 = 1955.
		for (int i = 0; i < values.length && i < 32; ++i) {
			hash = hash * 31 + values[i];
		}
	}

	@Override
	public int hashCode() {
		return hash;
	}

	@Override
	public boolean equals(Object o) {
		IntArray other = (IntArray) o;
		return Arrays.equals(values, other.values);
	}

	public int compareTo(Object o) {
		IntArray other = (IntArray) o;
		// An array that is a prefix of the other sorts first: [1,2] against [1,2,3] passes this
		// loop and returns -1 at the length check, while [1,3] against [1,2,5] returns 1 at index
		// 1.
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
