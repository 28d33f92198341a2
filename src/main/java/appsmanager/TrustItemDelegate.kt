/*
 * Builds a RecyclerView adapter delegate that shows each app list item as a card: its icon, its
 * name, a gradient-coloured permission count, and two buttons that pass the item's id to the
 * caller's callbacks. Click listeners are set once per view holder. Per-item content is applied in
 * bind. A rebind carrying an ItemChange payload drives a Lottie animation when the trust state
 * changes, and recycling cancels any running animation.
 */
package appsmanager

import android.graphics.LinearGradient
import android.graphics.Shader
import android.view.LayoutInflater
import android.view.ViewGroup
import com.app.champion.pro.R
import com.app.champion.pro.activities.BaseActivity
import com.app.champion.pro.recycler.ItemChange
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import app.ui.binding.LottieDialogBinding

object TrustItemDelegate {

    @JvmStatic
    fun createDelegate(
        activity: BaseActivity,
        onTrustClicked: (String) -> Unit,
        onFixItClicked: (String) -> Unit
    ): AdapterDelegate<List<Any>> = adapterDelegateViewBinding<AppListMapper.AppListItem, Any, LottieDialogBinding>(
        viewBinding = BindingInflater,
        on = { item, list, position ->
            item is AppListMapper.AppListItem
        },
        block = {
            binding.secondaryButton.text = activity.getLocalizedString("trust")
            binding.primaryButton.text = activity.getLocalizedString("fix_it")
            binding.secondaryButton.setOnClickListener {
                // The item is read at click time, so the callback gets the id of the item the
                // holder currently shows, not the one it was created with.
                onTrustClicked(item.id)
            }
            binding.primaryButton.setOnClickListener {
                onFixItClicked(item.id)
            }
            bind {
                binding.apply {
                    image.setImageDrawable(item.icon)
                    title.text = item.name

                    subtitle.text = activity.getFormattedString(
                        "permissions_format",
                        item.permissionsCount
                    )

                    // The gradient spans twice the text width, so the text only reaches its
                    // midpoint colour; for example, text 100px wide against a 0 to 200 gradient
                    // ends halfway between the start and end colours.
                    val textWidth = subtitle.paint.measureText(subtitle.text.toString())
                    val shader = LinearGradient(
                        0f, 0f, textWidth * 2, 0f,
                        context.getColor(item.permissionsStartColor),
                        context.getColor(item.permissionsEndColor),
                        Shader.TileMode.REPEAT
                    )
                    // The shader is replaced on every bind because both the width and the colours
                    // depend on the item.
                    subtitle.paint.shader = shader

                    // A payload carries the item change; animate when the trust state moved
                    if (it.isNotEmpty()) {
                        // Only the first payload is used, and the cast assumes every payload is an
                        // ItemChange.
                        val payload = it[0] as ItemChange
                        if ((payload.newItem as AppListMapper.AppListItem).state != (payload.oldItem as AppListMapper.AppListItem).state) {
                            // The branch follows the old state: leaving Trusting starts playback,
                            // leaving Trusted swaps in the stop animation, and any other state
                            // leaves the view as it is.
                            when ((payload.oldItem as AppListMapper.AppListItem).state) {
                                AppListMapper.ScannedApp.TrustState.Trusting -> {
                                    animationView.playAnimation()
                                }
                                AppListMapper.ScannedApp.TrustState.Trusted -> {
                                    animationView.pauseAnimation()
                                    animationView.setAnimation(R.raw.lottiestop)
                                    // A repeat count of zero makes the stop animation play exactly
                                    // once.
                                    animationView.repeatCount = 0
                                    animationView.resumeAnimation()
                                }
                                else -> {
                                }
                            }
                        }
                    }
                }
            }

            onViewRecycled {
                // Cancelling here stops a reused holder from carrying a running animation over to
                // another item.
                binding.animationView.cancelAnimation()
            }
        },
        layoutInflater = object : (ViewGroup) -> LayoutInflater {
            // The inflater comes from the parent's context, so inflated views take its theme.
            override fun invoke(parent: ViewGroup): LayoutInflater = LayoutInflater.from(parent.context)
        }
    )

    object BindingInflater : (LayoutInflater, ViewGroup) -> LottieDialogBinding {
        // Passing false leaves attaching the view to the RecyclerView.
        override fun invoke(inflater: LayoutInflater, parent: ViewGroup): LottieDialogBinding =
            LottieDialogBinding.inflate(inflater, parent, false)
    }

}
