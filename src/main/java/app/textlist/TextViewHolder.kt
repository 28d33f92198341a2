/*
 * Holds a row's TextView, looked up once when the holder is created so binding can set it
 * directly.
 */
package app.textlist

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import com.app.champion.pro.R

class TextViewHolder : RecyclerView.ViewHolder {
  val label: TextView

  constructor(view: View) : super(view) {
    label = itemView.findViewById<TextView>(R.id.label)!!
  }
}
