/*
 * Wraps one MjEtc with a selection flag that starts false and changes only through setIsselect.
 */
package com.ixnotix.bean;

/**
 * 可选择的考试场次
 */
public class EtcBean {
	private MjEtc etc;
	private boolean isselect;

	public EtcBean(MjEtc etc) {
		this.etc = etc;
	}

	public MjEtc getEtc() {
		return etc;
	}

	public boolean isIsselect() {
		return isselect;
	}

	public void setIsselect(boolean isselect) {
		this.isselect = isselect;
	}
}
