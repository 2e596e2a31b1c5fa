/*
 * Holds a membership record and mirrors it to a shared-preferences store: save writes the String
 * fields under keys prefixed MjVip_, writes each Date only when it is non-null, then commits, and
 * getData reads the same keys back into this object with a default for each. Dates pass through
 * Utils.toFromat2 on the way out and Utils.toDate2 on the way in, so the two must agree for a
 * round trip. isOldVip and isNowVip then test the loaded dates.
 */
package com.ixnotix.bean;

import android.text.TextUtils;

import com.ixnotix.utils.Utils;
import com.util.SharedPreferencesUtils;

import java.io.Serializable;
import java.util.Date;

public class MjVip implements Serializable{
	
	private static final long serialVersionUID = 7386556951754090276L;
	private String id;//id
	
	private String partyid;//用户主键id

	private String witcoin;//wit币数量
	
	private String balance;//wit余额
	
	private String status;//等级
	
	private String type;//开通时是否用vip券
	
	/**
	 * begindate is tested only for null in both checks, never compared with time.
	 */
	private Date begindate,enddate, time;
	

	public Date getTime() {
		return time;
	}

	public void setTime(Date time) {
		this.time = time;
	}

	public String getWitcoin() {
		return witcoin;
	}

	public void setWitcoin(String witcoin) {
		this.witcoin = witcoin;
	}

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPartyid() {
		return partyid;
	}

	public void setPartyid(String partyid) {
		this.partyid = partyid;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public Date getBegindate() {
		return begindate;
	}

	public void setBegindate(Date begindate) {
		this.begindate = begindate;
	}

	public Date getEnddate() {
		return enddate;
	}

	public void setEnddate(Date enddate) {
		this.enddate = enddate;
	}
	
	/**
	 * Null Dates are skipped instead of stored, while null Strings are passed straight to
	 * putString.
	 */
	public void save(){
		SharedPreferencesUtils instance = SharedPreferencesUtils.getInstance();
		instance.putString("MjVip_id", id);
		instance.putString("MjVip_partyid", partyid);
		instance.putString("MjVip_witcoin", witcoin);
		instance.putString("MjVip_balance", balance);
		instance.putString("MjVip_status", status);
		instance.putString("MjVip_type", type);
		if(begindate!=null)
			instance.putString("MjVip_begindate", Utils.toFromat2(begindate));
		if(enddate!=null)
			instance.putString("MjVip_enddate", Utils.toFromat2(enddate));
		if(time!=null)
			instance.putString("MjVip_time", Utils.toFromat2(time));
		instance.commit();
	}
	
	/**
	 * Overwrites this object's fields from the store and returns this, so new MjVip().getData()
	 * yields a loaded object. The String fields are always reassigned, but a Date whose stored
	 * text is empty keeps its current value, for example null on a fresh object.
	 */
	public MjVip getData(){
		SharedPreferencesUtils instance = SharedPreferencesUtils.getInstance();
		id = instance.getString("MjVip_id", "");
		partyid = instance.getString("MjVip_partyid", "");
		witcoin = instance.getString("MjVip_witcoin", "0");
		balance = instance.getString("MjVip_balance", "0");
		status = instance.getString("MjVip_status", "0");
		type = instance.getString("MjVip_type", "-1");
		
		String sTime = instance.getString("MjVip_begindate", "");
		String eTime = instance.getString("MjVip_enddate", "");
		String nTime = instance.getString("MjVip_time", "");
		if(!TextUtils.isEmpty(sTime)){
			begindate = Utils.toDate2(sTime);
		}
		if(!TextUtils.isEmpty(eTime)){
			enddate = Utils.toDate2(eTime);
		}
		if(!TextUtils.isEmpty(nTime)){
			time = Utils.toDate2(nTime);
		}
		return this;
	}
	
	/**
	 * True once all three dates are set, whatever their values; on a fresh object loaded with no
	 * saved dates, all three stay null and this returns false.
	 */
	public boolean isOldVip(){
		return enddate != null && begindate != null && time != null;
	}
	
	/**
	 * Also requires time (now) not to be later than enddate. With enddate at 10:00, a time of 10:00
	 * gives true and 10:01 gives false.
	 */
	public boolean isNowVip(){
		return enddate != null && begindate != null && time != null && !time.after(enddate);
	}

	@Override
	public String toString() {
		return "MjVip [id=" + id + ", partyid=" + partyid + ", witcoin="
				+ witcoin + ", balance=" + balance + ", status=" + status
				+ ", type=" + type + ", begindate=" + begindate + ", enddate="
				+ enddate + ", time=" + time + "]";
	}

}
