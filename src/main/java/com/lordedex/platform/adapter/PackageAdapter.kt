/*
 * Turns a list of packages into PackageItemView rows; binding shows the package and sends a tap
 * straight to the constructor callback rather than the base adapter's click listener.
 */
package com.lordedex.platform.adapter

import android.view.ViewGroup
import app.adapter.ItemListAdapter
import app.adapter.ItemViewHolder
import com.lordedex.platform.prirevia.platform.PackageItemView
import com.lordedex.poconos.interfaces.models.Package

/**
 * Package rows; a tap hands the row's position and package to onItemClicked.
 */
class PackageAdapter(private val onItemClicked: (Int, Package) -> Unit) :
    ItemListAdapter<Package, PackageItemView>() {

    override fun createItemView(parent: ViewGroup, viewType: Int) = PackageItemView(parent.context)

    override fun onBindViewHolder(holder: ItemViewHolder<PackageItemView>, position: Int) {
        holder.view.bind(items[position])
        // The position is captured at bind time and used to index items when the row is tapped.
        holder.view.setOnClickListener { onItemClicked(position, items[position]) }
    }
}
