package app.textlist

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

class TextViewHolder : RecyclerView.ViewHolder {
  val label: TextView

  constructor(view: View) : super(view) {
    // Looked up once per holder, so rebinding a recycled row skips the search.
    label = itemView.findViewById(R.id.label)
  }
}
