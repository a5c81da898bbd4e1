/*
 * Shows a paged, pull-to-refresh list of crowdfunding projects of one type, filtered by keyword,
 * sort order and funding status. setupViews reads the type and title from the bundle, wires the
 * search bar, two toggled radio groups and the list, loads the first page, then fills the radio
 * groups from parallel label and value arrays. A search tap or a filter choice resets to the first
 * page and calls getFunding, which builds its query from the shared fields typeValue, statusValue
 * and type and from the list view's paging state. Its callback clears the list on the first page
 * and appends the returned rows. Tapping a row opens a detail screen chosen by the project's fund
 * type.
 */
package app.ui.activity.zhongchou;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.bean.zhongchou.ZhongChou;
import app.bean.zhongchou.ZhongChouResultList;
import app.ui.TitleBarActivity;

import com.common.library.android.core.util.Usual;
import com.common.library.android.until.LogUntil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshViewPageListView;
import com.handmark.pulltorefresh.library.widget.ViewPageListView;
import com.obtatro.dinghong.R;
import com.obtatro.dinghong.task.CommonStringTask;
import com.obtatro.dinghong.task.TaskCallBackCache;
import com.obtatro.dinghong.util.AppConfig;
import com.obtatro.dinghong.util.JsonUtils;

import java.util.ArrayList;

/**
 * 项目众筹列表页面
 * 
 * 
 */
public class ZhongChouListActivity extends TitleBarActivity implements PullToRefreshBase.OnRefreshListener2<ViewPageListView> {
	@Override
	public int getContentView() {
		return R.layout.activity_zhongchou_list;
	}

	@Override
	public void setupViews() {
		// type is sent on each request as fundType; Name only sets the title.
		this.type = getBundle("Type", Integer.class);
		String nameString = getBundle("Name", String.class);
		// 标题
		setTitle(nameString);
		// 打开后退
		showBackwardView(0, true);

		clearButton = (ImageButton) findViewById(R.id.imageButton_zhongChouListActivity_clear);
		searchButton = (ImageButton) findViewById(R.id.imageButton_zhongChouListActivity_search);
		searchTextView = (TextView) findViewById(R.id.TextView_zhongChouListActivity_search);
		searchEditText = (EditText) findViewById(R.id.editView_zhongChouListActivity_search);
		clearButton.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		searchTextView.setOnClickListener(this);

		paixuTextView = (TextView) findViewById(R.id.textview_zhongChouListActivity_paixu);
		statusTextView = (TextView) findViewById(R.id.textview_zhongChouListActivity_status);
		paixuTextView.setOnClickListener(this);
		statusTextView.setOnClickListener(this);

		searchTypeRadioGroup = (RadioGroup) findViewById(R.id.radioGroup_zhongChouListActivity_searchType);
		fundStatusRadioGroup = (RadioGroup) findViewById(R.id.radioGroup_zhongChouListActivity_fundStatus);

		pullToRefreshListView = (PullToRefreshViewPageListView) findViewById(R.id.refreshListView_zhongChouListActivity);
		pullToRefreshListView.setOnRefreshListener(this);
		// The adapter holds the same list instance that getFunding clears and refills, so
		// getFunding changes that list in place rather than replacing it.
		zhongChouAdapter = new ZhongChouAdapter(list, this);
		pullToRefreshListView.setAdapter(zhongChouAdapter);
		pullToRefreshListView.setOnItemClickListener(onItemClickListener);

		// Runs before the radio groups are filled; typeValue and statusValue are still empty, so
		// the first request carries no sort or status filter.
		getFunding();

		// 添加排序按钮
		addRadioButton(searchType, searchTypeValue, searchTypeRadioGroup, typeCheck);
		// 添加状态按钮
		addRadioButton(fundStatus, fundStatusValue, fundStatusRadioGroup, statusCheck);
	}

	RadioGroup searchTypeRadioGroup, fundStatusRadioGroup;
	/**
	 * Labels and values are parallel arrays matched by index; the empty value at index 0 (全部)
	 * makes getFunding leave the parameter out. Example: choosing 金额最多, index 3, sends
	 * searchType=3.
	 */
	String[] searchType = { "全部", "综合推荐", "最新上线", "金额最多", "金额最少", "支持最多", "支持最少" };
	String[] searchTypeValue = { "", "1", "2", "3", "4", "5", "6" };

	/**
	 * Same pairing for status: 众筹中 sends fundStatus=1, 已完成 sends fundStatus=2, and 全部 sends no
	 * fundStatus parameter.
	 */
	String[] fundStatus = { "全部", "众筹中", "已完成" };
	String[] fundStatusValue = { "", "1", "2" };

	TextView paixuTextView, statusTextView;
	EditText searchEditText;
	ImageButton clearButton, searchButton;
	TextView searchTextView;

	PullToRefreshViewPageListView pullToRefreshListView;
	ArrayList<ZhongChou> list = new ArrayList<ZhongChou>();
	ZhongChouAdapter zhongChouAdapter;
	// 参数
	String statusValue = "";// 状态
	String typeValue = "";// 类型
	int type;// 活动分类

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.imageButton_zhongChouListActivity_search:
			// Returns paging to the first page so the callback clears the old rows instead of
			// appending the search results after them.
			pullToRefreshListView.getRefreshableView().toFirstPage();
			getFunding();

