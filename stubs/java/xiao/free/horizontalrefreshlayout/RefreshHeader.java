// Stand-in for HorizontalRefreshLayout's RefreshHeader (xiao.free.horizontalrefreshlayout isn't served): the view revealed at a side while dragging.
package xiao.free.horizontalrefreshlayout;

import android.view.View;
import android.view.ViewGroup;

/**
 * Hooks the layout calls on a side's header, from drag start to refresh.
 */
public interface RefreshHeader {
    /** The header view; the layout adds it itself. */
    View getView(ViewGroup container);

    void onStart(int dragPosition, View refreshHead);

    /** percent is the drag over the header width (1 = fully shown). */
    void onDragging(float distance, float percent, View refreshHead);

    void onReadyToRelease(View refreshHead);

    void onRefreshing(View refreshHead);
}
