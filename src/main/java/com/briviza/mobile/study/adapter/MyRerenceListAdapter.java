/*
 * Binds Reference items into RecyclerView rows that show a type label, title, formatted file size
 * and a download button. The label comes from a string array resource indexed by the reference's
 * numeric type minus one. References whose id is in the have-list get no button. Tapping the
 * button hides it and hands the reference, with the course given at construction, to the
 * registered listener.
 */
package com.briviza.mobile.study.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.briviza.mobile.study.R;
import com.briviza.mobile.study.bean.ClassDetailBean;
import com.briviza.mobile.study.bean.Reference;
import com.briviza.mobile.study.callback.ReferenceListennner;
import com.briviza.mobile.study.util.KbUtil;

import java.util.ArrayList;
import java.util.List;

import me.pelsatix.android.adapter.BaseRecyclerAdapter;

public class MyRerenceListAdapter extends BaseRecyclerAdapter<Reference, MyRerenceListAdapter
        .ViewHolder> {
    /**
     * Labels from R.array.reference_type; reference type "1" maps to the first entry.
     */
    private String[] mType;
    private ReferenceListennner mListener;
    /**
     * Ids of references that need no download button; replaced as a whole by addHaveList.
     */
    private List<String> mHaveList = new ArrayList<>();
    private ClassDetailBean mCourse;

    public MyRerenceListAdapter(Context context, ClassDetailBean course) {
        super(context);
        mType = context.getResources().getStringArray(R.array.reference_type);
        mCourse = course;
    }

    public void setDataList(List<Reference> dataList) {
        super.setDataList(dataList);
    }

    /**
     * Rows already on screen only show the new list after they are bound again.
     */
    public void addHaveList(List<String> haveList) {
        mHaveList.clear();
        mHaveList.addAll(haveList);
    }

    public void setmListener(ReferenceListennner mListener) {
        this.mListener = mListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup
            viewGroup, int viewType) {
        View view = layoutInflater.inflate(R.layout.item_reference, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(View itemView, final ViewHolder myHolder, int
            position, int viewType) {
        final Reference reference = getDataList().get(position);
        // The type must be a decimal string from 1 up to the label count; a non-number throws
        // NumberFormatException and a value outside that range throws
        // ArrayIndexOutOfBoundsException.
        int index = Integer.parseInt(reference.type) - 1;
        myHolder.mTvType.setText(mType[index]);
        myHolder.mTvTitle.setText(reference.title);
        myHolder.mTvSiZe.setText(KbUtil
                        .getSize(reference.fileSize)
        );
        // Matching uses String equality on referenceId.
        if (mHaveList.contains(reference.referenceId)) {
            myHolder.mBtnDown.setVisibility(View.GONE);
        } else {
            // Visibility is set in both branches because holders are recycled and may arrive with
            // the button hidden.
            myHolder.mBtnDown.setVisibility(View.VISIBLE);
            myHolder.mBtnDown.setOnClickListener(new View.OnClickListener() {
                                                     @Override
                                                     public void onClick(View v) {
                                                         // With no listener registered, a tap does nothing
                                                         // and the button stays visible.
                                                         if (mListener != null) {
                                                             // Hiding the button before the callback stops a
                                                             // second tap on this row until it is bound again; a
                                                             // rebind shows it again unless the id has since been
                                                             // added to the have-list.
                                                             myHolder.mBtnDown.setVisibility
                                                                     (View.GONE);
                                                             mListener.getLoadReference
                                                                     (reference, mCourse);
                                                         }
                                                     }
                                                 }
            );
        }

    }

    /**
     * Looks up the four row views once per inflated view so binding only sets their contents.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mTvTitle;//标题
        public TextView mTvType;//类型
        public ImageButton mBtnDown;//下载

        public TextView mTvSiZe;//大小

        public ViewHolder(View convertView) {
            super(convertView);
            mTvTitle = (TextView) convertView.findViewById(R.id.reference_title);
            mBtnDown = (ImageButton) convertView.findViewById(R.id.reference_download);
            mTvType = (TextView) convertView.findViewById(R.id.reference_type);
            mTvSiZe = (TextView) convertView.findViewById(R.id.reference_totalsize);
        }
    }


}
