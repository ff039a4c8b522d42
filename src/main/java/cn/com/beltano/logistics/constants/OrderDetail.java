/*
 * Serializable bean for a cargo source's details: text fields plus whole-number quantity, weight,
 * count, volume and distance. Each field has a plain getter and a setter that stores the value
 * without checks. All fields are String or int, so default Java serialization writes each one as
 * it is.
 */
package cn.com.beltano.logistics.constants;

import java.io.Serializable;

// 货源详情数据模型
public class OrderDetail implements Serializable {
	/**
	 * Text fields start as empty strings, so their getters return "" rather than null until a
	 * setter stores null.
	 */
	private String title = ""; // 标题
	private String code = ""; // 编号
	private String remark = ""; // 备注
	private String address = ""; // 地址
	private String status = ""; // 状态
	private String fee = ""; // 费用
	private String region = ""; // 地域
	private String phone = ""; // 电话
	private String contact = ""; // 联系人
	private String company = ""; // 联系单位
	/**
	 * Numeric fields are int and start at 0, which their getters return until a setter runs.
	 */
	private int quantity = 0; // 配货数量
	private int weight = 0; // 配货重量
	private int count = 0; // 配货件数
	private int volume = 0; // 配货体积
	private int distance = 0; // 路程公里数
	private String note = ""; // 说明

	public String getTitle() {
		return title;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCode() {
		return code;
	}

	public void setWeight(int weight) {
		this.weight = weight;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getRemark() {
		return remark;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getPhone() {
		return phone;
	}

	public void setVolume(int volume) {
		this.volume = volume;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getStatus() {
		return status;
	}

	public void setDistance(int distance) {
		this.distance = distance;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getFee() {
		return fee;
	}

	public void setFee(String fee) {
		this.fee = fee;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getContact() {
		return contact;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public int getWeight() {
		return weight;
	}

	public int getVolume() {
		return volume;
	}

	public int getDistance() {
		return distance;
	}

	public String getNote() {
		return note;
	}

}
