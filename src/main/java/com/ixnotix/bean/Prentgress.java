/*
 * Serializable progress entry for a task: an id, the party id of whoever reported it, text
 * content, a creation Date and a BigDecimal progress value, all through plain accessors.
 */
package com.ixnotix.bean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * 任务执行进度
 */
public class Prentgress implements Serializable {

	private static final long serialVersionUID = 1L;
	private String id;
	private String partyid;
	private String content;
	private Date createdate;
	/**
	 * A BigDecimal, so fractional progress stays exact; no range is enforced, and it is null until
	 * set.
	 */
	private BigDecimal aleaprogress;

	public Prentgress() {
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

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public Date getCreatedate() {
		return createdate;
	}

	public void setCreatedate(Date createdate) {
		this.createdate = createdate;
	}

	public BigDecimal getAleaprogress() {
		return aleaprogress;
	}

	public void setAleaprogress(BigDecimal aleaprogress) {
		this.aleaprogress = aleaprogress;
	}
}
