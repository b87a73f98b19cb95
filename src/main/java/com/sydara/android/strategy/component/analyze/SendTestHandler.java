/*
 * Reads a test-submission reply with SAX and stores the text of three elements into the
 * SendTestModel passed to the constructor, which the caller reads after parsing.
 */
package com.sydara.android.strategy.component.analyze;

import com.sydara.android.strategy.base.BaseHandler;
import com.sydara.android.strategy.model.SendTestModel;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class SendTestHandler extends BaseHandler {
	private String tagName;
	private SendTestModel testResult;
	
	public SendTestHandler(SendTestModel testResult) {
		super(testResult);
		this.testResult = testResult;
	}
	

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// Each call sets the field to this piece alone, untrimmed; if the parser splits an
		// element's text, the last piece replaces the earlier ones.
		String tem = new String(ch,start,length);
		if(tagName.equals("estspace")){
			testResult.setIsLastTest(tem);
		}
		else if(tagName.equals("istrue")){
			testResult.setTrueNo(tem);
		}
		else if(tagName.equals("num")){
			testResult.setTestCount(tem);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		tagName = "";
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		tagName = localName;
	}

}
