// Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served): a row that says its own type.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
