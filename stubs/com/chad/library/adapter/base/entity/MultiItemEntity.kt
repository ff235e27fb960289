// Stand-in for BaseRecyclerViewAdapterHelper 2.9.x (com.chad.library): an item of a
// BaseMultiItemQuickAdapter names its view type (a Kotlin property here, so that Kotlin items can
// implement it with one; Java items implement getItemType()). Own code.
package com.chad.library.adapter.base.entity

interface MultiItemEntity {
    val itemType: Int
}
