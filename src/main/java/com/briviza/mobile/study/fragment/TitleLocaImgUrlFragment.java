/*
 * Shows one locally recommended course as a card with its poster, name and a duration text derived
 * from courseHour. The course comes in through getInstance as a Parcelable argument and is read
 * back in onViewCreated. Tapping the frame opens the course detail through JumpUtils with that
 * same object. Views are bound in onCreateView and released in onDestroyView.
 */
package com.briviza.mobile.study.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.briviza.mobile.study.R;
import com.briviza.mobile.study.bean.ClassDetailBean;
import com.briviza.mobile.study.util.JumpUtils;
import com.briviza.mobile.study.util.TimeUtils;

/* 本地推荐中异常处理需再添加 */
public class TitleLocaImgUrlFragment extends BaseFragment {

    ImageView mImgUrl;
    TextView mTvTitle;
    TextView mTvTime;
    FrameLayout mFLayout;

    /**
     * Captured on attach and used later as the context for the detail jump.
     */
    private Context mContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    /**
     * Use this factory rather than the constructor, because onViewCreated reads the
     * "ClassDetailBean" key from these arguments.
     */
    public static TitleLocaImgUrlFragment getInstance(ClassDetailBean recommend) {
        TitleLocaImgUrlFragment titleImgUrlFragment = new TitleLocaImgUrlFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("ClassDetailBean", recommend);
        titleImgUrlFragment.setArguments(bundle);

        return titleImgUrlFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_title_imgurl, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        final ClassDetailBean recommends = getArguments().getParcelable("ClassDetailBean");
        // The recomment_post drawable appears while the poster loads and stays in place if loading
        // fails.
        Glide.with(this).load(recommends.bigPosterUrl).placeholder(R.drawable.recomment_post).error(R.drawable.recomment_post).into(mImgUrl);
        mTvTime.setText(TimeUtils.setTimeChange(recommends.courseHour));
        mTvTitle.setText(recommends.name);

        // A view holds one click listener, so this one replaces the listener set by the view
        // binder; a tap opens the detail page.
        mFLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpUtils.startLocaDetailAction(mContext, recommends);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    public void onClick() {

    }

}
