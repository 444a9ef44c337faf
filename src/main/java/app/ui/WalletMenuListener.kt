/*
 * Handles the wallet popup menu by getting MainActivity from the anchor view's context and acting
 * on the wallet at the holder's current bindingAdapterPosition. Remove and edit are handed to
 * MainActivity. Copy puts the address on the clipboard, shows a toast and gives haptic and
 * vibration feedback. Every branch returns false.
 */
package app.ui

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Build
import android.os.Vibrator
import android.view.HapticFeedbackConstants
import android.view.MenuItem
import android.view.View
import android.widget.PopupMenu
import android.widget.RelativeLayout
import android.widget.Toast
import android.os.VibrationEffect
import nl.renbezo.ethexplorer.MainActivity
import nl.renbezo.ethexplorer.R

/**
 * Popup-menu handler for a wallet entry in MainActivity's list
 * (RigViewHolder2): copy the address, edit or remove the wallet.
 */
class WalletMenuListener(
    val anchor: View,
    val holder: RigViewHolder2,
) : PopupMenu.OnMenuItemClickListener {

    override fun onMenuItemClick(item: MenuItem): Boolean = when (item.itemId) {
        R.id.walletOptionRemove -> {
            (anchor.context as MainActivity).removeWallet(holder.bindingAdapterPosition)
            // Returning false reports to PopupMenu that the click was not consumed here.
            false
        }

        R.id.walletOptionEdit -> {
            (anchor.context as MainActivity).showEditWalletDialog(holder.bindingAdapterPosition)
            false
        }

        R.id.walletOptionCopy -> {
            val activity = anchor.context as MainActivity
            // bindingAdapterPosition is read when the item is clicked, so it gives the holder's
            // current place in the adapter.
            val position = holder.bindingAdapterPosition
            if (position < activity.wallets.size) {
                try {
                    val wallet = activity.wallets[position] as EthEntry
                    val address = wallet.ethAddress
                    val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    // "Address" is the clip's label; the copied text is the wallet's ethAddress.
                    val clip = ClipData.newPlainText("Address", address)
                    clipboard.setPrimaryClip(clip)
                    Toast.makeText(activity.applicationContext, "Address copied", Toast.LENGTH_SHORT).show()
                    (activity.binding.root as RelativeLayout).performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)

                    val vibrator = activity.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                    // Below API 26 the millisecond overload is used; newer versions use a 50 ms
                    // one-shot VibrationEffect at default amplitude.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                        vibrator.vibrate(50L)
                    } else {
                        vibrator.vibrate(VibrationEffect.createOneShot(50, VibrationEffect.DEFAULT_AMPLITUDE))
                    }
                } catch (e: ArrayIndexOutOfBoundsException) {
                    e.printStackTrace()
                }
            }
            false
        }

        else -> false
    }
}
