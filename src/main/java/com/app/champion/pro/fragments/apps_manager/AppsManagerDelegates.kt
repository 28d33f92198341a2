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
    val b = binding
    // Set once per holder. The item is read at click time, so a click reports whichever row is
    // bound then.
    b.badgeImage.setOnClickListener {
      onCheckClicked(item.id)
    }
    bind {
      val app = item
      b.thumbnailImage.setImageDrawable(app.icon)
      b.titleText.text = app.name
      b.priceText.text = app.slowDown.asString(activity)
      // slowDownColor is a color resource id, resolved against the current context on every bind.
      b.priceText.setTextColor(ContextCompat.getColor(context, app.slowDownColor))
      b.subtitleText.text = app.description.asString(activity)
      // Every status other than Unchecked, Fixed included, shows the checked icon.
      if (app.state == AppsManagerWorkBlack.ScannedApp.ScanStatus.Unchecked) {
        b.badgeImage.setImageDrawable(getDrawable(R.drawable.ic_button_uncheck))
      } else {
        b.badgeImage.setImageDrawable(getDrawable(R.drawable.ic_button_check))
      }
      // Fixed apps are hidden from the list
      b.contentLayout.isVisible =
        app.state != AppsManagerWorkBlack.ScannedApp.ScanStatus.Fixed
    }
  }
}
