/*
 * Shows the detail page of one crowdfunding project and lets the user follow it, like it, share
 * it, open its topics or pick a return tier to pay for. setupViews binds the widgets and starts
 * getZhongChouDetail with the project passed in, or with only its id. The response callback stores
 * fundingDetail and replaces zhongChou with the server's copy, and viewInit then fills the header,
 * image pager, attributes, return tiers and detail images from those two fields. Follow and like
 * clicks flip the flag and icon at once, then send a request whose callback adjusts the count on
 * success or flips the icon back on failure. Pulling down runs the same load again.
 */
package app.ui.activity.zhongchou;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.bean.StrResult;
import app.bean.home.DetailImage;
import app.bean.home.PicObj;
import app.bean.zhongchou.FundingDetail;
import app.bean.zhongchou.FundingDetailResult;
import app.bean.zhongchou.FundingItem;
import app.bean.zhongchou.ZhongChou;
import app.enumBean.FundingStatus;
import app.ui.MainActivity;
import app.ui.TitleBarActivity;
import app.ui.adapter.ViewPaperAdapter;
import app.ui.shared.Shared;
import app.ui.widget.FundingAttrLayout;
import app.ui.widget.ViewPagerFixed;

import com.common.library.android.core.util.Usual;
import com.common.library.android.until.LogUntil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshVerticalScrollView;
import com.handmark.pulltorefresh.library.widget.VerticalScrollView;
import com.obtatro.dinghong.R;
import com.obtatro.dinghong.task.CommonStringTask;
import com.obtatro.dinghong.task.TaskCallBackCache;
import com.obtatro.dinghong.util.AppConfig;
import com.obtatro.dinghong.util.JsonUtils;
import com.obtatro.dinghong.util.ResultCode;
import com.obtatro.dinghong.util.StaticMethood;

import java.util.ArrayList;
import java.util.List;

public class ZhongChouDetailActivity extends TitleBarActivity implements PullToRefreshBase.OnRefreshListener2<VerticalScrollView> {
	/**
	 * Project shown on the page: first taken from the "ZhongChou" extra, then replaced by the
	 * server copy on each load; the follow, like, topic and pay actions all read it.
	 */
	ZhongChou zhongChou;
	PullToRefreshVerticalScrollView refreshVerticalScrollView;
	/**
	 * Pager pages; shared with the adapter and with the page listener, which reads its size for
	 * the "n/total" label.
	 */
	private List<View> mViewPicture = new ArrayList<View>();
	ViewPagerFixed viewPager;
	private ViewPaperAdapter mAdapter;
	TextView contentTextView, titleTextView, guanZhuTextView, zanNumTextView, imageIndexTextView,
			amounTextView, topicNumTextView, // 话题
			chouQiTextView, timeTextView,// 时间
			zhiChiTextView;
	/**
	 * Stays null until the first detail response arrives, so the share button and viewInit both
	 * depend on a completed load.
	 */
	FundingDetail fundingDetail;
	ProgressBar jinduBar;

	ImageView dianZanImageView, guanZhuImageView;

	ImageView statusImageView;
	FundingAttrLayout fundingAttrLayout;
	LinearLayout fundingItemLayout, fundingItemFatherLayout;

	LinearLayout detailImageLayout, detailImageContentLayout, dianZanLinearLayout, guanZhuLinearLayout,
			fundingFatherLayout;
	ImageButton sharedImageView;

	@Override
	public int getContentView() {
		return R.layout.activity_zhongchou_detail;
	}

