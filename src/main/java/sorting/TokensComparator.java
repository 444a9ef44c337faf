/*
 * Compares tokenName fields with String.CASE_INSENSITIVE_ORDER, so "eth" and "ETH" tie. INSTANCE
 * is one shared instance, since the comparator holds no state.
 */
package sorting;

import java.util.Comparator;

import app.ui.TokenEntry;

/**
 * Orders token rows by symbol, ignoring case.
 */
public final class TokensComparator implements Comparator<TokenEntry> {
    public static final TokensComparator INSTANCE = new TokensComparator();

    @Override
    public int compare(TokenEntry first, TokenEntry second) {
        // A null tokenName on either side throws NullPointerException.
        return String.CASE_INSENSITIVE_ORDER.compare(first.tokenName, second.tokenName);
    }
}
