/*
 * Holds one wallet row: a rig name, an ETH address, two numbers whose meaning depends on the
 * main-screen layout, and a currency, with value equality over all five fields.
 */
package app.ui;


import kotlin.jvm.internal.Intrinsics;

public final class EthEntry {
    public String rigName;
    public final String ethAddress;
    /**
     * BalanceResponseHandler sets this to either an item count or an ETH balance, and sets
     * rightItem to the matching value.
     */
    public double leftItem;
    public double rightItem;
    public final String currency;

    public EthEntry(String rigName, String ethAddress, double leftItem, double rightItem, String currency) {
        this.rigName = rigName;
        this.ethAddress = ethAddress;
        this.leftItem = leftItem;
        this.rightItem = rightItem;
        this.currency = currency;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof EthEntry)) {
            return false;
        }
        EthEntry otherEntry = (EthEntry) other;
        if (!Intrinsics.areEqual(this.rigName, otherEntry.rigName)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.ethAddress, otherEntry.ethAddress)) {
            return false;
        }
        // Double.compare treats NaN as equal to itself and 0.0 as different from -0.0, which
        // agrees with the bit-based hash below.
        if (Double.compare(this.leftItem, otherEntry.leftItem) != 0) {
            return false;
        }
        if (Double.compare(this.rightItem, otherEntry.rightItem) != 0) {
            return false;
        }
        if (!Intrinsics.areEqual(this.currency, otherEntry.currency)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Uses the usual multiply-by-31 combination, folding each double's 64 bits by XOR of its
        // high and low halves. hashCode is called directly on rigName, ethAddress and currency, so
        // none of them may be null.
        int hash = (this.rigName.hashCode() * 31 + this.ethAddress.hashCode()) * 31;
        long leftBits = Double.doubleToLongBits(this.leftItem);
        int hashWithLeft = (hash + ((int) (leftBits ^ (leftBits >>> 32)))) * 31;
        long rightBits = Double.doubleToLongBits(this.rightItem);
        return this.currency.hashCode() + ((hashWithLeft + ((int) ((rightBits >>> 32) ^ rightBits))) * 31);
    }

    @Override
    public final String toString() {
        return "EthEntry(RigName=" + this.rigName + ", ETHAddress=" + this.ethAddress + ", leftItem=" + this.leftItem
                + ", rightItem=" + this.rightItem + ", currency=" + this.currency + ")";
    }
}
