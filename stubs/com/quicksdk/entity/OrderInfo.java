// Stand-in for the QuickSDK channel SDK's OrderInfo: the order that the game pays.
package com.quicksdk.entity;

public class OrderInfo extends Entity {
	public void setCpOrderID(String value) { fields.put("cpOrderID", value); }

	public String getCpOrderID() { return (String) fields.get("cpOrderID"); }

	public void setGoodsName(String value) { fields.put("goodsName", value); }

	public void setQuantifier(String value) { fields.put("quantifier", value); }

	public void setGoodsDesc(String value) { fields.put("goodsDesc", value); }

	public void setCount(int value) { fields.put("count", value); }

	public void setPrice(double value) { fields.put("price", value); }

	public void setAmount(double value) { fields.put("amount", value); }

	public void setGoodsID(String value) { fields.put("goodsID", value); }

	public void setCallbackUrl(String value) { fields.put("callbackUrl", value); }

	public void setExtrasParams(String value) { fields.put("extrasParams", value); }
}