			break;
		case R.id.imageButton_zhongChouListActivity_clear:
			// Only empties the box; the list is reloaded on the next search tap.
			searchEditText.setText("");
			break;
		case R.id.TextView_zhongChouListActivity_search:
			pullToRefreshListView.getRefreshableView().toFirstPage();
			getFunding();
			break;
		case R.id.textview_zhongChouListActivity_paixu:
			setGroupVisibility(searchTypeRadioGroup);
			break;
		case R.id.textview_zhongChouListActivity_status:
			setGroupVisibility(fundStatusRadioGroup);
			break;
		}
	}

	/**
	 * Toggles between VISIBLE and GONE; a group in any other state becomes VISIBLE.
	 */
	private void setGroupVisibility(RadioGroup radioGroup) {
		if (radioGroup.getVisibility() == View.VISIBLE) {
			radioGroup.setVisibility(View.GONE);
		} else {
			radioGroup.setVisibility(View.VISIBLE);
		}
	}

	CompoundButton.OnCheckedChangeListener statusCheck = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// The listener is also called for the button being unchecked; only the newly checked
			// one updates the filter and reloads.
			if (isChecked) {
				statusValue = Usual.f_getString(buttonView.getTag());
				fundStatusRadioGroup.setVisibility(View.GONE);
				// Goes through onPullDownToRefresh so the reload starts from the first page.
				onPullDownToRefresh(pullToRefreshListView);
			}
		}
	};
	CompoundButton.OnCheckedChangeListener typeCheck = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if (isChecked) {
				typeValue = Usual.f_getString(buttonView.getTag());
				searchTypeRadioGroup.setVisibility(View.GONE);
				onPullDownToRefresh(pullToRefreshListView);
			}
		}
	};

	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Intent intent;
			ZhongChou zhongChou = (ZhongChou) parent.getItemAtPosition(position);
			// Fund type 3 opens the service detail screen and any other value opens the general
			// detail screen; both receive the project under the key ZhongChou.
			if (Usual.f_getInteger(zhongChou.getFundType()) == 3) {
				intent = new Intent(ZhongChouListActivity.this, ZhongChouServerDetailActivity.class);
			} else {
				intent = new Intent(ZhongChouListActivity.this, ZhongChouDetailActivity.class);
			}
			Bundle bundle = new Bundle();
			bundle.putSerializable("ZhongChou", zhongChou);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	};

	/***
	 * 添加一组单选按钮
	 * 
	 * @param strings
	 */
	public void addRadioButton(String[] strings, String[] stringsVaule, RadioGroup radioGroup, CompoundButton.OnCheckedChangeListener onCheckedChangeListener) {
		@SuppressWarnings("deprecation")
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Each button carries its value as a tag, which the check listeners read back with
		// Usual.f_getString.
		for (int i = 0; i < strings.length; i++) {
			RadioButton radioButton = (RadioButton) LayoutInflater.from(this).inflate(R.layout.radbtn_searching_item, null);
			radioButton.setText(strings[i]);
			radioButton.setTag(stringsVaule[i]);
			radioButton.setLayoutParams(layoutParams);
			radioGroup.addView(radioButton);
			// The first button is checked before the listener is attached, so this default choice
			// does not fire an extra request.
			if (i == 0) {
				radioButton.setChecked(true);
			}
			radioButton.setOnCheckedChangeListener(onCheckedChangeListener);
		}
	}

	/**
	 * 得到众筹数据
	 */
	private void getFunding() {
		LogUntil.e("getFunding", "得到接口分类");
		CommonStringTask commonStringTask = new CommonStringTask("get", null);
		commonStringTask.setRefreshAdapterViewBase(pullToRefreshListView);
		commonStringTask.setTaskCallBackCache(new TaskCallBackCache() {

			@Override
			public void onPostExecute(Object result, boolean isCache) {
				ZhongChouResultList zhongChouResultList = JsonUtils.objectFromJson(result.toString(), ZhongChouResultList.class);

				// A null response, or one missing data or its list, leaves the current rows and
				// paging as they are.
				if (zhongChouResultList != null && zhongChouResultList.getData() != null && zhongChouResultList.getData().getDataList() != null) {

					// On the first page the new rows replace the old ones; on later pages they are
					// appended.
					if (pullToRefreshListView.getRefreshableView().isFirstPage()) {
						list.clear();
					}

					// Cached results do not move the start index, so on the first page a later
					// live response still finds isFirstPage true and replaces the cached rows.
					if (!isCache)
						pullToRefreshListView.getRefreshableView().toNextIndex(zhongChouResultList.getData().getDataList().size());

					list.addAll(zhongChouResultList.getData().getDataList());
					zhongChouAdapter.notifyDataSetChanged();
					zhongChouAdapter.notifyDataSetInvalidated();
				}
			}
		});

		// The keyword, sort and status parameters are sent only when non-empty; fundType, start
		// and offset are sent on each call.
		String Keyword = searchEditText.getText().toString();
		if (!Usual.f_isNullOrEmpty(Keyword)) {
			commonStringTask.addParamter("keyword", Keyword);
		}
		if (!Usual.f_isNullOrEmpty(typeValue)) {
			commonStringTask.addParamter("searchType", typeValue);
		}
		if (!Usual.f_isNullOrEmpty(statusValue)) {
			commonStringTask.addParamter("fundStatus", statusValue);
		}

		commonStringTask.addParamter("fundType", type);
		// start and offset come from the list view's paging state, which toFirstPage resets and
		// toNextIndex advances after each live response.
		commonStringTask.addParamter("start", pullToRefreshListView.getRefreshableView().getStartIndex());
		commonStringTask.addParamter("offset", pullToRefreshListView.getRefreshableView().getPageSize());

		commonStringTask.executeOnExecutor(AppConfig.LIMITED_TASK_EXECUTOR, AppConfig.URL_Topic_QueryFunding);

	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ViewPageListView> refreshView) {
		// Resetting paging first makes the reply replace the list rather than extend it.
		pullToRefreshListView.getRefreshableView().toFirstPage();
		getFunding();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ViewPageListView> refreshView) {
		// Keeps the start index advanced by the last live response, so the reply appends the next
		// page.
		getFunding();
	}
}
