/*
 * Shows three permission cards (microphone, foreground location, storage) during sign-in, each
 * marked as checked from PermissionChecker.check, and lets the user grant them one by one or all
 * in a row. Tapping a card calls onItemClick and then requestPermissionAndTrack. It asks for that
 * single permission, logs the result and ends there. The button calls requestPermission, whose
 * callbacks call requestNextPermission. That walks MICROPHONE, FOREGROUND_LOCATION and STORAGE in
 * order, then moves to the next screen whether or not anything was granted. Every path shares
 * `list` and depends on its fixed order. init must run before initData, because initData uses
 * `recyclerView!!`.
 */
package com.ralrilor.app.sleeptheory.ui.login.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.ralrilor.app.sleeptheory.R
import com.ralrilor.app.sleeptheory.common.analytics.BundleWrapper
import com.ralrilor.app.sleeptheory.common.analytics.DataAnalytics
import com.ralrilor.app.sleeptheory.common.analytics.EventProperty
import com.ralrilor.app.sleeptheory.network.response.entity.model.PermissionInfo
import com.ralrilor.app.sleeptheory.ui.fragment.BaseFragment
import com.ralrilor.app.sleeptheory.ui.login.LaunchUtils
import com.ralrilor.app.sleeptheory.ui.login.adapter.PermissionAdapter
import com.ralrilor.app.sleeptheory.ui.widget.GridItemDecoration
import com.ralrilor.app.sleeptheory.utils.ClickUtil
import com.ralrilor.app.sleeptheory.utils.PermissionChecker

//权限页面
class PermissionFragment : BaseFragment(), View.OnClickListener, OnItemClickListener {
    var recyclerView: RecyclerView? = null
    var permissionBtn: TextView? = null
    /**
     * initData fills this in the order microphone, location, storage. The hard-coded indices in
     * requestPermission's onGranted rely on that order, as do clickIndex in
     * requestPermissionAndTrack and position in onItemClick.
     */
    val list: MutableList<PermissionInfo> = ArrayList()

    var permissionAdapter: PermissionAdapter? = null
    override fun getLayoutId(): Int {
        return R.layout.fragment_permission
    }

    override fun init(rootView: View?) {
        recyclerView = rootView?.findViewById(R.id.permission_rv)
        permissionBtn = rootView?.findViewById(R.id.permission_btn)
        permissionBtn?.setOnClickListener(this)
    }

    override fun initData(savedInstanceState: Bundle?) {
        //1.设置adapter
        val layoutManager = LinearLayoutManager(context!!)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerView!!.layoutManager = layoutManager
        // The 15dp gap between cards is turned into pixels for the current screen density.
        recyclerView?.addItemDecoration(GridItemDecoration(SizeUtils.dp2px(15f)))
        permissionAdapter = PermissionAdapter()
        permissionAdapter?.setOnItemClickListener(this)
        recyclerView!!.adapter = permissionAdapter

        //2.设置权限数据（check返回1表示已授权）
        val audioSelected = PermissionChecker.check("MICROPHONE")
        list.add(PermissionInfo(
                R.string.permission_record_title_str,
                R.string.permission_record_content_str,
                R.drawable.permission_record_icon,
                audioSelected == 1,
                "MICROPHONE"))

        val locationSelected = PermissionChecker.check("FOREGROUND_LOCATION")
        list.add(PermissionInfo(
                R.string.permission_location_title_str,
                R.string.permission_location_content_str,
                R.drawable.permission_location_icon,
                locationSelected == 1,
                "FOREGROUND_LOCATION"))

        val writeReadSelected = PermissionChecker.check("STORAGE")
        list.add(PermissionInfo(
                R.string.permission_read_write_title_str,
                R.string.permission_read_write_content_str,
                R.drawable.permission_read_write_icon,
                writeReadSelected == 1,
                "STORAGE"))

        // Later code flips isSelected on these same PermissionInfo objects and then calls
        // notifyDataSetChanged to redraw the cards.
        permissionAdapter?.setNewData(list)
        permissionAdapter?.notifyDataSetChanged()
    }

    //点击一键授权时（check返回-2表示被永久拒绝）
    fun requestPermission(permissType: String?) {
        // Only -2 skips the system request. Any other status goes through create, even 1 for an
        // already granted permission, and the chain then continues from its callback.
        val permissionStatus = PermissionChecker.check(permissType)
        if (permissionStatus != -2) {
            PermissionChecker.create(permissType, object : PermissionChecker.PermissionListener {
                // Both denied lists are ignored. A refusal only moves the chain forward, so the
                // user never gets stuck on this screen.
                override fun onDenied(deniedForever: List<String>, denied: List<String>) {

                    //不授权也不影响，进入下一个权限
                    requestNextPermission(permissType)
                }

                override fun onGranted(granted: List<String>) {
                    // A permissType outside the three known names changes no card.
                    // requestNextPermission then treats it as the end of the chain.
                    when (permissType) {
                        "MICROPHONE" -> {
                            //选中第一个权限（录音权限）
                            list[0].isSelected = true
                        }
                        "FOREGROUND_LOCATION" -> {
                            //选中第二个权限（定位权限）
                            list[1].isSelected = true
                            permissionAdapter!!.notifyDataSetChanged()
                        }
                        "STORAGE" -> {
                            //选中第三个权限（存储权限）
                            list[2].isSelected = true
                        }
                        else -> {
                        }
                    }
                    //刷新显示
                    permissionAdapter!!.notifyDataSetChanged()
                    //进入下一个权限
                    requestNextPermission(permissType)
                }
            })
        } else {
            //不授权也不影响，进入下一个权限
            requestNextPermission(permissType)
        }
    }

