/*
 * Shows a row of selectable title buttons, one per FundingAttr, with a vertical divider between
 * neighbours, and below it the summary of the selected entry. viewInit finds the child views,
 * rebuilds the buttons from the list and selects the first; a button click marks it selected,
 * clears the others and shows its summary. When the selected entry's flag is set, a "more" link is
 * shown that opens FundingAttrContentActivity with that entry.
 */
package app.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.bean.zhongchou.FundingAttr;
import app.ui.activity.zhongchou.FundingAttrContentActivity;

import com.obtatro.dinghong.R;

import java.util.ArrayList;
import java.util.List;

public class FundingAttrLayout extends LinearLayout {
	LinearLayout titleLayout;
	TextView contentTextView;
	TextView moreTextView;
	/**
	 * Entries in button order; index i here matches index i in textViews.
	 */
	List<FundingAttr> list;
	List<Button> textViews=new ArrayList<Button>();
	

	public FundingAttrLayout(Context context) {
		super(context);
	}

	public FundingAttrLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public FundingAttrLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The three child views are found by id, so they must already be inside this layout; each call
	 * replaces the previous buttons and dividers.
	 */
	public void viewInit(List<FundingAttr> list) {
		titleLayout = (LinearLayout) findViewById(R.id.linearLayout_fundingAttrLayout_titleLayout);
		contentTextView = (TextView) findViewById(R.id.TextView_fundingAttrLayout_content);
		moreTextView = (TextView) findViewById(R.id.textview_fundingAttrLayout_more);
		this.list = list;
		textViews.clear();
		if (titleLayout.getChildCount() > 0) {
			titleLayout.removeAllViews();
		}

		// 添加title到LinearLayout中
		for (int i = 0; i < list.size(); i++) {
			Button textView = getTitleTextView();
			textView.setText(list.get(i).getName());
			textViews.add(textView);
			titleLayout.addView(textView);
			
			// Dividers go only between buttons: three entries give button, line, button, line,
			// button.
			if (i<list.size()-1) {
				titleLayout.addView(getLine());
			}
			
			
			textView.setOnClickListener(onClickListener);
		}
		// An empty list adds no buttons and leaves the content text as it was.
		if (textViews.size()>0) {
			setSelect(0);
		}
	}

	View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Compares by reference to find the clicked button's index.
			for (int i = 0; i < textViews.size(); i++) {
				Button textView = textViews.get(i);
				if (textView == v) {
					setSelect(i);
					
				} else {
					textView.setSelected(false);
					
				}
			}

		}
	};

	private void setSelect(int position) {
		// Only marks this button; the click handler is what deselects the others.
		textViews.get(position).setSelected(true);
		contentTextView.setText(list.get(position).getSummary());
		if (list.get(position).isFlag()) {
			moreTextView.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the link's space in the layout.
			moreTextView.setVisibility(View.INVISIBLE);
		}
		// Replaced on every selection, so the link opens the entry now shown.
		moreTextView.setOnClickListener(new MoreClick(list.get(position)));
	}

	private Button getTitleTextView() {
		return (Button) LayoutInflater
				.from(getContext())
				.inflate(R.layout.button_select,
						null);

	}

   private View getLine(){
	   return LayoutInflater.from(getContext())
				.inflate(R.layout.v_line_ver,
						null);
   }

	/**
	 * more接口
	 */
	class MoreClick implements View.OnClickListener {
		FundingAttr fundingAttr;
		public MoreClick(FundingAttr fundingAttr) {
			super();
			this.fundingAttr=fundingAttr;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(getContext(),
					FundingAttrContentActivity.class);
			Bundle bundle = new Bundle();
			// The entry goes as a Serializable extra under the key FundingAttr.
			bundle.putSerializable("FundingAttr", fundingAttr);
			intent.putExtras(bundle);
			getContext().startActivity(intent);
		}
	}

}
