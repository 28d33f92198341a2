/*
 * Holds one Div2View privately; the class exposes no members.
 */
package divkit

import com.yandex.div.core.view2.Div2View

class Div2ViewHolder(
  private val div2View: Div2View
)
