// Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served): a single-layout adapter with an
// empty view, header views (one row above the data, left out while the empty view shows) and load-more. The empty view is the single item when the data is empty,
// and shows nowhere else (one taken from a screen's layout is hidden there); load-more
// is asked for (posted) when the last item is bound, load-more is on and not ended, and no earlier
// request is still waiting for data. An empty page ends load-more until setNewData. Footer views
// follow the data rows, in one row of their own.
package com.chad.library.adapter.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    private static final int EMPTY_VIEW = 0x10000555;
    private static final int HEADER_VIEW = 0x10000111;
    private static final int FOOTER_VIEW = 0x10000333;

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    protected Context mContext;
    protected int mLayoutResId;
    protected List<T> mData;

    private View emptyView;
    private LinearLayout headerLayout;
    private LinearLayout footerLayout;
    private RecyclerView recyclerView;
    private RequestLoadMoreListener loadMoreListener;
    private OnItemClickListener itemClickListener;
    private boolean loadMoreEnabled;
    private boolean loadMoreEnded;
    private boolean loadMoreWaiting;

    public BaseQuickAdapter(int layoutResId) {
        this(layoutResId, null);
    }

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        mLayoutResId = layoutResId;
        mData = data == null ? new ArrayList<T>() : data;
    }

    protected abstract void convert(K helper, T item);

    public List<T> getData() {
        return mData;
    }

    public void setNewData(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        loadMoreEnded = false;
        loadMoreWaiting = false;
        notifyDataSetChanged();
    }

    public void addData(T item) {
        boolean wasEmptyView = isShowingEmptyView();
        mData.add(item);
        loadMoreWaiting = false;
        if (wasEmptyView) {
            notifyDataSetChanged();
        } else {
            notifyItemInserted(mData.size() - 1 + getHeaderLayoutCount());
        }
    }

    public void addData(int position, T item) {
        boolean wasEmptyView = isShowingEmptyView();
        mData.add(position, item);
        if (wasEmptyView) {
            notifyDataSetChanged();
        } else {
            notifyItemInserted(position + getHeaderLayoutCount());
        }
    }

    public void addData(Collection<? extends T> items) {
        loadMoreWaiting = false;
        if (items == null || items.isEmpty()) {
            loadMoreEnded = true;
            return;
        }
        boolean wasEmptyView = isShowingEmptyView();
        int start = mData.size();
        mData.addAll(items);
        if (wasEmptyView) {
            notifyDataSetChanged();
        } else {
            notifyItemRangeInserted(start + getHeaderLayoutCount(), items.size());
        }
    }

    public void remove(int position) {
        if (position < 0 || position >= mData.size()) {
            return;
        }
        mData.remove(position);
        if (isShowingEmptyView()) {
            notifyDataSetChanged();
        } else {
            notifyItemRemoved(position + getHeaderLayoutCount());
            notifyItemRangeChanged(position + getHeaderLayoutCount(), mData.size() - position);
        }
    }

    /** Redraws the data row at that position. */
    public void refreshNotifyItemChanged(int position) {
        notifyItemChanged(position);
    }

    public void setEmptyView(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
        emptyView = view;
        notifyDataSetChanged();
    }

    /** Adds a view to the header row (made with the first), above the data. */
    public int addHeaderView(View header) {
        if (headerLayout == null) {
            headerLayout = new LinearLayout(header.getContext());
            headerLayout.setOrientation(LinearLayout.VERTICAL);
            headerLayout.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        headerLayout.addView(header);
        notifyDataSetChanged();
        return headerLayout.getChildCount() - 1;
    }

    /** 1 while the header row shows, else 0. */
    public int getHeaderLayoutCount() {
        return headerLayout == null || isShowingEmptyView() ? 0 : 1;
    }

    /** Adds a view below the data rows. */
    public void addFooterView(View view) {
        if (footerLayout == null) {
            footerLayout = new LinearLayout(view.getContext());
            footerLayout.setOrientation(LinearLayout.VERTICAL);
            footerLayout.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        footerLayout.addView(view);
        notifyDataSetChanged();
    }

    /** The footer views' row, or null before the first addFooterView. */
    public LinearLayout getFooterLayout() {
        return footerLayout;
    }

    public View getEmptyView() {
        return emptyView;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        if (recyclerView != null) {
            this.recyclerView = recyclerView;
        }
        setOnLoadMoreListener(listener);
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener listener) {
        loadMoreListener = listener;
        loadMoreEnabled = listener != null;
        loadMoreEnded = false;
        loadMoreWaiting = false;
    }

    /** The page asked for has arrived; the next last-item bind may ask again. */
    public void loadMoreComplete() {
        loadMoreWaiting = false;
    }

    /** The page asked for did not come; with no footer to offer a retry, the next last-item bind asks again. */
    public void loadMoreFail() {
        loadMoreWaiting = false;
    }

    /** There is nothing more to load until setNewData is called. */
    public void loadMoreEnd() {
        loadMoreEnd(false);
    }

    /** As loadMoreEnd(); there is no footer, so gone changes nothing. */
    public void loadMoreEnd(boolean gone) {
        loadMoreEnded = true;
        loadMoreWaiting = false;
    }

    public void setEnableLoadMore(boolean enable) {
        loadMoreEnabled = enable;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public int getItemCount() {
        return isShowingEmptyView() ? 1 : mData.size() + getHeaderLayoutCount() + (footerLayout == null ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        if (isShowingEmptyView()) return EMPTY_VIEW;
        if (position < getHeaderLayoutCount()) return HEADER_VIEW;
        return position == getHeaderLayoutCount() + mData.size() ? FOOTER_VIEW : getDefItemViewType(position - getHeaderLayoutCount());
    }

    /** The type of a data row; one type unless a subclass has several. */
    protected int getDefItemViewType(int position) {
        return 0;
    }

    /** The layout of a data row of the given type. */
    protected int getLayoutId(int viewType) {
        return mLayoutResId;
    }

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        if (viewType == EMPTY_VIEW) {
            FrameLayout box = new FrameLayout(mContext);
            box.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return createBaseViewHolder(box);
        }
        if (viewType == HEADER_VIEW) {
            if (headerLayout.getParent() instanceof ViewGroup) {
                ((ViewGroup) headerLayout.getParent()).removeView(headerLayout);
            }
            return createBaseViewHolder(headerLayout);
        }
        if (viewType == FOOTER_VIEW) {
            if (footerLayout.getParent() instanceof ViewGroup) {
                ((ViewGroup) footerLayout.getParent()).removeView(footerLayout);
            }
            return createBaseViewHolder(footerLayout);
        }
        View view = LayoutInflater.from(mContext).inflate(getLayoutId(viewType), parent, false);
        return createBaseViewHolder(view);
    }

    /** Override when K is a subclass of BaseViewHolder. */
    @SuppressWarnings("unchecked")
    protected K createBaseViewHolder(View view) {
        return (K) new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        if (holder.getItemViewType() == EMPTY_VIEW) {
            if (emptyView.getParent() != holder.itemView) {
                if (emptyView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) emptyView.getParent()).removeView(emptyView);
                }
                ((ViewGroup) holder.itemView).removeAllViews();
                ((ViewGroup) holder.itemView).addView(emptyView);
            }
            emptyView.setVisibility(View.VISIBLE);
            return;
        }
        if (holder.getItemViewType() == HEADER_VIEW || holder.getItemViewType() == FOOTER_VIEW) {
            return;
        }
        position -= getHeaderLayoutCount();
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(v -> itemClickListener.onItemClick(this, v, holder.getAdapterPosition() - getHeaderLayoutCount()));
        }
        convert(holder, mData.get(position));
        if (position == mData.size() - 1) {
            requestLoadMore();
        }
    }

    private boolean isShowingEmptyView() {
        return emptyView != null && mData.isEmpty();
    }

    private void requestLoadMore() {
        final RequestLoadMoreListener listener = loadMoreListener;
        if (listener == null || !loadMoreEnabled || loadMoreEnded || loadMoreWaiting) {
            return;
        }
        loadMoreWaiting = true;
        Runnable call = new Runnable() {
            @Override
            public void run() {
                if (loadMoreListener == listener && loadMoreEnabled && !loadMoreEnded) {
                    listener.onLoadMoreRequested();
                } else {
                    loadMoreWaiting = false;
                }
            }
        };
        if (recyclerView != null) {
            recyclerView.post(call);
        } else {
            new Handler(Looper.getMainLooper()).post(call);
        }
    }
}
