package tr.gov.norverix.uekae.esya.api.common.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Ayarlarda verilen yollari dosya sistemi yoluna cevirir: {@code ${ad}} yerine o sistem ozelligi,
 * yoksa {@code ${ad:varsayilan}} bicimindeki varsayilan gelir.
 */
public class PathUtil {
    private static final Pattern VARIABLE = Pattern.compile("\\$\\{([^}:]+)(?::([^}]*))?}");

    public static String getRawPath(String aPath) {
        Matcher matcher = VARIABLE.matcher(aPath);
        StringBuilder sb = new StringBuilder();
        while (matcher.find()) {
            String value = System.getProperty(matcher.group(1), matcher.group(2));
            matcher.appendReplacement(sb, Matcher.quoteReplacement(value == null ? "" : value));
        }
        matcher.appendTail(sb);
        return sb.toString();
    }
}
