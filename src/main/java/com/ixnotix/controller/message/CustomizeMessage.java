/*
 * Custom IM message holding a type code, a title, a value text and a millisecond time. It has two
 * encodings: encode and the byte[] constructor map it to and from UTF-8 JSON bytes for the wire,
 * while writeToParcel, the Parcel constructor and CREATOR carry it between Android components.
 * Each pair must agree on keys or field order, or values come back empty or shifted.
 */
package com.ixnotix.controller.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

/**
 * In-app push sent by the school server through IM. The body is JSON
 * {"dataType":int,"title":String,"value":String,"time":long}: dataType is a MsgType code (0-4),
 * time is in milliseconds.
 */
@MessageTag(value = "app:custom", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class CustomizeMessage extends MessageContent {

	private int dataType;
	private String title;
	private String value;
	private long time;

	public CustomizeMessage(int dataType, String title, String value, long time) {
		this.dataType = dataType;
		this.title = title;
		this.value = value;
		this.time = time;
	}

	/**
	 * Builds the message from the received bytes. Missing keys leave 0 / "" behind; bytes that are
	 * not JSON are only logged.
	 */
	public CustomizeMessage(byte[] data) {
		try {
			// If the bytes do not parse as JSON, every field stays at its Java default: 0 for
			// dataType and time, null for title and value.
			JSONObject json = new JSONObject(new String(data, "UTF-8"));
			dataType = json.optInt("dataType");
			title = json.optString("title");
			value = json.optString("value");
			time = json.optLong("time");
		} catch (JSONException e) {
			LogUtil.e("CustomizeMessage", "JSONException " + e.getMessage());
		} catch (UnsupportedEncodingException e) {
			LogUtil.e("CustomizeMessage", "UnsupportedEncodingException " + e.getMessage());
		}
	}

	/**
	 * Reads in the exact order writeToParcel writes: int, string, string, long; changing one side
	 * without the other shifts every later field.
	 */
	public CustomizeMessage(Parcel in) {
		dataType = in.readInt();
		title = in.readString();
		value = in.readString();
		time = in.readLong();
	}

	@Override
	public byte[] encode() {
		JSONObject json = new JSONObject();
		try {
			json.put("dataType", dataType);
			// JSONObject.put with a null value removes the key, so a null title or value is sent
			// without that key and decodes on the other side as an empty string.
			json.put("title", title);
			json.put("value", value);
			json.put("time", time);
			return json.toString().getBytes("UTF-8");
		} catch (JSONException e) {
			LogUtil.e("CustomizeMessage", "JSONException " + e.getMessage());
		} catch (UnsupportedEncodingException e) {
			LogUtil.e("CustomizeMessage", "UnsupportedEncodingException " + e.getMessage());
		}
		// Reached only after an exception, so a failed encoding yields null instead of bytes.
		return null;
	}

	@Override
	public int describeContents() {
		// The parcel holds no file descriptors, so no special content flags are reported.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(dataType);
		dest.writeString(title);
		dest.writeString(value);
		dest.writeLong(time);
	}

	/**
	 * Required by Parcelable; createFromParcel delegates to the Parcel constructor, which keeps
	 * the read order tied to writeToParcel.
	 */
	public static final Parcelable.Creator<CustomizeMessage> CREATOR = new Parcelable.Creator<CustomizeMessage>() {

		@Override
		public CustomizeMessage createFromParcel(Parcel source) {
			return new CustomizeMessage(source);
		}

		@Override
		public CustomizeMessage[] newArray(int size) {
			return new CustomizeMessage[size];
		}
	};

	public int getDataType() {
		return dataType;
	}

	public String getTitle() {
		return title;
	}

	public String getValue() {
		return value;
	}

	public long getTime() {
		return time;
	}
}
