/*
 * Shows one purchased line of an order and lets the user rate it as good, middle or bad, write a
 * comment, attach pictures and post the review. setupViews reads the order and the detail id from
 * the bundle, wires three rating buttons and the input widget, then fills the seller header and
 * the item row. Pressing send either posts at once or first uploads every picked file. The upload
 * callbacks collect the returned server paths into successList, and when the whole upload ends
 * they hand off to the comment post, which joins those paths into the images parameter.
 */
package app.ui.activity.mine;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.bean.Result;
import app.bean.mine.OrderInfo2;
import app.ui.TitleBarActivity;
import app.ui.activity.mine.order.OrderInfoItem;
import app.ui.widget.InputMsgLinearLayout;

import com.common.library.android.core.util.Usual;
import com.common.library.android.until.LogUntil;
import com.obtatro.dinghong.R;
import com.obtatro.dinghong.task.CommonStringTask;
import com.obtatro.dinghong.task.TaskCallBackCache;
import com.obtatro.dinghong.task.TaskUploadCallBack;
import com.obtatro.dinghong.util.AppConfig;
import com.obtatro.dinghong.util.JsonUtils;
import com.obtatro.dinghong.util.ResultCode;
import com.obtatro.dinghong.util.StaticMethood;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 商品评价
 * 
 */
public class GoodsEvaluateActivity extends TitleBarActivity {

	LinearLayout childLinearLayout;

	Button greadRadioButton, middRadioButton, badRadioButton;
	TextView priceSumTextView, sellNameTextView;
	ImageView sellLogoImageView;
	InputMsgLinearLayout inputMsgLinearLayout;
	LinearLayout imageContentLayout;
	OrderInfoItem orderInfoItem = null;
	/**
	 * buttons and relativeLayouts run in parallel by index (0 good, 1 middle, 2 bad), and the
	 * click listener always selects or clears a button together with the layout at the same index.
	 */
	Button[] buttons = new Button[3];
	RelativeLayout[] relativeLayouts = new RelativeLayout[3];
	/**
	 * Detail id of the order line being reviewed; it picks which child rows viewInit shows and is
	 * sent as detailId with the comment.
	 */
	int item;
	/**
	 * Server paths returned by the upload for the current send; it is emptied at the start of each
	 * upload and read when the comment is posted.
	 */
	ArrayList<String> successList = new ArrayList<String>();

