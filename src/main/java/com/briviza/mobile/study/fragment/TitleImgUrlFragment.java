/*
 * One page of the home screen's recommended-course carousel, built from a Recommends object.
 * getInstance stores the object in the arguments and onCreate reads it back. Once ButterKnife has
 * bound the views in onCreateView, onViewCreated fills in the poster, title and duration. Tapping
 * the page opens the online course detail for the recommendation's courseId through JumpUtils.
 */
package com.briviza.mobile.study.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.briviza.mobile.study.R;
import com.briviza.mobile.study.bean.Recommends;
import com.briviza.mobile.study.util.JumpUtils;
import com.briviza.mobile.study.util.TimeUtils;

/* 主页推荐课程的轮播页 */
public class TitleImgUrlFragment extends BaseFragment {

    ImageView mImgUrl;
    TextView mTvTitle;
    TextView mTvTime;

    private Recommends mRecommends;

    public static TitleImgUrlFragment getInstance(Recommends recommend) {
        TitleImgUrlFragment titleImgUrlFragment = new TitleImgUrlFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("Recommends", recommend);
        titleImgUrlFragment.setArguments(bundle);

        return titleImgUrlFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRecommends = getArguments().getParcelable("Recommends");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_title_imgurl, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The same drawable shows while loading and on failure, so the page never stays blank.
        // Glide.with(this) ties the request to this fragment's lifecycle.
        Glide.with(this).load(mRecommends.bigPosterUrl).placeholder(R.drawable.recomment_post).error(R.drawable.recomment_post).into(mImgUrl);
        // courseHour is turned into display text by TimeUtils.setTimeChange.
        mTvTime.setText(TimeUtils.setTimeChange(mRecommends.courseHour));
        mTvTitle.setText(mRecommends.title);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    public void onClick() {
        JumpUtils.startDetailAction(mActivity, mRecommends.courseId);
    }

}
