/*
 * Mutable bean for one test item: all seven fields are strings that start null, and each setter
 * stores its argument unchanged.
 */
package com.sydara.android.strategy.model;

public class TestModel {    //测试模型类
	private String id;
	private String subject;
	private String subNo;
	private String title;
	/**
	 * count and fCount are strings, so callers must parse them before any arithmetic or numeric
	 * comparison; as strings, "10" sorts before "9".
	 */
	private String count;
	private String fCount;
	private String content;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getSubNo() {
		return subNo;
	}

	public void setSubNo(String subNo) {
		this.subNo = subNo;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getfCount() {
		return fCount;
	}

	public void setfCount(String fCount) {
		this.fCount = fCount;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
