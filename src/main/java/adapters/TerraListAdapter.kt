package adapters

import androidx.recyclerview.widget.DiffUtil
import com.app.champion.pro.recycler.ItemChange
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter
import listitems.ListItem

/**
 * The adapter of TerraRecyclerView: rows are drawn by the added delegates, and a new list is diffed
 * against the shown one, entries matched by ListItem id.
 */
class TerraListAdapter : AsyncListDifferDelegationAdapter<Any>(ItemDiff) {

    fun addDelegates(vararg delegates: AdapterDelegate<List<Any>>) {
        delegates.forEach { delegatesManager.addDelegate(it) }
    }

    /**
     * The callback runs once the list is shown.
     */
    @Suppress("UNCHECKED_CAST")
    fun setItems(items: List<*>, callback: () -> Unit) = differ.submitList(items as List<Any>) { callback() }

    private object ItemDiff : DiffUtil.ItemCallback<Any>() {
        override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean =
            if (oldItem is ListItem && newItem is ListItem) {
                oldItem.javaClass == newItem.javaClass && oldItem.id == newItem.id
            } else {
                oldItem == newItem
            }

        override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean = oldItem == newItem

        override fun getChangePayload(oldItem: Any, newItem: Any): Any = ItemChange(oldItem, newItem)
    }
}
