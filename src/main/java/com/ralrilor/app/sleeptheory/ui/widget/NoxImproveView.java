/*
 * A titled section that inflates a layout holding title and subtitle texts, a more label, a dot
 * label and a horizontal RecyclerView inside a HorizontalRefreshLayout. initView reads the title
 * and subtitle from the ImproveItem styleable, looks up the child views, hides the dot, configures
 * the list and then applies the titles. Most setters check their child view for null before
 * forwarding to it. setRightRefreshSkip turns a pull at the right end of the list into a skip
 * callback and finishes the refresh at once.
 */
package com.ralrilor.app.sleeptheory.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralrilor.app.sleeptheory.R;

import xiao.free.horizontalrefreshlayout.HorizontalRefreshLayout;
import xiao.free.horizontalrefreshlayout.RefreshCallBack;

public class NoxImproveView extends FrameLayout {

    /**
     * Looked up last in initView, after the titles are applied; setRightRefreshSkip dereferences
     * it without a null check.
     */
    public HorizontalRefreshLayout refreshLayout;
    public TextView titleTv;
    public TextView subTitleTv;
    /**
     * Value read from attributes at construction; later setTitle calls change only the TextView,
     * not this field.
     */
    public String title;
    public String subTitle;
    public TextView moreTv;
    public TextView dotTv;
    public RecyclerView recyclerView;
    public ConstraintLayout titleLayout;

    public NoxImproveView(@NonNull Context context) {
        this(context, null);
    }

    public NoxImproveView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoxImproveView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs);
    }

    public final void setupRecyclerView() {
        // Horizontal and not reversed; the divider takes the same orientation so it is drawn
        // between items placed side by side.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), layoutManager.getOrientation());
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.recyclerview_diveder));
        recyclerView.addItemDecoration(dividerItemDecoration);
        recyclerView.setLayoutManager(layoutManager);
    }

    public final void initView(@Nullable AttributeSet attrs) {
        //通过获取属性集来配置组件的初始项
        if (attrs != null) {
            // Only when attributes are supplied; with none, title and subTitle stay null and the
            // setters receive null.
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ImproveItem);
            // Index 1 of the ImproveItem styleable is read as the title, index 0 as the subtitle.
            title = typedArray.getString(1);
            subTitle = typedArray.getString(0);
        }
        //配置组件的布局
        View rootView = inflate(getContext(), R.layout.nox_improve_item, this);
        titleTv = rootView.findViewById(R.id.nox_improve_item_title_tv);
        subTitleTv = rootView.findViewById(R.id.nox_improve_item_sub_title_tv);
        moreTv = rootView.findViewById(R.id.nox_improve_item_more_tv);
        recyclerView = rootView.findViewById(R.id.nox_improve_item_rv);
        titleLayout = rootView.findViewById(R.id.title_part_cl);
        dotTv = rootView.findViewById(R.id.tv_message);
        // The dot starts hidden; showDot toggles it.
        dotTv.setVisibility(GONE);
        setupRecyclerView();
        // Titles are applied only after the TextViews are found, otherwise the null guards in the
        // setters would skip them.
        setTitle(title);
        setSubTitle(subTitle);
        refreshLayout = rootView.findViewById(R.id.refresh);
    }

    /**
     * 隐藏查看更多
     */
    public void hideMore() {
        if (moreTv != null) {
            moreTv.setVisibility(GONE);
        }
    }

    /**
     * 滚动回第一项
     */
    public void reset() {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }


    /**
     * Static accessor the anonymous callback below uses to reach the enclosing view's layout.
     */
    public static HorizontalRefreshLayout getRefreshLayout(NoxImproveView view) {
        return view.refreshLayout;
    }

    /**
     * 设置适配器
     */
    public <T extends BaseQuickAdapter> void setAdapter(T adapter) {
        if (recyclerView != null)
            recyclerView.setAdapter(adapter);
    }

    /**
     * 是否可以点击
     */
    public void setMoreClick(boolean click) {
        // Governs the whole title row, which is also the target of setMoreListener.
        if (titleLayout != null)
            titleLayout.setClickable(click);
    }

    /**
     * 设置view监听
     */
    public void setMoreListener(OnClickListener listener) {
        // Setting a listener also makes the row clickable, so setMoreClick(false) must come after
        // this call to take effect.
        if (titleLayout != null)
            titleLayout.setOnClickListener(listener);
    }

    /**
     * 直接刷新到头跳转的
     */
    public void setRightRefreshSkip(ImproveSkipListener skipListener) {
        // Installs a NoxRightLoadMoreHead on the refresh layout; it works only after construction,
        // since refreshLayout is assigned in initView.
        refreshLayout.setRefreshHeader(new NoxRightLoadMoreHead(getContext()), 1);
        refreshLayout.setRefreshCallback(new RefreshCallBack() {
            // Left pulls do nothing.
            @Override
            public void onLeftRefreshing() {
            }

            @Override
            public void onRightRefreshing() {
                //跳转到某页
                if (skipListener != null) {
                    skipListener.onSkip();
                }
                // The refresh is completed straight after the callback, even when skipListener is
                // null.
                getRefreshLayout(NoxImproveView.this).onRefreshComplete();
            }
        });
    }

    /**
     * 副标题
     */
    public void setSubTitle(String subTitle) {
        if (subTitleTv != null)
            subTitleTv.setText(subTitle);
    }

    /**
     * 主标题
     */
    public void setTitle(String title) {
        if (titleTv != null)
            titleTv.setText(title);
    }


    /**
     * Shows the dot label when true, otherwise removes it from layout with GONE.
     */
    public void showDot(boolean show) {
        if (dotTv != null)
            dotTv.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * 显示查看更多
     */
    public void showMore() {
        if (moreTv != null) {
            moreTv.setVisibility(VISIBLE);
        }
    }

    public interface ImproveSkipListener {
        void onSkip();
    }
}
