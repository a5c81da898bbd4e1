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
import app.bean.home.HomeFeaturedListResult;
import app.bean.home.HomeFeaturedTopics;
import app.bean.home.HotServer;
import app.bean.home.HotServerListResult;
import app.bean.home.PicObj;
import app.ui.BaseFragment;
import app.ui.MainActivity;
import app.ui.activity.home.FeaturedActivity;
import app.ui.activity.home.SearchHomeActivity;
import app.ui.adapter.HotServiceAdapter;
import app.ui.adapter.ViewPaperAdapter;
import app.ui.click.TopImageClick;
import app.ui.widget.ViewPagerFixed;

import com.common.library.android.until.AppStaticMetaid;
import com.common.library.android.until.LogUntil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshViewPageListView;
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
 * Home screen fragment that fills three areas from separate network tasks: an auto-rotating
 * picture pager in the list header, a row of featured-topic cards, and a paged hot-service list.
 * It also runs the background loop that advances the pager.
 */
public class HomeFragment extends BaseFragment implements Runnable, PullToRefreshBase.OnRefreshListener2<ViewPageListView>
{
	private ViewPaperAdapter mAdapter;
	/**
	 * Page views for the pager, rebuilt on every picture load; mImageViews holds one dot indicator
	 * per entry, at the same index.
	 */
	private List<View> mViewPicture = new ArrayList<View>();
	private ViewPagerFixed mViewPager;
	private ViewGroup group;
	
	private ImageView[] mImageViews = null;
	private ImageView imageView = null;
	/**
	 * Index of the next page to show. The rotation thread and onPageSelected on the UI thread both
	 * write it, so it is atomic.
	 */
	private AtomicInteger what = new AtomicInteger(0); // 原子操作
	/**
	 * Cleared while a finger is down or moving on the pager, so the rotation loop stops advancing
	 * it; restored on release.
	 */
	private boolean isContinue = true;
	
	private LinearLayout jingXuanLayout;
	private LinearLayout hsvLayout;
	
