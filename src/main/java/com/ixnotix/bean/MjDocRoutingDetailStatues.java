package com.ixnotix.bean;

import java.io.Serializable;

/**
 * The caller's own approval record for one document (checkview reply): the document, the opinion
 * already saved (null if none), childtype "0"/"1" (1 = published as a notice), checkdoc (non-null
 * once completed) and the chosen recipients' partyids and names, each joined by commas.
 */
public class MjDocRoutingDetailStatues implements Serializable {
	private MjdocRouting mjdocRouting;
	private String content;
	private String childtype;
	private String checkdoc;
	private String childpartyid;
	private String childname;

	public MjdocRouting getMjdocRouting() {
		return mjdocRouting;
	}

	public String getContent() {
		return content;
	}

	public String getChildtype() {
		return childtype;
	}

	public String getCheckdoc() {
		return checkdoc;
	}

	public String getChildpartyid() {
		return childpartyid;
	}

	public String getChildname() {
		return childname;
	}
}
