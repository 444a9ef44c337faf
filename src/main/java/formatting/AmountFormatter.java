package formatting;

import java.text.NumberFormat;
import java.util.Currency;

public final class AmountFormatter {
    private AmountFormatter() {
    }

    /**
     * A grouped number with the currency's usual number of decimals, e.g. 2 for USD and 0 for
     * JPY, and 2 for a code that isn't a known currency.
     */
    public static NumberFormat currencyFormat(String currencyCode) {
        int digits = 2;
        try {
            digits = Math.max(Currency.getInstance(currencyCode).getDefaultFractionDigits(), 0);
        } catch (IllegalArgumentException e) {
            // Not an ISO 4217 code; keep two decimals.
        }
        NumberFormat format = NumberFormat.getNumberInstance();
        format.setGroupingUsed(true);
        format.setMinimumFractionDigits(digits);
        format.setMaximumFractionDigits(digits);
        return format;
    }
}
