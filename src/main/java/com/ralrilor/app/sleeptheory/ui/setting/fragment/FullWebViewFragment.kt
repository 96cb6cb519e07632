/*
 * Full-screen variant of WebViewFragment that uses its own layout, hides the title and moves the
 * status-bar margin from the root view onto the close button and title, so the page draws under
 * the status bar while the controls stay below it. When the URL starts with the nerve-fatigue URL,
 * a JS bridge is registered whose callbacks switch between showing the close button and showing
 * the page title. newInstance stores the URL in the arguments under the key "web_view_url".
 */
package com.ralrilor.app.sleeptheory.ui.setting.fragment

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.BarUtils
import com.ralrilor.app.sleeptheory.R
import com.ralrilor.app.sleeptheory.common.config.Constant
import com.ralrilor.app.sleeptheory.ui.improve.js.NerveFatigueJsBridge

class FullWebViewFragment : WebViewFragment() {
    private lateinit var closeIv: ImageView
    private lateinit var titleTv: TextView
    override fun getLayoutId(): Int {
        return R.layout.activity_webview2
    }

    override fun init(view: View?) {
        super.init(view)
        closeIv = view!!.findViewById(R.id.top_close_iv)
        closeIv.setOnClickListener { pop() }
        titleTv = view.findViewById(R.id.title_tv)
        titleTv.visibility = View.GONE
        noxWebView.setFull()
        BarUtils.subtractMarginTopEqualStatusBarHeight(view)
        BarUtils.addMarginTopEqualStatusBarHeight(closeIv)
        BarUtils.addMarginTopEqualStatusBarHeight(titleTv)
        // Only pages with this URL prefix get the extra JavaScript interface; other pages load
        // without it.
        if (webViewUrl.startsWith(Constant.Urls.SLEEP_NERVE_FATIGUE_URL)) {
            noxWebView.addJavascriptInterface(object : NerveFatigueJsBridge(this@FullWebViewFragment) {
                override fun jumpPage(isSecond: Boolean) {
                    // On the second page the title replaces the close button and takes the web
                    // view's current page title; otherwise the close button comes back and the
                    // title is hidden.
                    if (isSecond) {
                        titleTv.visibility = View.VISIBLE
                        closeIv.visibility = View.GONE
                        titleTv.text = noxWebView.title
                    } else {
                        titleTv.visibility = View.GONE
                        closeIv.visibility = View.VISIBLE
                    }
                }

                override fun showTitle(show: Boolean) {
                    titleTv.visibility = if (show) View.VISIBLE else View.GONE
                }
            })
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // The web view is destroyed after the parent's own teardown has run.
        noxWebView?.destroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        fun newInstance(url: String): FullWebViewFragment {
            return FullWebViewFragment().apply {
                arguments = Bundle().apply {
                    putString("web_view_url", url)
                }
            }
        }
    }
}
