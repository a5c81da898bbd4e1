/*
 * Builds the personal-center screen. onViewCreated wires up the header, four order-status buttons,
 * three count tiles and two rows of menu items. onResume then either loads live data or resets
 * everything to logged-out defaults. Profile data lives in the shared AppConfig.user:
 * getUserDetail replaces it from the server and initView copies it into the header. getQueryTotal
 * fills the tile counts and order badges. Clicks go through orderClickListener for the order tabs,
 * onClickListener for the header and tiles, and ItemClick for menu rows, and a RESULT_OK return
 * for request code 0 reloads the profile.
 */
package app.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.bean.mine.QueryTotalResult;
import app.bean.mine.UserResult;
import app.ui.BaseFragment;
import app.ui.activity.mine.LoginActivity;
import app.ui.activity.mine.MineCollectActivity;
import app.ui.activity.mine.MineConcernActivity;
import app.ui.activity.mine.MineMsgActivity;
import app.ui.activity.mine.MyEarningsActivity;
import app.ui.activity.mine.MyOrderActivity;
import app.ui.activity.mine.MyReferralsActivity;
import app.ui.activity.mine.MySharedActivity;
import app.ui.activity.mine.MyWalletActivity;
import app.ui.activity.mine.OrderCarActivity;
import app.ui.activity.mine.PostsActivity;
import app.ui.activity.setting.SetActivity;
import app.ui.widget.MineOrderButton;

import com.common.library.android.core.util.Usual;
import com.obtatro.dinghong.R;
import com.obtatro.dinghong.task.CommonStringTask;
import com.obtatro.dinghong.task.TaskCallBackCache;
import com.obtatro.dinghong.util.AppConfig;
import com.obtatro.dinghong.util.JsonUtils;
import com.obtatro.dinghong.util.ResultCode;
import com.obtatro.dinghong.util.StaticMethood;

/**
 * MineFragment 我的界面
 */
public class MineFragment extends BaseFragment {
	ImageView headImageView;
	/**
	 * Order-status badges; getQueryTotal fills their counts and noLoginViewInit sets them to zero.
	 */
	MineOrderButton daiFaHuoButton, daiShouHuoButton, daiPingJiaButton, daiFuKuanButton;
	TextView dengJiTextView, codeTextView;
	/**
	 * layout1 receives the order, cart, funding and profile rows, and layout2 receives the
	 * earnings, referrals and wallet rows.
	 */
	LinearLayout layout1, layout2;

	/**
	 * Count labels for the three tiles below; they are filled straight from the totals query.
	 */
	TextView myCollecTextView, myTopicTextView, myFocusTextView;
	LinearLayout myCollectLayout, myTopicLayout, myFocusLayout;
	ImageButton setButton;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_mine, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		codeTextView = (TextView) view.findViewById(R.id.textView_mineFragment_code);
		dengJiTextView = (TextView) view.findViewById(R.id.textView_mineFragment_dengJi);

		headImageView = (ImageView) view.findViewById(R.id.imageView_mineFragment_head);
		headImageView.setOnClickListener(onClickListener);

		layout1 = (LinearLayout) view.findViewById(R.id.linearLayout_mineFragment_layout1);
		layout2 = (LinearLayout) view.findViewById(R.id.linearLayout_mineFragment_layout2);

		daiFaHuoButton = (MineOrderButton) view.findViewById(R.id.orderButton_mineFragment_daiFaHuo);
		daiShouHuoButton = (MineOrderButton) view.findViewById(R.id.orderButton_mineFragment_daiShouHuo);
		daiPingJiaButton = (MineOrderButton) view.findViewById(R.id.orderButton_mineFragment_daiPingJia);
		daiFuKuanButton = (MineOrderButton) view.findViewById(R.id.orderButton_mineFragment_daiFuKuan);
		setButton = (ImageButton) view.findViewById(R.id.ImageButton_mineFragment_set);

		setButton.setOnClickListener(onClickListener);

