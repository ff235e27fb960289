// Stand-in for BaseRecyclerViewAdapterHelper 2.9.x (com.chad.library): an item of a
// BaseMultiItemQuickAdapter names its view type. Own code.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
