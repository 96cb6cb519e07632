// Stand-in for AndroidPicker's CalculateUtils (cn.addapp.pickers isn't served): division for display.
package cn.addapp.pickers.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class CalculateUtils {
    /** v1 / v2 rounded half up to one decimal, e.g. 450 / 60 gives 7.5. */
    public static double div(double v1, double v2) {
        return new BigDecimal(Double.toString(v1))
                .divide(new BigDecimal(Double.toString(v2)), 1, RoundingMode.HALF_UP)
                .doubleValue();
    }
}
