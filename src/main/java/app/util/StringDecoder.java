package app.util;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Decoding of the URL-encoded text that SCORM content sends in interaction data.
 */
public final class StringDecoder {
    private static final Pattern ESCAPE = Pattern.compile("%([0-9A-Fa-f]{2}|u[0-9A-Fa-f]{4})");

    private StringDecoder() {
    }

    // Form-URL decoding as UTF-8 ("+" is a space); malformed input comes back unchanged.
    public static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IllegalArgumentException | UnsupportedEncodingException e) {
            return s;
        }
    }

    public static boolean isEncoded(String s) {
        return s != null && ESCAPE.matcher(s).find();
    }

    // JavaScript unescape(): %XX and %uXXXX become their characters, anything else stays.
    public static String unescape(String s) {
        Matcher m = ESCAPE.matcher(s);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            String hex = m.group(1);
            char c = (char) Integer.parseInt(hex.startsWith("u") ? hex.substring(1) : hex, 16);
            m.appendReplacement(sb, Matcher.quoteReplacement(String.valueOf(c)));
        }
        m.appendTail(sb);
        return sb.toString();
    }
}
