package number;

/** Reads the amounts that arrive as text. */
public final class AmountUtils {

    private AmountUtils() {
    }

    /** The amount in text such as "120", "-50" or "12.5"; missing or unreadable text gives 0. */
    public static double parseAmount(String amount) {
        try {
            return Double.parseDouble(amount.trim());
        } catch (NullPointerException | NumberFormatException e) {
            return 0;
        }
    }

    /** The amount as a whole number, such as 120 for "120" or "120.7"; unreadable text gives 0. */
    public static int toInt(String amount) {
        return (int) parseAmount(amount);
    }
}
