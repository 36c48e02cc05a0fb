/*
 * Runs the login screen: the user enters an id and password and picks a branch in a spinner, and
 * the login button sends them with the chosen branch code as a login task. When the view is
 * created, a second task asks the server for branches, and their codes and names replace the
 * built-in lists if the reply parses. onSuccess and onFailure dispatch on the task name. The host
 * activity receives each non-empty login reply code, or "S0000" when the login task fails.
 */
package com.briviza.mobile.study.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.briviza.mobile.study.R;
import com.briviza.mobile.study.bean.LoginBean;
import com.briviza.mobile.study.callback.NavigationCallback;

import me.pelsatix.android.util.ManifestUtils;
import me.pelsatix.android.util.SettingUtils;
import me.pelsatix.android.util.Utils;

public class RegisterFragment extends BaseFragment {
	EditText mEtId;
	EditText mEtPassword;
	Spinner mSpAddr;
	Button mBtnLogin;
	TextView mVersionTextView;
	TextView mCookiePolicyTextView;
	TextView mPrivateStatementTextView;

	/**
	 * Branch code sent with the login. It defaults in onCreate to the first built-in code and
	 * changes whenever the spinner selection changes.
	 */
	private String mBranchNum;
	// 存放分公司代码
	private String mBranch[] = { "0986", "1086", "1186", "1286", "2586",
			"2686", "2786", "2886" };
	// 存放各机构名称
	private String[] mAddrDatas;

	private ArrayAdapter adapter;

	private CallLoginResult mCallLoginResult;

	private static final String TAG = "RegisterFragment";
	private static final String START_LOGIN_TASK = "START_LOGIN_TASK";
	private static final String QUERY_ORGANS = "QUERY_ORGANS";

	public interface CallLoginResult {
		void getLoginResult(String code);
	}

	private NavigationCallback mNavigationCallback;
	private String mUserId;

