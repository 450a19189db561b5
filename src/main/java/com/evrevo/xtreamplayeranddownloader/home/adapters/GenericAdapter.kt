/*
 * A reusable RecyclerView adapter. The caller gives an inflate function for the row binding and
 * later a bind function. Each holder keeps its binding, so rebinding skips view lookups.
 */
package com.evrevo.xtreamplayeranddownloader.home.adapters

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

class GenericAdapter<T, VB : ViewBinding>(
    val itemClass: Class<T>,
    private val inflate: (LayoutInflater, ViewGroup?, Boolean) -> VB,
) : RecyclerView.Adapter<GenericAdapter.Holder<VB>>() {
    class Holder<VB : ViewBinding>(val binding: VB) : RecyclerView.ViewHolder(binding.root)

    private var items: List<T> = emptyList()
    /**
     * Does nothing until setBindItemFunction is called, so rows bound earlier stay as inflated.
     */
    private var bindItem: (VB, T, Int) -> Unit = { _, _, _ -> }

    fun setBindItemFunction(function: (VB, T, Int) -> Unit) {
        bindItem = function
    }

    @SuppressLint("NotifyDataSetChanged")
    fun submitList(list: List<T>) {
        // Keeps the caller's list itself and redraws every row, since no diffing is done.
        items = list
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: Holder<VB>, position: Int) = bindItem(holder.binding, items[position], position)

    override fun getItemCount() = items.size
}
