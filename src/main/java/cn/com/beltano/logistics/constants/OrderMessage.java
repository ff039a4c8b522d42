/*
 * Serializable model of one order message in which every field is a String that starts as null and
 * is filled in from outside. contentType and status have setters but no getters, so they can be
 * read only through toString.
 */
package cn.com.beltano.logistics.constants;

import java.io.Serializable;

// 订单消息的数据模型
public class OrderMessage implements Serializable {
	private String summary;// 短信内容
	private String contentType;//短信类型
	private String userMessageId;
	private String createTime;//短信时间
	private String status;
	private String title;
	private String sourceId;
	private String sourceType;
	
	public String getSummary() {
		return summary;
	}
	public void setSummary(String summary) {
		this.summary = summary;
	}
	public String getUserMessageId() {
		return userMessageId;
	}
	public void setContentType(String contentType) {
		this.contentType = contentType;
	}
	public String getCreateTime() {
		return createTime;
	}
	public void setUserMessageId(String userMessageId) {
		this.userMessageId = userMessageId;
	}
	public String getTitle() {
		return title;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public String getSourceId() {
		return sourceId;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getSourceType() {
		return sourceType;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setSourceId(String sourceId) {
		this.sourceId = sourceId;
	}
	public void setSourceType(String sourceType) {
		this.sourceType = sourceType;
	}
	
	@Override
	public String toString() {
		// Lists all eight fields, printing unset ones as "null"; userMessageId and sourceId appear
		// under the labels userMessageID and sourceID.
		return "OrderMessage [summary=" + summary + ", contentType="
				+ contentType + ", userMessageID=" + userMessageId
				+ ", createTime=" + createTime + ", status=" + status
				+ ", title=" + title + ", sourceID=" + sourceId + ", sourceType="
				+ sourceType + "]";
	}
	
}
