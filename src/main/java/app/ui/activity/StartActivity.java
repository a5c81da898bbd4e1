/*
 * Main screen with a bottom TabView. Each tab tag swaps the fragment in layout_content through
 * FragmentUtils, adjusts the title bar widgets and sets searchClass, which the search button then
 * launches. The left city text toggles the LetterIndexActivity picker view. The picker is closed
 * on any tab change and, on the home fragment, by Back. City changes from the picker go to the
 * current fragment through changeCity. Pressing Back twice within two seconds ends the process.
 */
package app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ui.BaseFragment;
import app.ui.FragmentCallback;
import app.ui.activity.home.ServiceCategoryActivity;
import app.ui.activity.quanzi.TopicCategoryActivity;
import app.ui.activity.server.SearchServerActivity;
import app.ui.activity.server.SellerCategoryActivity;
import app.ui.fragment.HomeFragment;
import app.ui.fragment.MineFragment;
import app.ui.fragment.QuanziFragment;
import app.ui.fragment.ServerFragment;
import app.ui.fragment.ZhongChouFragment;
import app.ui.letterIndex.ChangeInterface;
import app.ui.letterIndex.LetterIndexActivity;
import app.ui.widget.TabView;
import app.util.DialogUtils;
import app.util.FragmentUtils;

import com.baidu.location.BDLocation;
import com.obtatro.dinghong.R;
import com.obtatro.dinghong.location.LocationChangeInterface;
import com.obtatro.dinghong.util.AppConfig;

/**
 * 启动页
 */
