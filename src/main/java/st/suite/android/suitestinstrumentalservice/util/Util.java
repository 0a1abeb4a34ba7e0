package st.suite.android.suitestinstrumentalservice.util;

public class Util {

    /**
     * Letters in the order of spreadsheet columns: 0 gives "a", 25 "z", 26 "aa", 27 "ab".
     */
    public static String abcBase26(int number) {
        StringBuilder result = new StringBuilder();
        do {
            result.insert(0, (char) ('a' + number % 26));
            number = number / 26 - 1;
        } while (number >= 0);
        return result.toString();
    }
}
