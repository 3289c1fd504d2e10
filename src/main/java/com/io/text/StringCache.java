/*
 * Returns a String for a char range, reusing the one already stored when the same text last landed
 * in the same slot of a fixed 512-entry table, so repeated tokens share one instance.
 */
package com.io.text;

final class StringCache {

    private final String[] cache = new String[512];

    public String intern(final char[] chars, final int start, final int length) {
        int hash = 0;
        for (int i = start; i < start + length; i++) {
            hash = 31 * hash + chars[i];
        }
        // spread the high bits downwards before masking to the table size
        hash ^= (hash >>> 20) ^ (hash >>> 12);
        hash = hash ^ (hash >>> 7) ^ (hash >>> 4);
        // The mask works because the table length is a power of two; for the single char 'a', 97
        // mixes to 103, giving slot 103.
        final int index = hash & (cache.length - 1);

        final String cached = cache[index];
        if (cached != null && cached.length() == length) {
            for (int i = 0; i < length; i++) {
                if (cached.charAt(i) != chars[start + i]) {
                    // A mismatch is a collision, so the new text evicts the old entry and each
                    // slot keeps only its most recent string.
                    final String string = new String(chars, start, length);
                    cache[index] = string;
                    return string;
                }
            }
            return cached;
        }
        final String string = new String(chars, start, length);
        cache[index] = string;
        return string;
    }
}
