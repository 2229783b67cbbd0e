package com.dorvevia.loversign.core.base.adapter;

/**
 * A tap on one row's item.
 */
public interface XListener<T> {
    void onClick(T t);
}
