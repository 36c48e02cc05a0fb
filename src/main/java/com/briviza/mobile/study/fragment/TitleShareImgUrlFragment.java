/*
 * Shows one shared Resources item as a card and, depending on where the card appears, either
 * downloads the item or opens the copy already downloaded. getInstance puts the item and an origin
 * code into the arguments, and onCreate reads them back. When the origin equals INDEX_SHARE, a tap
 * runs SaveResources: it checks the local Resources table by url and, if no row is found, starts
 * the download and saves the item. For any other origin, a tap looks up the download by url and,
 * when it has finished, OpenReSoureTask finds the file path and opens it with a viewer chosen by
 * resource type.
 */
package com.briviza.mobile.study.fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.activeandroid.query.Select;
import com.bumptech.glide.Glide;
import com.briviza.mobile.study.R;
import com.briviza.mobile.study.bean.Resources;
import com.briviza.mobile.study.download.DownloadFile;
import com.briviza.mobile.study.download.DownloadTool;
import com.briviza.mobile.study.download.DownloadType;
import com.briviza.mobile.study.util.JumpUtils;

public class TitleShareImgUrlFragment extends BaseFragment {
    ImageView mImgUrl;
    TextView mTvTitle;
    TextView mTvTime;
    FrameLayout mFLayout;
    /**
     * Read from the arguments in onCreate. Both tap paths and both tasks use it.
     */
    private Resources mResource;
    private Context mContext;
    /**
     * Origin code that is compared with INDEX_SHARE to choose what a tap does.
     */
    private int from;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    public static TitleShareImgUrlFragment getInstance(Resources recommends, int from) {
        TitleShareImgUrlFragment titleImgUrlFragment = new TitleShareImgUrlFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("Resources", recommends);
        // Stored under the key "Form", and onCreate reads that same key, so the two must change
        // together.
        bundle.putInt("Form", from);
        titleImgUrlFragment.setArguments(bundle);

        return titleImgUrlFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mResource = getArguments().getParcelable("Resources");
        from = getArguments().getInt("Form");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_title_imgurl, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        // Both branches load the same poster, set the same title and hide the time label; only the
        // tap action differs.
        if (from == INDEX_SHARE) {
            Glide.with(this).load(mResource.poster).placeholder(R.drawable.recomment_post).error(R.drawable.recomment_post).into(mImgUrl);
            mTvTime.setVisibility(View.INVISIBLE);
            mTvTitle.setText(mResource.name);
            mFLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The duplicate check hits the database, so it runs off the main thread, and
                    // the download decision is made in onPostExecute.
                    new SaveResources().execute(new String[]{mResource.url});
                }
            });
        } else {
            Glide.with(this).load(mResource.poster).placeholder(R.drawable.recomment_post).error(R.drawable.recomment_post).into(mImgUrl);
            mTvTime.setVisibility(View.INVISIBLE);
            mTvTitle.setText(mResource.name);

            mFLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // There are three outcomes. With no download record, a toast appears. With an
                    // unfinished download, nothing happens. With a finished download, the file is
                    // opened.
                    if (DownloadTool.getDownLoadFile(mResource.url) != null) {
                        if (DownloadTool.getDownLoadFile(mResource.url).getFinished())
                            new OpenReSoureTask().execute(new String[]{mResource.url});
                    } else {
                        Toast.makeText(mActivity, "不能打开该资源!", Toast.LENGTH_LONG).show();
                    }
                }
            });
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    public void onClick() {

    }

    /**
     * Returns true when any Resources row already has this url, so tapping an item that is already
     * saved only shows the toast.
     */
    public class SaveResources extends AsyncTask<String, Void, Boolean> {

        @Override
        protected Boolean doInBackground(String... params) {
            return new Select().from(Resources.class).where("url=?", params[0]).exists();
        }

        @Override
        protected void onPostExecute(Boolean flag) {
            if (flag) {
                Toast.makeText(mActivity, "已经下载!", Toast.LENGTH_SHORT).show();
            } else {
                // The download starts before the save, so it runs even when save() does not return
                // a positive id.
                DownloadTool.startDownload(mResource.url, mResource.name, DownloadType.Share, mResource.type);
                // The row is saved with sort id "NO" and title "推荐". save() returns the row id,
                // and only a positive id shows the "downloading" toast.
                mResource.setSortId("NO");
                mResource.setTitle("推荐");
                long result = mResource.save();
                if (result > 0) {
                    Toast.makeText(mContext, "本地下载中！", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Looks up the downloaded file path by url in the background, then opens the file on the main
     * thread.
     */
    public class OpenReSoureTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            String strPath = null;
            // Existence is checked before executeSingle is called. When no row matches, the path
            // stays null and onPostExecute opens nothing.
            if (new Select().from(DownloadFile.class).where("url=?", params[0]).exists()) {
                DownloadFile downloadFile = new Select().from(DownloadFile.class).where("url=?", params[0]).executeSingle();
                strPath = downloadFile.getAbsolutePath();
            }
            return strPath;
        }

        @Override
        protected void onPostExecute(String path) {
            if (path != null) {
                // Type "3" sends the path to the PDF viewer with the extra argument "1". Every
                // other type goes to the general resource viewer along with its type.
                if (mResource.type.equals("3")) {
                    JumpUtils.startPdfAction(mActivity, path, "1");
                } else {
                    JumpUtils.startLoadResoureAction(mActivity, mResource.type, path);
                }
            }
        }
    }

}