		daiFaHuoButton.setTextView(getString(R.string.text_order_daiFaHuo));
		daiShouHuoButton.setTextView(getString(R.string.text_order_daiShouHuo));
		daiPingJiaButton.setTextView(getString(R.string.text_order_daiPingJia));
		daiFuKuanButton.setTextView(getString(R.string.text_order_daiFuKuan));

		daiFaHuoButton.setIco(R.drawable.ico_daifahuo);
		daiShouHuoButton.setIco(R.drawable.ico_daishouhuo);
		daiPingJiaButton.setIco(R.drawable.ico_daipingjia);
		daiFuKuanButton.setIco(R.drawable.ico_daifukuan);

		// 订单跳转
		daiFaHuoButton.setTag(2);
		// Each tag is the orderIndex sent to MyOrderActivity: 1 for daiFuKuan, 2 for daiFaHuo, 3
		// for daiShouHuo and 4 for daiPingJia. orderClickListener reads the tag back through
		// Usual.f_getInteger.
		daiFuKuanButton.setTag(1);
		daiPingJiaButton.setTag(4);
		daiShouHuoButton.setTag(3);

		daiFaHuoButton.setOnClickListener(orderClickListener);
		daiFuKuanButton.setOnClickListener(orderClickListener);
		daiPingJiaButton.setOnClickListener(orderClickListener);
		daiShouHuoButton.setOnClickListener(orderClickListener);

		// 帖子数量
		myCollecTextView = (TextView) view.findViewById(R.id.textview_mineFragment_myCollect);
		myTopicTextView = (TextView) view.findViewById(R.id.textview_mineFragment_myTopic);
		myFocusTextView = (TextView) view.findViewById(R.id.textview_mineFragment_myFocus);
		myCollectLayout = (LinearLayout) view.findViewById(R.id.LinearLayout_mineFragment_myCollect);
		myTopicLayout = (LinearLayout) view.findViewById(R.id.LinearLayout_mineFragment_myTopic);
		myFocusLayout = (LinearLayout) view.findViewById(R.id.LinearLayout_mineFragment_myFocus);

		myCollectLayout.setOnClickListener(onClickListener);
		myTopicLayout.setOnClickListener(onClickListener);
		myFocusLayout.setOnClickListener(onClickListener);

		// The last argument is the request code for startActivityForResult. MineMsgActivity gets
		// 0, the same code the avatar uses, so a RESULT_OK return from it makes onActivityResult
		// reload the user details. onActivityResult does not act on the other codes.
		addItemToLayout(R.drawable.ic_mine_order, getString(R.string.text_mine_mineOrder), layout1, MyOrderActivity.class, 1);
		addItemToLayout(R.drawable.ic_mine_ordercar, getString(R.string.text_mine_mineOrderCar), layout1, OrderCarActivity.class, 2);
		addItemToLayout(R.drawable.ic_mine_zhongchou, getString(R.string.text_mine_mineFunding), layout1, MySharedActivity.class, 4);
		addItemToLayout(R.drawable.ic_mine_ziliao, getString(R.string.text_mine_mineZiLiao), layout1, MineMsgActivity.class, 0);
		// 提现收益
		addItemToLayout(R.drawable.ic_mine_shouyi, getString(R.string.text_mine_MyEarnings), layout2, MyEarningsActivity.class, 3);
		addItemToLayout(R.drawable.ic_mine_xianxia, getString(R.string.text_mine_MyReferrals), layout2, MyReferralsActivity.class, 3);
		addItemToLayout(R.drawable.ic_mine_mywallet, getString(R.string.text_mine_MyWallet), layout2, MyWalletActivity.class, 3);