	@Override
	public void setupViews() {
		showBackwardView(0, true);
		refreshVerticalScrollView = (PullToRefreshVerticalScrollView) findViewById(R.id.pullRefresh_zhongchouDetailActivity);
		// 设置拉动刷新方式
		refreshVerticalScrollView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
		refreshVerticalScrollView.setOnRefreshListener(this);
		viewPager = (ViewPagerFixed) findViewById(R.id.viewpager_zhongChouDetailActivity_viewpage);
		// Pager is as wide as MainActivity.width and half as tall, e.g. 1080 px wide gives 540 px
		// high.
		viewPager.setLayoutParams(new RelativeLayout.LayoutParams(MainActivity.width, MainActivity.width / 2));
		titleTextView = (TextView) findViewById(R.id.textView_zhongChouDetailActivity_title);
		contentTextView = (TextView) findViewById(R.id.textView_zhongChouDetailActivity_content);
		jinduBar = (ProgressBar) findViewById(R.id.progressBar_zhongChouDetailActivity_bar);
		guanZhuTextView = (TextView) findViewById(R.id.textView_zhongChouDetailActivity_guanZhu);
		zanNumTextView = (TextView) findViewById(R.id.textView_zhongChouDetailActivity_zanNum);
		imageIndexTextView = (TextView) findViewById(R.id.textView_zhongChouDetailActivity_imageIndex);
		statusImageView = (ImageView) findViewById(R.id.imageView_zhongChouDetailActivity_status);
		// 顶部
		topicNumTextView = (TextView) findViewById(R.id.textview_goodsDetailActivity_topicNum);
		topicNumTextView.setOnClickListener(this);
		amounTextView = (TextView) findViewById(R.id.textView_zhongChouDetailActivity_amount);
		chouQiTextView = (TextView) findViewById(R.id.textView_zhongChouDetailActivity_chouqi);
		zhiChiTextView = (TextView) findViewById(R.id.textView_zhongChouDetailActivity_zhiChi);
		timeTextView = (TextView) findViewById(R.id.textView_zhongChouDetailActivity_time);
		// 底部
		fundingItemFatherLayout = (LinearLayout) findViewById(R.id.linearLayout_goodsDetailActivity_advanceMode);
		fundingItemLayout = (LinearLayout) findViewById(R.id.linearLayout_goodsDetailActivity_advance);

		dianZanLinearLayout = (LinearLayout) findViewById(R.id.linearLayout_zhongChouDetail_dianZan);
		guanZhuLinearLayout = (LinearLayout) findViewById(R.id.linearLayout_zhongChouDetail_guanZhu);
		dianZanImageView = (ImageView) findViewById(R.id.ImageView_zhongChouDetailActivity_zan);
		guanZhuImageView = (ImageView) findViewById(R.id.ImageView_zhongChouDetailActivity_guanZhu);

		sharedImageView = (ImageButton) findViewById(R.id.ImageButton_forward);
		sharedImageView.setImageResource(R.drawable.ic_shared_press);
		sharedImageView.setVisibility(View.VISIBLE);
		sharedImageView.setOnClickListener(this);

		dianZanLinearLayout.setOnClickListener(this);
		guanZhuLinearLayout.setOnClickListener(this);
		fundingFatherLayout = (LinearLayout) findViewById(R.id.linearLayout_goodsDetailActivity_fundingattrFather);
		fundingAttrLayout = (FundingAttrLayout) findViewById(R.id.linearLayout_fundingAttr);
		detailImageLayout = (LinearLayout) findViewById(R.id.linearLayout_goodsDetailActivity_detailImage);
		detailImageContentLayout = (LinearLayout) findViewById(R.id.linearLayout_goodsDetailActivity_detailImageContent);

		// A null result here makes getViewTask fall back to the "zhongChouId" extra.
		zhongChou = getBundle("ZhongChou", ZhongChou.class);
		getViewTask();
	}

	/**
	 * Picks the project id to load: from the passed object when present, otherwise from the
	 * "zhongChouId" extra; also run again on every pull-down refresh.
	 */
	public void getViewTask() {
		if (zhongChou != null) {
			getZhongChouDetail(zhongChou.getCrowdFundingId());
		} else {
			int id = getBundle("zhongChouId", Integer.class);
			getZhongChouDetail(id);
		}
	}

