package app.ui;

import kotlin.jvm.internal.Intrinsics;

public final class TransactionInfoEntry {
    public final String header;
    public final String info;

    public TransactionInfoEntry(String str, String str2) {
        // Only info is checked for null. hashCode calls header.hashCode(), so hashing needs a
        // non-null header.
        Intrinsics.checkNotNullParameter(str2, "info");
        this.header = str;
        this.info = str2;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TransactionInfoEntry)) {
            return false;
        }
        TransactionInfoEntry transactionInfoEntry = (TransactionInfoEntry) obj;
        if (!Intrinsics.areEqual(this.header, transactionInfoEntry.header)) {
            return false;
        }
        return Intrinsics.areEqual(this.info, transactionInfoEntry.info);
    }

    @Override
    public int hashCode() {
        // Combines the same two fields that equals compares, so equal entries hash equally.
        return (this.header.hashCode() * 31) + this.info.hashCode();
    }

    @Override
    public String toString() {
        return "TransactionInfoEntry(header=" + this.header + ", info=" + this.info + ')';
    }
}
