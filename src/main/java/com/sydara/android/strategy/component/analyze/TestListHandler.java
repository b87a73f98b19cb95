package com.sydara.android.strategy.component.analyze;

import com.sydara.android.strategy.base.BaseHandler;
import com.sydara.android.strategy.model.TestModel;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Creates one TestModel per RowValue element and appends it to the caller's list when that element
 * closes.
 */
public class TestListHandler extends BaseHandler {
	private List<TestModel> tests;
	private TestModel test;
	private String tagName;
	private String text;	// the current element's text read so far
	
	public TestListHandler(List<TestModel> tests) {
		super(tests);
		this.tests = tests;
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// The parser may hand an element's text over in several pieces (at an entity or in long
		// text), so each piece is added to what was read before.
		String tem = text += new String(ch,start,length);
		// subj and subject are different tags: subj goes to setSubNo and subject to setSubject.
		// fnum and num likewise fill different counts.
		if(tagName.equals("fnum")){
			test.setfCount(tem);
		}
		else if(tagName.equals("id")){
			test.setId(tem);
		}
		else if(tagName.equals("subject")){
			test.setSubject(tem);
		}
		else if(tagName.equals("subj")){
			test.setSubNo(tem);
		}
		else if(tagName.equals("title")){
			test.setTitle(tem);
		}
		else if(tagName.equals("content")){
			test.setContent(tem);
		}
		else if(tagName.equals("num")){
			test.setCount(tem);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		// The closing name must be checked before the reset, because the RowValue check needs it.
		tagName = localName;
		if(tagName.equals("RowValue")){
			tests.add(test);
		}
		tagName="";
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		tagName = localName;
		text = "";
		if(tagName.equals("RowValue")){
			test = new TestModel();
		}
	}
	
}
