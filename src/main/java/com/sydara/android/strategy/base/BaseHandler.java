/*
 * SAX handler base: subclasses fill or replace the object field while parsing, and callers read
 * the result back through getObject once parsing ends.
 */
package com.sydara.android.strategy.base;

import org.xml.sax.helpers.DefaultHandler;

/**
 * 解析器基类：保存构造时传入的对象，解析完成后交还给调用者
 */
public class BaseHandler extends DefaultHandler {
	protected Object object;

	public BaseHandler(Object object) {
		this.object = object;
	}

	public Object getObject() {
		return object;
	}
}
