package app.common.base.core.shared.util;

/**
 * Ordering of effect frame file names.
 */
public class EffectUtils {

    /**
     * Compares names character by character, except that runs of digits compare by their value, so
     * "frame2" comes before "frame10".
     */
    public static int compareFileNames(String a, String b) {
        int i = 0;
        int j = 0;
        // The loop stops when either name runs out, and the lengths left over then decide. A
        // prefix therefore sorts first: "f_2" comes before "f_2.png".
        while (i < a.length() && j < b.length()) {
            if (Character.isDigit(a.charAt(i)) && Character.isDigit(b.charAt(j))) {
                int endA = i;
                int endB = j;
                while (endA < a.length() && Character.isDigit(a.charAt(endA))) {
                    endA++;
                }
                while (endB < b.length() && Character.isDigit(b.charAt(endB))) {
                    endB++;
                }
                // Leading zeros dropped, the longer number is the larger; equal lengths compare digit
                // by digit, so no number is too long.
                String numA = a.substring(i, endA).replaceFirst("^0+", "");
                String numB = b.substring(j, endB).replaceFirst("^0+", "");
                // "010" and "10" both become "10" and tie, so the comparison goes on past them. A
                // run made only of zeros becomes "".
                int result = numA.length() != numB.length() ? numA.length() - numB.length() : numA.compareTo(numB);
                if (result != 0) {
                    return result;
                }
                i = endA;
                j = endB;
            } else {
                if (a.charAt(i) != b.charAt(j)) {
                    // Other characters compare by char value, so case matters and "B" sorts before
                    // "a".
                    return a.charAt(i) - b.charAt(j);
                }
                i++;
                j++;
            }
        }
        // 0 only when both names are used up at the same point.
        return (a.length() - i) - (b.length() - j);
    }
}
