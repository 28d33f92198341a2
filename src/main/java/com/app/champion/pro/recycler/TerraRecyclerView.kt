/*
 * RecyclerView that owns its TerraListAdapter and uses a default vertical LinearLayoutManager. The
 * adapter is installed at construction and any later replacement throws, so callers pass data
 * through setItems and row types through addDelegates.
 */
package com.app.champion.pro.recycler

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate

import android.content.Context
import android.util.AttributeSet

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import adapters.TerraListAdapter

class TerraRecyclerView @JvmOverloads constructor(context: Context, attr: AttributeSet? = null, defStyle: Int = 0) : RecyclerView(context, attr, defStyle) {

    init {
        layoutManager = LinearLayoutManager(context)
        // This calls super directly because the overridden setAdapter always throws.
        super.setAdapter(TerraListAdapter())
    }

    override fun getAdapter() = super.getAdapter() as TerraListAdapter

    override fun setAdapter(adapter: RecyclerView.Adapter<*>?) {
        throw IllegalArgumentException("TerraRecyclerView manages adapter itself")
    }

    fun setItems(items: List<*>, callback: (() -> Unit)? = null) = adapter.setItems(items) {
        callback?.invoke()
    }

    fun addDelegates(vararg delegates: AdapterDelegate<List<Any>>) = adapter.addDelegates(*delegates)
}
