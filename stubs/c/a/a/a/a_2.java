package c.a.a.a;

/**
 * Stand-in for the string-building helper that the compiler's library put in front of
 * StringBuilder: f starts a builder, d appends two parts and returns the text.
 */
public class a_2 {
    public static StringBuilder f(String start) {
        return new StringBuilder(start);
    }

    public static String d(StringBuilder builder, String first, String second) {
        builder.append(first);
        builder.append(second);
        return builder.toString();
    }
}
