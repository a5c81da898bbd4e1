/*
 * Runs the whole app as a single Robolectric test. The BeforeClass step starts StubServer, then
 * the test builds MainActivity and lets requests run for 3 s. It lays the window out at
 * MainActivity.width by height and prints every visible non-empty text depth-first. Finally it
 * draws the view tree into target/start.png. NATIVE graphics mode is what makes the draw produce
 * real pixels.
 */
package app;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import app.ui.MainActivity;

/**
 * 启动器 (README 的启动命令): Robolectric 在这里充当应用的宿主. 启动替代后台, 打开 MainActivity,
 * 等请求完成, 打印屏幕上的文字, 并把画面存为 target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
public class StartApp {
	@BeforeClass
	public static void server() {
		// 应用载入 AppConfig 之前启动替代后台, 让它读到本机地址
		Env.server();
	}

	@Test
	public void start() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		Env.settle(3000);
		// 按屏幕大小排版: 下拉刷新控件记住了窗口排版时的高度
		View root = activity.getWindow().getDecorView();
		int w = MainActivity.width, h = MainActivity.height;
		// EXACTLY specs force the decor view to be exactly w by h, so the layout matches the
		// bitmap size drawn below.
		root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, w, h);
		print(root);
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The target directory must already exist; the stream is closed by try-with-resources.
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("saved target/start.png");
	}

	private static void print(View v) {
		// A hidden or gone view skips its whole subtree, so text on inactive pages is not printed.
		if (v.getVisibility() != View.VISIBLE) return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			System.out.println(((TextView) v).getText());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i));
		}
	}
}