	/**
	 * 页面赋值
	 * */
	private void viewInit() {
		// 把点赞和关注都弄进去
		if (zhongChou != null) {
			// Runs only from the load callback after fundingDetail is set, so the fundingDetail
			// reads below assume a completed response.
			titleTextView.setText(zhongChou.getMinTitle());
			contentTextView.setText(zhongChou.getName());
			this.setTitle(zhongChou.getName());
			int status = Usual.f_getInteger(zhongChou.getStatus());
			statusImageView.setImageResource(FundingStatus.getStatucImageId(status));
			setPraise(zhongChou.getPraiseFlag());
			setGuanZhu(zhongChou.getAttentionFlag());
			// isOver must be set before addFundingItem further down, because that method reads it
			// to decide whether pay buttons appear.
			if (status == FundingStatus.Over.getValue()) {
				isOver = true;
			} else {
				isOver = false;
			}
			// 顶部信息
			// 总额
			StaticMethood.setKeyValueTextView(amounTextView, "总额:",
					String.valueOf(StaticMethood.getZhongChouAmout(zhongChou)));
			// 已筹集
			StaticMethood.setKeyValueTextView(chouQiTextView, "已筹集:",
					String.valueOf(zhongChou.getBalance()));
			// 支持人数
			StaticMethood.setKeyValueTextView(zhiChiTextView, "支持人数:", zhongChou.getSupportNum()
					+ getString(R.string.text_peoleNum_util));

			// 剩余时间
			StaticMethood.setKeyValueTextView(timeTextView, "剩余时间:", StaticMethood.friendly_time(zhongChou.getEnd(), false));
			float progress = Usual.f_getFloat(StaticMethood.getZhongChouShengMoneyProportion(zhongChou));
			// The float share is cast to int, so a value such as 45.7 shows as 45 on the bar.
			jinduBar.setProgress((int) progress);
			guanZhuTextView.setText(String.valueOf(zhongChou.getConcerns()));// 关注
			zanNumTextView.setText(String.valueOf(zhongChou.getPraises()));// 赞
			// 填充图片
			setViewView(fundingDetail.getFundingImages().getDataList());
			// 众筹属性
			if (fundingDetail.getFundingAttr().getDataList() != null
					&& fundingDetail.getFundingAttr().getDataList().size() > 0) {
				// Attribute block is shown only when the list has entries; a null or empty list
				// hides the whole parent layout.
				fundingAttrLayout.viewInit(fundingDetail.getFundingAttr().getDataList());
				fundingFatherLayout.setVisibility(View.VISIBLE);
			} else {
				fundingFatherLayout.setVisibility(View.GONE);
			}
			addFundingItem();
			// 详情(可能为空)
			if (fundingDetail.getFundingContentImages() != null) {

				addDetailImage(fundingDetail.getFundingContentImages().getDataList());

			}
		}
	}

	/**
	 * 详情图片
	 * */
	private void addDetailImage(List<DetailImage> list) {
		// 清空一下
		if (detailImageContentLayout.getChildCount() > 0) {
			// Clearing first keeps a refresh from stacking a second copy of the images under the
			// first.
			detailImageContentLayout.removeAllViews();
		}
		if (list == null || list.size() == 0) {
			detailImageLayout.setVisibility(View.GONE);
		} else {
			detailImageLayout.setVisibility(View.VISIBLE);
			int padding = getResources().getDimensionPixelSize(R.dimen.content_padding);
			for (DetailImage detailImage : list) {
				ImageView imageView = new ImageView(this);
				StaticMethood.setDetailImageViewFile(detailImage.getUrl(), imageView);
				detailImageContentLayout.addView(imageView);
				TextView textView;
				// Each image is always added, but a caption text view follows it only when the
				// item has non-empty content.
				if (!Usual.f_isNullOrEmpty(detailImage.getContent())) {
					textView = new TextView(this);
					textView.setPadding(padding, padding, padding, padding);
					textView.setText(detailImage.getContent());
					detailImageContentLayout.addView(textView);
				}
			}
		}
	}

	// 点赞
	private void setPraise(int flag) {
		// Writes the flag into the model first and then reads it back for the icon; only 1 shows
		// the liked icon, any other value shows the unliked one.
		zhongChou.setPraiseFlag(flag);
		if (zhongChou.getPraiseFlag() == 1) {// 已点赞
			dianZanImageView.setImageResource(R.drawable.ic_yizan);
		} else {
			dianZanImageView.setImageResource(R.drawable.ic_zannum);
		}
	}

	// 关注
	private void setGuanZhu(int flag) {
		// Same pattern as setPraise: the model keeps the flag so the next click can read it to
		// toggle, and only 1 shows the followed icon.
		zhongChou.setAttentionFlag(flag);
		if (zhongChou.getAttentionFlag() == 1) {// 已关注
			guanZhuImageView.setImageResource(R.drawable.ic_guanzhu_press);
		} else {
			guanZhuImageView.setImageResource(R.drawable.ic_guanzhu);
		}
	}

