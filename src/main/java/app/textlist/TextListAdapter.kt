/*
 * Shows an array of strings as a RecyclerView list, one inflated label per row, styled by where
 * each row sits relative to a single selected index. setSelectedPosition stores that index and
 * asks the list to rebind every row, and bindItem then recolours each label as before, at or after
 * the selection.
 */
package app.textlist

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView
import com.app.champion.pro.R

class TextListAdapter(private val items : Array<String>, private val context: Context) :
  RecyclerView.Adapter<TextViewHolder>() {

  /**
   * Starts at 0, so the first row is highlighted until setSelectedPosition is called; an index
   * outside the list leaves no row highlighted.
   */
  private var selectedPosition = 0

  override fun getItemCount(): Int {
    return items.size
  }

  fun setSelectedPosition(position: Int) {
    selectedPosition = position
    // Every row's colours depend on the selected index, so all rows are rebound, not just the old
    // and new selection.
    notifyDataSetChanged()
  }

  override fun onBindViewHolder(holder: TextViewHolder, position: Int) {
    bindItem(holder, position)
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TextViewHolder {
    val view = LayoutInflater.from(context).inflate(R.layout.label, parent, false)
    return TextViewHolder(view)
  }

  /**
   * The three position checks are exclusive, so each row gets exactly one style; with the
   * selection at 2, rows 0 and 1 take the first style, row 2 the highlight and rows 3 onward the
   * last.
   */
  fun bindItem(textViewHolder: TextViewHolder, position: Int) {
    val itemText: String = items[position]
    textViewHolder.label.text = itemText

    // Items before the selected one
    if (position < selectedPosition) {
      // The background is reset here because a recycled holder may still carry the highlight.
      textViewHolder.label.setBackgroundColor(Color.parseColor("#00000000"))
      textViewHolder.label.setTextColor(Color.parseColor("#47974F"))
    }

    // The selected item is highlighted
    if (position == selectedPosition) {
      textViewHolder.label.setBackgroundColor(Color.parseColor("#02B1F2"))
      textViewHolder.label.setTextColor(Color.parseColor("#FFFFFF"))
    }

    // Items after the selected one
    if (position > selectedPosition) {
      textViewHolder.label.setBackgroundColor(Color.parseColor("#00000000"))
      textViewHolder.label.setTextColor(Color.parseColor("#478997"))
    }
  }
}
