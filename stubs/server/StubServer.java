// Stand-in for the app's SOAP server (not the real thing): answers the SOAP 1.1 calls the app makes on the five
// /ssq/services/* end points from an in-memory store loaded from a JSON data file (see README-section.md), and
// serves uploaded files, thumbnails, video stills and the version's APK by plain HTTP GET under /files/.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

import javax.imageio.ImageIO;

public final class StubServer
{
	private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	private static final Pattern RELATIVE = Pattern.compile("@(-?\\d+)(.*)", Pattern.DOTALL);
	private static final Pattern TAG = Pattern.compile("<([\\w.:-]+)[^>]*?(/?)>");
	private static final Pattern ENTITY = Pattern.compile("&(#x?)?(\\w+);");
	private static final Map<String, String> ENTITIES = Map.of("lt", "<", "gt", ">", "amp", "&", "quot", "\"", "apos", "'");
	private static final Map<String, String> SERVICE = new HashMap<>();
	// method -> {array key (in the data file's device user and in the reply), key holding the record's time}
	private static final Map<String, String[]> SERIES = new HashMap<>();
	private static final String[] USER_KEYS = {"deviceUserID", "deviceUserName", "deviceUserNickName",
			"deviceUserHeadPortrait", "healthGoal", "healthTime", "fileName"};
	private static final String[] HEALTH_KEYS = {"goal", "status", "heartRate", "shrinkVal", "diastolicVal",
			"saturation", "temperature", "ecgStatus", "URANStatus"};

	static
	{
		System.setProperty("java.awt.headless", "true");
		String[][] services = {
				{"mobileBindService", "getPhoneUserStatus updatePhoneUserInfo phoneUserLogin getDeviceUserInfo "
						+ "getPhoneBindDeviceStatus phoneBindDevice unbindPhoneAndDevice updateDeviceInfoForPhone "
						+ "updateDeviceUserInfoForPhone getPhoneUserHeadPortrait getVersionInfo uploadError"},
				{"deviceService", "getDeviceUserHeadPortrait"},
				{"photoService", "phoneUploadFile phoneGetUploadedFiles phoneDeleteFilesByFileName"},
				{"healthService", "getHealthData getHealthCheckWithDays getBloodSugar getBloodPressure getOxygen getTemperature"},
				{"sleepService", "getSleepUserInfo getSleepRange getSleepInBedList getSleepRemind"}};
		for (String[] s : services)
		{
			for (String m : s[1].split(" "))
			{
				SERVICE.put(m, s[0]);
			}
		}
		String[][] series = {
				{"getHealthCheckWithDays", "healthFlag", "healthCheckTime"},
				{"getBloodSugar", "bloodSugar", "launchDateTime"},
				{"getBloodPressure", "bloodPressure", "launchDateTime"},
				{"getOxygen", "oxygen", "launchDateTime"},
				{"getTemperature", "temperature", "launchDateTime"},
				{"getSleepUserInfo", "sleepUserInfo", "date"},
				{"getSleepRange", "sleepRange", "date"},
				{"getSleepInBedList", "sleepInBedTimeList", "date"},
				{"getSleepRemind", "remainList", "date"}};
		for (String[] s : series)
		{
			SERIES.put(s[0], new String[] {s[1], s[2]});
		}
	}

	private final Map<String, Object> m_data;
	private final File m_base;
	private final File m_dir;
	private HttpServer m_server;
	private ExecutorService m_pool;
	private int m_seq = 0;
	private boolean m_log = false;

	private StubServer(Map<String, Object> data, File base) throws IOException
	{
		m_data = data;
		m_base = base;
		m_dir = Files.createTempDirectory("stubserver").toFile();
		new File(m_dir, "thumb").mkdir();
		new File(m_dir, "still").mkdir();
	}

	/** Command line: {@code port dataFile}; port 0 takes a free port. Runs until killed. */
	public static void main(String[] args) throws Exception
	{
		StubServer s = start(Integer.parseInt(args[0]), new File(args[1]).toPath());
		s.m_log = true;
		Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
		System.out.println("StubServer listening on " + s.url());
		Thread.currentThread().join();
	}

