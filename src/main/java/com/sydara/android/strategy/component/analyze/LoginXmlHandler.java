/*
 * Parses a login reply with SAX and copies the text of known elements into static fields of
 * LoginInfoModel, so the result is shared state rather than a return value. startElement records
 * the open element's name and characters matches text against it.
 */
package com.sydara.android.strategy.component.analyze;

import com.sydara.android.strategy.model.LoginInfoModel;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class LoginXmlHandler extends DefaultHandler {
	private String tagName;
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		tagName = localName;
	}
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		// Clearing the name makes whitespace between elements match nothing, so it cannot
		// overwrite a field.
		tagName = "";
	}
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		String tem = new String(ch,start,length);
		if(tagName.equals("userid")){
			LoginInfoModel.userId = tem.trim();
		}
		else if(tagName.equals("classid")){
			LoginInfoModel.classId = tem.trim();
		}
		else if(tagName.equals("attstatus")){
			LoginInfoModel.status = tem.trim();
		}
		else if(tagName.equals("username")){
			LoginInfoModel.userName = tem.trim();
		}
		else if(tagName.equals("truename")){
			LoginInfoModel.trueName = tem.trim();
		}
		else if(tagName.equals("statu")){
			LoginInfoModel.resultCode = tem.trim();
		}
		else if(tagName.equals("sex")){
			LoginInfoModel.sex=tem;
		}
		else if(tagName.equals("grade")){
			LoginInfoModel.grade=tem;
		}
	}
}
