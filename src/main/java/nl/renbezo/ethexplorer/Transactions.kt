/*
 * Shows one wallet's transaction history for one token, fetched from Etherscan when the token is
 * ETH and from Ethplorer otherwise. onCreate reads the wallet, token and names from the launching
 * intent and wires up the list, adapter, tap and scroll listeners, and swipe refresh. onResume
 * then checks connectivity and either toggles the no-internet dialog or calls loadTransactions.
 * addTransaction appends one row of fields after dropping duplicates by hash and labels the row in
 * or out. The response, refresh, scroll and tap helpers all receive this activity, and several
 * fields are plain public Java fields they can reach.
 */
package nl.renbezo.ethexplorer

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.android.volley.DefaultRetryPolicy
import com.google.android.gms.ads.AdRequest
import app.net.RequestQueueProvider
import com.android.volley.toolbox.JsonObjectRequest
import app.ui.ItemTouchHandler
import app.ui.ListItemCallback
import app.ui.OkDialogFragment
import app.ui.TransactionsEntry
import app.ui.TransactionsRefreshHandler
import app.ui.TransactionsResponseHandler
import app.ui.TransactionsScrollListener
import app.ui.WalletItemAdapter
import nl.renbezo.ethexplorer.databinding.ActivityTransactionsBinding
import java.text.DecimalFormat
import java.util.ArrayList
import java.util.Locale

