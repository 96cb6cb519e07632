// A stand-in for cn.addapp.pickers.util.DateUtils of the AndroidPicker library, which isn't served.
package cn.addapp.pickers.util;

public class DateUtils {

    /** Pads a number below ten with a leading zero: 5 gives "05", 12 gives "12". */
    public static String fillZero(int number) {
        return number < 10 ? "0" + number : String.valueOf(number);
    }
}
