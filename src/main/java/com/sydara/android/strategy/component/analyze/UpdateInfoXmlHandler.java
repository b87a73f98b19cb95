/*
 * Parses an update description with SAX into an UpdateInfoModel, which getUpdateInfo returns once
 * parsing is done. The model is created only at an android element, so that element must open
 * before version, downurl, versionName or content, or setting them hits a null model.
 */
package com.sydara.android.strategy.component.analyze;

import com.sydara.android.strategy.model.UpdateInfoModel;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class UpdateInfoXmlHandler extends DefaultHandler {
	private UpdateInfoModel updateInfo;
	private String tagName;
	private String content="";
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		tagName = localName;
		if(tagName.equals("android")){
			updateInfo = new UpdateInfoModel();
		}
	}
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		tagName = localName;
		// Content text is gathered across characters calls and written to the model only here,
		// then reset so a later content element starts empty.
		if(tagName.equals("content")){
			this.updateInfo.setContent(this.content);
			content = "";
		}
		tagName = "";
	}
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		String tem = new String(ch,start,length);
		if(tagName.equals("version")){
			this.updateInfo.setVersionCode(tem);
		}
		else if(tagName.equals("downurl")){
			this.updateInfo.setDownloadUrl(tem);
		}
		else if(tagName.equals("versionName")){
			this.updateInfo.setVersionName(tem);
		}
		else if(tagName.equals("content")){
			// content text may arrive in several chunks, so it is accumulated
			this.content+=tem;
		}
	}
	public UpdateInfoModel getUpdateInfo() {
		return updateInfo;
	}
	public void setUpdateInfo(UpdateInfoModel updateInfo) {
		this.updateInfo = updateInfo;
	}
	
}
