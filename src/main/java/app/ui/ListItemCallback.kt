package app.ui

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Vibrator
import android.os.VibrationEffect
import nl.renbezo.ethexplorer.R
import nl.renbezo.ethexplorer.Tokens
import nl.renbezo.ethexplorer.TransactionInfo
import nl.renbezo.ethexplorer.Transactions
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment

/**
 * ItemClickListener for the token and transaction lists.
 *
 * Configured by [kind]:
 *   0     → host is Tokens       — tap to open Transactions, long-press
 *                                   to show "hide token" dialog
 *   other → host is Transactions — tap to open TransactionInfo
 */
class ListItemCallback(
    val host: AppCompatActivity,
    val kind: Int,
) : ItemClickListener {

    /**
     * Long-press acts only for kind 0. A position at or beyond tokenList.size does nothing,
     * including no vibration.
     */
    override fun onLongPressItem(position: Int) {
        when (kind) {
            0 -> {
                val tokens = host as Tokens
                if (position >= 0 && position < tokens.tokenList.size) {
                    if (position < tokens.tokenList.size) {
                        val newFragment = AddWalletDialogFragment().apply {
                            arguments = Bundle().apply {
                                putString("title", tokens.getString(R.string.hide_token_title))
                                putString("message", tokens.getString(R.string.hide_token_message))
                                putString("positiveButton", tokens.getString(R.string.yes))
                                putString("negativeButton", tokens.getString(R.string.no))
                                // The position travels in the dialog arguments so the confirm
                                // handler can look up the same token in tokenList.
                                putInt("position", position)
                                putInt("callingActivity", 2)
                            }
                        }
                        // If a fragment tagged "hideDialog" is visible, it is dismissed and the
                        // new fragment is not shown. At most one new
                        // fragment is added per long-press.
                        val prev = tokens.supportFragmentManager.findFragmentByTag("hideDialog")
                        if (prev != null && prev.isVisible) {
                            (tokens.supportFragmentManager.findFragmentByTag("hideDialog") as DialogFragment).dismiss()
                        } else {
                            newFragment.show(tokens.supportFragmentManager, "hideDialog")
                        }
                    }
                    val vibrator = tokens.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                    // VibrationEffect exists only from API 26 (O). Older devices use the duration
                    // overload, 50 ms.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                        vibrator.vibrate(50L)
                    } else {
                        vibrator.vibrate(VibrationEffect.createOneShot(50, VibrationEffect.DEFAULT_AMPLITUDE))
                    }
                }
            }
            // Other lists have no long-press action.
        }
    }

    /**
     * Kind 0 opens Transactions for the tapped token, and every other kind treats host as
     * Transactions. A position at or beyond the list size is ignored.
     */
    override fun onSingleTapItem(position: Int) {
        when (kind) {
            0 -> {
                val tokens = host as Tokens
                if (position >= 0 &&
                    position < tokens.tokenList.size
                ) {
                    // This cast throws ClassCastException if the list holds anything other than
                    // TokenEntry at this position.
                    val entry = tokens.tokenList[position] as TokenEntry
                    val intent = Intent(tokens, Transactions::class.java).apply {
                        putExtra("walletName", tokens.walletName)
                        putExtra("tokenName", entry.tokenName)
                        putExtra("tokenAddress", entry.TokenAddress)
                        putExtra("wallet", tokens.walletAddress)
                        putExtra("position", position)
                    }
                    tokens.startActivity(intent)
                }
            }
            else -> {
                val transactions = host as Transactions
                if (position >= 0 && position < transactions.transactions.size) {
                    val entry = transactions.transactions[position] as TransactionsEntry
                    val intent = Intent(transactions.applicationContext, TransactionInfo::class.java).apply {
                        // Block number and wallet address are sent only for "ETH". For any other
                        // token, TransactionInfo receives neither extra.
                        if (transactions.tokenName == "ETH") {
                            putExtra("blockNumber", entry.blockNumber)
                            putExtra("ethAddress", transactions.walletAddress)
                        }
                        putExtra("timestamp", entry.timestamp)
                        putExtra("hash", entry.hash)
                        putExtra("value", entry.value)
                        putExtra("from", entry.from)
                        putExtra("to", entry.to)
                        putExtra("tokenName", transactions.tokenName)
                    }
                    transactions.startActivity(intent)
                    // This runs right after startActivity so the slide animations apply to that
                    // launch.
                    transactions.overridePendingTransition(R.anim.slide_out_left, R.anim.slide_in_left)
                }
            }
        }
    }

    override fun onDoubleTapItem() {
        // No double-tap action.
    }
}
