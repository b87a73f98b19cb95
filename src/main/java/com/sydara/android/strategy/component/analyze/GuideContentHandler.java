package com.sydara.android.strategy.component.analyze;

import com.sydara.android.strategy.base.BaseHandler;
import com.sydara.android.strategy.model.GuideContent;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Fills the single GuideContent passed in from its title and content elements. There is no row
 * grouping, unlike the list handlers.
 */
public class GuideContentHandler extends BaseHandler {
	private GuideContent content;
	private String tagName;
	private String text;	// the current element's text read so far
	
	public GuideContentHandler(GuideContent content) {
		super(content);
		this.content = content;
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		// The parser may hand an element's text over in several pieces (at an entity or in long
		// text), so each piece is added to what was read before.
		String tem = text += new String(ch,start,length);
		if(tagName.equals("title")){
			content.setTitle(tem);
		}
		else if(tagName.equals("content")){
			content.setContent(tem);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		// Clearing the tag keeps whitespace after a closing tag from being written into title or
		// content.
		tagName = "";
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		tagName = localName;
		text = "";
	}
	
}
