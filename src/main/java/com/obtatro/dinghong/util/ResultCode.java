/*
 * Checks server results against the success code 0 and treats a null result as failure.
 */
package com.obtatro.dinghong.util;

import app.bean.Result;
import app.bean.ResultList;

public class ResultCode
{
	public static int Code_Success = 0;

	public static boolean isSuccess( Result rst)
	{
		if(rst == null)
		{
			return false;
		}
		return rst.getCode() == Code_Success;
	}
	public static boolean isNullList(ResultList result)
	{
		// Short-circuit order means each getter runs only after the object it is called on is
		// known to be non-null.
		return ( result == null || result.getCode()!=ResultCode.Code_Success || result.getData()==null || result.getData().getDataList() == null);
	}
}
