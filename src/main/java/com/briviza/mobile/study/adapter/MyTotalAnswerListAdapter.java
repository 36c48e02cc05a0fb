/*
 * Lists exam questions as RecyclerView rows, each with its title and a right or wrong mark worked
 * out from the answer maps of the MyAnswerBean given at construction. Both maps are read from the
 * bean once, in the constructor, and are keyed by question id. Tapping a row opens the result
 * screen for that question's position unless the bean's test detail marks a formal exam.
 */
package com.briviza.mobile.study.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briviza.mobile.study.R;
import com.briviza.mobile.study.bean.ExamItems;
import com.briviza.mobile.study.bean.MyAnswerBean;
import com.briviza.mobile.study.util.JumpUtils;
import com.briviza.mobile.study.util.SoredUtil;

import java.util.List;
import java.util.Map;

import me.pelsatix.android.adapter.BaseRecyclerAdapter;

public class MyTotalAnswerListAdapter extends
        BaseRecyclerAdapter<ExamItems, MyTotalAnswerListAdapter.ViewHolder> {
    private MyAnswerBean mMyAnswerBean;
    private Context mContext;
    /**
     * Presence of a question id as a key means the question was answered.
     */
    private Map<String, List<String>> mItemOptionChoose;
    /**
     * Presence of a question id as a key means the answer is wrong.
     */
    private Map<String, List<String>> mItemErrowChoose;
    private boolean isFormalExam = false;

    public MyTotalAnswerListAdapter(MyAnswerBean myAnswerBean, Context context) {
        super(context);
        mMyAnswerBean = myAnswerBean;
        mContext = context;
        mItemOptionChoose = mMyAnswerBean.getmItemOptionChoose();
        mItemErrowChoose = mMyAnswerBean.getmItemErrowChoose();
    }

    @Override
    public ViewHolder onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup
            viewGroup, int i) {
        View view = layoutInflater.inflate(R.layout.item_answer_result, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(View view, ViewHolder holder, final int position, int
            viewType) {
        ExamItems examItems = getDataList().get(position);
        //判断其正确错误，是否答题 问题是关于选择的判断
        setImgUnable(examItems, mItemOptionChoose, holder);
        holder.mTvPosition.setText(examItems.title);
        holder.mLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                {
                    // Read at click time, so the bean's current formalExam flag decides whether
                    // the row opens anything.
                    if (mMyAnswerBean.testDetailBean.formalExam){
                        //如果是考试，就什么都不做
                    }else {
                        // Uses the position captured when the row was bound.
                        JumpUtils.startItemResultAction(mContext, mMyAnswerBean, position);
                    }
                }

            }
        });
    }

    /**
     * Both marks are hidden first. An answered question that is not in the error map shows the
     * right mark for type "1" or "2"; for type "3" SoredUtil.isAdd decides between right and
     * wrong; other types show neither. An unanswered question, or one in the error map, shows the
     * wrong mark.
     */
    private void setImgUnable(ExamItems examItems, Map<String, List<String>>

            itemChoose, ViewHolder holder) {

        String itemId = examItems.itemId;//当前题目的id
        String type = examItems.type;//当前题目的 type
        boolean isChoose = itemChoose.containsKey(itemId);//是否已选择的
        boolean isError = mItemErrowChoose.containsKey(itemId);//是否是错误的

        holder.mImgRight.setVisibility(View.GONE);
        holder.mImgErrow.setVisibility(View.GONE);

        if (isChoose && !isError) {
            //选择的就不是错误的
            switch (type) {
                case "1"://单选
                case "2": {//判断

                    holder.mImgRight.setVisibility(View.VISIBLE);

                }
                break;
                case "3": {//多选
                    if (SoredUtil.isAdd(examItems, itemChoose)) {
                        holder.mImgRight.setVisibility(View.VISIBLE);
                    } else {
                        holder.mImgErrow.setVisibility(View.VISIBLE);
                    }
                }
                break;

            }

        } else {
            holder.mImgErrow.setVisibility(View.VISIBLE);
        }


    }

    /**
     * Keeps the row's title, click area and both marks so binding does not search the view tree
     * again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mTvPosition;
        public LinearLayout mLinearLayout;
        public ImageView mImgRight;
        public ImageView mImgErrow;

        public ViewHolder(View convertView) {
            super(convertView);
            mLinearLayout = (LinearLayout) convertView.findViewById(R.id.ll_goto_itemresult);
            mTvPosition = (TextView) convertView.findViewById(R.id.item_answer);
            mImgRight = (ImageView) convertView.findViewById(R.id.img_right);
            mImgErrow = (ImageView) convertView.findViewById(R.id.img_errow);
        }
    }
}
