/*
 * Holds one transactioninfo_item_row: its LinearLayout root and the header and info texts, the
 * same pair addInfoEntry takes.
 */
package nl.renbezo.ethexplorer.databinding;

import android.widget.LinearLayout;
import android.widget.TextView;

/** View binding of transactioninfo_item_row. */
public final class TransactioninfoItemRowBinding {
    public final LinearLayout root;
    public final TextView header;
    public final TextView info;

    public TransactioninfoItemRowBinding(LinearLayout root, TextView header, TextView info) {
        this.root = root;
        this.header = header;
        this.info = info;
    }
}
