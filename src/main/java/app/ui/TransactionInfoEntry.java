/*
 * Holds one header and value pair from a transaction's details, with equality and hashing based on
 * both fields.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;

public final class TransactionInfoEntry {
    public final String header;
    public final String info;

    public TransactionInfoEntry(String header, String info) {
        // Only info is checked for null. hashCode calls header.hashCode(), so hashing needs a
        // non-null header.
        Intrinsics.checkNotNullParameter(info, "info");
        this.header = header;
        this.info = info;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof TransactionInfoEntry)) {
            return false;
        }
        TransactionInfoEntry transactionInfoEntry = (TransactionInfoEntry) other;
        // The header is compared first, then info; areEqual accepts nulls on either side.
        if (!Intrinsics.areEqual(this.header, transactionInfoEntry.header)) {
            return false;
        }
        return Intrinsics.areEqual(this.info, transactionInfoEntry.info);
    }

    @Override
    public int hashCode() {
        // For example, a header hash h and an info hash i give h*31+i, which wraps on int
        // overflow; equal entries always hash alike.
        return (this.header.hashCode() * 31) + this.info.hashCode();
    }

    @Override
    public String toString() {
        return "TransactionInfoEntry(header=" + this.header + ", info=" + this.info + ')';
    }
}
