/*
 * Shows a pull-to-refresh list of crowdfunding records, topped by a header with three category
 * links and a paged picture banner. onViewCreated wires the views and starts two background
 * requests: one for the banner pictures and one for the first page of records. The banner result
 * builds one picture page and one indicator dot per item, then starts a thread that posts the next
 * page index through viewHandler after each pause; touching the pager pauses it through
 * isContinue. Pulling down resets paging to the first page and reloads, while pulling up requests
 * the page after the current start index.
 */
package app.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.bean.ScrollPicListResult;
import app.bean.home.PicObj;
import app.bean.zhongchou.ZhongChou;
import app.bean.zhongchou.ZhongChouResultList;
import app.ui.BaseFragment;
import app.ui.MainActivity;
import app.ui.activity.zhongchou.FuWuZhongChouListActivity;
import app.ui.activity.zhongchou.ZhongChouAdapter;
import app.ui.activity.zhongchou.ZhongChouDetailActivity;
import app.ui.activity.zhongchou.ZhongChouListActivity;
import app.ui.activity.zhongchou.ZhongChouServerDetailActivity;
import app.ui.adapter.GuidePageChangeListener;
import app.ui.adapter.ViewPaperAdapter;
import app.ui.click.TopImageClick;
import app.ui.widget.ViewPagerFixed;

import com.common.library.android.core.util.Usual;
import com.common.library.android.until.AppStaticMetaid;
import com.common.library.android.until.LogUntil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshViewPageListView;
import com.handmark.pulltorefresh.library.widget.ListViewScrollInterface;
import com.handmark.pulltorefresh.library.widget.ViewPageListView;
import com.obtatro.dinghong.R;
import com.obtatro.dinghong.task.CommonStringTask;
import com.obtatro.dinghong.task.TaskCallBackCache;
import com.obtatro.dinghong.util.AppConfig;
import com.obtatro.dinghong.util.JsonUtils;
import com.obtatro.dinghong.util.StaticMethood;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runnable is the banner auto-scroll loop, and the refresh listener drives paging of the record
 * list.
 */
