/*
 * A full-width popup at the bottom of the screen that offers actions on a downloaded file. The
 * constructor inflates the layout and routes four buttons to this window's onClick, which forwards
 * each press to the PopuCallback. setPopSetCallback must therefore be called before any button is
 * pressed. showPopupStaus chooses which of open, pause and continue is visible from the download
 * state; the delete button's visibility is never changed here.
 */
package com.briviza.mobile.study.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.briviza.mobile.study.R;
import com.briviza.mobile.study.callback.PopuCallback;
import com.briviza.mobile.study.constant.Constants;

/**
 * 已下载文件的操作弹框：按下载状态显示 打开/暂停/继续 和 删除
 */
public class SetPopWindow extends PopupWindow implements View.OnClickListener {

    private TextView mTitle;
    private Button mBtnOpen;
    private Button mBtnPause;
    private Button mBtnMoveOn;
    private PopuCallback mPopuCallback;

    public SetPopWindow(Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.pop_set_window, null);
        mTitle = (TextView) view.findViewById(R.id.pop_title);
        mBtnOpen = (Button) view.findViewById(R.id.pop_open);
        mBtnPause = (Button) view.findViewById(R.id.pop_pause);
        mBtnMoveOn = (Button) view.findViewById(R.id.pop_move_on);
        mBtnOpen.setOnClickListener(this);
        mBtnPause.setOnClickListener(this);
        mBtnMoveOn.setOnClickListener(this);
        view.findViewById(R.id.pop_delete).setOnClickListener(this);

        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable lets the popup take touches and the back key. Together with outside touchable
        // and a background drawable, it lets a touch outside the popup dismiss it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0xffffffff));
    }

    public void setPopSetCallback(PopuCallback callback) {
        mPopuCallback = callback;
    }

    /**
     * Exposes the title view so callers can set its text before showing the popup.
     */
    public TextView getmTitle() {
        return mTitle;
    }

    /**
     * @param status Constants.LODING 正在下载, Constants.FINISH 下载完成, Constants.STOP 已暂停
     */
    public void showPopupStaus(String status, View anchor) {
        // A status matching none of the three constants hides all three buttons.
        mBtnOpen.setVisibility(Constants.FINISH.equals(status) ? View.VISIBLE : View.GONE);
        mBtnPause.setVisibility(Constants.LODING.equals(status) ? View.VISIBLE : View.GONE);
        mBtnMoveOn.setVisibility(Constants.STOP.equals(status) ? View.VISIBLE : View.GONE);
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onClick(View v) {
        // Clicks on any other id do nothing.
        switch (v.getId()) {
            case R.id.pop_open:
                mPopuCallback.onSetOpen();
                break;
            case R.id.pop_pause:
                mPopuCallback.onSetPause();
                break;
            case R.id.pop_move_on:
                mPopuCallback.onSetMoveOn();
                break;
            case R.id.pop_delete:
                mPopuCallback.onSetDelete();
                break;
        }
    }
}
