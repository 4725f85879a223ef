/*
 * Value holding a nullable gender and a nullable text. It compares, hashes and converts to a map
 * using these two fields on top of MapConvertible's own state. Gender is given at construction and
 * text is set later through setText, and both fields stay public and mutable.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

public class GenderTextEntry extends MapConvertible {

    public String text;
    public String gender;

    public GenderTextEntry(String str) {
        this.gender = str;
    }

    @Override
    public boolean equals(Object obj) {
        String str;
        if (this == obj) {
            return true;
        }
        // The cast below relies on super.equals returning false for objects that are not a
        // GenderTextEntry; otherwise it throws ClassCastException.
        if (!super.equals(obj)) {
            return false;
        }

        GenderTextEntry genderTextEntry = (GenderTextEntry) obj;
        String str2 = this.gender;
        if (str2 == null) {
            if (genderTextEntry.gender != null) {
                return false;
            }
        } else if (!str2.equals(genderTextEntry.gender)) {
            return false;
        }
        str = this.text;
        if (str == null) {
            if (genderTextEntry.text != null) {
                return false;
            }
        } else if (!str.equals(genderTextEntry.text)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Uses a 31-multiplier chain over super hash, gender and text, with null counted as 0; a
        // super hash of 1 with both fields null gives 31*31 = 961.
        int i = 31 * super.hashCode();
        String str1 = this.gender;
        int iHashCode = 0;
        int iHashCode2 = (i + (str1 == null ? 0 : str1.hashCode())) * 31;
        String str2 = this.text;
        if (str2 != null) {
            iHashCode = str2.hashCode();
        }
        return iHashCode2 + iHashCode;
    }

    @Override
    public Map toMap() {
        // LinkedHashMap keeps gender before text in iteration order, and null values are still
        // stored as entries.
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        linkedHashMap.put("gender", this.gender);
        linkedHashMap.put("text", this.text);
        return linkedHashMap;
    }

    /**
     * Changing text changes equals and hashCode, so an entry must not be modified while it is a
     * key in a hash-based collection.
     */
    public void setText(String str) {
        this.text = str;
    }
}