	/**
	 * 标识是否已筹款完毕
	 */
	boolean isOver = false;

	/**
	 * 添加底部菜单
	 * */
	private void addFundingItem() {

		// Old tier rows are removed so each reload rebuilds the list from scratch.
		if (fundingItemLayout.getChildCount() > 0) {
			fundingItemLayout.removeAllViews();
		}
		// A null tier object or an empty list hides the whole bottom section.
		if (fundingDetail.getFundingItem() == null || fundingDetail.getFundingItem().getDataList().size() == 0) {
			fundingItemFatherLayout.setVisibility(View.GONE);
		} else {
			fundingItemFatherLayout.setVisibility(View.VISIBLE);
			for (int i = 0; i < fundingDetail.getFundingItem().getDataList().size(); i++) {
				// Declared final so the PayClickListener built below keeps this row's own tier.
				final FundingItem fundingItem = fundingDetail.getFundingItem().getDataList().get(i);
				View view = LayoutInflater.from(ZhongChouDetailActivity.this).inflate(R.layout.v_zhongchou_detail_return_item,
						null);
				TextView priceTextView, zhichiTextView, shengZhichiTextView, contentTextView;
				Button payButton;
				priceTextView = (TextView) view.findViewById(R.id.textview_zhongChouDetail_returnItem_price);
				zhichiTextView = (TextView) view.findViewById(R.id.textview_zhongChouDetail_returnItem_zhichi);
				shengZhichiTextView = (TextView) view.findViewById(R.id.textview_zhongChouDetail_returnItem_zhichiSheng);
				contentTextView = (TextView) view.findViewById(R.id.textview_zhongChouDetail_returnItem_content);
				payButton = (Button) view.findViewById(R.id.Button_zhongChouDetail_returnItem_pay);
				fundingItemLayout.addView(view);
				priceTextView.setText(getString(R.string.text_rmb) + fundingItem.getAmout());
				zhichiTextView.setText(fundingItem.getSurpports() + "位支持者");
				shengZhichiTextView.setText("(剩余" + fundingItem.getSurplus() + "份)");
				contentTextView.setText(fundingItem.getRemark());
				// 已经筹款完成 就不能支付了
				if (!isOver) {
					payButton.setVisibility(View.VISIBLE);
					// Each button gets its own listener carrying its tier, so a tap opens payment
					// for that row only.
					payButton.setOnClickListener(new PayClickListener(fundingItem));
				} else {
					// INVISIBLE rather than GONE, so the row keeps its layout space when the
					// project is over.
					payButton.setVisibility(View.INVISIBLE);
				}
			}
		}

	}

	/**
	 * 得到分享信息
	 * */
	public static Shared getShared(FundingDetail fundingDetail) {
		// 得到图片,minPic
		Shared shared = new Shared();
		// All share fields come from fundingDetail.getFunding(); both the title link and the main
		// link are built from the same crowdFundingId.
		shared.setImageUrl(StaticMethood.getImageServerUrl(fundingDetail.getFunding().getMinPic()));
		shared.setSite(fundingDetail.getFunding().getName());
		shared.setText(fundingDetail.getFunding().getMinTitle());
		shared.setTitle(fundingDetail.getFunding().getName());
		shared.setTitleUrl(StaticMethood.getShardUrlByFunding(fundingDetail.getFunding().getCrowdFundingId()));
		shared.setUrl(StaticMethood.getShardUrlByFunding(fundingDetail.getFunding().getCrowdFundingId()));
		return shared;
	}

	class PayClickListener implements View.OnClickListener {
		/**
		 * Tier this listener was created for; it is fixed at construction and never changed.
		 */
		FundingItem fundingItem;

