/*
 * Bundles an MjTaskProgressList with a Prentgress object in one holder. The two are set together
 * through the constructor or separately through the setters. It keeps the passed references rather
 * than copies and does not implement Serializable.
 */
package com.ixnotix.bean;

public class MjMyTaskProgress {
	private MjTaskProgressList mjTaskProgress;
	private Prentgress mjPrentgress;
	public MjTaskProgressList getMjTaskProgress() {
		return mjTaskProgress;
	}
	public void setMjTaskProgress(MjTaskProgressList mjTaskProgress) {
		this.mjTaskProgress = mjTaskProgress;
	}
	public Prentgress getMjPrentgress() {
		return mjPrentgress;
	}
	public void setMjPrentgress(Prentgress mjPrentgress) {
		this.mjPrentgress = mjPrentgress;
	}
	public MjMyTaskProgress(MjTaskProgressList mjTaskProgress, Prentgress mjPrentgress) {
		super();
		this.mjTaskProgress = mjTaskProgress;
		this.mjPrentgress = mjPrentgress;
	}
	public MjMyTaskProgress() {
		super();
	}
	
	
	

}
