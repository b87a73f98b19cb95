/*
 * Stand-in for the app's backend servers (mobile.strategy.example, www.sample.example and the
 * avatar host res.strategy.example), on the JDK's own HTTP server. It keeps its own state, seeded
 * from backend-data.txt beside it: accounts, login sessions by cookie, QQ bindings, guides and their
 * votes, weekly tests with each user's answers, the mails it was asked to send, and the update entry.
 * Every answer is computed from the request and that state.
 * Run alone: mvn -q test-compile exec:java -Dexec.mainClass=com.sydara.backend.BackendStub -Dexec.classpathScope=test
 */
package com.sydara.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BackendStub implements HttpHandler {
	public static class Account {
		public String name, password, grade, userType, trueName, sex, userId;
	}

	public static class Guide {
		public String id, subjNo, title, summary, html;
		public int helpful, helpless;
	}

	public static class Question {
		public String text, answer;
		public String[] choices;
	}

	public static class Test {
		public String id, subjNo, title, content;
		public List<Question> questions = new ArrayList<Question>();
	}

	private static final File DIR = new File("stubs/backend");
	private static BackendStub running;

	public final Map<String, String> update = new LinkedHashMap<String, String>();
	public final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
	public final Map<String, String> subjects = new HashMap<String, String>();
	public final Map<String, Guide> guides = new LinkedHashMap<String, Guide>();
	public final Map<String, Test> tests = new LinkedHashMap<String, Test>();
	/** session cookie -> account name */
	public final Map<String, String> sessions = new HashMap<String, String>();
	/** QQ openid -> account name */
	public final Map<String, String> qqBindings = new HashMap<String, String>();
	/** account name -> test id -> the answers given, in order */
	public final Map<String, Map<String, List<String>>> answers = new HashMap<String, Map<String, List<String>>>();
	/** the accounts a password mail was sent to */
	public final List<String> mails = new ArrayList<String>();
	private HttpServer server;

	public static void main(String[] args) throws IOException {
		start();
		System.out.println("backend stand-in listening on 127.0.0.1:80");
	}

	/** Starts the stand-in on 127.0.0.1:80 once, with the seed data; later calls return it. */
	public static synchronized BackendStub start() throws IOException {
		if (running == null) {
			BackendStub backend = new BackendStub();
			backend.load();
			backend.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
			backend.server.createContext("/", backend);
			backend.server.start();
			running = backend;
		}
		return running;
	}

	/** Stops the stand-in, so that requests get no answer; start() makes a fresh one. */
	public static synchronized void stop() {
		if (running != null) {
			running.server.stop(0);
			running = null;
		}
	}

	private void load() throws IOException {
		Test test = null;
		for (String line : Files.readAllLines(new File(DIR, "backend-data.txt").toPath())) {
			String[] f = line.split("\t");
			if (line.startsWith("#") || f.length < 2) {
				continue;
			}
			if (f[0].equals("update")) {
				update.put("version", f[1]);
				update.put("versionName", f[2]);
				update.put("downurl", f[3]);
				update.put("content", f[4]);
			} else if (f[0].equals("account")) {
				addAccount(f[1], f[2], f[3], f[4], f[5], f[6]);
			} else if (f[0].equals("subject")) {
				subjects.put(f[1], f[2]);
			} else if (f[0].equals("guide")) {
				Guide guide = new Guide();
				guide.id = f[1];
				guide.subjNo = f[2];
				guide.title = f[3];
				guide.summary = f[4];
				guide.html = f[5];
				guides.put(guide.id, guide);
			} else if (f[0].equals("test")) {
				test = new Test();
				test.id = f[1];
				test.subjNo = f[2];
				test.title = f[3];
				test.content = f[4];
				tests.put(test.id, test);
			} else if (f[0].equals("question")) {
				Question q = new Question();
				q.text = f[2];
				q.choices = f[3].split("\\|");
				q.answer = f[4];
				tests.get(f[1]).questions.add(q);
			}
		}
	}

	private Account addAccount(String name, String password, String grade, String userType,
			String trueName, String sex) {
		Account a = new Account();
		a.name = name;
		a.password = password;
		a.grade = grade;
		a.userType = userType;
		a.trueName = trueName;
		a.sex = sex;
		a.userId = String.valueOf(1000 + accounts.size());
		accounts.put(name, a);
		return a;
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			if (path.startsWith("/qq/")) {
				reply(ex, "image/png", Files.readAllBytes(new File(DIR, "avatar.png").toPath()));
				return;
			}
			Map<String, String> form = form(ex);
			String body;
			synchronized (this) {
				body = answer(ex, path, form);
			}
			if (body == null) {
				reply(ex, "text/plain", null);
			} else {
				reply(ex, body.startsWith("<html") ? "text/html; charset=UTF-8"
						: body.startsWith("<") ? "text/xml; charset=UTF-8"
						: "text/plain; charset=UTF-8", body.getBytes("UTF-8"));
			}
		} finally {
			ex.close();
		}
	}

	private String answer(HttpExchange ex, String path, Map<String, String> form) {
		String user = sessions.get(cookie(ex));
		if (path.equals("/download/android_hunguide_update.xml")) {
			return xml("android", update);
		} else if (path.equals("/mcenter/login.qx")) {
			Account a = accounts.get(form.get("username"));
			if (a == null) {
				return xml("login", one("statu", "0"));
			} else if (!a.password.equals(form.get("password"))) {
				return xml("login", one("statu", "1"));
			}
			return login(ex, a);
		} else if (path.equals("/mcenter/qqlg.qxa")) {
			String name = qqBindings.get(form.get("OpenID"));
			return name == null ? "0" : accounts.get(name).userId;
		} else if (path.equals("/mcenter/qlg.qx")) {
			String name = qqBindings.get(form.get("OpenID"));
			return name == null ? xml("login", one("statu", "0")) : login(ex, accounts.get(name));
		} else if (path.equals("/mcenter/lead_t-b.qxa")) {
			Account a = accounts.get(form.get("userName"));
			if (a == null || form.get("OpenID") == null) {
				return "0";
			} else if (!a.password.equals(form.get("passWord"))) {
				return "1";
			}
			qqBindings.put(form.get("OpenID"), a.name);
			return "10";
		} else if (path.equals("/mcenter/lead_t-c.qxa")) {
			String name = form.get("userName");
			if (accounts.containsKey(name) || form.get("OpenID") == null) {
				return "1";
			}
			addAccount(name, form.get("passWord"), "12", "0", form.get("authnickname"), "");
			qqBindings.put(form.get("OpenID"), name);
			return "10";
		} else if (path.equals("/mregister/reg.qxa")) {
			String name = form.get("useremail");
			if (accounts.containsKey(name)) {
				return "1";
			} else if (name == null || form.get("upassword") == null || form.get("tid") == null
					|| form.get("usertype") == null) {
				return "2";
			}
			addAccount(name, form.get("upassword"), form.get("tid"), form.get("usertype"),
					form.get("truename"), "");
			return "10";
		} else if (path.equals("/reg/check_t-vl.qxa")) {
			return accounts.containsKey(form.get("loginname")) ? "2" : "0";
		} else if (path.equals("/reg/getp.qxa")) {
			if (!accounts.containsKey(form.get("loginname"))) {
				return "0";
			}
			mails.add(form.get("loginname"));
			return "1";
		} else if (path.equals("/mcenter/hunguide_t-chockweek.qxa")) {
			return xml("result", one("value", user == null ? "0" : "1"));
		} else if (path.equals("/mcenter/hunguide_t-in.qxa")) {
			List<String> chosen = subjectNumbers(form.get("subj"));
			StringBuilder rows = new StringBuilder();
			for (Guide g : guides.values()) {
				if (chosen.contains(g.subjNo)) {
					Map<String, String> row = new LinkedHashMap<String, String>();
					row.put("id", g.id);
					row.put("subject", subjects.get(g.subjNo));
					row.put("title", g.title);
					row.put("content", g.summary);
					rows.append(xml("RowValue", row));
				}
			}
			return "<guides>" + rows + "</guides>";
		} else if (path.equals("/mcenter/hunguide_t-indetail.qx")) {
			Guide g = guides.get(form.get("id"));
			return g == null ? "" : "<html><body>" + g.html + "</body></html>";
		} else if (path.equals("/mcenter/hunguide_t-share2.qxa")) {
			Guide g = guides.get(form.get("id"));
			Map<String, String> share = new LinkedHashMap<String, String>();
			if (g != null) {
				share.put("title", g.title);
				share.put("content", g.summary);
			}
			return xml("share", share);
		} else if (path.equals("/mcenter/hunguide_t-ishelp.qxa")) {
			Guide g = guides.get(form.get("id"));
			String cp = form.get("cp");
			boolean counted = g != null && ("1".equals(cp) || "2".equals(cp));
			if (counted && cp.equals("1")) {
				g.helpful++;
			} else if (counted) {
				g.helpless++;
			}
			return xml("result", one("value", counted ? "1" : "0"));
		} else if (path.equals("/mcenter/hunguide_t-textlist.qxa")) {
			List<String> chosen = subjectNumbers(form.get("subj"));
			StringBuilder rows = new StringBuilder();
			for (Test t : tests.values()) {
				if (chosen.contains(t.subjNo)) {
					Map<String, String> row = new LinkedHashMap<String, String>();
					row.put("id", t.id);
					row.put("subject", subjects.get(t.subjNo));
					row.put("subj", t.subjNo);
					row.put("title", t.title);
					row.put("content", t.content);
					row.put("num", String.valueOf(t.questions.size()));
					row.put("fnum", String.valueOf(given(user, t.id).size()));
					rows.append(xml("RowValue", row));
				}
			}
			return "<tests>" + rows + "</tests>";
		} else if (path.equals("/mcenter/hunguide_t-textdetail.qx")) {
			return testPage(user, tests.get(form.get("id")), form.get("pz"));
		} else if (path.equals("/mcenter/hunguide_t-answer.qxa")) {
			Test t = tests.get(form.get("sid"));
			List<String> given = given(user, form.get("sid"));
			Map<String, String> result = new LinkedHashMap<String, String>();
			if (user == null || t == null || !t.subjNo.equals(form.get("pz")) || form.get("ans") == null) {
				result.put("estspace", "0");
				return xml("answer", result);
			}
			if (given.size() < t.questions.size()) {
				given.add(form.get("ans"));
			}
			int left = t.questions.size() - given.size();
			int right = 0;
			for (int i = 0; i < given.size(); i++) {
				if (t.questions.get(i).answer.equals(given.get(i))) {
					right++;
				}
			}
			result.put("estspace", left == 0 ? "2" : left == 1 ? "3" : "1");
			result.put("istrue", String.valueOf(right));
			result.put("num", String.valueOf(t.questions.size()));
			return xml("answer", result);
		}
		return null;
	}

	/** Answers login.qx for an account whose password matched, and starts its session. */
	private String login(HttpExchange ex, Account a) {
		String session = UUID.randomUUID().toString();
		sessions.put(session, a.name);
		ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + session + "; Path=/");
		Map<String, String> info = new LinkedHashMap<String, String>();
		info.put("statu", "10");
		info.put("userid", a.userId);
		info.put("classid", "0");
		info.put("attstatus", a.userType);
		info.put("username", a.name);
		info.put("truename", a.trueName);
		info.put("sex", a.sex);
		info.put("grade", a.grade);
		return xml("login", info);
	}

	/** Unfinished: the user's next question; finished: question pz with the right answer. */
	private String testPage(String user, Test t, String pz) {
		if (t == null || user == null) {
			return "";
		}
		List<String> given = given(user, t.id);
		boolean finished = given.size() == t.questions.size();
		int no;
		try {
			no = finished ? Integer.parseInt(pz) : given.size() + 1;
		} catch (NumberFormatException e) {
			return "";
		}
		if (no < 1 || no > t.questions.size()) {
			return "";
		}
		Question q = t.questions.get(no - 1);
		StringBuilder page = new StringBuilder("<html><body><p>第" + no + "题：" + q.text + "</p>");
		for (String choice : q.choices) {
			String key = choice.substring(0, 1);
			page.append(finished ? "<p>" + choice + "</p>"
					: "<p><a href=\"javascript:test.checkOnAndroid('" + key + "')\">" + choice + "</a></p>");
		}
		if (finished) {
			page.append("<p>你的答案：" + given.get(no - 1) + "，正确答案：" + q.answer + "</p>");
		}
		return page.append("</body></html>").toString();
	}

	private List<String> given(String user, String testId) {
		if (user == null) {
			return new ArrayList<String>();
		}
		Map<String, List<String>> byTest = answers.get(user);
		if (byTest == null) {
			byTest = new HashMap<String, List<String>>();
			answers.put(user, byTest);
		}
		List<String> list = byTest.get(testId);
		if (list == null) {
			list = new ArrayList<String>();
			byTest.put(testId, list);
		}
		return list;
	}

	private static List<String> subjectNumbers(String subj) {
		List<String> numbers = new ArrayList<String>();
		for (String s : (subj == null ? "" : subj).split(",")) {
			numbers.add(s.trim());
		}
		return numbers;
	}

	private static Map<String, String> one(String tag, String value) {
		Map<String, String> map = new HashMap<String, String>();
		map.put(tag, value);
		return map;
	}

	private static String xml(String root, Map<String, String> fields) {
		StringBuilder out = new StringBuilder("<" + root + ">");
		for (Map.Entry<String, String> f : fields.entrySet()) {
			String v = f.getValue() == null ? "" : f.getValue();
			v = v.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
			out.append("<" + f.getKey() + ">" + v + "</" + f.getKey() + ">");
		}
		return out.append("</" + root + ">").toString();
	}

	private static String cookie(HttpExchange ex) {
		String header = ex.getRequestHeaders().getFirst("Cookie");
		if (header != null) {
			for (String c : header.split(";")) {
				if (c.trim().startsWith("JSESSIONID=")) {
					return c.trim().substring("JSESSIONID=".length());
				}
			}
		}
		return null;
	}

	private static Map<String, String> form(HttpExchange ex) throws IOException {
		InputStream in = ex.getRequestBody();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0;) {
			body.write(buf, 0, n);
		}
		String query = ex.getRequestURI().getRawQuery();
		String all = body.toString("UTF-8") + (query == null ? "" : "&" + query);
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : all.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
						URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return form;
	}

	private static void reply(HttpExchange ex, String type, byte[] body) throws IOException {
		if (body == null) {
			ex.sendResponseHeaders(HttpURLConnection.HTTP_NOT_FOUND, -1);
			return;
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(HttpURLConnection.HTTP_OK, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}
}
