/*
 * A plain mutable bean with client fields and display fields, each read and written through a
 * getter and setter that does no validation.
 */
package com.neusoft.snap.utils;

public class ClientInfo {
	private String token;// 系统tocken
	private String name;// 客户名称
	private String phone;// 电话
	private String address;// 地址
	private String email;// 邮箱
	private String department;// 所属部门
	private boolean enabled;// 客户编辑状态

	/**
	 * The display fields are unconstrained here: title, subtitle and status start as null, and
	 * count and total start at 0.
	 */
	private String title;
	private String subtitle;
	private String status;
	/**
	 * count and total are independent, and nothing in this class keeps count at or below total.
	 */
	private int count;
	private int total;
	/**
	 * visible starts as false until setVisible is called.
	 */
	private boolean visible;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getDepartment() {
		return department;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	/**
	 * enabled starts as false for a new instance.
	 */
	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}
}
