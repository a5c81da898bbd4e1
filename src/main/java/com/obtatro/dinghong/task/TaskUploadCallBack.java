package com.obtatro.dinghong.task;

/**
 * 文件上传回调
 */
public interface TaskUploadCallBack {
	/** 上传中(后台线程)：values[0]为文件序号(从0开始)，values[1]为该文件的进度(0-100) */
	public void onProgressUpdate(Integer... values);

	/** 每个文件上传结束(后台线程)，result为服务器返回的内容 */
	public void onPostSinglExecute(boolean isSuccess, String result);

	/** 全部文件上传结束(UI线程)，result为最后一个文件的返回内容 */
	public void onPostExecute(String result);
}
