// Stands in for ConvenientBanner 2.1.x (com.bigkoo.convenientbanner.adapter.CBPageAdapter): a
// small replacement written from the app's calls.
package com.bigkoo.convenientbanner.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;

import java.util.List;

/**
 * The banner's pages; when looping the list is repeated three times so that one can page past
 * either end, and the banner keeps the current page in the middle copy.
 */
public class CBPageAdapter<T> extends RecyclerView.Adapter<Holder> {

    private final List<T> datas;
    private final CBViewHolderCreator creator;
    private boolean canLoop;
    private OnItemClickListener onItemClickListener;

    public CBPageAdapter(CBViewHolderCreator creator, List<T> datas, boolean canLoop) {
        this.creator = creator;
        this.datas = datas;
        this.canLoop = canLoop;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(creator.getLayoutId(), parent, false);
        ViewGroup.LayoutParams lp = itemView.getLayoutParams();
        if (lp != null) {
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        return creator.createHolder(itemView);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        final int realPosition = position % getRealItemCount();
        holder.updateUI(datas.get(realPosition));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(realPosition);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return isLooping() ? getRealItemCount() * 3 : getRealItemCount();
    }

    public int getRealItemCount() {
        return datas == null ? 0 : datas.size();
    }

    /**
     * Looping needs at least two pages.
     */
    public boolean isLooping() {
        return canLoop && getRealItemCount() > 1;
    }

    public void setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
