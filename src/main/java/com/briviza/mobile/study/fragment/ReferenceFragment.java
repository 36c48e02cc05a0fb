/*
 * Lists the references of the ClassDetailBean passed to getInstance and marks the ones already
 * stored locally. After the view is created, DataBaseRererenceTask reads every stored Reference id
 * in the background and hands them to the adapter. When the adapter reports a tap through
 * getLoadReference, the download starts and the id is marked at once. ClassTask then saves the
 * course if no row with its courseId exists yet, and saves the reference tagged with the course's
 * sort and course fields.
 */
package com.briviza.mobile.study.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.activeandroid.query.Select;
import com.briviza.mobile.study.R;
import com.briviza.mobile.study.adapter.MyRerenceListAdapter;
import com.briviza.mobile.study.bean.ClassDetailBean;
import com.briviza.mobile.study.bean.Reference;
import com.briviza.mobile.study.callback.ReferenceListennner;
import com.briviza.mobile.study.download.DownloadTool;
import com.briviza.mobile.study.download.DownloadType;

import java.util.ArrayList;
import java.util.List;

public class ReferenceFragment extends BaseFragment implements ReferenceListennner {
    RecyclerView mRecyclerView;
    private MyRerenceListAdapter mRerenceListAdapter;
    private ClassDetailBean mClassDetailBean;
    private DataBaseRererenceTask mRererenceTask;
    /**
     * Ids the adapter shows as already stored. The database task replaces the whole list,
     * getLoadReference appends to it, and the same list instance is passed to the adapter each
     * time.
     */
    private List<String> mReferenceHave = new ArrayList<>();

    public static ReferenceFragment getInstance(ClassDetailBean classDetailBean) {
        ReferenceFragment mInstance = new ReferenceFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("ClassDetailBean", classDetailBean);
        mInstance.setArguments(bundle);
        return mInstance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mClassDetailBean = getArguments().getParcelable("ClassDetailBean");
        mRerenceListAdapter = new MyRerenceListAdapter(mActivity, mClassDetailBean);
        mRerenceListAdapter.setDataList(mClassDetailBean.reference);
        // Registering the fragment as the listener routes the adapter's taps to getLoadReference.
        mRerenceListAdapter.setmListener(this);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chapter, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.setAdapter(mRerenceListAdapter);
        // The query runs on each view creation, so the stored marks are refreshed whenever the
        // view comes back.
        mRererenceTask = new DataBaseRererenceTask();
        mRererenceTask.execute();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void getLoadReference(Reference reference, ClassDetailBean classDetailBean) {
        DownloadTool.startDownload(reference.url, reference.title, DownloadType.Rference,reference.type);
        // The id is marked before ClassTask saves anything, so the item shows as stored at once; a
        // repeated tap appends the same id again.
        mReferenceHave.add(reference.referenceId);
        mRerenceListAdapter.addHaveList(mReferenceHave);
        mRerenceListAdapter.notifyDataSetChanged();
        // The courseId is the query parameter ClassTask uses to check whether the course row
        // already exists.
        new ClassTask(reference, classDetailBean).execute(classDetailBean.courseId);
    }

    public class DataBaseRererenceTask extends AsyncTask<Void, Void, List<String>>{
        @Override
        protected List<String> doInBackground(Void... params) {
            List<String> referenceIds = new ArrayList<>();
            List<Reference> resourceList = new Select().from(Reference.class).execute();
            if(resourceList.size()>0) {
                // Collects the referenceId of every stored Reference row, in query order.
                for(int m=0;m<resourceList.size();m++){
                    referenceIds.add(resourceList.get(m).referenceId);
                }
            }
            return referenceIds;
        }

        @Override
        protected void onPostExecute(List<String> ids) {
            // Clearing first makes the list mirror the database exactly, dropping any id appended
            // by getLoadReference whose row has not been saved yet.
            mReferenceHave.clear();
            mReferenceHave.addAll(ids);
            mRerenceListAdapter.addHaveList(mReferenceHave);
            mRerenceListAdapter.notifyDataSetChanged();
        }
    }

    private class ClassTask extends AsyncTask<String, Void, List<ClassDetailBean>>{
        private Reference reference;
        private ClassDetailBean mCourse;

        public ClassTask(Reference _reference, ClassDetailBean classDetailBean) {
            this.reference = _reference;
            mCourse = classDetailBean;
        }

        @Override
        protected List<ClassDetailBean> doInBackground(String... params) {
            return new Select().from(ClassDetailBean.class).where("courseId=?", params[0]).execute();
        }

        @Override
        protected void onPostExecute(List<ClassDetailBean> courses) {
            // The course is saved only when no row has its courseId, so repeated downloads from
            // one course do not insert that course again.
            if (courses==null || courses.size() == 0) {
                mCourse.save();
            }
            // The reference takes the course's sort id, sort title and course id before it is
            // saved, so the stored row points back to its course.
            reference.setSortsId(mCourse.sortsId);
            reference.setSortsTitle(mCourse.sortsTitle);
            reference.setCourseId(mCourse.courseId);
            reference.save();
        }
    }
}