public class StartActivity extends FragmentActivity implements
		TabView.OnTabChangeListener, FragmentCallback, LocationChangeInterface,
		ChangeInterface {

	// 显示内容
	private FrameLayout mainFrameLayout;

	// 标题栏
	private RelativeLayout titleLayout;

	// 选择城市
	LetterIndexActivity letterIndexActivity;
	private TextView lefTextView;

	// 中间标题
	private TextView mTitleTextView;

	// 底部切换按钮
	private TabView mTabView;

	// 搜索按钮
	private ImageButton searchButton;

	// 二级服务页面切换
	private RadioGroup radioGroup;

	// 筛选
	private TextView screepTextView;

	// ------fragment--------
	private FragmentManager mFragmentManager;
	/**
	 * Kept so FragmentUtils.switchFragment knows which fragment to replace. Back handling and
	 * changeCity also read it.
	 */
	private BaseFragment mCurrentFragment;

	// 上一个选中
	private int mPreviousTabIndex = 1;

	// 当前的页面
	private int mCurrentTabIndex = 1;

	/** 退出的时间 **/
	private long exitTime = 0;

	/**
	 * Activity started by the search button. Each tab that shows search resets it, and
	 * setSearchClass lets other code change it.
	 */
	Class searchClass = ServiceCategoryActivity.class;

	View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// viewInit gets the main frame's current height and the clicked TextView on every tap,
			// before the visibility is toggled. Any state other than GONE, INVISIBLE included, is
			// treated as shown and is hidden.
			case R.id.text_left:
				// 左边按钮
				letterIndexActivity.viewInit(getBaseContext(),
						mainFrameLayout.getHeight(), (TextView) v);
				letterIndexActivity.setChangeInterface(StartActivity.this);
				if (letterIndexActivity.getVisibility() == View.GONE) {
					letterIndexActivity.setVisibility(View.VISIBLE);
				} else {
					letterIndexActivity.setVisibility(View.GONE);
				}

				break;

			case R.id.button_search:
				// 跳转搜索界面
				Intent intent = new Intent(StartActivity.this, searchClass);
				startActivity(intent);

				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mFragmentManager = getSupportFragmentManager();
		// Replaces the field initializers. Tab 0 is the index later given to
		// mTabView.setCurrentTab.
		mCurrentTabIndex = 0;
		mPreviousTabIndex = 1;
		setupViews();
	}

	// 初始化视图
	private void setupViews() {

		setContentView(R.layout.activity_start);
		mainFrameLayout = (FrameLayout) findViewById(R.id.frameLayout_startActivity_main);

		// 标题
		titleLayout = (RelativeLayout) findViewById(R.id.LinearLayout_homeTitle);
		// 地址切换
		letterIndexActivity = (LetterIndexActivity) findViewById(R.id.letterIndex_startActivity);
		lefTextView = (TextView) findViewById(R.id.text_left);
		lefTextView.setOnClickListener(onClickListener);
		// The city label starts from AppConfig.CITY_SERVER.
		lefTextView.setText(AppConfig.CITY_SERVER);

		// 中间标题
		mTitleTextView = (TextView) findViewById(R.id.text_title);

		mTabView = (TabView) findViewById(R.id.view_tab);

		// 搜索按钮
		searchButton = (ImageButton) findViewById(R.id.button_search);
		searchButton.setOnClickListener(onClickListener);

		// 切换
		radioGroup = (RadioGroup) findViewById(R.id.radioGroup_titleAcivity);

		// 筛选
		screepTextView = (TextView) findViewById(R.id.text_screen);
		// The listener is registered before setCurrentTab, so any change the TabView reports for
		// the first tab reaches onTabChange.
		mTabView.setOnTabChangeListener(this);
		mTabView.setCurrentTab(mCurrentTabIndex);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onFragmentCallback(Fragment fragment, int code, Bundle data) {
		// Every fragment callback selects tab 1, whatever its code or data.
		mTabView.setCurrentTab(1);
	}

	private void showTitleBar(boolean isShow) {
		if (isShow) {
			titleLayout.setVisibility(View.VISIBLE);
		} else {
			titleLayout.setVisibility(View.GONE);
		}

	}

	@Override
	public void onTabChange(String tag) {

		// A null tag changes nothing. An unknown non-null tag only hides the city picker.
		if (tag != null) {
			// 城市选择只属于首页, 切换标签时收起
			letterIndexActivity.setVisibility(View.GONE);
			// 装换到本地fragment
			if (tag.equals("home")) {
				mPreviousTabIndex = mCurrentTabIndex;
				mCurrentTabIndex = 0;
				mTitleTextView.setText(R.string.app_name);
				replaceFragment(HomeFragment.class);
				searchClass = ServiceCategoryActivity.class;

				lefTextView.setVisibility(View.VISIBLE);
				mTitleTextView.setVisibility(View.VISIBLE);

				radioGroup.setVisibility(View.INVISIBLE);
				screepTextView.setVisibility(View.INVISIBLE);
				searchButton.setVisibility(View.VISIBLE);

				showTitleBar(true);
			} else if ("quanzi".equals(tag)) {

				mPreviousTabIndex = mCurrentTabIndex;
				mCurrentTabIndex = 1;
				mTitleTextView.setText(R.string.text_tab_quanzi);
				replaceFragment(QuanziFragment.class);
				searchClass = TopicCategoryActivity.class;

				lefTextView.setVisibility(View.INVISIBLE);
				mTitleTextView.setVisibility(View.VISIBLE);

				radioGroup.setVisibility(View.INVISIBLE);
				screepTextView.setVisibility(View.INVISIBLE);
				searchButton.setVisibility(View.VISIBLE);

				showTitleBar(true);

			} else if (tag.equals("fuwuzhe")) {
				mPreviousTabIndex = mCurrentTabIndex;
				mCurrentTabIndex = 2;
				mTitleTextView.setText(R.string.text_tab_fuwuzhe);
				replaceFragment(ServerFragment.class);
				mTitleTextView.setVisibility(View.INVISIBLE);
				// 显示服务商和服务分类
				radioGroup.setVisibility(View.VISIBLE);
				// The radio group is read only when this tab is entered. Changes made afterwards
				// need setSearchClass.
				if (radioGroup.getCheckedRadioButtonId() == R.id.RadioButton_titleBarAcivity_btn1) {
					searchClass = SearchServerActivity.class;
				} else {
					searchClass = SellerCategoryActivity.class;
				}

				lefTextView.setVisibility(View.INVISIBLE);

				// 隐藏筛选
				screepTextView.setVisibility(View.INVISIBLE);
				// 显示搜索
				searchButton.setVisibility(View.VISIBLE);

				showTitleBar(true);
			} else if (tag.equals("zhongchou")) {
				mPreviousTabIndex = mCurrentTabIndex;
				mCurrentTabIndex = 3;
				mTitleTextView.setText(R.string.text_tab_zhongchou);
				replaceFragment(ZhongChouFragment.class);
				lefTextView.setVisibility(View.INVISIBLE);
				mTitleTextView.setVisibility(View.VISIBLE);

				radioGroup.setVisibility(View.INVISIBLE);
				screepTextView.setVisibility(View.INVISIBLE);
				// 不显示搜索
				searchButton.setVisibility(View.INVISIBLE);

				// 标题栏
				showTitleBar(true);

			} else if (tag.equals("mine")) {
				mPreviousTabIndex = mCurrentTabIndex;
				mCurrentTabIndex = 4;
				mTitleTextView.setText(R.string.text_tab_mine);

				replaceFragment(MineFragment.class);
				lefTextView.setVisibility(View.INVISIBLE);

				mTitleTextView.setVisibility(View.VISIBLE);

				radioGroup.setVisibility(View.INVISIBLE);
				screepTextView.setVisibility(View.INVISIBLE);
				// 不显示搜索
				searchButton.setVisibility(View.INVISIBLE);

				// Only the mine tab hides the whole title bar.
				showTitleBar(false);
			}

		}

	}

	@Override
	public void getNewLocation(BDLocation location) {
	}

	/***
	 * 设置二级搜索
	 */
	public void setSearchClass(Class searchClass) {
		this.searchClass = searchClass;
	}

	/**
	 * The returned fragment is stored so the next switch replaces it.
	 */
	private void replaceFragment(Class<? extends BaseFragment> newFragment) {
		// 替换Fragment时赋值
		mCurrentFragment = FragmentUtils.switchFragment(mFragmentManager,
				R.id.layout_content, mCurrentFragment, newFragment, null, false);
	}

	public View getContentLayout() {
		return findViewById(R.id.layout_content);
	}

	// 返回键退出
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back on ACTION_DOWN is always consumed here; other keys go to FragmentActivity.
		boolean handled = true;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {

			// 切换城市时
			if (mCurrentFragment instanceof HomeFragment
					&& letterIndexActivity.getVisibility() == View.VISIBLE) {
				letterIndexActivity.setVisibility(View.GONE);
			} else {

				// Worked example: with exitTime at 0, a press at 10000 ms shows the toast and
				// stores 10000. A press at 11500 ms (gap 1500) finishes and calls System.exit(0).
				// A press at 12500 ms instead (gap 2500) shows the toast again and restarts the
				// window.
				if ((System.currentTimeMillis() - exitTime) > 2000) {
					DialogUtils.showToast(this, "再按一次退出程序");
					exitTime = System.currentTimeMillis();
				} else {
					finish();
					System.exit(0);
				}

			}

		} else {
			handled = super.onKeyDown(keyCode, event);
		}

		return handled;
	}

	// 切换地址的点击事件
	@Override
	public void changeCity(Object object) {

		// 调用fragment里的方法
		if (mCurrentFragment != null) {
			mCurrentFragment.changeCity(object);
		}

	}

}
