/*
 * Holds one goods or material entry as plain data, with 16 fields that are all Strings, including
 * price, quantities, total, dates and the deletion marker. Because nothing is typed as a number or
 * date, this class does no parsing or arithmetic; any conversion, and any check that values agree,
 * happens wherever the fields are read. Values go in through the full constructor or through
 * setters after the empty constructor, and getters return them unchanged.
 */
package com.ixnotix.bean;

import java.io.Serializable;

public class Mjmaterl implements Serializable{
	private String id;
	private String goodsname;//物品名字
	private String oddKind;//种类
	private String oddKindId;//种类id
	/**
	 * Price, count, buyCount and sum are text. The class never computes sum from price and count
	 * or compares buyCount with count, so these values can disagree.
	 */
	private String goodsPrice;//单价
	private String createTime;//创建日期
	private String schno;
	private String unit;//单位
	private String buyTime;//购买日期
	private String count;//数量
	private String buyCount;//已购买数量
	private String sum;//购买总价
	private String buyer;//购买人
	private String description;//描述
	private String backups;//备注
	/**
	 * A String rather than a boolean, and the class defines no allowed values, so how deletion is
	 * recorded and tested is left to the callers.
	 */
	private String isdelete;//是否删除
	
	
	/**
	 * Assigns 16 positional String arguments in field order. The pairs count/buyCount and
	 * buyTime/createTime are easy to transpose, and since every parameter is a String the compiler
	 * cannot catch it.
	 */
	public Mjmaterl(String id, String goodsname, String oddKind, String oddKindId, String goodsPrice, String createTime,
			String schno, String unit, String buyTime, String count, String buyCount, String sum, String buyer,
			String description, String backups, String isdelete) {
		super();
		this.id = id;
		this.goodsname = goodsname;
		this.oddKind = oddKind;
		this.oddKindId = oddKindId;
		this.goodsPrice = goodsPrice;
		this.createTime = createTime;
		this.schno = schno;
		this.unit = unit;
		this.buyTime = buyTime;
		this.count = count;
		this.buyCount = buyCount;
		this.sum = sum;
		this.buyer = buyer;
		this.description = description;
		this.backups = backups;
		this.isdelete = isdelete;
	}
	/**
	 * Creates an entry with all 16 fields null.
	 */
	public Mjmaterl() {
		super();
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getGoodsname() {
		return goodsname;
	}
	public void setGoodsname(String goodsname) {
		this.goodsname = goodsname;
	}
	public String getOddKind() {
		return oddKind;
	}
	public void setOddKind(String oddKind) {
		this.oddKind = oddKind;
	}
	public String getOddKindId() {
		return oddKindId;
	}
	public void setOddKindId(String oddKindId) {
		this.oddKindId = oddKindId;
	}
	public String getGoodsPrice() {
		return goodsPrice;
	}
	public void setGoodsPrice(String goodsPrice) {
		this.goodsPrice = goodsPrice;
	}
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public String getSchno() {
		return schno;
	}
	public void setSchno(String schno) {
		this.schno = schno;
	}
	public String getUnit() {
		return unit;
	}
	public void setUnit(String unit) {
		this.unit = unit;
	}
	public String getBuyTime() {
		return buyTime;
	}
	public void setBuyTime(String buyTime) {
		this.buyTime = buyTime;
	}
	public String getCount() {
		return count;
	}
	public void setCount(String count) {
		this.count = count;
	}
	public String getBuyCount() {
		return buyCount;
	}
	public void setBuyCount(String buyCount) {
		this.buyCount = buyCount;
	}
	public String getSum() {
		return sum;
	}
	public void setSum(String sum) {
		this.sum = sum;
	}
	public String getBuyer() {
		return buyer;
	}
	public void setBuyer(String buyer) {
		this.buyer = buyer;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getBackups() {
		return backups;
	}
	public void setBackups(String backups) {
		this.backups = backups;
	}
	public String getIsdelete() {
		return isdelete;
	}
	public void setIsdelete(String isdelete) {
		this.isdelete = isdelete;
	}

	
	
}
