/*
 * Lets the user enter a wallet name and an Ethereum address and appends them to the stored wallet
 * list. The address can be typed, filled in from the extra or taken from ScanBarcodeActivity's
 * result. onCreate wires the scan and add buttons, and onActivityResult copies the scanned
 * "barcode" extra into the address field. addWallet checks the address, stores the list and
 * finishes.
 */
package nl.renbezo.ethexplorer

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.preference.PreferenceManager
import org.json.JSONArray
import org.json.JSONObject

/**
 * Adds a named Ethereum address to the stored wallets ("rigsList"), typed in or scanned from a QR
 * code. The "ethaddress" extra fills in the address.
 */
class AddWallet : AppCompatActivity() {
    lateinit var nameField: EditText
    lateinit var addressField: EditText

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_wallet)
        supportActionBar?.setTitle(R.string.add_wallet)

        nameField = findViewById(R.id.etWalletName)
        addressField = findViewById(R.id.etEthAddress)
        // The field is written only when the extra is present, so a launch without it leaves the
        // field as the layout sets it.
        intent.getStringExtra("ethaddress")?.let { addressField.setText(it) }

        findViewById<Button>(R.id.bScanQr).setOnClickListener {
            // SCAN_REQUEST ties the scanner's result back to the check in onActivityResult.
            startActivityForResult(Intent(this, ScanBarcodeActivity::class.java), SCAN_REQUEST)
        }
        findViewById<Button>(R.id.bAddWallet).setOnClickListener { addWallet() }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == SCAN_REQUEST && resultCode == RESULT_OK) {
            // If data is null or has no "barcode" extra, null is passed, which an EditText shows
            // as empty text.
            addressField.setText(data?.getStringExtra("barcode"))
        }
    }

    // Appends the wallet in the form MainActivity reads and saveRigs writes, then closes; the
    // main screen lists it when it resumes.
    fun addWallet() {
        val address = addressField.text.toString().trim()
        // Only the address is checked, so a blank name is stored as an empty string.
        if (address.isEmpty()) {
            Toast.makeText(applicationContext, R.string.empty_address, Toast.LENGTH_LONG).show()
            return
        }
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(applicationContext)
        // With no list stored yet, the default "[]" starts an empty array. A stored value that
        // isn't a JSON array makes this constructor throw.
        val rigsList = JSONArray(sharedPreferences.getString("rigsList", "[]"))
        // Each new entry starts with zero amounts and the currency chosen in settings, or "USD" if
        // none is set. Neither the address format nor duplicate entries are checked, so the same
        // address can be added twice.
        rigsList.put(
            JSONObject()
                .put("RigName", nameField.text.toString().trim())
                .put("ETHAddress", address)
                .put("leftItem", 0.0)
                .put("rightItem", 0.0)
                .put("Currency", sharedPreferences.getString("key_currency", "USD"))
        )
        // apply writes to disk asynchronously, but the in-memory preferences already hold the new
        // list when the main screen reads it.
        sharedPreferences.edit().putString("rigsList", rigsList.toString()).apply()
        finish()
    }

    companion object {
        const val SCAN_REQUEST = 2406
    }
}
