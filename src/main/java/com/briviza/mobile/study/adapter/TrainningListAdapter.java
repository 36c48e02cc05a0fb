/*
 * Shows training materials as RecyclerView rows with a title, a formatted file size and one icon
 * chosen by the item's type string: "1" video, "2" music, "3" pdf, "4" image. The holder's views
 * are filled by ButterKnife in its constructor. Tapping a row opens the item's url with
 * JumpUtils.startPdfAction for type "3" and JumpUtils.startWebViewAction for type "4"; every other
 * type is passed with the url to JumpUtils.startTranningAction.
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

import butterknife.Bind;
import butterknife.ButterKnife;

import com.briviza.mobile.study.R;
import com.briviza.mobile.study.bean.TrainningBean;
import com.briviza.mobile.study.constant.Constants;
import com.briviza.mobile.study.util.JumpUtils;
import com.briviza.mobile.study.util.KbUtil;

import java.util.List;

import me.pelsatix.android.adapter.BaseRecyclerAdapter;

public class TrainningListAdapter extends BaseRecyclerAdapter<TrainningBean.Dynamic,
        TrainningListAdapter.ViewHolder> implements Constants {
    /**
     * Kept so the click handlers can launch screens.
     */
    private Context mContext;

    public TrainningListAdapter(Context context) {
        super(context);
        mContext = context;
    }

    public void setDataList(List<TrainningBean.Dynamic> dataList) {
        super.setDataList(dataList);
    }

    @Override
    public ViewHolder onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup
            viewGroup, int viewType) {
        View view = layoutInflater.inflate(R.layout.item_trainning, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(View itemView, ViewHolder holder, int position, int viewType) {
        final TrainningBean.Dynamic dynamic = getDataList().get(position);
        holder.mTitle.setText(dynamic.title);
        String type = dynamic.type;

        // recycled holders may still show the icon of a previous item
        holder.mImgVideo.setVisibility(View.GONE);
        holder.mImgMusic.setVisibility(View.GONE);
        holder.mImgPdf.setVisibility(View.GONE);
        holder.mImgImg.setVisibility(View.GONE);

        // A type outside "1" to "4" leaves every icon hidden; a null type throws
        // NullPointerException.
        switch (type) {
            case "1": {
                holder.mImgVideo.setVisibility(View.VISIBLE);
            }
            break;
            case "2": {
                holder.mImgMusic.setVisibility(View.VISIBLE);
            }
            break;
            case "3": {
                holder.mImgPdf.setVisibility(View.VISIBLE);
            }
            break;
            case "4": {
                holder.mImgImg.setVisibility(View.VISIBLE);
            }
            break;
        }
        // The size label is set for every type, whether or not an icon matched.
        holder.mSize.setText(KbUtil.getSize(dynamic.fileSize));
        holder.mLayout.setOnClickListener(new View.OnClickListener() {
                                              @Override
                                              public void onClick(View v) {
                                                  // Read from the bound item when the tap happens, so
                                                  // routing follows the item's type at that moment.
                                                  String type = dynamic.type;
                                                  if (type.equals("3")) {
                                                      JumpUtils.startPdfAction(mContext, dynamic
                                                              .url, "0");
                                                  } else if (type.equals("4")) {
                                                      JumpUtils.startWebViewAction(mContext,
                                                              dynamic.url, "0");
                                                  } else {
                                                      JumpUtils.startTranningAction(mContext, type,
                                                              dynamic.url);
                                                  }
                                              }
                                          }
        );

    }

    /**
     * Fields are package-private so the binder in this package can assign them.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.train_title)
        TextView mTitle;
        @Bind(R.id.img_video)
        ImageView mImgVideo;
        @Bind(R.id.img_img)
        ImageView mImgImg;
        @Bind(R.id.img_pdf)
        ImageView mImgPdf;
        @Bind(R.id.img_music)
        ImageView mImgMusic;
        @Bind(R.id.ll_goto_open)
        LinearLayout mLayout;
        @Bind(R.id.size)
        TextView mSize;

        public ViewHolder(View convertView) {
            super(convertView);
            // Fills the annotated fields through the matching ViewBinder; it must run before
            // onBindViewHolder touches any of them.
            ButterKnife.bind(this, convertView);
        }
    }
}