	private StringBuffer mFullUserId;

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		ButterKnife.unbind(this);
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The host context must implement both CallLoginResult and NavigationCallback, or these
		// casts throw ClassCastException on attach.
		mCallLoginResult = (CallLoginResult) context;
		mNavigationCallback = (NavigationCallback) context;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mAddrDatas = getResources().getStringArray(R.array.addr);
		Log.d(TAG, "资源文件里的分公司数量是：" + mAddrDatas.length);
		adapter = new ArrayAdapter(mActivity, R.layout.spinner,
				R.id.spinner_text, mAddrDatas);
		mBranchNum = "0986";
	}

	private void visitUrl(String url) {
		Uri uri = Uri.parse(url);
		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(it);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_register, container,
				false);
		ButterKnife.bind(this, rootView);
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {

		mSpAddr.setAdapter(adapter);
		mSpAddr.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> adapterView, View view,
					int position, long id) {
				// The position indexes mBranch, which lines up with the spinner's names because
				// both arrays are replaced together when the server list arrives.
				mBranchNum = mBranch[position];
			}

			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		executeTask(mService.getOrgans(), QUERY_ORGANS);

		mVersionTextView.setText(getString(R.string.string_version_name_text,
				ManifestUtils.getApplicationForVersionName(mActivity)));

		mCookiePolicyTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				visitUrl("https://www.insurer.example/zh-cn/tools/cookie-policy.html");
			}
		});
		mPrivateStatementTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				visitUrl("https://www.insurer.example/zh-cn/tools/privacy-statement.html");
			}
		});
	}

	public void onClick() {
		if (validateUserTask()) {
			// Id and password are trimmed and folded from full-width to half-width before sending.
			// mUserId is kept because the login reply handler builds the stored id from it.
			mUserId = ToDBC(mEtId.getText().toString().trim());
			String password = ToDBC(mEtPassword.getText().toString().trim());
			executeTask(mService.startLoginTask(mUserId, password, mBranchNum),
					START_LOGIN_TASK);
			Utils.hideSoftInputFromWindow(mEtPassword);
			mNavigationCallback.showLoginDialog();
		}
	}

	/**
	 * 全角转换为半角
	 */
	public static String ToDBC(String input) {
		// Each char is handled on its own: 12288 becomes 32, and chars 65281 to 65374 shift down
		// by 65248, so full-width 'Ａ' (65313) becomes 65, 'A'; all other chars are left as they
		// are.
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == 12288) {
				c[i] = (char) 32;
				continue;
			}
			if (c[i] > 65280 && c[i] < 65375)
				c[i] = (char) (c[i] - 65248);
		}
		return new String(c);
	}

	@Override
	public void onSuccess(String taskName, String result) {
		Log.d(TAG, "返回成功：taskName=" + taskName + ",response=" + result);
		if (taskName.equals(START_LOGIN_TASK)) {
			if (!TextUtils.isEmpty(result)) {
				LoginBean bean = JSON.parseObject(result, LoginBean.class);
				String response = bean.logined;
				// Only the "S0008" reply stores the account and the download settings; any other
				// code goes straight to the host callback.
				if ("S0008".equals(response)) {
					mFullUserId = new StringBuffer();
					// Short ids are right-aligned over nine zeros after the branch and dash.
					// Branch "0986" with id "12345" gives "0986-000000000", whose last five chars
					// are replaced to make "0986-000012345". Ids of ten or more chars are joined
					// without padding.
					if (mUserId.length() < 10) {
						mFullUserId.append(mBranchNum + "-000000000");
						int userIdLength = mUserId.length();
						int length = mFullUserId.length();
						mFullUserId.replace(length - userIdLength, length, mUserId);
					} else {
						mFullUserId.append(mBranchNum + "-" + mUserId);
					}
					SettingUtils
							.set(mActivity, "UserId", mFullUserId.toString());
					SettingUtils.set(mActivity, "UserName", bean.userName);
					// 以下是下载设置
					// 设置自动下载
					SettingUtils.set(mActivity, "auto_download", true);
					// 仅支持wifi下载
					SettingUtils.set(mActivity, "wifi_download", true);
					// 移动网络下载提示
					SettingUtils.set(mActivity, "nettype_mark", true);
					// 自动登录
					SettingUtils.set(mActivity, "auto_login", true);
				}
				// Every non-empty login reply reaches the host, whatever its code; an empty reply
				// reaches neither branch, so the host gets no callback.
				mCallLoginResult.getLoginResult(response);
			}
		} else if (taskName.equals(QUERY_ORGANS)) {
			if (!TextUtils.isEmpty(result)) {
				Log.d(TAG, "获取分公司数据接口返回！" + result);
				try {
					JSONObject jsonObject = JSON.parseObject(result);
					if (null != jsonObject
							&& jsonObject.containsKey("organs")) {
						JSONArray jsonArray = jsonObject.getJSONArray("organs");

						if (null != jsonArray) {
							int size = jsonArray.size();
							if (size > 0) {
								Log.d(TAG, "累计从服务器端获得" + size + "个分公司数据！");
								// 清除原有数据，重新填入从服务器端取得的信息
								mBranch = new String[size];// 存放各分公司代码
								mAddrDatas = new String[size];
								for (int i = 0; i < size; i++) {
									JSONObject child = jsonArray
											.getJSONObject(i);
									mBranch[i] = child.getString("organId");
									mAddrDatas[i] = child.getString("name");
								}

								adapter = new ArrayAdapter(mActivity,
										R.layout.spinner, R.id.spinner_text,
										mAddrDatas);
								// A new adapter is needed because mAddrDatas now names a new array
								// that the old adapter does not hold.
								mSpAddr.setAdapter(adapter);

								Log.d(TAG, "从接口返回分公司信息处理完成！");
							} else {
								Log.e(TAG, "返回的分公司数据有误，没有任何的分公司数据返回！");
							}
						} else {
							Log.e(TAG, "返回的JSON结构中没有organs!");
						}
					} else {
						Log.e(TAG, "分公司数据有误，或者不是一个JSON数据！");
					}
				} catch (Exception e) {
					// Any parse or field error is only logged.
					Log.e(TAG, "处理过程中发生了异常：" + e.getLocalizedMessage());
					e.printStackTrace();
				}
			} else {
				Log.e(TAG, "返回的分公司数据为空，不能处理！");
			}
		}
	}

	@Override
	public void onFailure(String taskName, Throwable throwable) {
		throwable.printStackTrace();
		Log.d(TAG, "登录失败,taskName=" + taskName);
		if (taskName.equals(START_LOGIN_TASK)) {
			// A failed login task is reported to the host as "S0000"; a failed branch query is
			// only logged.
			mCallLoginResult.getLoginResult("S0000");
		}
	}

	private boolean validateUserTask() {
		// This checks the untrimmed text, so an entry of only spaces passes here and is sent as an
		// empty string after trimming. A false return shows no message.
		if (TextUtils.isEmpty(mEtId.getText())) {
			// 未输入用户名
			return false;
		}
		if (TextUtils.isEmpty(mEtPassword.getText())) {
			// 未输入密码
			return false;
		}
		return true;
	}

}