	/**
	 * Makes the three buttons behave like a radio group that can also be cleared: the clicked one
	 * toggles and every other one is deselected. Clicking the selected button again leaves none
	 * selected, so getType then returns 0.
	 */
	View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			for (int i = 0; i < buttons.length; i++) {
				if (buttons[i].getId() == v.getId()) {
					if (buttons[i].isSelected()) {
						buttons[i].setSelected(false);
						relativeLayouts[i].setSelected(false);
					} else {
						buttons[i].setSelected(true);
						relativeLayouts[i].setSelected(true);
					}
				} else {
					buttons[i].setSelected(false);
					relativeLayouts[i].setSelected(false);
				}
			}
		}
	};

	@Override
	public int getContentView() {
		return R.layout.activity_goods_evaluate;
	}

	@Override
	public void setupViews() {

		showBackwardView(0, true);
		setTitle(R.string.text_conment);

		orderInfoItem = getBundle("OrderInfoItem", OrderInfoItem.class);
		// Only child rows whose detail id equals this value are rendered in viewInit.
		item = getBundle("Item", Integer.class);
		priceSumTextView = (TextView) findViewById(R.id.TextView_orderDetail_priceSum);
		sellLogoImageView = (ImageView) findViewById(R.id.imageView_orderDetail_sellerLogo);
		sellNameTextView = (TextView) findViewById(R.id.textView_orderDetail_sellerName);
		childLinearLayout = (LinearLayout) findViewById(R.id.linearLayout_orderDetail_itemContent);
		imageContentLayout = (LinearLayout) findViewById(R.id.LinearLayout_goodsEvaluateActivity_imageContent);

		greadRadioButton = (Button) findViewById(R.id.Button_evaluateActivity_greadComment);
		middRadioButton = (Button) findViewById(R.id.Button_evaluateActivity_middleComment);
		badRadioButton = (Button) findViewById(R.id.Button_evaluateActivity_badComent);

		relativeLayouts[0] = (RelativeLayout) findViewById(R.id.RelativeLayout_evaluateActivity_greadComment);
		relativeLayouts[1] = (RelativeLayout) findViewById(R.id.RelativeLayout_evaluateActivity_middleComment);
		relativeLayouts[2] = (RelativeLayout) findViewById(R.id.RelativeLayout_evaluateActivity_badComent);

		buttons[0] = greadRadioButton;
		buttons[1] = middRadioButton;
		buttons[2] = badRadioButton;

		middRadioButton.setOnClickListener(onClickListener);
		greadRadioButton.setOnClickListener(onClickListener);
		badRadioButton.setOnClickListener(onClickListener);

		inputMsgLinearLayout = (InputMsgLinearLayout) findViewById(R.id.InputMsgLinearLayout);
		inputMsgLinearLayout.addFaceView();
		inputMsgLinearLayout.setViewInit(this, imageContentLayout, true, true);
		// The widget's send view is the single trigger for submitting the whole review.
		inputMsgLinearLayout.getSendTextView().setOnClickListener(sendClickListener);
		viewInit();

	}

	/**
	 * Fills the price sum and seller header, then rebuilds the item list. Clearing existing
	 * children first keeps repeated calls from duplicating rows. Only children with detailId equal
	 * to item are added, so no row appears when nothing matches.
	 */
	private void viewInit() {
		priceSumTextView.setText(new StringBuilder(getString(R.string.text_rmb)).append(
				orderInfoItem.getAmout()).toString());
		StaticMethood.setImageViewFile(orderInfoItem.getSellerPic(), sellLogoImageView);
		sellNameTextView.setText(orderInfoItem.getSellerName());

		List<OrderInfo2> orderInfo2s = orderInfoItem.getOrder().getChild().getDataList();
		if (childLinearLayout.getChildCount() > 0) {
			childLinearLayout.removeAllViews();
		}
		for (OrderInfo2 orderInfo2 : orderInfo2s) {
			if (orderInfo2.getDetailId() == item) {
				addContentItem(orderInfo2);
			}
		}
	}

	/** 添加内容 */
	private void addContentItem(OrderInfo2 orderInfo) {
		// Inflated without a parent, so the row is attached to the list only by the addView at the
		// end.
		View convertView = LayoutInflater.from(this).inflate(R.layout.layout_order_item_child, null);
		ImageView logoImageView = (ImageView) convertView.findViewById(R.id.imageView_orderItem_logo);
		TextView middleTextView = (TextView) convertView.findViewById(R.id.textView_orderItem_midele);
		TextView nameTextView = (TextView) convertView.findViewById(R.id.textView_orderItem_name);
		TextView priceTextView = (TextView) convertView.findViewById(R.id.textView_orderItem_price);
		TextView timeTextView = (TextView) convertView.findViewById(R.id.textView_orderItem_time);

		StaticMethood.setImageViewFile(orderInfo.getItemPic(), logoImageView);
		nameTextView.setText(orderInfo.getItemName());
		middleTextView.setText(new StringBuilder(getString(R.string.text_order_buyNum)).append(
				orderInfo.getItemNum()).toString());
		priceTextView.setText(new StringBuilder(getString(R.string.text_rmb)).append(
				orderInfo.getItemPrice()).toString());
		// The time shown comes from the parent order, not from the child line.
		timeTextView.setText(orderInfoItem.getOrderTime());
		childLinearLayout.addView(convertView);
	}

	/**
	 * Maps the selection to the rating code sent to the server: good 1, middle 2, bad 3, none 0.
	 * Because the click listener allows at most one selection, the else-if order never has to
	 * break a tie.
	 */
	private int getType() {
		int type = 0;
		if (greadRadioButton.isSelected()) {
			type = 1;
		} else if (middRadioButton.isSelected()) {
			type = 2;
		} else if (badRadioButton.isSelected()) {
			type = 3;
		}
		return type;
	}

	/** 提交评论信息 */
	private void relaseCommentTask() {

		String contentString = inputMsgLinearLayout.getEditText().getText().toString();
		int type = getType();

		// Rating is checked before content, so with both missing only the rating prompt appears.
		// When pictures were attached, these checks run only after the upload has finished.
		if (type == 0) {
			ToastShow("请选择评价");
		} else if (!Usual.f_isNullOrEmpty(contentString)) {
			CommonStringTask commonStringTask = new CommonStringTask("post");
			commonStringTask.addParamter("detailId", item);
			commonStringTask.addParamter("type", type);
			// The person parameter is left out entirely when no user is logged in.
			if (AppConfig.user != null) {
				commonStringTask.addParamter("person", AppConfig.user.getMemberId());
			}
			commonStringTask.addParamter("content", contentString);
			String filePathString = "";
			// Joins the paths with a trailing comma: two paths a and b give "a,b,". With no
			// uploaded paths the images parameter is an empty string.
			for (int i = 0; i < successList.size(); i++) {
				filePathString = new StringBuilder(filePathString).append(successList.get(i)).append(
						",").toString();
			}
			commonStringTask.addParamter("images", filePathString);
			commonStringTask.setTaskCallBackCache(new TaskCallBackCache<String, Integer, String>() {
				@Override
				public void onPostExecute(String result, boolean isCache) {
					Result commentResult = JsonUtils.objectFromJson(result, Result.class);
					if (ResultCode.isSuccess(commentResult)) {
						// RESULT_OK is set before the success toast so the caller sees it when
						// this screen returns.
						setResult(RESULT_OK);
						ToastShowFinish("发布成功");
					} else {
						ToastShow("请稍后重试");
					}
				}
			});
			commonStringTask.executeOnExecutor(AppConfig.LIMITED_TASK_EXECUTOR,
					AppConfig.URL_Mine_addSellerServiceComments);
		} else {
			ToastShow("亲，好歹也写点内容吧");
		}
	}

	/** 上传文件 */
	private void uploadFileTask() {
		// 每次发送都重新上传全部图片，先清掉上次上传得到的路径
		successList.clear();
		// Each picked file is added under its list index as the key: "0", "1" and so on.
		CommonStringTask commonStringTask = new CommonStringTask("upload");
		for (int i = 0; i < inputMsgLinearLayout.getFileArrayList().size(); i++) {
			commonStringTask.addParamter(String.valueOf(i), inputMsgLinearLayout.getFileArrayList()
					.get(i));
		}
		commonStringTask.setProgressInterface(this);
		commonStringTask.setTaskUploadCallBack(new TaskUploadCallBack() {

			@Override
			public void onProgressUpdate(final Integer... values) {
				LogUntil.w("进度", "第" + values[0] + "文件     " + values[1]);
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						setDialogTitle("正上传第" + (values[0] + 1) + "文件");
					}
				});
			}

			@Override
			public void onPostSinglExecute(boolean isSuccess, String result) {
				LogUntil.w("是否成功==" + isSuccess, "result=" + result);
				try {
					if (isSuccess) {
						JSONArray jsonArray = new JSONArray(result);
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonObject = jsonArray.getJSONObject(i);
							if (jsonObject.has("path")) {
								successList.add(jsonObject.getString("path"));
							}
						}
					}
				} catch (Exception e) {
				}
			}

			@Override
			public void onPostExecute(String result) {
				LogUntil.w("onPostExecute", "上传完成");
				relaseCommentTask();
			}
		});
		commonStringTask.executeOnExecutor(AppConfig.LIMITED_TASK_EXECUTOR,
				AppConfig.URL_Upload);
	}

	View.OnClickListener sendClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The upload step is needed only when files are attached; otherwise the comment is
			// validated and posted straight away.
			if (inputMsgLinearLayout.getFileArrayList().size() > 0) {
				uploadFileTask();
			} else {
				relaseCommentTask();
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every activity result is also passed on to the input widget after the base class handles
		// it.
		inputMsgLinearLayout.onActivityResult(requestCode, resultCode, data);
	}

}
