// Stand-in for HorizontalRefreshLayout's RefreshCallBack (xiao.free.horizontalrefreshlayout isn't served): told which side was pulled to refresh.
package xiao.free.horizontalrefreshlayout;

/**
 * Told which side's drag was released with its header fully shown.
 */
public interface RefreshCallBack {
    void onLeftRefreshing();

    void onRightRefreshing();
}
