// Stand-in for MagicIndicator's CommonNavigatorAdapter (net.lucode.hackware.magicindicator isn't served): supplies the titles and the indicator.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;

/**
 * The library's adapter also has getTitleWeight and notifyDataSetChanged with observer
 * registration; this stub has only these three methods.
 */
public abstract class CommonNavigatorAdapter {
    public abstract int getCount();

    public abstract IPagerTitleView getTitleView(Context context, int index);

    /** A View that implements IPagerIndicator, or null for none. */
    public abstract IPagerIndicator getIndicator(Context context);
}
