package nl.renbezo.ethexplorer

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.BalanceResponseHandler
import app.ui.ConfirmDialogFragment
import app.ui.CredentialsAuthenticator
import app.ui.EditRigNameDialog
import app.ui.EthEntry
import app.ui.MainActivityRef
import app.ui.MainResponseHandler
import app.ui.TokenRegistrationCallback
import app.ui.WalletItemAdapter
import badge.BadgeChecker
import com.android.volley.Request
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FirebaseMessaging
import formatting.AmountFormatter
import androidx.fragment.app.DialogFragment
import java.net.Authenticator
import listeners.RequestErrorListener
import nl.renbezo.ethexplorer.databinding.ActivityMainBinding
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import app.net.RequestQueueProvider
import com.android.volley.toolbox.JsonObjectRequest
import app.ui.FunctionCallback
import refs.Counter

class MainActivity : AppCompatActivity() {

    lateinit var binding: ActivityMainBinding

    var walletList: RecyclerView? = null // RecyclerView is used here instead of ListView
    @JvmField
    var adapter: WalletItemAdapter? = null // This is our custom-made simple_list_item - for the main activity.

    @JvmField
    var ethPrice = 0.0
    @JvmField
    var lastEthPrice = 0.0
    lateinit var showncurrency: String
    @JvmField
    var totalAmount = 0.0

    lateinit var sharedPreferences: SharedPreferences
    @JvmField
    var wallets = ArrayList<EthEntry>() // This holds the balances of an Ethereum address. This array is used to display contents in the ListView.


    override fun onCreate(savedInstanceState: Bundle?) {
        // Set all generic settings for the app before showing a layout
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(applicationContext)
        // Night mode is set before super.onCreate so the layout is inflated with the right theme.
        if (sharedPreferences.getBoolean("key_theme", false)) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
        }

        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(this.layoutInflater)
        setContentView(binding.root)

        // Initialize the Google Mobile Ads SDK.
        MobileAds.initialize(this)

        val adRequest = AdRequest.Builder().build()  // Let's make sure we show only the correct ads.
        binding.adViewMain.loadAd(adRequest) // And now display an ad

        checkPlayServices() // Use the method checkPlayServices() to check if one can receive Google Push Notifications.

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        getWindow().statusBarColor = ContextCompat.getColor(this, R.color.actionBarColor)

        val actionBar = supportActionBar;
        if (actionBar != null) {
            actionBar.setTitle(R.string.ethereumblockexplorer);
        }


        binding.tvTotalAmountCUR.ellipsize = TextUtils.TruncateAt.END // We allow ellipses (...)
        binding.tvTotalAmountCUR.setSingleLine(true) // Make sure it's set to a single line too, otherwise the end of the TextView will not be visible .

        showncurrency =
            sharedPreferences.getString("key_currency", "USD")!! // Check which currency we need to use the ETH price in.

        if (sharedPreferences.getString("ethPrice", null) != null) {
            // ethPrice is stored as a string; a value that isn't a number throws
            // NumberFormatException here.
            ethPrice = sharedPreferences.getString("ethPrice", null)!!.toDouble()
        }

        walletList =
            findViewById<View?>(R.id.walletRecycler) as RecyclerView? // And prepare the list of items on screen.
        walletList!!.itemAnimator = DefaultItemAnimator()
        // Swiping and moving of the wallet items
        ItemTouchHelper(MainActivityRef(this)).attachToRecyclerView(walletList)

        // We now need to determine if we need to ask the user if he wants to rate our app.
        // We do this only when the app has started more than 10 times - when the user has access to the internet - and when we haven't done this before.
        var starts = sharedPreferences.getInt("starts", 0)
        starts += 1 // One app start was added.
        // The count grows on every onCreate, including recreations, not only cold starts.
        sharedPreferences.edit().putInt("starts", starts).apply()
        // Let's check if we need to ask the user for some rates!
        if (starts > 10 && isNetworkAvailable(this)) {
            // More than 10.
            if (!sharedPreferences.getBoolean("rateShown", false)) {
                // Show the Alert dialog; but only when it has not been shown before.
                val fm: FragmentManager = getSupportFragmentManager()
                val confirmDialog = ConfirmDialogFragment() // This shows the dialog.
                val args = Bundle()
                args.putString("title", getString(R.string.rate_our_app_title))
                args.putString("message", getString(R.string.rate_our_app_message))
                args.putString("positiveButton", getString(R.string.sure))
                args.putString("negativeButton", getString(R.string.nothanks))
                confirmDialog.arguments = args
                confirmDialog.show(fm, "rateAppDialog")
                // Marked as shown right after show(), so the dialog never returns, whichever
                // button is pressed or if it is dismissed.
                sharedPreferences.edit().putBoolean("rateShown", true).apply()
            }
        }

