/*
 * Maps integer message data types to the action strings used for in-process broadcasts.
 * parseMsgType scans values() in declaration order and returns the first constant whose type
 * matches: 3 gives SCHOOL, -1 gives UNREAD, and 7 gives null.
 */
package com.ixnotix.controller.message;

public enum MsgType {

	WORK(0,"com.mjzhq.notifi.work"),TASK(1,"com.mjzhq.notifi.task"),SYS(2,"com.mjzhq.notifi.sys"),SCHOOL(3,"com.mjzhq.notifi.school"),LEAVE(4,"com.mjzhq.notifi.leave"),UNREAD(-1,"com.mjzhq.notifi.unread");

	
	private int type;
	private String action;
	
	
	
	public int getType() {
		return type;
	}



	public void setType(int type) {
		this.type = type;
	}




	public String getAction() {
		return action;
	}



	public void setAction(String action) {
		this.action = action;
	}




	private MsgType(int type,String actionName)
	{
		this.type=type;
		this.action=actionName;
	}
	
	
	
	
	
	
	public static MsgType parseMsgType(int type)
	{
		
		for(MsgType msgType:MsgType.values())
		{
			if(type==msgType.getType()) {
				return msgType;
			}
		}
		
		
		return null;
		
	}
	
}
