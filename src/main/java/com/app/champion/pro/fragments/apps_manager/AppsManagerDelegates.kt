/*
 * Creates a RecyclerView adapter delegate that renders AppsManagerWorkBlack.AppListItem entries
 * into CardItemBinding cards and reports badge taps by item id. The delegate accepts only list
 * entries of that type. The click listener is attached once when a holder is created, while bind
 * runs again on each reuse to refresh the icon, texts, price color and badge.
 */
package com.app.champion.pro.fragments.apps_manager

import android.view.LayoutInflater
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.app.champion.pro.R
import com.app.champion.pro.activities.BaseActivity
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import app.ui.binding.CardItemBinding

fun createCheckDelegate(
  activity: BaseActivity,
  onCheckClicked: (String) -> Unit,
): AdapterDelegate<List<Any>> {
  return adapterDelegateViewBinding<AppsManagerWorkBlack.AppListItem, Any, CardItemBinding>(
    { inflater, root ->
      CardItemBinding.inflate(inflater, root, false)
    },
    { item, _, _ ->
      item is AppsManagerWorkBlack.AppListItem
    },
    { parent -> LayoutInflater.from(parent.context) },
  ) {
    // The listener reads item when tapped, not when it is attached, so it reports the id of
    // whichever item the reused holder currently shows.
    binding.badgeImage.setOnClickListener {
      onCheckClicked(item.id)
    }
    bind {
      binding.thumbnailImage.setImageDrawable(item.icon)
      binding.titleText.text = item.name
      binding.priceText.text = item.slowDown.asString(activity)
      // slowDownColor is a color resource id, resolved against the current context on every bind.
      binding.priceText.setTextColor(ContextCompat.getColor(context, item.slowDownColor))
      binding.subtitleText.text = item.description.asString(activity)
      // Only Unchecked gets the uncheck icon; every other state, Fixed included, gets the check
      // icon.
      if (item.state == AppsManagerWorkBlack.ScannedApp.ScanStatus.Unchecked) {
        binding.badgeImage.setImageDrawable(getDrawable(R.drawable.ic_button_uncheck))
      } else {
        binding.badgeImage.setImageDrawable(getDrawable(R.drawable.ic_button_check))
      }
      // Fixed apps are hidden from the list
      binding.contentLayout.isVisible =
        item.state != AppsManagerWorkBlack.ScannedApp.ScanStatus.Fixed
    }
  }
}
