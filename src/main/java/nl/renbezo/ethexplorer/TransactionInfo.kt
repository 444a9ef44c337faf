/*
 * Shows one transaction as header and info rows in a RecyclerView. onCreate prepares a no-internet
 * dialog and binds txInfoList to a WalletItemAdapter of kind 2 with a touch handler. Then it
 * either shows the dialog when offline or sends one GET request, whose response and error go to a
 * TransactionResponseHandler built with this activity. addInfoEntry is how a row is appended to
 * the list.
 */
package nl.renbezo.ethexplorer

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.net.RequestQueueProvider
import com.android.volley.toolbox.JsonObjectRequest
import app.ui.ItemTouchHandler
import app.ui.OkDialogFragment
import app.ui.TransactionInfoEntry
import app.ui.TransactionInfoListener
import app.ui.TransactionResponseHandler
import app.ui.WalletItemAdapter
import com.android.volley.Request

/**
 * The details of one transaction: an ETH transaction from etherscan (found by its block and
 * wallet), a token transfer from ethplorer (found by its hash).
 */
class TransactionInfo : AppCompatActivity() {
    @JvmField
    var txInfoList = ArrayList<TransactionInfoEntry>()
    @JvmField
    var adapter: WalletItemAdapter? = null
    lateinit var noInternet: OkDialogFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_transaction_info)
        supportActionBar?.setTitle(R.string.transaction_details)

        // The dialog is built before any check so that the offline path and the touch listener can
        // show the same instance.
        noInternet = OkDialogFragment()
        noInternet.arguments = Bundle().apply {
            putString("title", getString(R.string.unableInternetTitle))
            putString("message", getString(R.string.unableInternetMessage))
        }

        val infoList = findViewById<RecyclerView>(R.id.rvTransactionInfo)
        infoList.layoutManager = LinearLayoutManager(applicationContext)
        adapter = WalletItemAdapter(txInfoList, 2)
        infoList.adapter = adapter
        infoList.addOnItemTouchListener(
            ItemTouchHandler(applicationContext, infoList, TransactionInfoListener(this, noInternet, supportFragmentManager))
        )

        // When offline, no request is sent and the list stays empty.
        if (!MainActivity.isNetworkAvailable(this)) {
            noInternet.show(supportFragmentManager, "noInternet")
            return
        }
        val requestType: Int
        val url: String
        // Only the exact token name "ETH" takes the etherscan path, and any other value, or a
        // missing extra, goes to ethplorer.
        if (intent.getStringExtra("tokenName") == "ETH") {
            val block = intent.getStringExtra("blockNumber")
            // Using one block as both start and end narrows the address's transaction list to that
            // block, e.g. block 100 gives startblock=100&endblock=100. A missing extra is inserted
            // as the text "null".
            url = ("https://api.etherscan.io/api?module=account&action=txlist&address=" + intent.getStringExtra("ethAddress")
                    + "&startblock=" + block + "&endblock=" + block + "&apikey=" + getString(R.string.etherscan_apikey))
            // requestType 1 tells the handler the reply is etherscan's, and 0 that it is
            // ethplorer's.
            requestType = 1
        } else {
            url = "https://api.ethplorer.io/getTxInfo/" + intent.getStringExtra("hash") + "?apiKey=" + getString(R.string.ethplorer_apikey)
            requestType = 0
        }
        val handler = TransactionResponseHandler(this, requestType)
        RequestQueueProvider(this, 3).addToRequestQueue(JsonObjectRequest(Request.Method.GET, url, null, handler, handler))
    }

    fun addInfoEntry(header: String, info: String) {
        // This only appends to the list and doesn't notify the adapter.
        txInfoList.add(TransactionInfoEntry(header, info))
    }
}