	public static StubServer start(int port, Path dataFile) throws IOException
	{
		try (InputStream in = Files.newInputStream(dataFile))
		{
			return start(port, in, dataFile.toAbsolutePath().getParent().toFile());
		}
	}

	/** Relative file paths in the data (version.apk, headPortrait) are then taken from the working folder. */
	public static StubServer start(int port, InputStream data) throws IOException
	{
		return start(port, data, null);
	}

	@SuppressWarnings("unchecked")
	private static StubServer start(int port, InputStream data, File base) throws IOException
	{
		Map<String, Object> root = Json.object(new String(data.readAllBytes(), StandardCharsets.UTF_8));
		StubServer s = new StubServer((Map<String, Object>) resolve(root), base);
		s.m_server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		s.m_pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "stubserver");
			t.setDaemon(true);
			return t;
		});
		s.m_server.setExecutor(s.m_pool);
		s.m_server.createContext("/", s::handle);
		s.m_server.start();
		return s;
	}

	public int port()
	{
		return m_server.getAddress().getPort();
	}

	/** e.g. "http://127.0.0.1:8123", the value for the app's system property selvinex.server. */
	public String url()
	{
		return "http://127.0.0.1:" + port();
	}

	public void stop()
	{
		m_server.stop(0);
		m_pool.shutdownNow();
		delete(m_dir);
	}

	/** The live store (the data file's tree, changed by the calls); lock on the server to change it while running. */
	public Map<String, Object> data()
	{
		return m_data;
	}

	/** The phone user's record (phoneNumber, weixinNum, pushId, phoneUserName, phoneUserHeadPortrait, binds...), or null. */
	public synchronized Map<String, Object> phone(String phoneNumber)
	{
		return find(list(m_data, "phones"), "phoneNumber", phoneNumber);
	}

	/** Plays the device's part: accepts the phone's pending application. False if there is none. */
	public synchronized boolean acceptBind(String phoneNumber, String deviceId)
	{
		Map<String, Object> p = phone(phoneNumber);
		Map<String, Object> b = p == null ? null : find(list(p, "binds"), "deviceID", deviceId);
		if (b == null)
		{
			return false;
		}
		b.put("status", "2");
		return true;
	}

	// ------------------------------------------------------------------------------------------- HTTP

	private void handle(HttpExchange x) throws IOException
	{
		try
		{
			String path = x.getRequestURI().getPath();
			if ("GET".equals(x.getRequestMethod()) && path.startsWith("/files/"))
			{
				File f = file(path.substring(7));
				if (f == null || !f.isFile())
				{
					send(x, 404, "text/plain", "not found".getBytes());
				}
				else
				{
					String n = f.getName();
					send(x, 200, n.endsWith(".jpg") ? "image/jpeg" : n.endsWith(".mp4") ? "video/mp4"
							: "application/octet-stream", Files.readAllBytes(f.toPath()));
				}
				return;
			}
			if (!"POST".equals(x.getRequestMethod()) || !path.startsWith("/ssq/services/"))
			{
				send(x, 404, "text/plain", "not found".getBytes());
				return;
			}
			InputStream in = x.getRequestBody();
			if ("gzip".equalsIgnoreCase(x.getRequestHeaders().getFirst("Content-Encoding")))
			{
				in = new GZIPInputStream(in);
			}
			// The body is always decoded as UTF-8, whatever charset the Content-Type header or the
			// XML declaration names.
			String[] call = request(new String(in.readAllBytes(), StandardCharsets.UTF_8));
			String method = call[0];
			String json = call[1];
			String service = path.substring(14).replace("/", "");
			Map<String, Object> reply;
			try
			{
				reply = call(service, method, Json.object(json));
			}
			catch (RuntimeException | IOException e)
			{
				reply = error(-1, e.toString());
			}
			String out = Json.write(reply);
			if (m_log)
			{
				System.out.println(service + " " + method + " " + cut(json) + "\n  -> " + cut(out));
			}
			out = out.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
			send(x, 200, "text/xml;charset=utf-8", ("<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
					+ "<soap:Body><ns2:" + method + "Response xmlns:ns2=\"http://webservice.ssq/\"><return>" + out
					+ "</return></ns2:" + method + "Response></soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8));
		}
		catch (Exception e)
		{
			// A request that cannot be read gets HTTP 400 with plain text, unlike SOAP 1.1, which
			// answers a processing error with status 500 and a Fault element inside an envelope.
			send(x, 400, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
		}
	}

	private static void send(HttpExchange x, int code, String type, byte[] b) throws IOException
	{
		x.getResponseHeaders().set("Content-Type", type);
		x.sendResponseHeaders(code, b.length);
		try (OutputStream o = x.getResponseBody())
		{
			o.write(b);
		}
	}

	// {method, JSON} of a SOAP request: the local name of the Body's first element, the text of its second child.
	private static String[] request(String s)
	{
		// Tags are found by pattern rather than by an XML parser: namespace prefixes are dropped
		// and never checked, and CDATA sections and XML comments are not understood, so their
		// markers stay in the extracted text.
		Matcher m = TAG.matcher(s);
		String method = null;
		int pos = 0;
		for (int i = -1; pos >= 0 && m.find(pos); i++)
		{
			pos = m.end();
			String name = m.group(1).substring(m.group(1).indexOf(':') + 1);
			if (i < 0)
			{
				i = name.equals("Body") ? -1 : -2;	// the Body: its first element comes next
				continue;
			}
			if (i == 0)
			{
				method = name;
				continue;
			}
			String text = "";
			if (m.group(2).isEmpty())
			{
				pos = s.indexOf("</" + m.group(1), pos);
				text = s.substring(m.end(), pos);
			}
			if (i == 2)
			{
				return new String[] {method, unxml(text)};
			}
		}
		if (method == null)
		{
			throw new IllegalArgumentException("no SOAP Body element");
		}
		return new String[] {method, ""};
	}

	private static String unxml(String t)
	{
		Matcher m = ENTITY.matcher(t);
		StringBuilder sb = new StringBuilder();
		while (m.find())
		{
			String r = m.group(1) == null ? ENTITIES.getOrDefault(m.group(2), m.group())
					: new String(Character.toChars(Integer.parseInt(m.group(2), m.group(1).length() == 2 ? 16 : 10)));
			m.appendReplacement(sb, Matcher.quoteReplacement(r));
		}
		return m.appendTail(sb).toString();
	}

	private static String cut(String s)
	{
		return s.length() > 300 ? s.substring(0, 300) + "...(" + s.length() + ")" : s;
	}

	// A file under /files/: "apk/<name>" is the current version's APK, anything else lies in the upload folder.
	private synchronized File file(String rel) throws IOException
	{
		if (rel.startsWith("apk/"))
		{
			File f = apk();
			return f != null && f.getName().equals(rel.substring(4)) ? f : null;
		}
		File f = new File(m_dir, rel).getCanonicalFile();
		return f.getPath().startsWith(m_dir.getCanonicalPath() + File.separator) ? f : null;
	}

	private File apk()
	{
		String a = str(map(m_data.get("version")), "apk");
		if (a.isEmpty())
		{
			return null;
		}
		File f = new File(a);
		return f.isAbsolute() || m_base == null ? f : new File(m_base, a);
	}

	// ------------------------------------------------------------------------------------------- calls

	synchronized Map<String, Object> call(String service, String method, Map<String, Object> q) throws IOException
	{
		if (!service.equals(SERVICE.get(method)))
		{
			return error(-2, "no method " + method + " in " + service);
		}
		if (SERIES.containsKey(method))
		{
			return series(method, q);
		}
		String number = str(q, "phoneNumber");
		Map<String, Object> p = phone(number);
		Map<String, Object> r = ok(0);
		switch (method)
		{
		case "getPhoneUserStatus":
			r.put("status", p == null ? "0" : "1");
			return r;
		case "updatePhoneUserInfo":
			if (number.isEmpty())
			{
				return error(-2, "phoneNumber missing");
			}
			if (p == null)
			{
				p = new LinkedHashMap<>();
				p.put("phoneNumber", number);
				list(m_data, "phones").add(p);
			}
			for (String k : new String[] {"weixinNum", "pushId", "phoneUserName", "phoneUserHeadPortrait"})
			{
				if (!str(q, k).isEmpty())
				{
					p.put(k, str(q, k));
				}
			}
			return r;
		case "uploadError":
			list(m_data, "errors").add(q);
			return r;
		case "getVersionInfo":
			return version(q);
		case "getDeviceUserHeadPortrait":
			return userPortrait(str(q, "deviceUserID"));
		case "phoneDeleteFilesByFileName":
			return delete(q);
		case "getHealthData":
			Map<String, Object> u = user(str(q, "deviceUserID"));
			Map<String, Object> h = u == null ? null : map(u.get("HealthData"));
			if (h == null)
			{
				return u == null ? error(-2, "unknown device user") : error(1, "no health data");
			}
			Map<String, Object> o = new LinkedHashMap<>();
			for (String k : HEALTH_KEYS)
			{
				o.put(k, str(h, k));
			}
			r.put("healthData", o);
			return r;
		}
		if (p == null)
		{
			return error(-2, "phone user " + number + " not registered");
		}
		String deviceId = str(q, "deviceID");
		Map<String, Object> d = find(list(m_data, "devices"), "deviceID", deviceId);
		Map<String, Object> b = find(list(p, "binds"), "deviceID", deviceId);
		switch (method)
		{
		case "phoneUserLogin":
			for (String k : new String[] {"weixinNum", "pushId", "phoneUserName"})
			{
				r.put(k, str(p, k));
			}
			if (!str(p, "phoneUserHeadPortrait").isEmpty())
			{
				r.put("fileName", number + ".jpg");
			}
			return r;
		case "getPhoneUserHeadPortrait":
			if (str(p, "phoneUserHeadPortrait").isEmpty())
			{
				return error(1, "no head portrait");
			}
			r.put("phoneUserHeadPortrait", str(p, "phoneUserHeadPortrait"));
			return r;
		case "getDeviceUserInfo":
			return deviceUsers(p);
		case "phoneUploadFile":
			return upload(p, q);
		case "phoneGetUploadedFiles":
			return uploaded(p, str(q, "timeSpan"));
		case "updateDeviceUserInfoForPhone":
			String id = str(q, "deviceUserID");
			for (Map<String, Object> e : list(p, "binds"))
			{
				Map<String, Object> bd = find(list(m_data, "devices"), "deviceID", str(e, "deviceID"));
				if ("2".equals(str(e, "status")) && bd != null && find(list(bd, "users"), "deviceUserID", id) != null)
				{
					obj(p, "userNickNames").put(id, str(q, "deviceUserNickName"));
					return r;
				}
			}
			return error(-2, "device user " + id + " is not on a device bound to " + number);
		}
		if (d == null)
		{
			return error(-2, "unknown device " + deviceId);
		}
		switch (method)
		{
		case "getPhoneBindDeviceStatus":
			r.put("status", b == null ? "0" : str(b, "status"));
			return r;
		case "phoneBindDevice":
			if (b == null)
			{
				b = new LinkedHashMap<>();
				b.put("deviceID", deviceId);
				b.put("status", "true".equals(str(d, "autoAccept")) ? "2" : "1");
				list(p, "binds").add(b);
			}
			return r;
		case "unbindPhoneAndDevice":
			if (b == null)
			{
				return error(-2, number + " is not bound to " + deviceId);
			}
			list(p, "binds").remove(b);
			return r;
		case "updateDeviceInfoForPhone":
			if (b == null || !"2".equals(str(b, "status")))
			{
				return error(-2, number + " is not bound to " + deviceId);
			}
			b.put("deviceNickName", str(q, "deviceNickName"));
			return r;
		}
		return error(-2, "no method " + method);
	}

	private Map<String, Object> deviceUsers(Map<String, Object> p)
	{
		List<Object> devices = new ArrayList<>();
		for (Map<String, Object> b : list(p, "binds"))
		{
			Map<String, Object> d = find(list(m_data, "devices"), "deviceID", str(b, "deviceID"));
			if (d == null || !"2".equals(str(b, "status")))
			{
				continue;
			}
			List<Object> users = new ArrayList<>();
			for (Map<String, Object> u : list(d, "users"))
			{
				Map<String, Object> e = new LinkedHashMap<>();
				for (String k : USER_KEYS)
				{
					e.put(k, str(u, k));
				}
				String nick = str(obj(p, "userNickNames"), str(u, "deviceUserID"));
				if (!nick.isEmpty())
				{
					e.put("deviceUserNickName", nick);
				}
				if (str(u, "fileName").isEmpty())
				{
					e.put("fileName", str(u, "deviceUserID") + ".jpg");
				}
				users.add(e);
			}
			Map<String, Object> e = new LinkedHashMap<>();
			e.put("deviceID", str(d, "deviceID"));
			e.put("deviceNickName", b.containsKey("deviceNickName") ? str(b, "deviceNickName") : str(d, "deviceNickName"));
			e.put("deviceUserInfo", users);
			devices.add(e);
		}
		Map<String, Object> r = devices.isEmpty() ? error(1, "no device bound") : ok(0);
		r.put("deviceInfo", devices);
		return r;
	}

	private Map<String, Object> version(Map<String, Object> q)
	{
		Map<String, Object> v = map(m_data.get("version"));
		if (v == null || (v.containsKey("packageName") && !str(v, "packageName").equals(str(q, "packageName"))))
		{
			return error(-2, "no version info for " + str(q, "packageName"));
		}
		Map<String, Object> r = ok(0);
		for (String k : new String[] {"appName", "version", "time", "describe"})
		{
			r.put(k, str(v, k));
		}
		File f = apk();
		r.put("url", url() + "/files/apk/" + (f != null ? f.getName() : str(v, "appName") + ".apk"));
		r.put("size", String.valueOf(f != null && f.isFile() ? f.length() : 0));
		return r;
	}

	private Map<String, Object> userPortrait(String id) throws IOException
	{
		Map<String, Object> u = user(id);
		if (u == null)
		{
			return error(-2, "unknown device user " + id);
		}
		String path = str(u, "headPortrait");
		byte[] b;
		if (path.isEmpty())
		{
			BufferedImage img = picture(120, 120, id.hashCode());
			Graphics2D g = img.createGraphics();
			g.setColor(Color.WHITE);
			g.fillOval(38, 18, 44, 44);
			g.fillOval(18, 70, 84, 80);
			g.dispose();
			b = jpeg(img);
		}
		else
		{
			File f = new File(path);
			b = Files.readAllBytes((f.isAbsolute() || m_base == null ? f : new File(m_base, path)).toPath());
		}
		Map<String, Object> r = ok(0);
		r.put("deviceUserHeadPortrait", Base64.getEncoder().encodeToString(b));
		return r;
	}

	// Health and sleep records of one device user, filtered by the request's timeSpan / date / time / count.
	private Map<String, Object> series(String method, Map<String, Object> q)
	{
		String[] s = SERIES.get(method);
		Map<String, Object> u = user(str(q, "deviceUserID"));
		if (u == null)
		{
			return error(-2, "unknown device user " + str(q, "deviceUserID"));
		}
		List<Map<String, Object>> recs = new ArrayList<>(list(u, s[0]));
		recs.sort(Comparator.comparing((Map<String, Object> m) -> str(m, s[1])).reversed());
		// getSleepRemind's "time": the reminders from then on
		String span = str(q, "time").isEmpty() ? str(q, q.containsKey("timeSpan") ? "timeSpan" : "date") : str(q, "time") + ";100,0,0";
		String flag = str(q, "healthFlag");
		// getSleepUserInfo without a date: the newest night up to the current one (today from noon on, else yesterday)
		boolean latest = span.isEmpty() && method.equals("getSleepUserInfo");
		if (latest)
		{
			span = LocalDate.now().minusDays(LocalDateTime.now().getHour() < 12 ? 1 : 0).format(DAY) + ";-100,0,0";
		}
		List<Object> out = new ArrayList<>();
		for (Map<String, Object> m : recs)
		{
			if (within(str(m, s[1]), span) && (flag.isEmpty() || !m.containsKey("healthFlag") || flag.equals(str(m, "healthFlag"))))
			{
				out.add(flat(m));
			}
		}
		int count = latest ? 1 : str(q, "count").isEmpty() ? out.size() : Integer.parseInt(str(q, "count"));
		out = new ArrayList<>(out.subList(0, Math.min(count, out.size())));
		Map<String, Object> r = out.isEmpty() ? error(1, "no records") : ok(0);
		r.put(s[0], out);
		return r;
	}

	// ------------------------------------------------------------------------------------------- files

	private Map<String, Object> upload(Map<String, Object> p, Map<String, Object> q) throws IOException
	{
		byte[] bytes = Base64.getMimeDecoder().decode(str(q, "fileByte"));
		if (bytes.length == 0)
		{
			return error(-2, "no file content");
		}
		String orig = str(q, "fileName");
		int dot = orig.lastIndexOf('.');
		boolean video = "1".equals(str(q, "fileType")) || orig.toLowerCase().endsWith(".mp4");
		String ext = dot >= 0 ? orig.substring(dot + 1) : video ? "mp4" : "jpg";
		String stem = "u" + (++m_seq) + "_" + (dot >= 0 ? orig.substring(0, dot) : orig).replaceAll("[^A-Za-z0-9_-]", "_");
		Files.write(new File(m_dir, stem + "." + ext).toPath(), bytes);
		BufferedImage img = video ? null : ImageIO.read(new ByteArrayInputStream(bytes));
		if (img == null)
		{
			img = picture(320, 240, stem.hashCode());
			if (video)
			{
				Graphics2D g = img.createGraphics();
				g.setColor(Color.WHITE);
				g.fillPolygon(new int[] {130, 130, 200}, new int[] {80, 160, 120}, 3);
				g.dispose();
				Files.write(new File(m_dir, "still/" + stem + ".jpg").toPath(), jpeg(img));
			}
		}
		double k = Math.min(1.0, 200.0 / Math.max(img.getWidth(), img.getHeight()));
		BufferedImage t = new BufferedImage(Math.max(1, (int) (img.getWidth() * k)), Math.max(1, (int) (img.getHeight() * k)),
				BufferedImage.TYPE_INT_RGB);
		Graphics2D g = t.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		g.drawImage(img, 0, 0, t.getWidth(), t.getHeight(), null);
		g.dispose();
		Files.write(new File(m_dir, "thumb/" + stem + ".jpg").toPath(), jpeg(t));
		List<Object> to = new ArrayList<>();
		for (Object o : q.get("receiveDevice") instanceof List ? (List<?>) q.get("receiveDevice") : new ArrayList<>())
		{
			to.add(str(map(o), "deviceID"));
		}
		Map<String, Object> f = new LinkedHashMap<>();
		f.put("name", stem + "." + ext);
		f.put("stem", stem);
		f.put("phoneNumber", str(p, "phoneNumber"));
		f.put("fileType", video ? "1" : "0");
		f.put("fileDescription", str(q, "fileDescription"));
		f.put("fileUploadTime", LocalDateTime.now().format(TIME));
		f.put("receiveDevice", to);
		list(m_data, "files").add(f);
		return ok(0);
	}

	private Map<String, Object> uploaded(Map<String, Object> p, String span)
	{
		List<Map<String, Object>> files = new ArrayList<>();
		for (Map<String, Object> f : list(m_data, "files"))
		{
			if (str(f, "phoneNumber").equals(str(p, "phoneNumber")) && within(str(f, "fileUploadTime"), span))
			{
				files.add(0, f);	// newest upload first among equal times
			}
		}
		files.sort(Comparator.comparing((Map<String, Object> m) -> str(m, "fileUploadTime")).reversed());
		Map<String, List<Object>> days = new LinkedHashMap<>();
		for (Map<String, Object> f : files)
		{
			Map<String, Object> e = new LinkedHashMap<>();
			e.put("fileType", str(f, "fileType"));
			for (String k : new String[] {"fileUploadTime", "fileDescription", "phoneNumber"})
			{
				e.put(k, str(f, k));
			}
			e.put("filePointOfPraise", "0");
			e.put("phoneUserNickName", str(p, "phoneUserName"));
			e.put("fileUrl", url() + "/files/" + str(f, "name"));
			e.put("fileBriefUrl", url() + "/files/thumb/" + str(f, "stem") + ".jpg");
			if ("1".equals(str(f, "fileType")))
			{
				e.put("fileVideoScreenshotUrl", url() + "/files/still/" + str(f, "stem") + ".jpg");
			}
			days.computeIfAbsent(str(f, "fileUploadTime").substring(0, 10), d -> new ArrayList<>()).add(e);
		}
		List<Object> groups = new ArrayList<>();
		for (Map.Entry<String, List<Object>> d : days.entrySet())
		{
			Map<String, Object> e = new LinkedHashMap<>();
			e.put("date", d.getKey());
			e.put("dateFiles", d.getValue());
			groups.add(e);
		}
		Map<String, Object> r = groups.isEmpty() ? error(1, "no files") : ok(0);
		r.put("files", groups);
		return r;
	}

	private Map<String, Object> delete(Map<String, Object> q)
	{
		List<String> missing = new ArrayList<>();
		for (Object o : q.get("files") instanceof List ? (List<?>) q.get("files") : new ArrayList<>())
		{
			String name = str(map(o), "fileName");
			Map<String, Object> f = find(list(m_data, "files"), "name", name);
			if (f == null)
			{
				missing.add(name);
				continue;
			}
			list(m_data, "files").remove(f);
			for (String n : new String[] {name, "thumb/" + str(f, "stem") + ".jpg", "still/" + str(f, "stem") + ".jpg"})
			{
				new File(m_dir, n).delete();
			}
		}
		return missing.isEmpty() ? ok(0) : error(-2, "no such file: " + String.join(", ", missing));
	}

	// A gradient with some noise (so JPEGs stay above the app's 1 KB minimum), seeded per name.
	private static BufferedImage picture(int w, int h, long seed)
	{
		Random r = new Random(seed);
		Color a = new Color(r.nextInt(0xffffff)), c = new Color(r.nextInt(0xffffff));
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < h; y++)
		{
			for (int x = 0; x < w; x++)
			{
				float t = (x + y) / (float) (w + h);
				int n = r.nextInt(24);
				img.setRGB(x, y, new Color(Math.min(255, (int) (a.getRed() * (1 - t) + c.getRed() * t) + n),
						Math.min(255, (int) (a.getGreen() * (1 - t) + c.getGreen() * t) + n),
						Math.min(255, (int) (a.getBlue() * (1 - t) + c.getBlue() * t) + n)).getRGB());
			}
		}
		return img;
	}

	private static byte[] jpeg(BufferedImage img) throws IOException
	{
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		ImageIO.write(img, "jpg", o);
		return o.toByteArray();
	}

	private static void delete(File f)
	{
		File[] l = f.listFiles();
		for (int i = 0; l != null && i < l.length; i++)
		{
			delete(l[i]);
		}
		f.delete();
	}

	// ------------------------------------------------------------------------------------------- store

	private Map<String, Object> user(String id)
	{
		for (Map<String, Object> d : list(m_data, "devices"))
		{
			Map<String, Object> u = find(list(d, "users"), "deviceUserID", id);
			if (u != null)
			{
				return u;
			}
		}
		return null;
	}

	private static Map<String, Object> ok(int code)
	{
		Map<String, Object> r = new LinkedHashMap<>();
		r.put("errorCode", code);
		r.put("msg", "");
		return r;
	}

	private static Map<String, Object> error(int code, String msg)
	{
		Map<String, Object> r = ok(code);
		r.put("msg", msg);
		return r;
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> map(Object o)
	{
		return o instanceof Map ? (Map<String, Object>) o : null;
	}

	private static Map<String, Object> obj(Map<String, Object> m, String key)
	{
		if (map(m.get(key)) == null)
		{
			m.put(key, new LinkedHashMap<String, Object>());
		}
		return map(m.get(key));
	}

	@SuppressWarnings("unchecked")
	private static List<Map<String, Object>> list(Map<String, Object> m, String key)
	{
		if (!(m.get(key) instanceof List))
		{
			m.put(key, new ArrayList<Object>());
		}
		List<Map<String, Object>> l = (List<Map<String, Object>>) m.get(key);
		l.removeIf(e -> !(e instanceof Map));
		return l;
	}

	private static Map<String, Object> find(List<Map<String, Object>> l, String key, String value)
	{
		for (Map<String, Object> m : l)
		{
			if (value != null && value.equals(m.get(key)))
			{
				return m;
			}
		}
		return null;
	}

	private static String str(Map<String, Object> m, String key)
	{
		Object o = m == null ? null : m.get(key);
		return o == null ? "" : o instanceof String ? (String) o : Json.write(o);
	}

	// A reply record: nested arrays/objects (sleepRangeList, inBedTimeList...) go out as strings holding their JSON.
	private static Map<String, Object> flat(Map<String, Object> m)
	{
		Map<String, Object> r = new LinkedHashMap<>();
		for (String k : m.keySet())
		{
			r.put(k, str(m, k));
		}
		return r;
	}

	// "@-1" -> yesterday's "yyyy-MM-dd", "@0 08:30:00" -> today's date + " 08:30:00"; everything else unchanged.
	@SuppressWarnings("unchecked")
	private static Object resolve(Object o)
	{
		if (o instanceof Map)
		{
			((Map<String, Object>) o).replaceAll((k, v) -> resolve(v));
		}
		else if (o instanceof List)
		{
			((List<Object>) o).replaceAll(StubServer::resolve);
		}
		else if (o instanceof String)
		{
			Matcher m = RELATIVE.matcher((String) o);
			if (m.matches())
			{
				return LocalDate.now().plusDays(Long.parseLong(m.group(1))).format(DAY) + m.group(2);
			}
		}
		return o;
	}

	private static LocalDateTime at(String s)
	{
		s = s.trim();
		return s.length() >= 19 ? LocalDateTime.parse(s.substring(0, 19), TIME) : LocalDate.parse(s.substring(0, 10), DAY).atStartOfDay();
	}

	// True if time lies in span: "anchor;Y,M,D[,]" (anchor plus the offset, both ends included; a date-only anchor
	// covers whole days) or "start;end" (end excluded). An empty span covers everything.
	private static boolean within(String time, String span)
	{
		if (span.trim().isEmpty())
		{
			return true;
		}
		try
		{
			String[] p = span.split(";");
			LocalDateTime from = at(p[0]), to = from;
			String b = p.length > 1 ? p[1].trim() : "";
			if (b.matches("\\d{4}-.*"))
			{
				to = at(b).minusSeconds(1);
			}
			else if (!b.isEmpty())
			{
				String[] o = (b + ",0,0,0").split(",");
				to = from.plusYears(Long.parseLong(o[0].trim())).plusMonths(Long.parseLong(o[1].trim()))
						.plusDays(Long.parseLong(o[2].trim()));
			}
			if (to.isBefore(from))
			{
				LocalDateTime t = to;
				to = from;
				from = t;
			}
			if (p[0].trim().length() <= 10)
			{
				from = from.toLocalDate().atStartOfDay();
				to = to.toLocalDate().atTime(23, 59, 59);
			}
			LocalDateTime t = at(time);
			return !t.isBefore(from) && !t.isAfter(to);
		}
		catch (RuntimeException e)
		{
			return false;
		}
	}
}
