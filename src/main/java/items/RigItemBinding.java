package items;

import android.widget.LinearLayout;
import android.widget.TextView;

/** View binding of transactioninfo_item_row; the layout number the adapter passes isn't kept. */
public final class RigItemBinding {
    public final LinearLayout root;
    public final TextView header;
    public final TextView info;

    public RigItemBinding(LinearLayout root, TextView header, TextView info, int layoutKind) {
        this.root = root;
        this.header = header;
        this.info = info;
    }
}
