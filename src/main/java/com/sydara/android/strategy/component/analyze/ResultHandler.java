/*
 * Collects every text chunk in the response, across all elements, and at endDocument replaces the
 * constructor's string with the joined text, trimmed.
 */
package com.sydara.android.strategy.component.analyze;

import com.sydara.android.strategy.base.BaseHandler;

import org.xml.sax.SAXException;

/**
 * 读取服务器返回的结果文本(去掉首尾空白)
 */
public class ResultHandler extends BaseHandler {
	private StringBuilder text = new StringBuilder();

	public ResultHandler(String result) {
		super(result);
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		// SAX may split one text node over several calls, so chunks are appended rather than
		// assigned.
		text.append(ch, start, length);
	}

	@Override
	public void endDocument() throws SAXException {
		object = text.toString().trim();
	}
}
