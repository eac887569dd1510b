/*
 * Holds one circle record as plain string fields, each with a getter and setter; values are stored
 * exactly as given, and only inCircle is converted, on read.
 */
package com.jd.lib.story.entity;

public class CircleEntity {
	
	private String id;
	private String thirdCategory;
	private String imgUrl;
	private String categoryName;
	private String rank;
	/**
	 * Counts and rank are kept as text, so any arithmetic or numeric sorting requires the caller
	 * to parse them first.
	 */
	private String storyCnt;
	private String userCnt;
	private String description;
	private String name;
	private String secondCategory;
	private String categoryIcon;
	/**
	 * Stored as raw text but read back only as a boolean through getInCircle.
	 */
	private String inCircle;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getThirdCategory() {
		return thirdCategory;
	}
	public void setThirdCategory(String thirdCategory) {
		this.thirdCategory = thirdCategory;
	}
	public String getImgUrl() {
		return imgUrl;
	}
	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
	public String getCategoryName() {
		return categoryName;
	}
	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}
	public String getRank() {
		return rank;
	}
	public void setRank(String rank) {
		this.rank = rank;
	}
	public String getStoryCnt() {
		return storyCnt;
	}
	public void setStoryCnt(String storyCnt) {
		this.storyCnt = storyCnt;
	}
	public String getUserCnt() {
		return userCnt;
	}
	public void setUserCnt(String userCnt) {
		this.userCnt = userCnt;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getSecondCategory() {
		return secondCategory;
	}
	public void setSecondCategory(String secondCategory) {
		this.secondCategory = secondCategory;
	}
	public String getCategoryIcon() {
		return categoryIcon;
	}
	public void setCategoryIcon(String categoryIcon) {
		this.categoryIcon = categoryIcon;
	}
	/**
	 * Compares case-sensitively with the literal "true", so null, "TRUE", "1" or any other text
	 * all yield false.
	 */
	public boolean getInCircle() {
		return "true".equals(inCircle);
	}
	public void setInCircle(String inCircle) {
		this.inCircle = inCircle;
	}

	
}
