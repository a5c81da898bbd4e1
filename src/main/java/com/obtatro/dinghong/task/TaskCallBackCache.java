/*
 * Result callback with a flag that tells a cached result from a fresh one.
 */
package com.obtatro.dinghong.task;

/**
 * 请求结果回调(在UI线程)。有缓存时先以isCache=true回调缓存内容，再以isCache=false回调网络结果
 */
public interface TaskCallBackCache<Params, Progress, Result> {
	public void onPostExecute(Result result, boolean isCache);
}
