/*
 * Hosts the home screen: a toolbar, a left drawer whose menu container shows a register, login or
 * settings fragment, and a main container whose fragment follows login state and the chosen
 * section. On create it binds views, subscribes to EventBus, starts a version check and registers
 * a network receiver. Server replies arrive in onSuccess or onFailure, keyed by tag strings that
 * route version, sync and offline-commit results. Playback progress events are sent at once when
 * online or stored as LearningTab rows. When the network returns, those rows are sent one after
 * another through a stack, a main-thread handler and the success callback, and local ids are
 * checked against the server.
 */
package com.briviza.mobile.study.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.activeandroid.query.Select;
import com.alibaba.fastjson.JSON;
import com.briviza.mobile.study.R;
import com.briviza.mobile.study.base.BaseActivity;
import com.briviza.mobile.study.bean.AppBean;
import com.briviza.mobile.study.bean.Chapter;
import com.briviza.mobile.study.bean.DeliverData;
import com.briviza.mobile.study.bean.LearningTab;
import com.briviza.mobile.study.bean.Reference;
import com.briviza.mobile.study.bean.Resources;
import com.briviza.mobile.study.bean.SynchronousBean;
import com.briviza.mobile.study.callback.NavigationCallback;
import com.briviza.mobile.study.common.NetworkBroadcastReceiver;
import com.briviza.mobile.study.download.DownloadTool;
import com.briviza.mobile.study.fragment.ImgFragment;
import com.briviza.mobile.study.fragment.LocaClassFragment;
import com.briviza.mobile.study.fragment.LoginFragment;
import com.briviza.mobile.study.fragment.MainContentFragment;
import com.briviza.mobile.study.fragment.RegisterFragment;
import com.briviza.mobile.study.fragment.SettingFragment;
import com.briviza.mobile.study.fragment.TrainningFragment;
import com.briviza.mobile.study.task.DelChapterTask;
import com.briviza.mobile.study.task.DelReferenceTask;
import com.briviza.mobile.study.task.DelShareTask;
import com.briviza.mobile.study.update.CurrentVersion;
import com.briviza.mobile.study.update.UpdataStep;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import me.pelsatix.android.log.DebugLog;
import me.pelsatix.android.util.NetworkUtils;
import me.pelsatix.android.util.SettingUtils;

/**
 * 首页
 */