class Transactions: AppCompatActivity() {
    /**
     * Both lateinit properties are assigned in onCreate, so touching them earlier throws.
     */
    lateinit var binding: ActivityTransactionsBinding
    lateinit var transactionRecycler: androidx.recyclerview.widget.RecyclerView
    /**
     * Never changed in this class; it is exposed as a plain field for the helper classes that get
     * this activity.
     */
    @JvmField
    var isLoadingPage: Boolean = false
    /**
     * Page number sent to Etherscan, starting at 0; nothing here advances it, so loading a later
     * page needs it changed before loadTransactions runs.
     */
    @JvmField
    var page = 0
    var walletAddress: String? = null
    var tokenAddress: String? = null
    var tokenName: String? = null
    /**
     * The adapter holds this same list, so rows must be added to this instance for the adapter to
     * see them.
     */
    var transactions: ArrayList<TransactionsEntry> = ArrayList()
    @JvmField
    var adapter: WalletItemAdapter? = null
    /**
     * Six-slot buffer exposed to other classes; this class neither reads nor writes it.
     */
    @JvmField
    val rowFields: Array<String?> = arrayOfNulls(6)
    @JvmField
    var fragmentManager: FragmentManager? = null
    lateinit var noInternet: OkDialogFragment
    @JvmField
    var swipeRefreshLayout: SwipeRefreshLayout? = null
    @JvmField
    var noInternetLayout: RelativeLayout? = null
    /**
     * Set from the required walletName extra.
     */
    lateinit var rigName: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityTransactionsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Requests a banner ad as soon as the layout is set.
        binding.adViewTransactions.loadAd(AdRequest.Builder().build())
        // statusBarColor exists only from Lollipop, and it takes effect only with
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window = this@Transactions.window
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = ContextCompat.getColor(this@Transactions, R.color.actionBarColor)
        }

        fragmentManager =supportFragmentManager
        // Built once and reused by onResume, which shows it under the tag "noInternet".
        noInternet = OkDialogFragment()
        val args = Bundle()
        args.putString("title", getString(R.string.unableInternetTitle))
        args.putString("message",getString(R.string.unableInternetMessage))
        noInternet.arguments = args
        noInternet.isCancelable = true
        swipeRefreshLayout = binding.sflTransactions
        swipeRefreshLayout?.setOnRefreshListener(TransactionsRefreshHandler(this, 2))
        noInternetLayout = binding.rlNoTransactionsFound

        // Stays hidden until onResume finds no network.
        noInternetLayout?.setVisibility(View.GONE)

        val actionBar: ActionBar? = getSupportActionBar()
        if (actionBar != null)
        {
            actionBar.setTitle(getString(R.string.transactions))
        }
        walletAddress = intent.getStringExtra("wallet")
        tokenAddress = intent.getStringExtra("tokenAddress")
        // The !! makes onCreate throw if walletName is missing, so every caller must supply it.
        rigName = intent.getStringExtra("walletName")!!
        tokenName = intent.getStringExtra("tokenName")
        // Tokens scrolls back to this row when the list loads again (key_token_return_to_token).
        PreferenceManager.getDefaultSharedPreferences(applicationContext).edit().putInt("position", intent.getIntExtra("position", 0)).apply()
        val tvRigname: TextView = binding.tvTransactionsRigName
        // With an empty wallet name, the header shows only the token name; otherwise it shows both
        // through the transactionsRigname format.
        if (rigName == "")
        {
            tvRigname.setText(tokenName);
        }
        else
        {
            tvRigname.setText(getString(R.string.transactionsRigname, rigName, tokenName))
        }
        transactionRecycler = binding.rvTransactions
        transactionRecycler.setItemAnimator(DefaultItemAnimator())
        // Row taps go through ItemTouchHandler to ListItemCallback, which receives this activity.
        transactionRecycler.addOnItemTouchListener(
            ItemTouchHandler(applicationContext,
                transactionRecycler, ListItemCallback(this, 1))
        )
        val linearLayoutManager = LinearLayoutManager(
            applicationContext
        )
        transactionRecycler.setLayoutManager(linearLayoutManager)
        // Replaces the list before the adapter is built on it, so the adapter and this field share
        // one instance.
        transactions = ArrayList()
        adapter = WalletItemAdapter(transactions, 3)
        transactionRecycler.setAdapter(adapter)

        // The scroll listener gets the same layout manager the list uses, plus this activity.
        transactionRecycler.addOnScrollListener(TransactionsScrollListener(transactionRecycler.getLayoutManager() as LinearLayoutManager, this))

        onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // Back simply finishes this screen.
                    finish()
                }
            })
    }
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater: MenuInflater = menuInflater
        inflater.inflate(R.menu.menu_transactions, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.getItemId() == R.id.showqrcode) {
            // Passes the wallet name and address to the QR screen.
            val showQRCodeIntent = Intent(applicationContext, ShowQRCode::class.java)
            showQRCodeIntent.putExtra("walletName", rigName)
            showQRCodeIntent.putExtra("ethAddress", walletAddress)
            startActivity(showQRCodeIntent)
        }
        return super.onOptionsItemSelected(item)
    }
    override fun onResume() {
        super.onResume()
        // With no network, the placeholder is shown and the dialog toggles: it is dismissed if
        // already visible and shown otherwise; nothing is loaded.
        if (!MainActivity.isNetworkAvailable(this@Transactions)) {
            noInternetLayout?.visibility = View.VISIBLE
            val shownFragment = supportFragmentManager.findFragmentByTag("noInternet")
            if (shownFragment != null && shownFragment.isVisible) {
                val fragment = supportFragmentManager.findFragmentByTag("noInternet") as DialogFragment?
                fragment!!.dismiss()
            } else {
                noInternet.show(fragmentManager!!, "noInternet")
            }
        } else {
            // Runs on every return to the screen, so rows fetched again are filtered out by the
            // hash check in addTransaction.
            loadTransactions()
        }
    }

    /**
     * Expects at least four fields: index 1 is the hash and index 3 the sender address.
     */
    fun addTransaction(fields: Array<String?>)
    {
        val tFields = fields
        var existingTx = false
        // A linear scan over every listed row, so each add costs time in proportion to the list
        // size.
        for (i in transactions.indices)
        {
            // Duplicates are detected by hash, so a row already listed, for example from a page
            // that is loaded again, is skipped.
            if (tFields[1] == transactions[i].hash)
            {
                existingTx = true
                break
            }
        }
        if (!existingTx)
        {
            // addresses are compared in lower case to tell outgoing from incoming transactions
            var fromAddressLC: String? = null
            // A null sender leaves fromAddressLC null; if walletAddress is also null, the two
            // match and the row counts as "out".
            if (tFields[3] != null)
            {
                fromAddressLC = tFields[3]!!.lowercase(Locale.getDefault())
            }
            var walletAddressLC: String? = null
            if (walletAddress != null)
            {
                walletAddressLC = walletAddress!!.lowercase(Locale.getDefault())
            }
            val txType: String
            // For example, wallet "0xAbC" and sender "0xabc" both become "0xabc", giving "out";
            // any other sender gives "in".
            txType = if (fromAddressLC == walletAddressLC)
                "out"
            else
                "in"

            val tx = TransactionsEntry(txType, tFields)
            transactions.add(tx)
        }
        // Stops the refresh spinner after every call, including calls that added nothing.
        swipeRefreshLayout?.setRefreshing(false)
    }
    fun loadTransactions()
    {
        // Loading overlay is made visible here and is not hidden in this method.
        binding.rlLoadingTransactions.visibility = View.VISIBLE
        var jsonObjectRequest: JsonObjectRequest
        // Keeps up to eight decimals and drops trailing zeros, so 1.50000000 formats as "1.5" and
        // 0.123456789 rounds to "0.12345679".
        val df = DecimalFormat("0.########")

        // Exact, case-sensitive match; a null or any other token name takes the Ethplorer branch.
        if (tokenName == "ETH")
        {
            // Asks for 25 transactions per page, newest first, across the block range 0 to
            // 99999999.
            val url = ("https://api.etherscan.io/api?module=account&action=txlist&address="
                    + walletAddress + "&startblock=0&endblock=99999999&page=" + page
                    + "&offset=25&sort=desc&apikey=" + resources.getString(R.string.etherscan_apikey))
            jsonObjectRequest = JsonObjectRequest(
                com.android.volley.Request.Method.GET, url, null, TransactionsResponseHandler(
                    this,
                    df,
                    0
                ), TransactionsRefreshHandler(this, 0)
            )
            // 5000 ms first timeout, 2 retries, and multiplier 2.0: Volley grows the timeout to
            // 15000 and then 45000 ms, so there are at most three attempts.
            jsonObjectRequest.setRetryPolicy(
                DefaultRetryPolicy(
                    5000,
                    2,
                    2.0f
                )
            )
            RequestQueueProvider(this, 3).addToRequestQueue(jsonObjectRequest)
        }
        else
        {
            var url: String
            // The Ethplorer URL carries no page number, so page has no effect on this branch.
            url = "https://api.ethplorer.io/getAddressHistory/" +
                    walletAddress + "?apiKey=" + getString(R.string.ethplorer_apikey) +
                    "&token=" + tokenAddress + "&type=transfer"
            jsonObjectRequest = JsonObjectRequest(
                com.android.volley.Request.Method.GET, url, null, TransactionsResponseHandler(
                    this,
                    df,
                    1
                ), TransactionsRefreshHandler(this, 1)
            )
            jsonObjectRequest.setRetryPolicy(
                DefaultRetryPolicy(
                    5000,
                    2,
                    2.0f
                )
            )
            RequestQueueProvider(this, 3).addToRequestQueue(jsonObjectRequest)
        }
        // The spinner is turned on here and cleared by addTransaction.
        swipeRefreshLayout?.setRefreshing(true)

    }
}
