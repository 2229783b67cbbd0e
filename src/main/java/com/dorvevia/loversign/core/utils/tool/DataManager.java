package com.dorvevia.loversign.core.utils.tool;

import java.util.List;

/**
 * Hands out the items of a list one after another, starting again after the last; null when the
 * list is empty.
 */
public class DataManager<T> {
    private final List<T> mData;
    private int mIndex;

    public DataManager(List<T> aData) {
        mData = aData;
    }

    public synchronized T nextData() {
        if (mData == null || mData.isEmpty()) return null;
        T item = mData.get(mIndex % mData.size());
        mIndex = (mIndex + 1) % mData.size();
        return item;
    }

    public T getValue() {
        return nextData();
    }
}
