/*
 * Orders CacheDirInfo by Priority ordinal, HIGH first. Equal priorities compare as 0.
 */
package com.sina.weibosdk.cache;

import java.util.Comparator;

class PriorityComparator implements Comparator<CacheDirInfo> {

    final BitmapCache cache;

    @Override
    public int compare(CacheDirInfo dir1, CacheDirInfo dir2) {
        return comparePriority(dir1, dir2);
    }

    PriorityComparator(BitmapCache cache) {
        this.cache = cache;
    }

    public int comparePriority(CacheDirInfo dir1, CacheDirInfo dir2) {
        return dir1.getPriority().ordinal() - dir2.getPriority().ordinal();
    }

}
