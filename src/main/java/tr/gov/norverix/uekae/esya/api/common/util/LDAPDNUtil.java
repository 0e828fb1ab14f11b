/*
 * Normalizes a distinguished name by parsing it with the JDK's LdapName; a name that does not
 * parse is returned unchanged.
 */
package tr.gov.norverix.uekae.esya.api.common.util;

import java.util.List;
import java.util.Locale;
import java.util.StringJoiner;

import javax.naming.InvalidNameException;
import javax.naming.ldap.LdapName;
import javax.naming.ldap.Rdn;

/**
 * LDAP (RFC 2253) bicimindeki adlari EName.stringValue() bicimine getirir: "TIP=deger" parcalari,
 * verildikleri sirada, ", " ile.
 */
public class LDAPDNUtil {

    public static String normalize(String aDN) {
        try {
            List<Rdn> rdns = new LdapName(aDN).getRdns();
            StringJoiner text = new StringJoiner(", ");
            // LdapName indexes RDNs from right to left, so walking down from the last index gives
            // the written order: "cn=a,o=b" becomes "CN=a, O=b".
            for (int i = rdns.size() - 1; i >= 0; i--)
                text.add(rdns.get(i).getType().toUpperCase(Locale.ROOT) + "=" + rdns.get(i).getValue());
            return text.toString();
        } catch (InvalidNameException e) {
            return aDN;
        }
    }
}
