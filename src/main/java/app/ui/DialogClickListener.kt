/*
 * Turns a click in AddWalletDialogFragment into an action on the activity hosting the dialog: kind
 * picks the positive or negative handler, and choice picks one branch within it. Each branch casts
 * dialog.activity to the type it expects, so the host must match the choice. position indexes that
 * host's list unchanged.
 */
package app.ui

import android.content.Intent
import android.view.View
import nl.renbezo.ethexplorer.AddWallet
import nl.renbezo.ethexplorer.MainActivity
import nl.renbezo.ethexplorer.Tokens
import nl.renbezo.ethexplorer.TransactionInfo

/**
 * OnClickListener for the buttons of AddWalletDialogFragment.
 * Config:
 *   kind == 0    → choice: 0 remove wallet / 1 add address as wallet /
 *                  2 hide token / 3 saveNotificationInfo
 *   other kinds  → choice: 0 edit wallet; every other choice only dismisses
 */
class DialogClickListener(
    val choice: Int?,
    val dialog: AddWalletDialogFragment,
    val position: Int,
    val kind: Int,
) : View.OnClickListener {

    override fun onClick(v: View) = when (kind) {
        0 -> onPositiveClick()
        else -> onNegativeClick()
    }

    private fun onPositiveClick() {
        // choice holds one value, so at most one of these checks runs; a null choice runs none and
        // leaves the dialog open.
        if (choice != null && choice == 0) {
            (dialog.activity as MainActivity).removeWallet(position)
            dialog.dismiss()
        }

        if (choice != null && choice == 1) {
            val transactionInfo = dialog.activity as TransactionInfo
            // The entry at position must be a TransactionInfoEntry; its info goes to AddWallet
            // under the key "ethaddress".
            val wallet = (transactionInfo.txInfoList[position] as TransactionInfoEntry).info
            val intent = Intent(transactionInfo, AddWallet::class.java)
            intent.putExtra("ethaddress", wallet)
            transactionInfo.startActivity(intent)
            dialog.dismiss()
        }

        if (choice != null && choice == 2) {
            val tokens = dialog.activity as Tokens
            // An out-of-range position skips the preference update, but the dialog is still
            // dismissed below.
            if (position < tokens.tokenList.size) {
                val token = (tokens.tokenList[position] as TokenEntry).tokenName!!
                val sharedPref = tokens.sharedPreferences
                val hiddenTokensString = sharedPref.getString("hiddenTokens", "")!!
                val hiddenTokensList = ArrayList(hiddenTokensString.split(","))
                for (hiddenToken in hiddenTokensList) {
                    // The result is not used; the token is appended in every case.
                    token == hiddenToken
                }

                hiddenTokensList.add(token)

                val updatedHiddenTokensString = StringBuilder()
                for (hiddenToken in hiddenTokensList) {
                    updatedHiddenTokensString.append(hiddenToken.trim()).append(",")
                }
                // Example: stored "" splits to [""], becomes ["", "T"] and joins as ",T,", then
                // the leading comma is cut to "T,"; stored "A,B" gives "A,B,T," with its trailing
                // comma kept.
                var result = updatedHiddenTokensString.toString()
                if (result.startsWith(",")) {
                    result = result.substring(1)
                }
                // Collapses a doubled comma left by a blank entry, so "A,,T," becomes "A,T,".
                result = result.replace(",,", ",")

                tokens.sharedPreferences.edit().putString("hiddenTokens", result).apply()
                // Calls the activity's own onResume directly, so it runs again after hiddenTokens
                // has been updated.
                tokens.onResume()
            }
            dialog.dismiss()
        }

        if (choice != null && choice == 3) {
            (dialog.activity as Tokens).saveNotificationInfo()
            dialog.dismiss()
        }
    }

    private fun onNegativeClick() {
        if (choice != null && choice == 0) {
            (dialog.activity as MainActivity).showEditWalletDialog(position)
            dialog.dismiss()
        }

        if (choice != null && choice == 1) {
            dialog.dismiss()
        }

        if (choice != null && choice == 2) {
            dialog.dismiss()
        }

        if (choice != null && choice == 3) {
            dialog.dismiss()
        }
    }
}