public class ZhongChouFragment extends BaseFragment implements Runnable,ListViewScrollInterface
,PullToRefreshBase.OnRefreshListener2<ViewPageListView> {

	PullToRefreshViewPageListView pullToRefreshListView;
	private List<View> mViewPicture = new ArrayList<View>();
	private ViewGroup groupTop;
	/**
	 * Indicator dots, one per banner page at the same index; null until the first non-empty banner
	 * result reaches setTopImagePage.
	 */
	private ImageView[] mImageViews = null;
	
	TextView guQuanTextView;
	TextView serverTextView;
	TextView reportTextView;
	
	ViewPagerFixed viewPagerTop;
	private ViewPaperAdapter mAdapterTop;
	GuidePageChangeListener guidePageChangeListener;
	int textPading;
	
	/**
	 * Volatile because the touch listener writes it on the UI thread while the scroll thread reads
	 * it.
	 */
	private volatile boolean isContinue = true;
	
	/**
	 * Backing list shared with zhongChouAdapter; only the getFunding callback changes it, and it
	 * notifies the adapter afterwards.
	 */
	ArrayList<ZhongChou> list = new ArrayList<>();
	ZhongChouAdapter zhongChouAdapter;
	
	/**
	 * Each header text opens a list screen with Name and Type extras: text 1 gives Type 1, text 2
	 * gives Type 3 on FuWuZhongChouListActivity, text 3 gives Type 5. Any other id still opens
	 * ZhongChouListActivity with an empty bundle.
	 */
	View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			Intent intent = new Intent(getActivity() , ZhongChouListActivity.class);
			Bundle bundle = new Bundle();
			switch (view.getId()) {
			case R.id.textView_zhongChouFragment_1:
				{
					bundle.putString("Name", getString(R.string.text_zhongChou_guQuan));
					bundle.putInt("Type", 1);
				}
				break;
			case R.id.textView_zhongChouFragment_2:
				{
					// Replaces the ZhongChouListActivity target set when the intent was built.
					intent.setClass(getActivity(), FuWuZhongChouListActivity.class);
					bundle.putString("Name", getString(R.string.text_zhongChou_server));
					bundle.putInt("Type", 3);
				}
				break;
			case R.id.textView_zhongChouFragment_3:
				{
					bundle.putString("Name", getString(R.string.text_zhongChou_report));
					bundle.putInt("Type", 5);
				}
				break;
			default:
				break;
			}
			intent.putExtras(bundle);
			getActivity().startActivity(intent);
		}
	};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_zhongchou, container,false);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		pullToRefreshListView = (PullToRefreshViewPageListView)view.findViewById(R.id.refreshListView_zhongchouFragment_list);
		View headView = LayoutInflater.from(getActivity()).inflate(R.layout.v_main_zhongchou_top, null);
		guQuanTextView = (TextView)headView.findViewById(R.id.textView_zhongChouFragment_1);
		serverTextView = (TextView)headView.findViewById(R.id.textView_zhongChouFragment_2);
		reportTextView = (TextView)headView.findViewById(R.id.textView_zhongChouFragment_3);
		
		guQuanTextView.setOnClickListener(onClickListener);
		serverTextView.setOnClickListener(onClickListener);
		reportTextView.setOnClickListener(onClickListener);
		
		// The header is added as non-selectable, so it sits at list position 0 and shifts every
		// record's position by one.
		pullToRefreshListView.getRefreshableView().addHeaderView(headView, null, false);
		pullToRefreshListView.setOnRefreshListener(this);
		// BOTH enables the pull-down and pull-up callbacks below.
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		zhongChouAdapter = new ZhongChouAdapter(list, getActivity());
		pullToRefreshListView.setAdapter(zhongChouAdapter);
		
		pullToRefreshListView.setOnItemClickListener(onItemClickListener);
		
		viewPagerTop = (ViewPagerFixed)view.findViewById(R.id.viewpager_zhongChouFragment_viewpage);
		// The banner height is half the screen width, for example 1080 wide gives 540 high.
		viewPagerTop.setLayoutParams(new RelativeLayout.LayoutParams(MainActivity.width,MainActivity.width/2));
		groupTop = (ViewGroup)view.findViewById(R.id.viewGroup_zhongChouFragment_imageGroup);
		
		getTopImage();
		// Only this first load names a cache type; refreshes pass null, so only this request can
		// return a result flagged isCache.
		getFunding("funding_query");
	}
	
	private void getFunding(String cacheType){
		LogUntil.e("getFunding", "得到接口分类");
		CommonStringTask commonStringTask = new CommonStringTask("get", cacheType);
		commonStringTask.setRefreshAdapterViewBase(pullToRefreshListView);
		commonStringTask.setTaskCallBackCache(new TaskCallBackCache() {
			@Override
			public void onPostExecute(Object result, boolean isCache) {
				ZhongChouResultList zhongChouResultList = JsonUtils.objectFromJson(result.toString(), ZhongChouResultList.class);
					if(zhongChouResultList != null && zhongChouResultList.getData() != null){
						// The list is cleared only on the first page, so a pull-up appends and a
						// pull-down, which calls toFirstPage first, replaces the contents.
						if(pullToRefreshListView.getRefreshableView().isFirstPage()){
							list.clear();
						}
						// Only a network result passes its record count to toNextIndex, so a
						// cached copy of a page does not move the paging position.
						if(!isCache){
						pullToRefreshListView.getRefreshableView().toNextIndex(zhongChouResultList.getData().getDataList().size());
						}
						list.addAll(zhongChouResultList.getData().getDataList());
						zhongChouAdapter.notifyDataSetChanged();
					}
				}
		});
		// start and offset come from the list view's paging state, so each call asks for the page
		// that position points to.
		commonStringTask.addParamter("searchType", 1);
		commonStringTask.addParamter("start", pullToRefreshListView.getRefreshableView().getStartIndex());
		commonStringTask.addParamter("offset", pullToRefreshListView.getRefreshableView().getPageSize());
		commonStringTask.executeOnExecutor(AppConfig.LIMITED_TASK_EXECUTOR, AppConfig.URL_Topic_QueryFunding);
	}

	/**
	 * Returns true when the list has no children, when the last visible position equals the child
	 * count minus one, or when the first item is flush at the top. For example, five children with
	 * last visible position 4 gives true.
	 */
	public boolean getAdatperView(ViewPageListView adapterView){
		View child = adapterView.getChildAt(0);
		if (child == null ||  adapterView.getLastVisiblePosition() == adapterView.getChildCount() - 1
			|| ( adapterView.getFirstVisiblePosition() == 0 && child.getTop() == 0)){
			return true;
		}
		return false;
	}

	/**
	 * Type 2 requests the banner pictures, and the parsed list goes to setTopImagePage.
	 */
	private void getTopImage() {
		LogUntil.e("getTopImage", "请求首页数据");
		CommonStringTask commonStringTask = new CommonStringTask("get", "zhongChou_scrollPic");
		commonStringTask.addParamter("type", 2);
		commonStringTask.setRefreshAdapterViewBase(pullToRefreshListView);
		commonStringTask.setTaskCallBackCache(new TaskCallBackCache() {
			@Override
			public void onPostExecute(Object result, boolean isCache) {
				ScrollPicListResult scrollPicResult = JsonUtils.objectFromJson(result.toString(), ScrollPicListResult.class);
				if(scrollPicResult != null && scrollPicResult.getData() != null){
					setTopImagePage(scrollPicResult.getData().getDataList());
				}
			}
		});
		commonStringTask.executeOnExecutor(AppConfig.LIMITED_TASK_EXECUTOR, AppConfig.URL_Home_ScrollPic);
	}
	
	/**
	 * Rebuilds the banner from scratch under the fragment lock. A null or empty list returns early
	 * and keeps the current banner.
	 */
	private synchronized void setTopImagePage(ArrayList<PicObj> dataList) {
		if(dataList == null || dataList.size() == 0){
			return ;
		}
		int i = 0;
		// Old dots and pages are dropped, so a repeated result does not append duplicates.
		if (groupTop.getChildCount() > 0) {
			groupTop.removeAllViews();
		}
		if (mViewPicture.size() > 0) {
			mViewPicture.clear();
		}
		for (i = 0; i < dataList.size(); i++) {
			ImageView pictureView = new ImageView(getActivity());
			pictureView.setScaleType(ImageView.ScaleType.FIT_XY);
			StaticMethood.setImageViewFile(dataList.get(i).getPath(), pictureView);
			pictureView.setOnClickListener(new TopImageClick(getActivity(), dataList.get(i)));
			mViewPicture.add(pictureView);
		}
		mImageViews = new ImageView[mViewPicture.size()];
		
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// One params object with a 3dp left and 5dp bottom margin is shared by every dot.
		layoutParams.setMargins(AppStaticMetaid.dip2px(getActivity(),3), 0, 0,AppStaticMetaid.dip2px(getActivity(),5));
		for (i = 0; i < mViewPicture.size(); i++) {
			imageView = new ImageView(getActivity());
			imageView.setLayoutParams(layoutParams);
			mImageViews[i] = imageView;
			// Dot 0 starts selected to match the pager's first page.
			if (i == 0) {
				mImageViews[i].setBackgroundResource(R.drawable.ic_viewpager_select);
			} else {
				mImageViews[i].setBackgroundResource(R.drawable.ic_viewpager_noselect);
			}
			groupTop.addView(mImageViews[i]);
		}
		viewPagerTop.setOnPageChangeListener(new pageChangeListener());
		mAdapterTop = new ViewPaperAdapter(mViewPicture);
		viewPagerTop.setAdapter(mAdapterTop);
		viewPagerTop.setOnTouchListener(new GuideOnTouchListener());
		// isRunThread keeps a reload of the pictures from starting a second auto-scroll thread;
		// it is set here, before the thread starts, so a second result right after sees it.
		if(!isRunThread){
			isRunThread = true;
			new Thread(this).start();
		}
	}
	
	/**
	 * Down and move pause the auto-scroll; up and every other action resume it. It returns false,
	 * so the pager still handles the swipe itself.
	 */
	private final class GuideOnTouchListener implements View.OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				isContinue = false;
				break;
			case MotionEvent.ACTION_UP:
				isContinue = true;
				break;
			default:
				isContinue = true;
				break;
			}
			return false;
		}
	}
	
	private final class pageChangeListener implements ViewPager.OnPageChangeListener {
		public void onPageScrollStateChanged(int state) {
		}

		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		/**
		 * Storing the position in what makes the auto-scroll continue from the page the user
		 * swiped to.
		 */
		public void onPageSelected(int position) {
			what.getAndSet(position);
			/** 设置底部小点选中状态 */
			for (int i = 0; i < mImageViews.length; i++) {
				// The loop selects the current dot and resets every other dot.
				mImageViews[position].setBackgroundResource(R.drawable.ic_viewpager_select);
				if (position != i) {
					mImageViews[i].setBackgroundResource(R.drawable.ic_viewpager_noselect);
				}
			}
		}
	}
	
	/**
	 * Temporary holder for the dot being built in setTopImagePage.
	 */
	private ImageView imageView = null;

	/**
	 * The scroll thread posts through this Handler, so setCurrentItem runs on the Handler's looper
	 * thread; msg.what carries the page index.
	 */
	private final Handler viewHandler = new Handler() {
		public void handleMessage(Message msg) {
			viewPagerTop.setCurrentItem(msg.what);
			super.handleMessage(msg);
		}
	};
	
	volatile boolean isRunThread = false;
	/**
	 * Current banner page index, shared by the scroll thread and onPageSelected.
	 */
	private AtomicInteger what = new AtomicInteger(0);

	/**
	 * Advances the index and wraps it past the last dot. For example, with 3 pictures, index 2
	 * becomes 3, which is greater than 2, so 3 minus 3 gives 0.
	 */
	private void whatOption() {
		what.incrementAndGet();
		if (what.get() > mImageViews.length - 1) {
			what.getAndAdd(-mImageViews.length);
		}
		// Sets the pause between pages; an interruption only cuts the pause short.
		try {
			Thread.sleep(AppConfig.ViewPageChangeTime);
		} catch (InterruptedException e) {
		}
	}
	
	@Override
	public void run() {
		// 视图销毁或脱离Activity后停止, 视图重建后setTopImagePage再启动
		while (getView() != null && getActivity() != null && !getActivity().isFinishing()) {
			if (isContinue) {
				// The current index is sent before it is advanced, so the first tick shows the
				// page the pager already holds.
				viewHandler.sendEmptyMessage(what.get());
				whatOption();
			}
		}
		// Clearing the flag lets a later setTopImagePage start a new thread.
		isRunThread = false;
	}

	@Override
	public boolean isScorllList() {
		// Always false for this fragment.
		return false;
	}
	@Override
	public void onPullDownToRefresh(
			PullToRefreshBase<ViewPageListView> refreshView) {
		// Resetting to the first page makes the request ask for start of page one and makes the
		// callback clear the list.
		pullToRefreshListView.getRefreshableView().toFirstPage();
		getFunding(null);
	}
	
	@Override
	public void onPullUpToRefresh(
			PullToRefreshBase<ViewPageListView> refreshView) {
		// Uses the start index advanced by the last network result, so the next page is requested.
		getFunding(null);
	}
	
	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view,int index, long id) {
			 // getItemAtPosition accounts for the header at position 0, so the index maps to the
			 // right record.
			 ZhongChou zhongChou = (ZhongChou)adapterView.getItemAtPosition(index);
			Intent intent = null;
			// Fund type 3 opens the server detail screen; every other value opens the general
			// detail screen.
			if(Usual.f_getInteger(zhongChou.getFundType()) == 3){
				intent = new Intent(getActivity() , ZhongChouServerDetailActivity.class);
			}else{
				intent = new Intent(getActivity() , ZhongChouDetailActivity.class);
			}
			Bundle bundle = new Bundle();
			// The whole record is passed as a Serializable extra under the key ZhongChou.
			bundle.putSerializable("ZhongChou", zhongChou);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	};
}
