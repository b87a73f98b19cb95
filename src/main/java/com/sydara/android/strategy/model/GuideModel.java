/*
 * Mutable bean for one guide entry, holding four strings that start null; each setter stores its
 * argument unchanged, null included.
 */
package com.sydara.android.strategy.model;

public class GuideModel {    //攻略模型类
	/**
	 * id is a String, not a number, so comparisons need equals rather than ==.
	 */
	private String id;
	private String subject;
	private String title;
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

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
