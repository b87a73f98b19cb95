package com.sydara.android.strategy.component.analyze;

import com.sydara.android.strategy.base.BaseHandler;
import com.sydara.android.strategy.model.GuideModel;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Builds one GuideModel per RowValue element and appends it to the list passed in. The caller owns
 * the list and reads it after parsing.
 */
public class GetGuideListHandler extends BaseHandler {
	private GuideModel guideInfo;
	private List<GuideModel> guideList;
	private String tagName;
	private String text;	// the current element's text read so far
	
	public GetGuideListHandler(List<GuideModel> guideList) {
		super(guideList);
		this.guideList = guideList;
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// The parser may hand an element's text over in several pieces (at an entity or in long
		// text), so each piece is added to what was read before.
		String tem = text += new String(ch,start,length);
		// Text is routed by the innermost open tag. Text under any tag other than id, subject,
		// title or content is dropped.
		if(tagName.equals("id")){
			guideInfo.setId(tem);
		}
		else if(tagName.equals("subject")){
			guideInfo.setSubject(tem);
		}
		else if(tagName.equals("title")){
			guideInfo.setTitle(tem);
		}
		else if(tagName.equals("content")){
			guideInfo.setContent(tem);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		// The closing name has to be read before tagName is cleared, because the RowValue check
		// needs it. The row is added only when RowValue closes.
		tagName = localName;
		if(tagName.equals("RowValue")){
			guideList.add(guideInfo);
		}
		tagName="";
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		tagName = localName;
		text = "";
		if(tagName.equals("RowValue")){
			guideInfo = new GuideModel();
		}
	}
	
}
