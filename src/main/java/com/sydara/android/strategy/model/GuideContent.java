/*
 * Mutable bean: title and content start null, and each setter stores its argument unchecked.
 */
package com.sydara.android.strategy.model;

public class GuideContent {    //攻略分享内容模型类
	private String title;
	private String content;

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
