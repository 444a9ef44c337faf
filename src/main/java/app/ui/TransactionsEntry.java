/*
 * Holds one transaction as a raw string array plus a direction label, with the first six elements
 * also exposed as named fields. Equality and hashing use only the array and the label, since the
 * named fields come from the array.
 */
package app.ui;

import java.util.Arrays;

import kotlin.jvm.internal.Intrinsics;

public final class TransactionsEntry {
    /**
     * Kept as passed in, so later changes to the caller's array show up in values but not in the
     * named fields, which are read once at construction.
     */
    public final String[] values;
    public final String inOrOut;

    public final String timestamp;
    public final String hash;
    public final String value;
    public final String from;
    public final String to;
    public final String blockNumber;

    public TransactionsEntry(String inOrOut, String[] singeTransaction) {
        Intrinsics.checkNotNullParameter(singeTransaction, "singeTransaction");
        this.values = singeTransaction;
        this.inOrOut = inOrOut;

        // Expects at least six elements in the fixed order timestamp (ms), hash, value, from, to,
        // block number; a shorter array throws ArrayIndexOutOfBoundsException here.
        this.timestamp = singeTransaction[0];
        this.hash = singeTransaction[1];
        this.value = singeTransaction[2];
        this.from = singeTransaction[3];
        this.to = singeTransaction[4];
        this.blockNumber = singeTransaction[5];

    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof TransactionsEntry)) {
            return false;
        } else {
            TransactionsEntry otherEntry = (TransactionsEntry)other;


            if(!Intrinsics.areEqual(this.values, otherEntry.values)){return false;}

            if (!Intrinsics.areEqual(this.inOrOut, otherEntry.inOrOut)) {
                return false;
            } else {
                return true;
            }
        }
    }

    public int hashCode() {
        // Example: with Arrays.hashCode(values) = 5 and inOrOut null, the result is 5 * 31 + 0 =
        // 155; a non-null label adds its own hashCode instead of 0.
        int result = Arrays.hashCode(this.values) * 31;
        String inOrOut = this.inOrOut;
        return result + (inOrOut == null ? 0 : inOrOut.hashCode());
    }

    public String toString() {
        // Prints the array element by element through Arrays.toString rather than as an array
        // reference.
        return "TransactionsEntry(singeTransaction=" + Arrays.toString(values) + ", inOrOut=" + this.inOrOut + ")";
    }
}