		// When logged in, the cached AppConfig.user is shown at once and a fresh copy is
		// requested; the counts are left to onResume, which runs after this.
		if (StaticMethood.isLogin()) {
			getUserDetail();
			initView();
		}
	}

	/**
	 * Copies the member code, the level (text_greadPrefix followed by the level id, e.g. prefix +
	 * 3) and the avatar from AppConfig.user into the header. When user is null nothing changes, so
	 * the previous header stays.
	 */
	private void initView() {
		if (AppConfig.user != null) {
			codeTextView.setText(AppConfig.user.getMemberCode());
			dengJiTextView.setText(getString(R.string.text_greadPrefix) + AppConfig.user.getLevelId());
			StaticMethood.setImageViewFile(AppConfig.user.getImg(), headImageView);
		}
	}

	/**
	 * Resets every count, badge and header field to its logged-out value, so data from a previous
	 * session does not stay on screen; the level shows the prefix followed by 0.
	 */
	private void noLoginViewInit() {
		myCollecTextView.setText(String.valueOf(0));
		myTopicTextView.setText(String.valueOf(0));
		myFocusTextView.setText(String.valueOf(0));
		daiFaHuoButton.setNum(0);
		daiFuKuanButton.setNum(0);
		daiPingJiaButton.setNum(0);
		daiShouHuoButton.setNum(0);
		codeTextView.setText("");
		dengJiTextView.setText(getString(R.string.text_greadPrefix) + 0);
		headImageView.setImageResource(R.drawable.ico_person);
	}

	/**
	 * Adds a row with no click handling, because a null class skips the listener.
	 */
	private void addItemToLayout(int ico, String title, LinearLayout layout) {
		addItemToLayout(ico, title, layout, null, -1);
	}

	/**
	 * Inflates one menu row with a null parent, so the root layout params from the XML are not
	 * applied, and appends it to layout. A listener is attached only when activityClass is given,
	 * and a requestCode of -1 makes ItemClick start the activity without expecting a result.
	 */
	private void addItemToLayout(int ico, String title, LinearLayout layout, Class activityClass, int requestCode) {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_mine_item, null);
		TextView titleTextView = (TextView) view.findViewById(R.id.textView_mineItem_title);
		TextView contentTextView = (TextView) view.findViewById(R.id.textView_mineItem_content);
		ImageView icoImageView = (ImageView) view.findViewById(R.id.imageView_mineItem_logo);
		icoImageView.setImageResource(ico);
		titleTextView.setText(title);
		layout.addView(view);
		if (activityClass != null) {
			view.setOnClickListener(new ItemClick(activityClass, requestCode));
		}
	}

	/**
	 * Requests the member's totals. memberId is added only when AppConfig.user is set; otherwise
	 * the request goes out without it. isCache is ignored, so cached and fresh results are applied
	 * the same way.
	 */
	private void getQueryTotal() {
		CommonStringTask commonStringTask = new CommonStringTask("post");
		if (AppConfig.user != null) {
			commonStringTask.addParamter("memberId", AppConfig.user.getMemberId());
		}
		commonStringTask.setTaskCallBackCache(new TaskCallBackCache() {
			@Override
			public void onPostExecute(Object result, boolean isCache) {
				QueryTotalResult queryResult = JsonUtils.objectFromJson(result.toString(), QueryTotalResult.class);
				if (ResultCode.isSuccess(queryResult)) {
					// The tile labels take the values as returned, while the badges need ints,
					// hence Usual.f_getInteger.
					myCollecTextView.setText(queryResult.getData().getWdsc());
					myTopicTextView.setText(queryResult.getData().getWdht());
					myFocusTextView.setText(queryResult.getData().getWdgz());
					daiFaHuoButton.setNum(Usual.f_getInteger(queryResult.getData().getDfh()));
					daiFuKuanButton.setNum(Usual.f_getInteger(queryResult.getData().getDfk()));
					daiPingJiaButton.setNum(Usual.f_getInteger(queryResult.getData().getDpj()));
					daiShouHuoButton.setNum(Usual.f_getInteger(queryResult.getData().getDsh()));
				}
			}
		});
		commonStringTask.executeOnExecutor(AppConfig.LIMITED_TASK_EXECUTOR, AppConfig.URL_Mine_queryTotal);
	}

	/**
	 * Fetches the profile by member code and, on success, replaces the global AppConfig.user,
	 * which any other code reading that field will then see.
	 */
	private void getUserDetail() {
		CommonStringTask commonStringTask = new CommonStringTask("post");
		if (AppConfig.user != null) {
			commonStringTask.addParamter("code", AppConfig.user.getMemberCode());
		}
		commonStringTask.setTaskCallBackCache(new TaskCallBackCache() {
			@Override
			public void onPostExecute(Object result, boolean isCache) {
				UserResult userResult = JsonUtils.objectFromJson(result.toString(), UserResult.class);
				if (ResultCode.isSuccess(userResult)) {
					AppConfig.user = userResult.getData();
					// 已离开本界面时不刷新，回到界面时 onResume 再显示
					if (isAdded()) {
						initView();
					}
				}
			}
		});
		commonStringTask.executeOnExecutor(AppConfig.LIMITED_TASK_EXECUTOR, AppConfig.URL_Mine_memberdetail);
	}

	/**
	 * Opens the order list at the clicked button's status tab, but only after the login check
	 * passes.
	 */
	OnClickListener orderClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (StaticMethood.isLogin(getActivity())) {
				Intent intent = new Intent(getActivity(), MyOrderActivity.class);
				intent.putExtra("orderIndex", Usual.f_getInteger(v.getTag()));
				getActivity().startActivity(intent);
			}
		}
	};

	/**
	 * Dispatches by view id across settings, the avatar and the three count tiles. The tiles
	 * require the login check; settings does not.
	 */
	OnClickListener onClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ImageButton_mineFragment_set:
				Intent intent = new Intent(getActivity(), SetActivity.class);
				startActivity(intent);
				break;
			case R.id.imageView_mineFragment_head:
				Intent headIntent;
				// A null user means nobody is logged in, so the avatar opens login; otherwise it
				// opens profile editing. Both use request code 0, so a RESULT_OK return reloads
				// the profile.
				if (AppConfig.user == null) {
					headIntent = new Intent(getActivity(), LoginActivity.class);
				} else {
					headIntent = new Intent(getActivity(), MineMsgActivity.class);
				}
				startActivityForResult(headIntent, 0);
				break;
			case R.id.LinearLayout_mineFragment_myCollect:
				if (StaticMethood.isLogin(getActivity())) {
					Intent collectIntent = new Intent(getActivity(), MineCollectActivity.class);
					startActivity(collectIntent);
				}
				break;
			case R.id.LinearLayout_mineFragment_myFocus:
				if (StaticMethood.isLogin(getActivity())) {
					Intent focusIntent = new Intent(getActivity(), MineConcernActivity.class);
					startActivity(focusIntent);
				}
				break;
			case R.id.LinearLayout_mineFragment_myTopic:
				if (StaticMethood.isLogin(getActivity())) {
					Intent topicIntent = new Intent(getActivity(), PostsActivity.class);
					startActivity(topicIntent);
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 0 comes from the avatar click and the profile menu row; other codes and
		// cancelled results are ignored.
		if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
			getUserDetail();
		}
	}

	/**
	 * Runs on every return to this screen, so the counts refresh each time. The header is redrawn
	 * from the cached user, and in the logged-out state everything is cleared.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (StaticMethood.isLogin()) {
			getQueryTotal();
			initView();
		} else {
			noLoginViewInit();
		}
	}

	/**
	 * Per-row listener holding the target activity and the request code given to addItemToLayout;
	 * it opens nothing until the login check passes.
	 */
	class ItemClick implements OnClickListener {
		Class clickClass;
		int requestCode;

		ItemClick(Class clickClass, int requestCode) {
			this.clickClass = clickClass;
			this.requestCode = requestCode;
		}

		@Override
		public void onClick(View v) {
			if (StaticMethood.isLogin(getActivity())) {
				Intent intent = new Intent(getActivity(), clickClass);
				if (requestCode > -1) {
					startActivityForResult(intent, requestCode);
				} else {
					startActivity(intent);
				}
			}
		}
	}
}
