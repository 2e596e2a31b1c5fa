/*
 * Serializable tree node for categories: its own id and name, its parent's id and name, two free
 * extra strings, a hasChild flag and a list of child nodes, all through plain getters and setters.
 */
package com.ixnotix.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 树形分类(联系人、学校等)
 */
public class CategoryForm implements Serializable {

	/**
	 * Fixed serialization id, so adding or removing fields does not by itself make stored
	 * instances unreadable.
	 */
	private static final long serialVersionUID = 1L;
	private String id;
	private String name;
	private String parentId;
	private String parentName;
	private String extra;
	private String extra2;
	/**
	 * Set independently of child; nothing here keeps the flag and the list consistent.
	 */
	private boolean hasChild;
	/**
	 * Starts as an empty list; setChild may replace it, including with null.
	 */
	private List<CategoryForm> child = new ArrayList<CategoryForm>();

	public CategoryForm() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public String getParentName() {
		return parentName;
	}

	public void setParentName(String parentName) {
		this.parentName = parentName;
	}

	public String getExtra() {
		return extra;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public String getExtra2() {
		return extra2;
	}

	public void setExtra2(String extra2) {
		this.extra2 = extra2;
	}

	public boolean isHasChild() {
		return hasChild;
	}

	public void setHasChild(boolean hasChild) {
		this.hasChild = hasChild;
	}

	public List<CategoryForm> getChild() {
		return child;
	}

	public void setChild(List<CategoryForm> child) {
		this.child = child;
	}
}
