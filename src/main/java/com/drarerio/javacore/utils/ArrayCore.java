/*
 * Static helpers for arrays and collections: look up a value's position in a String or int array,
 * and join a collection's or array's elements into one string with a delimiter between neighbours.
 */
package com.drarerio.javacore.utils;

import java.util.Collection;
import java.util.Iterator;

public class ArrayCore {
	/**
	 * Scans the whole array and keeps the last matching position, so duplicates give the highest
	 * index, and 0 comes back both for no match and for a match at position 0.
	 */
	public static int getArrayIndex(String salt, String[] array) {
		int index = 0;
		int len = array.length;
		for (int i = 0; i < len; i++) {
			if(salt.equals(array[i])) {
				index = i;
			}
		}
		return index;
	}
	
	public static int getArrayIndex(int salt, int[] array) {
		int index = 0;
		int len = array.length;
		for (int i = 0; i < len; i++) {
			if(salt == array[i]) {
				index = i;
			}
		}
		return index;
	}
	
	// Equivalent to PHPs join function
	public static String join(Collection<?> s, String delimiter) {
        StringBuffer buffer = new StringBuffer();
        Iterator<?> iter = s.iterator();
        while (iter.hasNext()) {
            buffer.append(iter.next());
            // A delimiter is added only when another element follows, so ["a","b"] with "," gives
            // "a,b" and an empty collection gives "".
            if (iter.hasNext()) {
                buffer.append(delimiter);
            }
        }
        return buffer.toString();
    }
	
	// Equivalent to PHPs join function
    public static String join( String[] s, String delimiter)
    {
        StringBuffer buffer = new StringBuffer();
        int size = s.length;
        for (int i = 0; i < size; i++)
        {
            buffer.append(s[i]);
            if (i < size - 1)
                buffer.append(delimiter);
        }
        return buffer.toString();
    }
}
