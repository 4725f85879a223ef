/*
 * Tests on CSV cells before they are parsed as numbers.
 */
package unnamed;

public abstract class NumberChecks {

    /** True when the cell parses as a decimal number once trimmed, with ',' or '.' as separator. */
    public static boolean isNumeric(String input) {
        if (input == null) {
            return false;
        }
        try {
            Double.parseDouble(input.trim().replace(",", "."));
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** True when the cell is a whole number as Integer.parseInt reads it. */
    public static boolean isInteger(String input) {
        if (input == null) {
            return false;
        }
        try {
            Integer.parseInt(input);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