	PullToRefreshViewPageListView pullToRefreshListView;
	HotServiceAdapter hotServiceAdapter;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.fragment_home, container, false);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		
		pullToRefreshListView = (PullToRefreshViewPageListView) view.findViewById(R.id.refreshListView_homeFragment_list);
		View headView = LayoutInflater.from(getActivity()).inflate(R.layout.v_main_home_top, null);
		// The header holds the pager and featured row, so they scroll with the list; passing false
		// makes the header not selectable.
		pullToRefreshListView.getRefreshableView().addHeaderView(headView, null, false);
		pullToRefreshListView.setOnRefreshListener(this);
		// BOTH enables pull-down (full reload from the first page) and pull-up (load the next
		// hot-service page).
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		ArrayList<HotServer> hotServiceBeans = new ArrayList<HotServer>();
		pullToRefreshListView.setAdapter(hotServiceAdapter = new HotServiceAdapter(hotServiceBeans, getActivity()));
		pullToRefreshListView.getRefreshableView().setOnItemClickListener(onItemClickListener);
		
		mViewPager = (ViewPagerFixed) view.findViewById(R.id.viewpager_homeMain_viewpage);
		// The pager height is half the screen width, e.g. 1080 px wide gives 540 px high.
		mViewPager.setLayoutParams(new RelativeLayout.LayoutParams(MainActivity.width, MainActivity.width / 2));
		group = (ViewGroup) view.findViewById(R.id.viewGroup_homeMain_imageGroup);
		jingXuanLayout = (LinearLayout) view.findViewById(R.id.linearLayout_HomeMain_jingXuanZhuanTi);
		hsvLayout = (LinearLayout) view.findViewById(R.id.linearLayout_HomeMain_hscrollViwe);
		
		getTopImage();
		getHomeZhuanTiImage();
		getHomeHotServer("home_HotServer");
	}
	
	/**
	 * 获取首页上方ViewPage数据
	 */
	private void getTopImage()
	{
		LogUntil.e("getTopImage", "请求首页数据");
		CommonStringTask commonStringTask = new CommonStringTask("get", "home_scrollPic");
		commonStringTask.setTaskCallBackCache(new TaskCallBackCache()
		{
			@Override
			public void onPostExecute(Object result, boolean isCache)
			{
				try
				{
					ScrollPicListResult scrollPicListResult = JsonUtils.objectFromJson(
							result.toString(), ScrollPicListResult.class);
					// A result without data, or a parse exception caught below, leaves the current
					// pager pages unchanged.
					if (scrollPicListResult != null && scrollPicListResult.getData() != null)
					{
						setTopImagePage(scrollPicListResult.getData().getDataList());
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		});
		commonStringTask.executeOnExecutor(AppConfig.LIMITED_TASK_EXECUTOR,
				AppConfig.URL_Home_ScrollPic);
	}
	
	/**
	 * Rebuilds pages and indicator dots from scratch on each successful load. It starts the
	 * rotation thread only if none is marked as running.
	 */
	private synchronized void setTopImagePage(ArrayList<PicObj> topImageList)
	{
		if (topImageList == null || topImageList.size() == 0)
			return;
		// The old dots and pages are cleared first; otherwise a pull-down refresh would append a
		// second set after the first.
		if (group.getChildCount() > 0)
		{
			group.removeAllViews();
		}
		if (mViewPicture.size() > 0)
		{
			mViewPicture.clear();
		}
		
		for (int i = 0; i < topImageList.size(); i++)
		{
			ImageView pictureView = new ImageView(getActivity());
			pictureView.setScaleType(ImageView.ScaleType.FIT_XY);
			StaticMethood.setImageViewFile(topImageList.get(i).getPath(), pictureView);
			pictureView.setOnClickListener(new TopImageClick(getActivity(), topImageList.get(i)));
			mViewPicture.add(pictureView);
		}
		
		// The dot array is sized to the new page count, which whatOption uses to wrap the index.
		mImageViews = new ImageView[mViewPicture.size()];
		
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Each dot gets a 3 dp left margin and a 5 dp bottom margin, converted to pixels for this
		// screen.
		layoutParams.setMargins(AppStaticMetaid.dip2px(getActivity(), 3), 0, 0, AppStaticMetaid.dip2px(getActivity(), 5));
		
		for (int i = 0; i < mViewPicture.size(); i++)
		{
			imageView = new ImageView(getActivity());
			imageView.setLayoutParams(layoutParams);
			
			mImageViews[i] = imageView;
			// The first dot starts highlighted because the freshly set adapter shows page 0.
			if (i == 0)
			{
				mImageViews[i].setBackgroundResource(R.drawable.ic_viewpager_select);
			}
			else
			{
				mImageViews[i].setBackgroundResource(R.drawable.ic_viewpager_noselect);
			}
			group.addView(mImageViews[i]);
		}
		
		mViewPager.setOnPageChangeListener(new GuidePageChangeListener());
		mAdapter = new ViewPaperAdapter(mViewPicture);
		mViewPager.setAdapter(mAdapter);
		mViewPager.setOnTouchListener(new GuideOnTouchListener());
		// The flag is set here before start(), so a second load arriving before run() begins
		// cannot launch a second thread.
		if (!isRunThread)
		{
			isRunThread = true;
			new Thread(HomeFragment.this).start();
		}
	}
	
	/**
	 * 加载精选专题信息
	 */
	private void getHomeZhuanTiImage()
	{
		LogUntil.e("getHomeZhuanTiImage", "请求专题数据");
		CommonStringTask commonStringTask = new CommonStringTask("get", "home_featuredTopics");
		commonStringTask.setTaskCallBackCache(new TaskCallBackCache()
		{
			@Override
			public void onPostExecute(Object result, boolean isCache)
			{
				HomeFeaturedListResult homeFeaturedListResult = JsonUtils.objectFromJson(
						result.toString(), HomeFeaturedListResult.class);
				// With no data the method returns early, keeping whatever cards are already shown;
				// an empty list is handled in setHSVlayout.
				if (homeFeaturedListResult == null || homeFeaturedListResult.getData() == null)
					return;
				setHSVlayout(homeFeaturedListResult.getData().getDataList());
			}
		});
		commonStringTask.executeOnExecutor(AppConfig.LIMITED_TASK_EXECUTOR,
				AppConfig.URL_Home_FeaturedTopics);
	}
	
	/**
	 * 设置精选专题
	 */
	private void setHSVlayout(ArrayList<HomeFeaturedTopics> list)
	{
		// Old cards are removed before the empty check, so an empty result leaves no stale cards
		// behind the hidden section.
		if (hsvLayout.getChildCount() > 0)
		{
			hsvLayout.removeAllViews();
		}
		if (list == null || list.size() == 0)
		{
			jingXuanLayout.setVisibility(View.GONE);
			return;
		}
		jingXuanLayout.setVisibility(View.VISIBLE);
		for (int i = 0; i < list.size(); i++)
		{
			View view = LayoutInflater.from(getActivity()).inflate(R.layout.v_main_home_jingxuan, null);
			// The tag carries the topic object that featuredClickListener reads back when the card
			// is tapped.
			view.setTag(list.get(i));
			TextView textViewName = (TextView) view.findViewById(R.id.textView_homeMain_jingxuanName);
			TextView textViewContent = (TextView) view.findViewById(R.id.textView_homeMain_jingxuanContent);
			ImageView imageView = (ImageView) view.findViewById(R.id.imageView_homeMain_jingxuan);
			
			StaticMethood.setImageViewFile(list.get(i).getPic(), imageView);
			textViewContent.setText(list.get(i).getTitle());
			textViewName.setText(list.get(i).getMiniTitle());
			hsvLayout.addView(view);
			view.setOnClickListener(featuredClickListener);
		}
	}
	
	/**
	 * Opens the featured-topic screen with the tapped card's topic attached as a serializable
	 * extra.
	 */
	View.OnClickListener featuredClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			HomeFeaturedTopics homeFeaturedTopics = (HomeFeaturedTopics) v.getTag();
			Intent intent = new Intent(getActivity(), FeaturedActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("HomeFeaturedTopics", homeFeaturedTopics);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	};
	
	/**
	 * 加载首页热门服务数据
	 */
	private void getHomeHotServer(String cache)
	{
		LogUntil.e("getHomeHotServer", "请求热门服务");
		// The first load passes a cache key, while pull refreshes pass null.
		CommonStringTask commonStringTask = new CommonStringTask("get", cache);
		commonStringTask.setTaskCallBackCache(new TaskCallBackCache()
		{
			@Override
			public void onPostExecute(Object result, boolean isCache)
			{
				try
				{
					LogUntil.e("出错内容", result.toString());
					HotServerListResult hotServerListResult = JsonUtils.objectFromJson(
							result.toString(), HotServerListResult.class);
					if (hotServerListResult != null && hotServerListResult.getData() != null)
					{
						// The adapter receives the new rows together with whether the list is on
						// its first page.
						hotServiceAdapter.notifyDataSetChanged(hotServerListResult.getData().getDataList(),
								pullToRefreshListView.getRefreshableView().isFirstPage());
						// Only network results advance the paging start index, so a cached
						// response does not skip a page for the next pull-up.
						if (!isCache)
						{
							pullToRefreshListView.getRefreshableView().toNextIndex(
									hotServerListResult.getData().getDataList().size());
						}
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		});
		// The task receives the refresh view, so the pull indicator can be finished when the
		// request completes.
		commonStringTask.setRefreshAdapterViewBase(pullToRefreshListView);
		commonStringTask.addParamter("area", StaticMethood.URLENCODE(AppConfig.CITY_SERVER));
		// start and offset come from the list's paging state; onPullDownToRefresh resets it to the
		// first page before calling here.
		commonStringTask.addParamter("start", pullToRefreshListView.getRefreshableView().getStartIndex());
		commonStringTask.addParamter("offset", pullToRefreshListView.getRefreshableView().getPageSize());
		commonStringTask.executeOnExecutor(AppConfig.LIMITED_TASK_EXECUTOR,
				AppConfig.URL_Home_HotServer);
	}
	
	/**
	 * Keeps the rotation index in step with manual swipes and moves the highlight to the selected
	 * dot.
	 */
	private final class GuidePageChangeListener implements
			ViewPager.OnPageChangeListener
	{
		@Override
		public void onPageScrollStateChanged(int state)
		{}
		
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
		{}
		
		@Override
		public void onPageSelected(int position)
		{
			// Storing the page the user swiped to makes the next automatic step continue from
			// there.
			what.getAndSet(position);
			for (int i = 0; i < mImageViews.length; i++)
			{
				mImageViews[position].setBackgroundResource(R.drawable.ic_viewpager_select);
				if (position != i)
				{
					mImageViews[i].setBackgroundResource(R.drawable.ic_viewpager_noselect);
				}
			}
		}
	}
	
	private final class GuideOnTouchListener implements View.OnTouchListener
	{
		@Override
		public boolean onTouch(View v, MotionEvent event)
		{
			switch (event.getAction())
			{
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
			// Returning false leaves the event to the pager, so manual swiping still works while
			// rotation is paused.
			return false;
		}
	}
	
	/**
	 * Advances the index with wrap-around, then blocks the rotation thread for
	 * AppConfig.ViewPageChangeTime.
	 */
	private void whatOption()
	{
		what.incrementAndGet();
		// Wrap example with 3 pages: index 2 becomes 3, which is greater than 2, so 3 is
		// subtracted, giving 0.
		if (what.get() > mImageViews.length - 1)
		{
			what.getAndAdd(-mImageViews.length);
		}
		try
		{
			Thread.sleep(AppConfig.ViewPageChangeTime);
		}
		catch (InterruptedException e)
		{}
	}
	
	/**
	 * The worker thread only posts the target index here, and handleMessage changes the page on
	 * the handler's thread.
	 */
	private final Handler viewHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			// The message's what field is the page index taken from the atomic counter.
			mViewPager.setCurrentItem(msg.what);
			super.handleMessage(msg);
		}
		
	};
	
	/**
	 * Marks whether the rotation loop is alive. It is set true before the thread starts and false
	 * when run() exits.
	 */
	boolean isRunThread = false;
	
	@Override
	public void run()
	{
		isRunThread = true;
		while (true)
		{
			// The loop's only exit: it stops once the fragment has no activity or the activity is
			// finishing.
			if (getActivity() == null || getActivity().isFinishing())
				break;
			// While paused, no message is sent and no sleep happens; the loop keeps checking the
			// two conditions.
			if (isContinue)
			{
				viewHandler.sendEmptyMessage(what.get());
				whatOption();
			}
		}
		isRunThread = false;
	}
	
	/**
	 * Opens the search screen for the tapped hot-service row, passing the row object as a
	 * serializable extra.
	 */
	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener()
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			// Because the list has a header view, getAdapter returns the wrapping adapter, whose
			// positions count the header, so position maps to the right row.
			HotServer hotServer = (HotServer) parent.getAdapter().getItem(position);
			Intent intent = new Intent(getActivity(), SearchHomeActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("HotServer", hotServer);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	};
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ViewPageListView> refreshView)
	{
		// The paging index must be reset before getHomeHotServer reads the start parameter;
		// otherwise the reload would fetch a later page.
		pullToRefreshListView.getRefreshableView().toFirstPage();
		getTopImage();
		getHomeZhuanTiImage();
		getHomeHotServer(null);
	}
	
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ViewPageListView> refreshView)
	{
		// Only the hot-service list pages; the pager and featured topics are not reloaded on
		// pull-up.
		getHomeHotServer(null);
	}
	
	@Override
	public void changeCity(Object object)
	{
		super.changeCity(object);
		// A city change reruns the full pull-down reload, so the hot-service request reads
		// AppConfig.CITY_SERVER again for its area parameter.
		onPullDownToRefresh(pullToRefreshListView);
	}
}
