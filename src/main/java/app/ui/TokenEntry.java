/*
 * Holds the six display strings of one token row: address, name, amount, value in the chosen
 * currency, rate and difference. Equality and hashing both use all six fields compared by value,
 * with null allowed in any of them, so two entries with the same text are interchangeable as keys.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;

public final class TokenEntry {
    public final String currencyAmount;
    public final String rate;
    public final String TokenAddress;
    public final String TokenAmount;
    public final String tokenName;
    public final String difference;

    /**
     * The parameter order differs from the field declaration order. TokensCallback passes its six
     * entry slots in exactly this order: address, name, amount, currency amount, rate, difference.
     */
    public TokenEntry(String tokenAddress, String tokenName, String tokenAmount, String currencyAmount, String rate, String difference) {
        this.TokenAddress = tokenAddress;
        this.tokenName = tokenName;
        this.TokenAmount = tokenAmount;
        this.currencyAmount = currencyAmount;
        this.rate = rate;
        this.difference = difference;
    }

    @Override
    public final int hashCode() {
        String address = this.TokenAddress;
        int diffHash = 0;
        // Folds each field into the running value as (previous + fieldHash) * 31, with null
        // counting as 0, and adds the last field without a final multiply. Example: if only
        // difference is "a", every earlier step stays 0 and the result is 97.
        int hashThroughAddress = (address == null ? 0 : address.hashCode()) * 31;
        String name = this.tokenName;
        int hashThroughName = (hashThroughAddress + (name == null ? 0 : name.hashCode())) * 31;
        String amount = this.TokenAmount;
        int hashThroughAmount = (hashThroughName + (amount == null ? 0 : amount.hashCode())) * 31;
        String currency = this.currencyAmount;
        int hashThroughCurrency = (hashThroughAmount + (currency == null ? 0 : currency.hashCode())) * 31;
        String rateValue = this.rate;
        int hashThroughRate = (hashThroughCurrency + (rateValue == null ? 0 : rateValue.hashCode())) * 31;
        String diff = this.difference;
        if (diff != null) {
            diffHash = diff.hashCode();
        }
        return hashThroughRate + diffHash;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof TokenEntry)) {
            return false;
        }
        TokenEntry tokenEntry = (TokenEntry) other;
        return Intrinsics.areEqual(this.TokenAddress, tokenEntry.TokenAddress) && Intrinsics.areEqual(this.tokenName, tokenEntry.tokenName) && Intrinsics.areEqual(this.TokenAmount, tokenEntry.TokenAmount) && Intrinsics.areEqual(this.currencyAmount, tokenEntry.currencyAmount) && Intrinsics.areEqual(this.rate, tokenEntry.rate) && Intrinsics.areEqual(this.difference, tokenEntry.difference);
    }

    @Override
    public final String toString() {
        // The printed prefix is "TokensEntry" and the labels are capitalised, so log output does
        // not match the class or field names exactly.
        return "TokensEntry(TokenAddress=" + this.TokenAddress + ", TokenName=" + this.tokenName + ", TokenAmount=" + this.TokenAmount + ", CurrencyAmount=" + this.currencyAmount + ", Rate=" + this.rate + ", Difference=" + this.difference + ')';
    }
}
