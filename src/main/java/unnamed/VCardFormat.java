/*
 * Brings vCard text received in an exchange file into the form the vCard parser expects: line
 * breaks as CRLF and no blank lines around the card.
 */
package unnamed;

public abstract class VCardFormat {

    public static String normalize(String vCard) {
        if (vCard == null) {
            return null;
        }
        return vCard.trim().replace("\r\n", "\n").replace('\r', '\n').replace("\n", "\r\n") + "\r\n";
    }
}
