/*
 * Callback contract for showing and closing a dialog and for requesting data with a URL and a
 * request path.
 */
package com.obtatro.dinghong.task.util;

public interface ProgressInterface
{
	public void showDialog();
	public void closeDialog();
	public void requestData( String url , String requestPath );
}
