/*
 * Base search screen that subclasses extend by overriding getTask, OnClickChild and the layout
 * hooks. onCreate sets the layout, calls afterSetContentView, wires the views and runs getTask
 * once with the field's text before afterOnCreate. Later searches come from the search button or
 * the Enter key through searchByAction. The subclass passes results to setSounceList, which draws
 * each TypeFather as a titled block with its TypeChild buttons three to a row. A tap on a child
 * button reaches OnClickChild with the TypeChild stored as the button's tag.
 */
package app.ui.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import app.bean.common.TypeChild;
import app.bean.common.TypeFather;
import app.ui.TitleActivity;

import com.common.library.android.until.CommonTools;
import com.obtatro.dinghong.R;

import java.util.List;

/***
 * 搜索页面基类
 */
public class SearchTypeActivity extends TitleActivity {

	// 取消
	TextView cacelTextView;

	EditText searchEditText;

	ImageButton searcheButton;

	LinearLayout contentLayout;

	/**
	 * First set to a third of the screen width, e.g. 1080 px gives 360. getFatherRow then
	 * overwrites it with a third of the content width minus twice the table's left padding, e.g.
	 * (720 - 2 * 20) / 3 = 226.
	 */
	int wight = 0;

	int marLeft = 10;

	int marTop = 5;

	View.OnClickListener cacelClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// 返回按钮
			finish();
		}
	};

	// 子类子项
	View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			OnClickChild(v);
		}
	};

	View.OnClickListener searchClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// 获取关键词
			searchByAction(searchEditText.getText().toString());
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getContentView());
		setTitle(R.string.text_searching);
		// Runs after the layout is set but before any view is looked up, so a subclass layout from
		// getContentView still has to contain the ids used below.
		afterSetContentView();

		showBackwardView(R.string.button_backward, true);

		searcheButton = (ImageButton) findViewById(R.id.imageButton_search);
		searcheButton.setOnClickListener(searchClickListener);

		cacelTextView = (TextView) findViewById(R.id.TextView_commmonSearcher_cacel);
		cacelTextView.setOnClickListener(cacelClickListener);

		searchEditText = (EditText) findViewById(R.id.edit_title);
		contentLayout = (LinearLayout) findViewById(R.id.refreshScrollView_commmonSearcher_content);

		wight = CommonTools.getDisplayMetrics(this).widthPixels / 3;
		// Fires only on ACTION_DOWN, so one Enter press searches once rather than on both down and
		// up. Returning false leaves the key to the EditText's normal handling.
		searchEditText.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_ENTER
						&& event.getAction() == KeyEvent.ACTION_DOWN) {
					searchByAction(searchEditText.getText().toString());
				}
				return false;
			}
		});

		// The first query runs before afterOnCreate, so a keyword set in afterOnCreate through
		// setSearchKeyWord does not affect it.
		getTask(searchEditText.getText().toString());
		afterOnCreate();
	}

	/**
	 * Returns an empty string until onCreate has found the field.
	 */
	public String getSearchKeyWord() {
		if (searchEditText != null) {
			return searchEditText.getText().toString();
		}
		return "";
	}

	public void setSearchKeyWord(String keyword) {
		if (searchEditText != null) {
			this.searchEditText.setText(keyword);
		}
	}

	public int getContentView() {
		return R.layout.activity_common_search;
	}

	public void afterSetContentView() {
	}

	public void afterOnCreate() {
	}

	public void searchByAction(String keyword) {

		hideInputWindow();
		getTask(keyword);
	}

	/**
	 * Each call first removes the old rows, so the list replaces what is shown rather than adding
	 * to it. The list must not be null.
	 */
	public void setSounceList(List<TypeFather> list) {

		if (contentLayout.getChildCount() > 0) {
			contentLayout.removeAllViews();
		}

		View view;

		for (TypeFather item : list) {
			view = getFatherRow(item);
			if (view != null) {
				contentLayout.addView(view);
			}

		}
	}

	public void getTask(String keyWord) {
	}

	/**
	 * Children are placed three per row. When i % 3 == 0 a new row is inflated and the slot index
	 * goes back to 0. For example, 7 children give rows of 3, 3 and 1, and child 4 lands in row 2,
	 * slot 1.
	 */
	private View getFatherRow(TypeFather father) {

		View fatherLayout = LayoutInflater.from(this).inflate(
				R.layout.v_common_search_item, null);
		TextView textView = (TextView) fatherLayout
				.findViewById(R.id.textView_searchCommon_title);
		textView.setText(father.getName());

		TableLayout rowLayout = (TableLayout) fatherLayout
				.findViewById(R.id.tableLayout_searchCommon_content);
		// 获取距离
		wight = (contentLayout.getWidth() - rowLayout.getPaddingLeft() * 2) / 3;
		LinearLayout tableRow = null;
		int btnIndex = 0;
		for (int i = 0; i < father.getChild().size(); i++) {
			if (i % 3 == 0) {
				btnIndex = 0;
				tableRow = getTableRow();
				rowLayout.addView(tableRow);
			}
			TypeChild child = father.getChild().get(i);
			if (tableRow != null) {
				getChildButton(tableRow, btnIndex, child);
			}
			btnIndex += 1;
		}
		return fatherLayout;
	}

	// 行布局（最多3）
	private LinearLayout getTableRow() {
		return (LinearLayout) LayoutInflater.from(this)
				.inflate(R.layout.v_common_search_item_row, null);
	}

	/**
	 * The row layout must hold ViewGroups with a Button at position 0. Only slots given a child
	 * are set VISIBLE; the rest keep the visibility set in the row layout.
	 */
	private View getChildButton(LinearLayout tableRow, int index, TypeChild child) {
		ViewGroup viewGroup = (ViewGroup) tableRow.getChildAt(index);
		Button button = (Button) viewGroup.getChildAt(0);

		button.setVisibility(View.VISIBLE);
		button.setText(child.getName());
		// Stores the TypeChild so OnClickChild can get it back with view.getTag().
		button.setTag(child);
		button.setOnClickListener(onClickListener);
		return button;
	}

	public void OnClickChild(View view) {
	}

}
