/*
 * Shows one featured topic as a large picture with tappable markers laid over it, each marker
 * opening a goods detail screen. setupViews reads the topic from the launch bundle, finds the
 * views and calls getBoutique, which requests the topic detail by topicId. The response fills
 * featuredImageLabels and starts loading the picture with a FeaturedImageLoadingListener that is
 * given this activity. setImageSize turns the stored labels into marker views, so it only has work
 * once setContent has stored them. A missing topic or an unparsable response closes the screen.
 */
package app.ui.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.bean.home.FeaturedImageLabels;
import app.bean.home.FeaturedResult;
import app.bean.home.HomeFeaturedTopics;
import app.ui.TitleBarActivity;
import app.ui.widget.imageLoadingListener.FeaturedImageLoadingListener;

import com.common.library.android.core.util.Usual;
import com.common.library.android.until.LogUntil;
import com.obtatro.dinghong.R;
import com.obtatro.dinghong.task.CommonStringTask;
import com.obtatro.dinghong.task.TaskCallBackCache;
import com.obtatro.dinghong.util.AppConfig;
import com.obtatro.dinghong.util.JsonUtils;
import com.obtatro.dinghong.util.StaticMethood;

import java.util.List;

public class FeaturedActivity extends TitleBarActivity {
	ImageView imageView;
	ImageView icImageView;
	RelativeLayout contentRelativeLayout;
	/**
	 * Topic passed in by the caller; its topicId keys the detail request and its mini title
	 * becomes the screen title.
	 */
	HomeFeaturedTopics homeFeaturedTopics;
	/**
	 * Labels from the detail response, each with a position on the original picture and a service
	 * id; null until setContent runs.
	 */
	List<FeaturedImageLabels> featuredImageLabels;

	@Override
	public int getContentView() {
		return R.layout.activity_featured;
	}

	@Override
	public void setupViews() {
		showBackwardView(0, true);
		// Without this bundle entry there is nothing to show, so the activity closes before any
		// view lookup or request.
		homeFeaturedTopics = getBundle("HomeFeaturedTopics", HomeFeaturedTopics.class);
		if (homeFeaturedTopics == null) {
			finish();
		} else {
			setTitle(homeFeaturedTopics.getMiniTitle());
			icImageView = (ImageView) findViewById(R.id.imageView_FeaturedActivity_ic);
			imageView = (ImageView) findViewById(R.id.ImageView_FeaturedActivity_content);
			contentRelativeLayout = (RelativeLayout) findViewById(R.id.relativeLayout_FeaturedActivity_content);
			getBoutique();
		}
	}

	/**
	 * Places a clickable marker on the content image for every label, scaling the
	 * label position from the original image size (w, h) to the layout size.
	 */
	public void setImageSize(int w, int h) {
		if (featuredImageLabels == null || featuredImageLabels.size() == 0 || w <= 0 || h <= 0)
			return;
		// The picture fills the width and keeps its ratio (adjustViewBounds); the layout has not
		// taken its height yet, so the shown height follows from the width.
		int layoutW = contentRelativeLayout.getWidth();
		// Example: a 720x480 picture in a 1080-wide layout gives 1080*480/720 = 720.
		int layoutH = layoutW * h / w;

		for (int i = 0; i < featuredImageLabels.size(); i++) {
			FeaturedImageLabels labels = featuredImageLabels.get(i);
			ImageView imageView = getImageView();
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			// With the numbers above, a label at left 360 maps to 1080/(720/360) = 540.
			int acW = (int) getActualSize(layoutW, labels.get_left(), w);
			int acH = (int) getActualSize(layoutH, labels.get_top(), h);
			LogUntil.e("setImageSize", "acW=" + acW + "  acH=" + acH);
			// The marker is pulled left by the icon view's width, which is 0 if that view has not
			// been laid out yet.
			layoutParams.leftMargin = acW - icImageView.getWidth();
			layoutParams.topMargin = acH;
			imageView.setLayoutParams(layoutParams);
			contentRelativeLayout.addView(imageView);
			// The tag carries the service id so the one shared click listener can tell the markers
			// apart.
			imageView.setTag(labels.getServiceId());
			imageView.setOnClickListener(lableClickListener);
		}
	}

	private ImageView getImageView() {
		ImageView imageView = new ImageView(this);
		imageView.setImageResource(R.drawable.ic_featured);
		return imageView;
	}

	/**
	 * Scales a coordinate as sizeLayout * indexSize / sizeImage in float; an indexSize of 0 makes
	 * the ratio infinite and the result 0 rather than throwing.
	 */
	private float getActualSize(int sizeLayout, int indexSize, int sizeImage) {
		float bili = ((float) sizeImage / indexSize);
		return (float) sizeLayout / bili;
	}

	private void setContent(FeaturedResult featuredResult) {
		// This local topic comes from the response and shadows the field; its show image is the
		// one that gets loaded.
		HomeFeaturedTopics homeFeaturedTopics = featuredResult.getData().getTeaturedTopic();
		// Labels are stored before the image load begins, so they are already in place for
		// setImageSize.
		featuredImageLabels = featuredResult.getData().getImageLabels().getDataList();
		StaticMethood.setImageViewFile(homeFeaturedTopics.getShowImage(), imageView, new FeaturedImageLoadingListener(this));
	}

	private void getBoutique() {
		CommonStringTask commonStringTask = new CommonStringTask("get", null);
		commonStringTask.setTaskCallBackCache(new TaskCallBackCache<String, Integer, String>() {

			// Runs for cached and fresh responses alike; a response that cannot be parsed closes
			// the screen.
			@Override
			public void onPostExecute(String result, boolean isCache) {
				FeaturedResult featuredResult = JsonUtils.objectFromJson(result, FeaturedResult.class);
				if (featuredResult == null) {
					finish();
				} else {
					setContent(featuredResult);
				}
			}

		});
		commonStringTask.addParamter("topicId", homeFeaturedTopics.getTopicId());
		commonStringTask.executeOnExecutor(AppConfig.LIMITED_TASK_EXECUTOR,
				AppConfig.URL_Server_FeaturedTopicDetail);
	}

	View.OnClickListener lableClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Reads back the service id set as the tag in setImageSize and hands it to
			// GoodsDetailActivity under the key serviceId.
			int serviecId = Usual.f_getInteger(v.getTag());
			Intent intent = new Intent(FeaturedActivity.this, GoodsDetailActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("serviceId", serviecId);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	};
}
