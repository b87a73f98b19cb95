/*
 * Runs a request on a background thread, parses the XML reply with the caller's BaseHandler, and
 * hands the handler's object to onTaskDone on the main thread. LoginTask and UpdateTask also call
 * the static parse. parse returns false for a null reader or for any exception thrown while
 * parsing, and it closes every non-null reader in its finally block. Whenever parse fails,
 * doInBackground returns null instead of the handler's object.
 */
package com.sydara.android.strategy.component.task;

import android.os.AsyncTask;

import com.sydara.android.strategy.base.BaseHandler;
import com.sydara.android.strategy.component.http.HttpConnect;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import org.apache.http.NameValuePair;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 向服务器发送请求并用传入的解析器解析返回的XML，回调解析得到的对象(无响应时为null)
 */
public class RequestTask extends AsyncTask<TaskCallbackListener, Void, Object> {
	private String url;
	private List<NameValuePair> values;
	private BaseHandler handler;
	private TaskCallbackListener callback;

	public RequestTask(String url, List<NameValuePair> values, BaseHandler handler) {
		this.url = url;
		this.values = values;
		this.handler = handler;
	}

	@Override
	protected Object doInBackground(TaskCallbackListener... params) {
		callback = params[0];
		if (parse(HttpConnect.sendDataResource(url, values), handler)) {
			return handler.getObject();
		}
		return null;
	}

	@Override
	protected void onPostExecute(Object result) {
		callback.onTaskDone(result);
	}

	/**
	 * 解析服务器返回的XML，解析类按localName匹配，所以解析器要识别命名空间；解析后关闭连接
	 * @return 是否解析成功
	 */
	public static boolean parse(BufferedReader reader, DefaultHandler handler) {
		if (reader == null) {
			return false;
		}
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setNamespaceAware(true);
			factory.newSAXParser().parse(new InputSource(reader), handler);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			try {
				reader.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