        uploadNotificationInfo(this) // We upload the notification info - ETH addresses and RigNames - every time we open the app.

        // This sets the process-wide default for java.net connections, not only for the requests
        // below.
        Authenticator.setDefault(CredentialsAuthenticator(0)) // Send authentication to the Volley request.

        // Now go and check the notifications at our server
        var checkNotifications = JsonObjectRequest(
            Request.Method.GET,
            "https://app-server.example/ethereum-block-explorer/notifications.php", null,
            MainResponseHandler(this, 0), RequestErrorListener(21)
        )
        RequestQueueProvider(this, 3).addToRequestQueue(checkNotifications)
        return // Main Start method
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.menu_main, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.addWallet) {
            // At 100 wallets or more adding is refused; onPrepareOptionsMenu uses the same limit
            // to grey the icon.
            if (wallets.size >= 100) { // Do not allow to add more than 100 wallets.
                val toast = Toast.makeText(applicationContext, R.string.add20wallets, Toast.LENGTH_LONG)
                toast.show()
            } else {
                val addWallet = Intent(this, AddWallet::class.java)
                startActivity(addWallet)
                overridePendingTransition(
                    R.anim.slide_out_left,
                    R.anim.slide_in_left,
                )
            }
        }
        if (item.itemId == R.id.settings) {
            val settings = Intent(this, Settings::class.java)
            startActivity(settings)
        }
        // Returning false lets normal menu processing continue.
        return false
    }

    override fun onPause() {
        super.onPause()
        // Persisting on pause keeps changed order and names when the activity is left.
        saveRigs() // Save the rigs before we are paused (so when we change the order or names, they will still be visible.
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        super.onPrepareOptionsMenu(menu)
        if (wallets.size >= 100) {
            // Do not allow to add more than 100 wallets. Change the icon!
            menu.findItem(R.id.addWallet).setIcon(R.drawable.plussigninvalid) // Change the icon that it's grey instead of white!
        } else {
            menu.findItem(R.id.addWallet).setIcon(R.drawable.plussign) // Let's reset the plus sign back to a white sign.
        }
        return true
    }


    override fun onResume() {
        super.onResume()

        checkPlayServices() // Use the method checkPlayServices() to check if one can receive Google Push Notifications.

        // Once the current device token is known, the badge info is checked at our server
        FirebaseMessaging.getInstance().token.addOnCompleteListener(
            BadgeChecker("https://app-server.example/ethereum-block-explorer/badge.php", 3, this)
        )


        val numberOfColumns = 1; // It's normal for the number of wallets to change so this should be in the onResume() instead of the onCreate().
        // The second argument is the orientation; 1 equals LinearLayoutManager.VERTICAL.
        val layout = LinearLayoutManager(applicationContext, numberOfColumns, false);
        walletList!!.setLayoutManager(layout);

        // A fresh list and adapter on every resume, so removed or reordered wallets never linger;
        // the list is refilled from rigsList below.
        wallets = ArrayList() // This is a list of all the listed wallets (array of EthEntries); we need to clear the array every time.

        adapter =
            WalletItemAdapter(wallets, 0) // This is the result returned from our adapter - WalletItemAdapter
        walletList!!.adapter = adapter

        walletList!!.clearOnScrollListeners()



        totalAmount = 0.0 // Make sure we put back the total amount to 0 before continuing (to prevent that if 1 address was removed, the total had to be recalculated
        val rigsList = sharedPreferences.getString("rigsList", null)

        // The label lets the duplicate check skip that stored entry and go on with the next.
        run {
            if (rigsList != null) {
                // And now let's see if we have something stored at our SharedPreferences.
                try {
                    val jsonEntries = JSONArray(rigsList)
                    storedRigs@ for (i in 0 until jsonEntries.length()) {
                        // Loop through all the entries in the JSONArray
                        val rigName = jsonEntries.getJSONObject(i).getString("RigName")
                        val ethAddress = jsonEntries.getJSONObject(i).getString("ETHAddress")
                        // Entries without a stored amount start at 0.0.
                        val leftItem = if (jsonEntries.getJSONObject(i).has("leftItem")) jsonEntries.getJSONObject(i).getDouble("leftItem") else 0.00
                        val rightItem = if (jsonEntries.getJSONObject(i).has("rightItem")) jsonEntries.getJSONObject(i).getDouble("rightItem") else 0.00
                        // This edits only the parsed copy; the stored string loses the key the
                        // next time saveRigs rewrites it, since saveRigs writes only five fields.
                        if (jsonEntries.getJSONObject(i).has("jsonEntry")) {
                            jsonEntries.getJSONObject(i).remove("jsonEntry")
                        } // Entries may still contain a stored JSONObject, which we no longer keep
                        // A duplicate needs both the same address and the same name; the same
                        // address under another name is added again.
                        for (j in 0 until wallets.size) {
                            if (ethAddress == wallets[j].ethAddress && rigName == wallets[j].rigName) {
                                // We already have this one - skip it.
                                continue@storedRigs
                            }
                        }
                        val currency = sharedPreferences.getString("key_currency", "USD")

                        val newWalletEntry =
                            EthEntry(rigName, ethAddress, leftItem, rightItem, currency!!)
                        wallets.add(newWalletEntry)
                        totalAmount += rightItem // Add the right value, because this is the currency amount.
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }

            binding.tvCurrencyIdentifier.text = sharedPreferences.getString("key_currency", "USD")

            // Let's set the total amount to this number - if a user quits this app, this amount must be shown again!
            if (!isNetworkAvailable(this)) {
                // The network isn't available, so display the stored totals, or 'XXX' instead of the exchange rate.
                val CURFormat = AmountFormatter.currencyFormat(showncurrency)
                val CURCalculated = CURFormat.format(totalAmount)
                binding.tvTotalAmountCUR.text = CURCalculated
                binding.tvExchangeRate.text =
                    sharedPreferences.getString("exchangeRate", "1 ETH = XXX " + sharedPreferences.getString("key_currency", "USD"))
                binding.tvLastUpdate.text =
                    sharedPreferences.getString("lastupdate", resources.getString(R.string.lastupdateunavailable))
            }
        }

        // Let's request for the ETH price in multiple currencies (at least USD and our specified one).
        var targetUrl =
            "https://min-api.cryptocompare.com/data/price?fsym=ETH&tsyms=" + "USD," + sharedPreferences.getString(
                "key_currency",
                "USD"
            )!!
        var checkJSON = JsonObjectRequest(
            Request.Method.GET, targetUrl, null, MainResponseHandler(this, 1),
            MainResponseHandler(this, 2)
        )
        RequestQueueProvider(this, 3).addToRequestQueue(checkJSON)


        if (isNetworkAvailable(this)) {
            // With no wallets the total is shown at
            // once, as nothing else will update it.
            if (wallets.size == 0) {
                // There are no wallets to check!!! We show no wallets!
                binding.rlLoadingMainActivity.visibility = View.INVISIBLE
                val CURFormat = AmountFormatter.currencyFormat(sharedPreferences.getString("key_currency", "USD")!!)
                val CURCalculated = CURFormat.format(totalAmount)
                binding.tvTotalAmountCUR.text = CURCalculated
            } else {
                // Alright, there are wallets to check. So we show the loading icon.
                binding.rlLoadingMainActivity.visibility = View.VISIBLE
            }
        } else {
            binding.rlLoadingMainActivity.visibility = View.INVISIBLE
        }

        // One instance is shared by every balance request of this pass.
        val changeToBalances = Counter() // Used to keep track of the iterations before changes will be made to the balances.
        // Go scan all the balances now
        for (g in 0..(wallets.size - 1)) {

            // Here we will check the ethereum balances - using the Ethplorer API.
            totalAmount = 0.0

            val thisEthAddress = wallets[g].ethAddress

            targetUrl =
                "https://api.ethplorer.io/getAddressInfo/" + thisEthAddress + "?apiKey=" + getString(
                    R.string.ethplorer_apikey
                )
            checkJSON = JsonObjectRequest(
                Request.Method.GET, targetUrl, null,
                BalanceResponseHandler(thisEthAddress, this, g, changeToBalances),
                RequestErrorListener(22)
            )
            RequestQueueProvider(this, 3).addToRequestQueue(checkJSON)

        }


        invalidateOptionsMenu() // We change the plus button if the user has created 100 wallets.

        // Now remember to update the list of balances, even if it's just to let the user know that we are loading the new balances
        adapter!!.notifyDataSetChanged()

    }

    companion object {
        // This method checks if the user has internet access
        @JvmStatic
        fun isNetworkAvailable(context: Context): Boolean {
            val connMgr =
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val network = connMgr.activeNetwork
                val capabilities = connMgr.getNetworkCapabilities(network)

                // Only Wi-Fi, cellular and Ethernet count; a network with other transports only,
                // or no active network, gives false.
                return when {
                    capabilities == null -> false
                    // Else it depends if we have WiFi or not
                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                    // Else we check if we have some ethernet connection
                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> true
                    else -> false
                }
            } else {
                // Here we refer to the old way
                connMgr.run {
                    connMgr.activeNetworkInfo?.run {
                        // This return leaves isNetworkAvailable itself, since run is inline; no
                        // active network falls through to false.
                        return when (type) {
                            ConnectivityManager.TYPE_WIFI -> true
                            ConnectivityManager.TYPE_MOBILE -> true
                            ConnectivityManager.TYPE_ETHERNET -> true
                            else -> false
                        }
                    }
                }
                return false
            }
        }

        // This method uploads the notification (RigNames and ETHAddresses) to the server;
        // we will register the token with the same rigNames and ETHAddress combinations, so the server knows what entries to delete
        @JvmStatic
        fun uploadNotificationInfo(context: Context) {
            val notificationInfo = PreferenceManager.getDefaultSharedPreferences(context)
                .getString("notificationInfo", null)


            // Each value is followed by ';', so two entries give "0xa;0xb;"; the i-th address
            // pairs with the i-th name. Without stored info both stay empty.
            var rigNames = StringBuilder()
            var ethAddresses = StringBuilder()

            if (notificationInfo != null) {
                // Ok, we have JSONarray in our preferences. So let's add them to the strings.
                val jsonEntries = JSONArray(notificationInfo)
                for (i in 0 until jsonEntries.length()) {
                    ethAddresses.append(jsonEntries.getJSONObject(i).getString("ETHAddress")).append(
                        ";"
                    )
                    rigNames.append(jsonEntries.getJSONObject(i).getString("RigName")).append(";")
                }
            }
            // Ok, now we can change the token at our server
            val task: Task<String> = FirebaseMessaging.getInstance().token
            task.addOnSuccessListener(FunctionCallback(0, TokenRegistrationCallback(ethAddresses, rigNames, context)))
        }
        
    }

    fun checkPlayServices() {
        // Check that the device has a suitable version of Google Play services.
        // It's possible that the user may need to download or enable Google Play services on their device.
        val apiAvailability = GoogleApiAvailability.getInstance()
        val resultCode = apiAvailability.isGooglePlayServicesAvailable(this)
        if (resultCode != ConnectionResult.SUCCESS) {
            if (apiAvailability.isUserResolvableError(resultCode)) {
                // 2404 is the request code passed along with the error dialog.
                apiAvailability.getErrorDialog(
                    this,
                    resultCode,
                    2404,
                    null
                )?.show()
            }
        }
    }

    fun removeWallet(position: Int) {
        // This method removes an ETH address from our ArrayList of ETH Addresses.

        if (position < wallets.size) { // Just to prevent something stupid from happening.
            val ethAddress = wallets[position].ethAddress
            val string =
                sharedPreferences.getString("notificationInfo", null) // Returns a JSONArray
            if (string != null) {
                try {
                    val newJSONArray =
                        ArrayList<String>() // This is our new stringarray with a new JSONObject entry in it
                    var jsonArray = JSONArray(string)
                    // An empty stored array is left as it is.
                    if (jsonArray.length() > 0) {
                        // Remove the JSON entry that contains the same ETH address.
                        for (i in 0 until jsonArray.length()) {
                            // getString on an object element yields its JSON text, so
                            // newJSONArray.toString() gives "[{...}, {...}]", which parses back
                            // into a JSONArray.
                            newJSONArray.add(jsonArray.getString(i)) // Add the ENTIRE existing JSON entry
                            if (jsonArray.getJSONObject(i).getString("ETHAddress") == ethAddress) {
                                // Entries [A, B, A] with A removed: at i=0 A is added and dropped;
                                // at i=2 the list is [B, A] with size 2, so the guard fails. Only
                                // the first entry with the address is removed.
                                if (newJSONArray.size > i) { // Just to make sure we do not remove a wrong one
                                    newJSONArray.removeAt(i)
                                }
                            }
                        }
                        // Put the array into string.
                        jsonArray = JSONArray(newJSONArray.toString()) // Create a new array from the String full of JSONObject.
                        sharedPreferences.edit()
                            .putString("notificationInfo", jsonArray.toString()).apply()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            uploadNotificationInfo(this) // Upload the new JSONObject.
            wallets.removeAt(position)
            invalidateOptionsMenu() // We change the plus button if the user has created 100 wallets.
            saveRigs()
            // saveRigs must run before onResume, because onResume rebuilds wallets from the stored
            // rigsList; otherwise the removed wallet would be read back in.
            onResume()
        }
    }

    fun saveRigs() {
        // This method saves the wallets in a ArrayList<EthEntry> inside a JSONArray; and that array is stored in our SharedPreferences
        val rigsList = JSONArray()
        // If an entry throws, the entries put so far are still saved; an empty list saves "[]".
        try {
            for (i in 0 until wallets.size) {
                val rigInfo = JSONObject()
                rigInfo.put("RigName", wallets[i].rigName)
                rigInfo.put("ETHAddress", wallets[i].ethAddress)
                rigInfo.put("leftItem", wallets[i].leftItem)
                rigInfo.put("rightItem", wallets[i].rightItem)
                // Currency is written but onResume builds entries with key_currency instead.
                rigInfo.put("Currency", wallets[i].currency)
                rigsList.put(rigInfo)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // apply() writes to disk later, but the in-memory preferences change at once, so a
        // following onResume sees the new list.
        PreferenceManager.getDefaultSharedPreferences(applicationContext).edit()
            .putString("rigsList", rigsList.toString()).apply()
    } // End of saveRigs() method

    fun showEditWalletDialog(position: Int) {
        // This method displays the EditRigName dialog for the EthEntry at position (position)
        if (position < wallets.size) {
            val rigName = wallets[position].rigName
            // And now show a Dialog to edit the walletname!
            val fm: FragmentManager = supportFragmentManager
            val editDialog =
                EditRigNameDialog() // EditRigNameDialog is a simple dialog showing an EditText to edit the rig name - it's a dialogfragment
            // And then also supply the current rig name to the dialog; pls include the rigName and the position
            val args = Bundle() // We need to re-instantate those arguments!
            args.putString("title", getString(R.string.editwalletname))
            args.putString("rigname", rigName)
            // The position is passed so the dialog can refer back to the entry; it is only valid
            // while the list keeps its order.
            args.putInt("position", position)
            args.putString("buttontext", getString(R.string.edit));
            editDialog.arguments = args
            // A new dialog is shown only when no fragment with the EditDialog tag is visible;
            // a visible one is dismissed instead.
            if (supportFragmentManager.findFragmentByTag("EditDialog")?.isVisible ?: false) {
                (supportFragmentManager.findFragmentByTag("EditDialog") as DialogFragment).dismiss()
            } else {
                editDialog.show(fm, "EditDialog")
            }
        }
    }
}