		PayClickListener(FundingItem fundingItem) {
			this.fundingItem = fundingItem;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(ZhongChouDetailActivity.this, ZhongChouGuQuanPayActivity.class);
			Bundle bundle = new Bundle();
			// The pay screen receives the project under "zhongChou" with a lower-case z, unlike
			// the "ZhongChou" key used for the topic screen.
			bundle.putSerializable("zhongChou", zhongChou);
			bundle.putSerializable("fundingItem", fundingItem);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.linearLayout_zhongChouDetail_guanZhu:// 关注
			// 未登录时去登录, 不改变关注状态; 项目未加载时也不改变
			if (!StaticMethood.isLogin(this) || zhongChou == null) {
				break;
			}
			// Toggle: a current flag of 0 gives 1 (follow), and any other value gives 0
			// (unfollow).
			int newFlag = 1;
			if (zhongChou.getAttentionFlag() == 0) {// 就是要去关注
			} else {
				newFlag = 0;
			}
			// 页面处理
			setGuanZhu(newFlag);
			// The icon is flipped before the request so the tap shows at once; the task callback
			// restores the old icon if the server rejects it.
			guanZhuTask(newFlag);
			break;
		case R.id.linearLayout_zhongChouDetail_dianZan:// 点赞
			if (!StaticMethood.isLogin(this) || zhongChou == null) {
				break;
			}
			// Same toggle as for follow: a praise flag of 0 gives 1, and anything else gives 0.
			int newFlagdianZan = 1;
			if (zhongChou.getPraiseFlag() == 0) {// 就是要去点赞
			} else {
				newFlagdianZan = 0;
			}
			// 直接就处理了
			setPraise(newFlagdianZan);
			dianZanTask(newFlagdianZan);
			break;
		case R.id.textview_goodsDetailActivity_topicNum:// 话题
			Intent intent = new Intent(ZhongChouDetailActivity.this, ProTopicActivity.class);
			Bundle bundle = new Bundle();
			// The topic screen gets the current project object, which may still be the one passed
			// in if no load has finished yet.
			bundle.putSerializable("ZhongChou", zhongChou);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		case R.id.ImageButton_forward:
			// 详情未加载时没有可分享的内容
			if (fundingDetail != null) {
				showShare(getShared(fundingDetail));
			}
			break;
		default:
			break;
		}

	}

