// Stand-in for AndroidPicker's DateUtils (cn.addapp.pickers isn't served): two-digit time parts.
package cn.addapp.pickers.util;

public class DateUtils {
    /** 5 gives "05", 12 gives "12". */
    public static String fillZero(int number) {
        return number >= 0 && number < 10 ? "0" + number : String.valueOf(number);
    }
}
