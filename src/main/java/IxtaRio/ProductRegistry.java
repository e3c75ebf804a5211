package IxtaRio;

import java.sql.DriverPropertyInfo;
import java.util.ArrayList;

/** The products this driver answers for; entry 0 is the driver itself and has no alias URL. */
public class ProductRegistry {
    public static String[] productNames = { "wordpress" };

    /** The "jdbc" schema lists the driver's properties, each a common row; other names are unknown. */
    public static PropertySchema getPropertySchema(String product) {
        if (!"jdbc".equalsIgnoreCase(product)) return null;
        try {
            ArrayList<String[]> rows = new ArrayList<String[]>();
            // The list comes from a new driver, asked for the bare prefix URL with no properties
            // given.
            for (DriverPropertyInfo p : new WordPressDriver().getPropertyInfo("jdbc:wordpress:", null)) {
                // Columns 1 and 2 stay null. A property without choices gets an empty string in
                // column 4, not null.
                rows.add(new String[] { p.name.trim(), null, null, p.value, p.choices == null ? "" : String.join(",", p.choices), p.description, String.valueOf(p.required) });
            }
            return new PropertySchema(rows, true);
        } catch (java.sql.SQLException e) {
            // A SQLException becomes unchecked here, so callers never handle a checked exception.
            throw new IllegalStateException(e);
        }
    }
}
