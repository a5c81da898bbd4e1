/*
 * Turns confirm-order data into a JSON array string of order lines, one object per item. The
 * ComfirmOrder overload flattens each order's children into ConfirmViewBean rows and passes them
 * to the List overload. That overload serializes each row through getOrderJsonObject. The
 * single-bean overload wraps one row in a one-element array.
 */
package app.ui.activity.mine.order;

import app.bean.order.ComfirmOrder;
import app.bean.order.ComfirmOrderItem;

import com.common.library.android.basic.EntityObject;
import com.common.library.android.core.util.Usual;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class ConfirmViewBean extends EntityObject
{
	int serviceId;
	int serviceSpecId;
	/**
	 * Stored under this capitalized field but read through getNum and written under the JSON key
	 * "num".
	 */
	int Num;
	int sellerId;
	String shareCode;
	int transType;
	String imeDate;
	

	
	public ConfirmViewBean()
	{
		
	}
	public ConfirmViewBean(int serviceId, int serviceSpecId, int num,
			int sellerId, String shareCode)
	{
		super();
		this.serviceId = serviceId;
		this.serviceSpecId = serviceSpecId;
		this.Num = num;
		this.sellerId = sellerId;
		this.shareCode = shareCode;
		
	}
	
	/**
	 * Each child item becomes its own bean carrying the parent order's seller id, express type and
	 * imeDate, with shareCode left null; two orders holding two items and one item give three
	 * beans and a three-object array.
	 */
	public static String getOrderJson(ArrayList<ComfirmOrder> orderlist )
	{
		ArrayList<ConfirmViewBean> list=new ArrayList<>();
		for(int i=0;i<orderlist.size();i++)
		{
			ComfirmOrder comfirmOrder=orderlist.get(i);
			ArrayList<ComfirmOrderItem> itemlist=comfirmOrder.getChild();
			for(ComfirmOrderItem item:itemlist)
			{
				ConfirmViewBean confirmViewBean=new ConfirmViewBean(Usual.f_getInteger(item.getServiceId()),item.getSpecId(), item.getNum(),comfirmOrder.getSellerId(), null);
				confirmViewBean.setTransType(comfirmOrder.getExpressType());
				confirmViewBean.setImeDate(comfirmOrder.getImeDate());
				list.add(confirmViewBean);
			}
			
			
		}
		// The argument is now an ArrayList<ConfirmViewBean>, which only the List overload accepts,
		// so this call does not recurse.
		return getOrderJson(list);
	}
	
	public static String getOrderJson(List<ConfirmViewBean> orderlist )
	{
		JsonArray ja=new JsonArray();
		for(int i=0;i<orderlist.size();i++)
		{
			ConfirmViewBean confirmViewBean=orderlist.get(i);
			ja.add(ConfirmViewBean.getOrderJsonObject(confirmViewBean));
		}
		// An empty list yields "[]".
		return ja.toString();
	}
	public static String getOrderJson(ConfirmViewBean order )
	{
		JsonArray ja=new JsonArray();
		ja.add(ConfirmViewBean.getOrderJsonObject(order));
		return ja.toString();
	}
	/**
	 * Writes six fields; Gson writes a null imeDate as JSON null, and shareCode is not included.
	 */
	private static JsonObject getOrderJsonObject(ConfirmViewBean order )
	{
		JsonObject jo=new JsonObject();
		jo.addProperty("serviceId", order.getServiceId());
		jo.addProperty("serviceSpecId", order.getServiceSpecId());
		jo.addProperty("num", order.getNum());
		jo.addProperty("sellerId", order.getSellerId());
		jo.addProperty("transType", order.getTransType());
		jo.addProperty("imeDate", order.getImeDate());
		return jo;
	}
	public int getServiceId() {
		return serviceId;
	}
	public void setServiceId(int serviceId) {
		this.serviceId = serviceId;
	}
	public int getServiceSpecId() {
		return serviceSpecId;
	}
	public void setServiceSpecId(int serviceSpecId) {
		this.serviceSpecId = serviceSpecId;
	}
	public int getNum() {
		return Num;
	}
	public void setNum(int num) {
		Num = num;
	}
	public int getSellerId() {
		return sellerId;
	}
	public void setSellerId(int sellerId) {
		this.sellerId = sellerId;
	}
	public String getShareCode() {
		return shareCode;
	}
	public void setShareCode(String shareCode) {
		this.shareCode = shareCode;
	}
	public int getTransType() {
		return transType;
	}
	public void setTransType(int transType) {
		this.transType = transType;
	}
	public String getImeDate() {
		return imeDate;
	}
	public void setImeDate(String imeDate) {
		this.imeDate = imeDate;
	}
	
	
}