public class MainActivity extends BaseActivity implements LoginFragment.CallIndexPosition,
        RegisterFragment.CallLoginResult, SettingFragment.Callexit, NavigationCallback,
        NetworkBroadcastReceiver.OnNetworkAvailableListener {

    /**
     * These views are assigned by ButterKnife.bind in onCreate and nulled in onDestroy; they are
     * package-private so the binder in the same package can set them.
     */
    ImageButton mSetBtn;

    Toolbar mToolBar;

    ImageView mIvMain;

    FrameLayout mBaseContanier;

    FrameLayout mMenuContanier;

    DrawerLayout mDlLeft;

    ImageButton mMenuMain;

    /**
     * Record whose commit is in flight in the offline chain; null when no chain runs, which
     * PullOfflineLearnTask checks before starting another.
     */
    private LearningTab mCurrentLearnTab;

    private LearningTask mLearningTask;
    private Handler mHandler;
    /**
     * Pending offline records, popped one at a time by LearningTask and cleared by onFailure when
     * the chain breaks.
     */
    private Stack<LearningTab> mLearingList;

    /**
     * Runs the delete tasks from the sync reply away from the calling thread; shut down in
     * onDestroy.
     */
    private ExecutorService mExecutorService;

    /**
     * Menu fragments are created on first show and the same instance is reused afterwards.
     */
    private RegisterFragment mRegisterFragment = null;
    private LoginFragment mLoginFragment = null;
    private SettingFragment mSettingFragment = null;

    private DelShareTask delShareTask;
    private DelChapterTask delChapterTask;

    /**
     * Set on the first network-available event and never cleared, so the server sync runs at most
     * once per activity instance.
     */
    private SynchronousDataTask synchronousDataTask;

    private DelReferenceTask delReferenceTask;

    /**
     * Chooses which menu fragment the main menu button shows: login when true, register when
     * false.
     */
    private boolean isLogin;

    private NetworkBroadcastReceiver myNetReceiver;
    private boolean isWifiLoad;
    private boolean isAutoDown;
    private boolean isTypeMak;//网络环境标志

    private String androidUrl;

    /**
     * Each branch first swaps the menu container's fragment and then toggles the drawer, so a tap
     * while the drawer is open swaps the content and closes it.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.menu_main:
                if (isLogin) {
                    showLoginFragment();
                } else {
                    showRegisterFragment();
                }

                if (mDlLeft.isDrawerOpen(mMenuContanier)) {
                    mDlLeft.closeDrawer(mMenuContanier);
                } else {
                    mDlLeft.openDrawer(mMenuContanier);
                }
                break;
            case R.id.menu_setting:
                showSettingFragment();

                if (mDlLeft.isDrawerOpen(mMenuContanier)) {
                    mDlLeft.closeDrawer(mMenuContanier);
                } else {
                    mDlLeft.openDrawer(mMenuContanier);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);

        EventBus.getDefault().register(this);

        mHandler = new Handler();
        mLearingList = new Stack<LearningTab>();
        mLearningTask = new LearningTask();

        // A cached pool creates threads as delete tasks arrive and reuses idle ones.
        mExecutorService = Executors.newCachedThreadPool();

        // The version reply comes back in onSuccess under this tag.
        executeTask(mService.obtainCurrentVersion(), "OBTAIN_CURRENTVERSION_TASK");

        // The receiver and toolbar are set up before setMenuLayout, which may open the drawer and
        // replace fragments.
        initReceiver();
        setDrawerLayout();
        setMenuLayout();
    }

    private void initReceiver() {
        // Preferences are read once here, so later changes apply only when the activity is created
        // again.
        isTypeMak = SettingUtils.get(this, "nettype_mark", false);
        isWifiLoad = SettingUtils.get(this, "wifi_download", false);
        isAutoDown = SettingUtils.get(this, "auto_download", false);

        myNetReceiver = new NetworkBroadcastReceiver();
        myNetReceiver.registerReceiver(this);
        myNetReceiver.setOnNetworkAvailableListener(this);
    }

    @Override
    public void onNetworkAvailable() {
        // Stored offline records are pulled again on every reconnect, while the sync task below
        // starts only the first time.
        DebugLog.d("网络连接成功");

        //启动拉取离线学习记录
        new PullOfflineLearnTask().execute();

        //启动同步  删除有课程、参考书目本地无网络服务器已删除的数据
        if (synchronousDataTask == null) {

            synchronousDataTask = new SynchronousDataTask();
            synchronousDataTask.execute();
        }

    }

    @Override
    public void onNetworkUnavailable() {
        Toast.makeText(this, "网络已断开！", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onWIFIAvailable() {
        // On WiFi, pending downloads resume only when both auto download and WiFi download are
        // enabled; on mobile data, below, auto download alone is enough.
        if (isAutoDown && isWifiLoad) {
            DownloadTool.startAllUnCompleteDownload();
        }
        if (isTypeMak) {
            Toast.makeText(this, "您已切换到WiFi环境！", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onMOBILEAvailable() {
        if (isAutoDown) {
            DownloadTool.startAllUnCompleteDownload();
        }
        if (isTypeMak) {
            Toast.makeText(this, "您已切换到移动网络环境！", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onSuccess(String tag, String response) {
        if ("OBTAIN_CURRENTVERSION_TASK".equals(tag)) {
            // versionNoAndroid must parse as a float: for example "12" becomes 12.0, and with an
            // installed version code of 11 the update dialog opens with the server's download url.
            AppBean appBean = JSON.parseObject(response, AppBean.class);
            androidUrl = appBean.androidUrl;
            if (Float.parseFloat(appBean.versionNoAndroid) > CurrentVersion.getVerCode(this)) {
                UpdataStep step = new UpdataStep(this, androidUrl);
                step.showUpDateDialog(appBean.versionNoAndroid);
            }
        } else if ("OBTAIN_SYNCHRONOUS_DATA_TASK".equals(tag)) {

            // Each non-null id field is a comma-separated list, for example "5,8" splits into
            // {"5", "8"}, and goes to its own delete task on the pool; a null field skips that
            // kind.
            SynchronousBean synchronousBean = JSON.parseObject(response, SynchronousBean.class);

            //同步章节
            if (synchronousBean.chapterIds != null) {
                String[] chapterId = synchronousBean.chapterIds.split(",");
                delChapterTask = new DelChapterTask(chapterId);
                mExecutorService.execute(delChapterTask);
            }

            //同步参考书目
            if (synchronousBean.referenceIds != null) {
                String[] referenceId = synchronousBean.referenceIds.split(",");
                delReferenceTask = new DelReferenceTask(referenceId);
                mExecutorService.execute(delReferenceTask);

            }

            //同步课件
            if (synchronousBean.shareResourceIds != null) {
                String[] shareId = synchronousBean.shareResourceIds.split(",");
                delShareTask = new DelShareTask(shareId);
                mExecutorService.execute(delShareTask);
            }

        } else if (tag.equals("OBTAIN_ONLINE_COMMIT_TIME_TASK")) {
            // The current offline record's row is deleted only after its commit succeeds, so a
            // record that never succeeds stays stored; posting LearningTask then sends the next
            // one.
            if (mCurrentLearnTab != null) {
                mCurrentLearnTab.delete();
                DebugLog.d("Offline", "离线记录提交完成，删除本地数据：" + mCurrentLearnTab);
            }

            mHandler.post(mLearningTask);
        }
    }

    @Override
    public void onFailure(String tag, Throwable error) {
        // Base handling runs for every tag; only the offline-commit tag also resets the chain
        // state so a later pull can begin a new chain.
        super.onFailure(tag, error);
        if ("OBTAIN_ONLINE_COMMIT_TIME_TASK".equals(tag)) {
            // 提交链中断，未提交的记录仍在本地，下次联网时重新拉取
            mLearingList.clear();
            mCurrentLearnTab = null;
        }
    }

    //侧边栏设置
    private void setDrawerLayout() {
        // The custom toolbar becomes the action bar, with the home and up affordances turned off.
        setSupportActionBar(mToolBar);
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
    }

    private void setMenuLayout() {
        // Auto login needs the preference set and both the stored user id and name non-empty;
        // otherwise the screen starts in the logged-out state.
        String userId = SettingUtils.get(this, "UserId", null);
        String userName = SettingUtils.get(this, "UserName", null);

        //是否已登陆过
        if (SettingUtils.get(this, "auto_login", false)
                && !TextUtils.isEmpty(userId) && !TextUtils.isEmpty(userName)) {

            isLogin = true;
            showLoginFragment();

            Fragment fragment = MainContentFragment.getMainContentFragment(INDEX_ONLINE);
            replaceFragment(fragment, true);
        } else {
            unLogined();
        }

    }

    /**
     * Logged-out state: register fragment in the menu, drawer open, settings disabled and an image
     * fragment in the main area; Exit from settings lands here too.
     */
    private void unLogined() {
        isLogin = false;
        showRegisterFragment();

        mDlLeft.openDrawer(mMenuContanier);

        mSetBtn.setEnabled(false);
        Fragment fragment = new ImgFragment();
        replaceFragment(fragment, true);
    }

    /**
     * 登录成功
     *
     * @param position
     */
    @Override
    public void getPosition(int position) {
        // The INDEX_ constants are tested first and map to MainContentFragment with that index, so
        // if one of them equals 1 it wins over the local-class branch; any other value opens
        // training.
        mDlLeft.closeDrawer(mMenuContanier);

        Fragment fragment;
        if (position == INDEX_ONLINE ||
                position == INDEX_SHARE || position == INDEX_LOCA) {
            fragment = MainContentFragment.getMainContentFragment(position);
            replaceFragment(fragment, true);
        } else if (position == 1) {
            fragment = new LocaClassFragment();
            replaceFragment(fragment, true);
        } else {
            fragment = new TrainningFragment();
            replaceFragment(fragment, true);
        }

    }

    @Override
    public void getLoginResult(String result) {
        //隐藏登录对话框
        dismissLoginDialog();

        // Only S0008 switches to the logged-in state, enabling both buttons and showing online
        // content; the other listed codes show a message, and unknown codes do nothing past
        // dismissing the dialog.
        switch (result) {
            case "S0000":
                Toast.makeText(this, "连接异常!", Toast.LENGTH_SHORT).show();
                break;
            case "S0001":
                Toast.makeText(this, "用户名不存在!", Toast.LENGTH_SHORT).show();
                break;
            case "S0002":
                Toast.makeText(this, "密码错误!", Toast.LENGTH_SHORT).show();
                break;
            case "S0008":
                isLogin = true;
                showLoginFragment();
                mDlLeft.closeDrawer(mMenuContanier);
                mMenuMain.setEnabled(true);
                mSetBtn.setEnabled(true);

                Fragment fragment = MainContentFragment.getMainContentFragment(INDEX_ONLINE);
                replaceFragment(fragment, true);
                break;
            default:
                break;
        }
    }

    /**
     * 替换fragment
     *
     * @param fragment
     * @param flag
     */
    private void replaceFragment(Fragment fragment, boolean flag) {
        // flag true targets the main content container and false the drawer menu container.
        // commitAllowingStateLoss lets the swap go through after the activity state was saved,
        // such as from a late callback, though the change may then be lost on restore.
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        if (flag) {
            transaction.replace(R.id.activity_main_contanier, fragment);
        } else {
            transaction.replace(R.id.activity_main_menu_contanier, fragment);
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * 退出
     */
    @Override
    public void Exit() {
        unLogined();
    }

    private void showRegisterFragment() {
        if (mRegisterFragment == null) {
            mRegisterFragment = new RegisterFragment();
        }
        replaceFragment(mRegisterFragment, false);
    }

    private void showLoginFragment() {
        if (mLoginFragment == null) {
            mLoginFragment = new LoginFragment();
        }
        replaceFragment(mLoginFragment, false);
    }

    private void showSettingFragment() {
        if (mSettingFragment == null) {
            mSettingFragment = new SettingFragment();
        }
        replaceFragment(mSettingFragment, false);
    }

    /**
     * EventBus calls this on the main thread for each posted DeliverData.
     */
    public void onEventMainThread(DeliverData data) {
        DebugLog.d("开始参数投递：" + data);
        if (NetworkUtils.isNetworkAvailable(this)) {
            DebugLog.d("网络正常，开始播放进度参数投递");
            // Numeric fields are sent as strings, so a duration of 30 becomes "30".
            executeTask(mService.obtainOnlineCommitTime(data.getUserId(), data.getStartTime(),
                            data.getDuration() + "", data.getCourseId(),
                            data.getChapterId(), data.getPosition() + "",
                            "4", data.getType()),
                    "OBTAIN_LIVE_COMMIT_TIME_TASK");// 不属于离线记录的提交链
        } else {
            LearningTab tab = new LearningTab();
            tab.setUserId(data.getUserId());
            tab.setStartTime(data.getStartTime());
            tab.setDuration(data.getDuration());
            tab.setCourseId(data.getCourseId());
            tab.setChapterId(data.getChapterId());
            tab.setInTime(System.currentTimeMillis());
            tab.setBookmark(data.getPosition());

            // Any stored row with the same startTime is deleted before saving, so repeated events
            // for one session keep only the latest progress.
            LearningTab localTab = new Select().from(LearningTab.class)
                    .where("startTime = ?", tab.startTime)
                    .executeSingle();

            if (localTab != null) {
                localTab.delete();
                DebugLog.d("删除历史播放记录");
            }

            tab.save();
            DebugLog.d("网络断开，保存播放进度下次投递: " + tab);
        }
    }

    @Override
    protected void onDestroy() {
        // Teardown undoes onCreate: EventBus, the receiver and the pool are released before views
        // are unbound, and shutdown lets queued delete tasks finish but takes no new ones.
        EventBus.getDefault().unregister(this);

        if (myNetReceiver != null) {
            unregisterReceiver(myNetReceiver);
        }

        if (mExecutorService != null) {
            mExecutorService.shutdown();
        }

        ButterKnife.unbind(this);
        super.onDestroy();
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Managed dialogs: showDialog calls this once per id and reuses the created dialog on
        // later shows.
        switch (id) {
            case LOGIN_DIALOG_ID:
                ProgressDialog loginDialog = new ProgressDialog(this);
                loginDialog.setMessage("正在登录中...");
                return loginDialog;

            case LOADING_DIALOG_ID:
                ProgressDialog loadingDialog = new ProgressDialog(this);
                loadingDialog.setMessage("数据加载中...");
                return loadingDialog;

            default:
                return super.onCreateDialog(id);
        }
    }

    @Override
    public void showLoginDialog() {
        showDialog(LOGIN_DIALOG_ID);
    }

    @Override
    public void dismissLoginDialog() {
        dismissDialog(LOGIN_DIALOG_ID);
    }

    @Override
    public void showLoadingDialog() {
        showDialog(LOADING_DIALOG_ID);
    }

    @Override
    public void dismissLoadingDialog() {
        dismissDialog(LOADING_DIALOG_ID);
    }


    private class LearningTask implements Runnable {

        @Override
        public void run() {
            // An empty stack ends the chain and clears mCurrentLearnTab so a later pull can start
            // again.
            if (mLearingList.isEmpty()) {
                mCurrentLearnTab = null;
                return;
            }

            // The stack pops the last pulled row first, so rows A, B, C are sent as C, B, A; the
            // next pop waits for this commit's success callback.
            mCurrentLearnTab = mLearingList.pop();
            DebugLog.d("Offline", "离线记录参数投递：" + mCurrentLearnTab);

            executeTask(mService.obtainOnlineCommitTime(
                            mCurrentLearnTab.userId, mCurrentLearnTab.startTime,
                            mCurrentLearnTab.duration, mCurrentLearnTab.courseId,
                            mCurrentLearnTab.chapterId, mCurrentLearnTab.bookmark,
                            "4", "offline"),
                    "OBTAIN_ONLINE_COMMIT_TIME_TASK");
        }
    }

    private class PullOfflineLearnTask extends AsyncTask<Void, Void, List<LearningTab>> {

        @Override
        protected List<LearningTab> doInBackground(Void... params) {
            // Reads every stored LearningTab row off the main thread.
            return new Select().from(LearningTab.class).execute();
        }

        @Override
        protected void onPostExecute(List<LearningTab> tabList) {
            // 已有提交链在进行时不再重复入栈
            if (tabList != null && tabList.size() > 0 && mLearingList.isEmpty() && mCurrentLearnTab == null) {
                mLearingList.addAll(tabList);
                // Posting through the handler starts the first commit on the main thread.
                mHandler.post(mLearningTask);
            }
        }
    }

    private class SynchronousDataTask extends AsyncTask<Void, Void, List<String>> {

        @Override
        protected List<String> doInBackground(Void... params) {

            // Returns three strings in fixed order, chapters, references and resources, which
            // onPostExecute reads by index 0, 1 and 2.
            List<String> list = new ArrayList<>();

            StringBuffer chapterIds = new StringBuffer();
            StringBuffer referenceIds = new StringBuffer();
            StringBuffer resourcesIds = new StringBuffer();

            //拼接所有章节的id
            List<Chapter> chapterList = new Select().from(Chapter.class).execute();
            // Ids are joined with commas and no trailing comma, so chapters 3, 7 and 9 give
            // "3,7,9"; an empty table gives an empty string.
            if (chapterList.size() > 0) {
                for (int i = 0; i < chapterList.size(); i++) {
                    if (i == chapterList.size() - 1) {
                        chapterIds.append(chapterList.get(i).chapterId);
                    } else {
                        chapterIds.append(chapterList.get(i).chapterId + ",");
                    }
                }
            }

            list.add(chapterIds.toString() + "");
            //拼接所有 参考书目id
            List<Reference> referencesList = new Select().from(Reference.class).execute();
            if (referencesList.size() > 0) {
                for (int i = 0; i < referencesList.size(); i++) {
                    if (i == referencesList.size() - 1) {
                        referenceIds.append(referencesList.get(i).referenceId);
                    } else {
                        referenceIds.append(referencesList.get(i).referenceId + ",");
                    }
                }
            }
            list.add(referenceIds.toString() + "");

            //拼接所有 课件id
            List<Resources> resourcesList = new Select().from(Resources.class).execute();
            if (resourcesList.size() > 0) {
                for (int i = 0; i < resourcesList.size(); i++) {
                    if (i == resourcesList.size() - 1) {
                        resourcesIds.append(resourcesList.get(i).rsId);
                    } else {
                        resourcesIds.append(resourcesList.get(i).rsId + ",");
                    }
                }
            }
            list.add(resourcesIds.toString() + "");

            return list;
        }

        @Override
        protected void onPostExecute(List<String> list) {
            // Runs on the main thread with the three joined lists; the server reply comes back in
            // onSuccess under the sync tag.
            String chapterIds = list.get(0);
            String referenceIds = list.get(1);
            String resourcesIds = list.get(2);
            executeTask(mService.obtainSynchronousData(chapterIds, referenceIds, resourcesIds),
                    "OBTAIN_SYNCHRONOUS_DATA_TASK");
        }
    }
}
