/*
 * Decryption of the bundled catalogue database. The catalogue is hidden data of the product and
 * does not ship in this build, so decrypt refuses: a fresh install creates the schema itself and
 * loads its catalogues from CSV.
 */
package unnamed;

import java.security.GeneralSecurityException;

public abstract class CipherUtils {

    /** Always refuses with GeneralSecurityException; there is no key material in this build. */
    public static String decrypt(String password, String content) throws GeneralSecurityException {
        throw new GeneralSecurityException("The bundled catalogue database cannot be decrypted in this build");
    }
}