	/**
	 * 设置viewpager
	 * */
	private synchronized void setViewView(ArrayList<PicObj> dataList) {
		// An empty or null list returns before clearing, so pages from an earlier load stay on
		// screen.
		if (dataList == null || dataList.size() == 0) {
			return;
		}
		if (mViewPicture.size() > 0) {
			mViewPicture.clear();
		}
		for (int i = 0; i < dataList.size(); i++) {
			ImageView imageView = new ImageView(this);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			StaticMethood.setImageViewFile(dataList.get(i).getUrl(), imageView);
			mViewPicture.add(imageView);
		}
		// A new adapter is built on each call, so the pager shows the rebuilt list and not an
		// appended one.
		mAdapter = new ViewPaperAdapter(mViewPicture);
		viewPager.setAdapter(mAdapter);
		viewPager.setOnPageChangeListener(onPageChangeListener);
		// The label always starts at the first page, e.g. "1/4" for four images.
		imageIndexTextView.setText("1/" + mViewPicture.size());
	}

	ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			// The page position is zero-based, so position 2 of 4 pages shows "3/4".
			imageIndexTextView.setText((position + 1) + "/" + mViewPicture.size());
		}
	};

	private void getZhongChouDetail(int id) {
		LogUntil.e("getZhongChouDetail", "得到众筹详情");
		CommonStringTask commonStringTask = new CommonStringTask("get", null);
		// The pull-to-refresh view is handed to the task so this request is tied to the refresh
		// control that started it.
		commonStringTask.setRefreshAdapterViewBase(refreshVerticalScrollView);
		commonStringTask.setTaskCallBackCache(new TaskCallBackCache() {

			@Override
			public void onPostExecute(Object object, boolean isCache) {
				FundingDetailResult resultRes = JsonUtils.objectFromJson(object.toString(),
						FundingDetailResult.class);
				// A response that does not parse or has no data leaves the page and both fields
				// untouched.
				if (resultRes != null && resultRes.getData() != null) {
					fundingDetail = resultRes.getData();
					zhongChou = fundingDetail.getFunding();
					viewInit();
				}
			}
		});
		commonStringTask.addParamter("crowdFundingId", id);
		// memberId is sent only when a user is logged in; otherwise the request carries just the
		// project id.
		if (AppConfig.user != null) {
			commonStringTask.addParamter("memberId", AppConfig.user.getMemberId());
		}
		commonStringTask.executeOnExecutor(AppConfig.LIMITED_TASK_EXECUTOR,
				new String[] { AppConfig.URL_Topic_FundingDetail });
	}

	/**
	 * Sends the follow (oprType 1) or unfollow (oprType 0) request; the caller has already flipped
	 * the icon.
	 */
	private void guanZhuTask(final int oprType) {
		if (StaticMethood.isLogin(this)) {
			LogUntil.e("guanZhuTask", "添加关注");
			CommonStringTask commonStringTask = new CommonStringTask("get", null);
			commonStringTask.setTaskCallBackCache(new TaskCallBackCache() {

				@Override
				public void onPostExecute(Object object, boolean isCache) {
					StrResult resultRes = JsonUtils.objectFromJson(object.toString(), StrResult.class);
					if (ResultCode.isSuccess(resultRes)) {
						// 直接刷新
						if (oprType > 0) {
							// Success with oprType 1 adds one, e.g. 5 becomes 6; unfollow
							// subtracts one only while the count is above 0, so 0 stays 0.
							zhongChou.setConcerns(zhongChou.getConcerns() + oprType);
						} else if (zhongChou.getConcerns() > 0) {
							zhongChou.setConcerns(zhongChou.getConcerns() - 1);
						}
						// 更新收藏也对应去
						zhongChou.setCollections(zhongChou.getConcerns());
						guanZhuTextView.setText(String.valueOf(zhongChou.getConcerns()));
					} else {
						// 没有成功, 恢复点击前的关注状态
						setGuanZhu(oprType > 0 ? 0 : 1);
						StaticMethood.ToastResult(getApplicationContext(), resultRes, null, null);
					}
				}
			});
			commonStringTask.addParamter("crowdFundingId", zhongChou.getCrowdFundingId());
			if (AppConfig.user != null) {
				commonStringTask.addParamter("person", AppConfig.user.getMemberId());
			}
			commonStringTask.addParamter("oprType", oprType);
			commonStringTask.executeOnExecutor(AppConfig.LIMITED_TASK_EXECUTOR,
					new String[] { AppConfig.URL_Funding_addFundingAttention });
		}
	}

	/**
	 * Mirrors guanZhuTask for likes: it posts oprType to the praise endpoint and updates the like
	 * count or the like icon in the callback.
	 */
	private void dianZanTask(final int oprType) {
		if (StaticMethood.isLogin(this)) {
			LogUntil.e("guanZhuTask", "添加点赞");
			CommonStringTask commonStringTask = new CommonStringTask("get", null);
			commonStringTask.setTaskCallBackCache(new TaskCallBackCache() {

				@Override
				public void onPostExecute(Object object, boolean isCache) {
					StrResult resultRes = JsonUtils.objectFromJson(object.toString(), StrResult.class);
					if (ResultCode.isSuccess(resultRes)) {
						// 这里直接换
						if (oprType > 0) {
							// Same counting rule as for follows: +1 on a like, and −1 on an unlike
							// only while the count is positive.
							zhongChou.setPraises(zhongChou.getPraises() + oprType);
						} else if (zhongChou.getPraises() > 0) {
							zhongChou.setPraises(zhongChou.getPraises() - 1);
						}
						zanNumTextView.setText(String.valueOf(zhongChou.getPraises()));
					} else {
						// 没有成功, 恢复点击前的点赞状态
						setPraise(oprType > 0 ? 0 : 1);
						StaticMethood.ToastResult(getApplicationContext(), resultRes, null, null);
					}
				}
			});
			commonStringTask.addParamter("crowdFundingId", zhongChou.getCrowdFundingId());
			if (AppConfig.user != null) {
				commonStringTask.addParamter("person", AppConfig.user.getMemberId());
			}
			commonStringTask.addParamter("oprType", oprType);
			commonStringTask.executeOnExecutor(AppConfig.LIMITED_TASK_EXECUTOR,
					new String[] { AppConfig.URL_Funding_addFundingPraise });
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<VerticalScrollView> refreshView) {
		// Reloads through the same path as the first open, so viewInit refills every section and
		// the clear-before-add steps keep it from duplicating.
		getViewTask();

	}

	/**
	 * Left empty because setupViews sets the mode to pull-down only, so this callback has nothing
	 * to handle.
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<VerticalScrollView> refreshView) {

	}

}
