/*
 * Image-loader callback that, once a bitmap arrives, sizes its ImageView to MainActivity.width by
 * a height that keeps the bitmap's proportions and stretches the image to fit with FIT_XY. The
 * view must be an ImageView, because it is cast directly.
 */
package com.obtatro.dinghong.util;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.ui.MainActivity;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class DetailImageLoadingListener extends SimpleImageLoadingListener {

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        ImageView imageView = (ImageView) view;
        int width=MainActivity.width;
        
        // scale the image to the screen width, keeping its aspect ratio
        float scale=(float) loadedImage.getWidth()/width;
   	 	// For example, a 1080 by 720 bitmap with a width of 540 gives a scale of 2.0 and a height
   	 	// of 360; the int cast drops any fraction.
   	 	int height=(int) ((loadedImage.getHeight())/scale);
        
    	imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        super.onLoadingComplete(imageUri, imageView, loadedImage);

       
        imageView.setLayoutParams(new LinearLayout.LayoutParams(width,height));

    }
}