    //点击第几个权限才请求哪个权限
    fun requestPermissionAndTrack(isNeedToChange: Boolean, clickIndex: Int, permissionType: String?) {
        // This method does not check for -2 itself; onItemClick makes that check before calling
        // it. It also never calls requestNextPermission, so tapping a card never leaves the
        // screen.
        PermissionChecker.create(permissionType, object : PermissionChecker.PermissionListener {
            override fun onDenied(deniedForever: List<String>, denied: List<String>) {
                // Denial is logged with success "0". The which value follows the card index: 0
                // sends "3", 1 sends "1" and 2 sends "0". Any other index logs nothing.
                when (clickIndex) {
                    0 -> {
                        DataAnalytics.getInstance().sendEventLog(EventProperty.AUTHPAGE_AUTHORIZE.id,
                                BundleWrapper().putWhichProperty("3").putSuccessProperty("0"))
                    }
                    1 -> {
                        DataAnalytics.getInstance().sendEventLog(EventProperty.AUTHPAGE_AUTHORIZE.id,
                                BundleWrapper().putWhichProperty("1").putSuccessProperty("0"))
                    }
                    2 -> {
                        DataAnalytics.getInstance().sendEventLog(EventProperty.AUTHPAGE_AUTHORIZE.id,
                                BundleWrapper().putWhichProperty("0").putSuccessProperty("0"))
                    }
                    else -> {
                    }
                }
            }

            override fun onGranted(granted: List<String>) {
                // The card is redrawn only when the caller asks for it; onItemClick always passes
                // true. The analytics event below is sent either way.
                if (isNeedToChange) {
                    list[clickIndex].isSelected = true
                    permissionAdapter?.notifyDataSetChanged()
                }
                // Same index mapping as onDenied, but with success "1".
                when (clickIndex) {
                    0 -> {
                        DataAnalytics.getInstance().sendEventLog(EventProperty.AUTHPAGE_AUTHORIZE.id,
                                BundleWrapper().putWhichProperty("3").putSuccessProperty("1"))
                    }
                    1 -> {
                        DataAnalytics.getInstance().sendEventLog(EventProperty.AUTHPAGE_AUTHORIZE.id,
                                BundleWrapper().putWhichProperty("1").putSuccessProperty("1"))
                    }
                    2 -> {
                        DataAnalytics.getInstance().sendEventLog(EventProperty.AUTHPAGE_AUTHORIZE.id,
                                BundleWrapper().putWhichProperty("0").putSuccessProperty("1"))
                    }
                    else -> {
                    }
                }
            }
        })
    }

    /**
     * Each call moves one step forward. MICROPHONE leads to location, and FOREGROUND_LOCATION
     * leads to storage. STORAGE, null or any other value goes to the next page with argument 4.
     * Because it is called from inside the listener callbacks, each prompt waits for the previous
     * result.
     */
    fun requestNextPermission(permissType: String?) {
        if ("MICROPHONE" == permissType) {
            requestPermission("FOREGROUND_LOCATION")
        } else if ("FOREGROUND_LOCATION" == permissType) {
            requestPermission("STORAGE")
        } else {
            //进入下一个页面
            LaunchUtils.skipToNextFragment(this, 4)
        }
    }

    override fun onClick(v: View?) {
        // `v!!` throws on a null view. A repeat tap on the same id that ClickUtil counts as too
        // fast is dropped.
        if (ClickUtil.isFastClick(v!!.id)) {
            return
        }
        when (v.id) {
            R.id.permission_btn -> {
                // The continue event is logged before the chain starts at the microphone.
                DataAnalytics.getInstance().sendEventLog(EventProperty.AUTHPAGE_CONTINUE)
                requestPermission("MICROPHONE")
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        //item点击：未被永久拒绝就申请权限，否则显示提示
        if (ClickUtil.isFastClick(view.id)) {
            return
        }
        // The same permissionType is read again as the call argument below, so both reads must
        // refer to the same list entry.
        val permissionType: String? = list[position].permissionType
        //判断当前权限是否被永久拒绝
        val permissionStatus = PermissionChecker.check(permissionType)
        // A permanently denied permission cannot be requested again from here, so a hint dialog is
        // shown for that card position instead.
        if (permissionStatus != -2) {
            requestPermissionAndTrack(true, position, permissionType = list[position].permissionType)
        } else {
            PermissionChecker.showPermissionHintDailog(context, position)
        }
    }

    override fun onResume() {
        super.onResume()
        // A screen view is logged each time the fragment resumes, not only the first time.
        DataAnalytics.getInstance().sendScreenViewLog(BundleWrapper().putScreenView(EventProperty.AUTHPAGE.id))
    }

    companion object {
        @JvmStatic
        fun newInstance(): PermissionFragment {
            return PermissionFragment()
        }
    }
}
