// Stand-in for the app's HTTP API server (AppConfig: HOME_URL + "api/<name>"): JDK HttpServer on loopback,
// state in memory, seeded from stubs/server/seed.txt. Run: java stubs/server/ApiServer.java [port]
package stub.server;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;
import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.UTF_8;

public class ApiServer {

	private static final List<String> IMINFO = List.of("imid", "acctname", "name", "hx_id", "hx_pass", "head_ico",
			"address", "sex", "age", "sign", "birthday", "constellation");
	private static final List<String> AGENT_IMAGES = List.of("callimg", "brand_ico", "wap_ico", "header_ico", "dial_ico");
	/** SailsManagerActivity 九宫格的功能（type）和标题 */
	private static final List<String> AGENT_TYPES = List.of("users", "edit", "sendmsg", "bill", "querycard", "cardlist",
			"cardpay", "addagent", "agentlist", "transfercard", "transfercardlog", "chanagepwd");
	private static final List<String> AGENT_TITLES = List.of("用户管理", "修改资料", "群发短信", "账单查询", "查询卡密", "卡密列表",
			"卡密充值", "添加代理", "代理列表", "转移卡密", "转移记录", "修改密码");

	private final HttpServer http;
	private final ExecutorService pool = Executors.newFixedThreadPool(4);
	private final Path seed;
	private final SecureRandom rnd = new SecureRandom();
	private String desKey, desIv, appKey, appId, managerKey;
	private State st;

	/** 一条拒绝：非 0 的 errcode，说明原因的 errmsg，可带 data */
	static final class Refused extends RuntimeException {
		final int code;
		final Object data;

		Refused(int code, String msg, Object data) {
			super(msg);
			this.code = code;
			this.data = data;
		}
	}

	/** 朋友圈动态 */
	static final class Post {
		int id;
		String user, msg, location, lag, lng, power = "0", tag = "";
		long created;
		int read, share;
		final List<Map<String, String>> files = new ArrayList<>();
		final List<Map<String, String>> comments = new ArrayList<>();
		final Map<String, Integer> praises = new LinkedHashMap<>(); // username -> praise id
	}

	/** 内存中的全部状态，reset() 时从种子文件重建 */
	static final class State {
		final Map<String, Map<String, String>> accounts = new LinkedHashMap<>();
		final Map<String, Map<String, String>> cards = new LinkedHashMap<>();
		final Map<String, Map<String, String>> agents = new LinkedHashMap<>();
		final Map<String, Map<String, String>> lotteries = new LinkedHashMap<>();
		final Map<String, String> login = new LinkedHashMap<>(), app = new LinkedHashMap<>(), ads = new LinkedHashMap<>();
		final Map<String, List<Map<String, String>>> banners = new LinkedHashMap<>();
		final TreeMap<Integer, Post> posts = new TreeMap<>();
		final Map<String, byte[]> files = new HashMap<>();
		final Map<String, String> voiceCodes = new HashMap<>();
		final Map<String, Integer> draws = new HashMap<>();
		final List<Map<String, String>> airPays = new ArrayList<>(); // 商家给账号的空中充值
		final List<String> callbacks = new ArrayList<>(), feedbacks = new ArrayList<>(), reports = new ArrayList<>(),
				requests = new ArrayList<>();
		int seq = 100, lastPost, lastImid = 10000;
	}

	private ApiServer(int port, Path seed) throws IOException {
		this.seed = seed;
		loadKeys();
		reset();
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::handle);
		http.setExecutor(pool);
		http.start();
	}

	/** 在 127.0.0.1:port 启动；种子文件取系统属性 stub.seed，否则工作目录下的 stubs/server/seed.txt */
	public static ApiServer start(int port) {
		Path seed = Path.of(System.getProperty("stub.seed", "stubs/server/seed.txt"));
		if (!Files.exists(seed) && Files.exists(Path.of("seed.txt"))) {
			seed = Path.of("seed.txt");
		}
		try {
			return new ApiServer(port, seed);
		} catch (IOException e) {
			throw new IllegalStateException("cannot start the API stand-in on port " + port + ": " + e, e);
		}
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	public static void main(String[] args) {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("stub.port", 8090);
		start(port);
		System.out.println("API stand-in listening on http://127.0.0.1:" + port + "/api/");
	}

	// ---- 给测试看的 ----

	/** 重新载入种子数据，丢掉所有改动和记录 */
	public synchronized void reset() {
		try {
			st = load(Files.readAllLines(seed, UTF_8));
		} catch (IOException e) {
			throw new IllegalStateException("cannot read seed " + seed.toAbsolutePath() + ": " + e, e);
		}
	}

	/** 把种子格式的行 (KIND|key=value...) 并入运行中的状态，如测试要的充值卡、账号或商家的字段 */
	public synchronized void add(String... lines) {
		apply(st, List.of(lines));
	}

	public int port() {
		return http.getAddress().getPort();
	}

	/** 最近一次给该号码播报的语音验证码 */
	public synchronized String lastVoiceCode(String username) {
		return st.voiceCodes.get(username);
	}

	/** 已发起的回拨，每条 "username->callnum" */
	public synchronized List<String> callbacks() {
		return new ArrayList<>(st.callbacks);
	}

	/** 收到的意见反馈，每条 "username: content" */
	public synchronized List<String> feedbacks() {
		return new ArrayList<>(st.feedbacks);
	}

	/** 收到的举报，每条 "username type=.. zoneid=.. against=.. cause=.." */
	public synchronized List<String> reports() {
		return new ArrayList<>(st.reports);
	}

	/** 收到的接口请求，每条 "name username" */
	public synchronized List<String> requests() {
		return new ArrayList<>(st.requests);
	}

	/** 账号的一个字段（balance, point, password, vip1, validated, name, sex, sign, head_ico...）；无此账号为 null */
	public synchronized String account(String username, String field) {
		Map<String, String> a = st.accounts.get(username);
		return a == null ? null : a.get(field);
	}

	public String balance(String username) {
		return account(username, "balance");
	}

	public String point(String username) {
		return account(username, "point");
	}

	public synchronized String agentBalance(String agentname) {
		Map<String, String> g = st.agents.get(agentname);
		return g == null ? null : g.get("balance");
	}

	/** 现有动态的文字，新的在前 */
	public synchronized List<String> postTexts() {
		List<String> out = new ArrayList<>();
		for (Post p : st.posts.descendingMap().values()) {
			out.add(p.msg);
		}
		return out;
	}

	// ---- HTTP ----

	private void handle(HttpExchange ex) throws IOException {
		try (ex) {
			URI u = ex.getRequestURI(); // "//sync/..."：URI 把 sync 当作主机名，拼回路径
			String path = ((u.getAuthority() == null ? "" : "/" + u.getAuthority()) + u.getPath()).replaceAll("/+", "/");
			String host = ex.getRequestHeaders().getFirst("Host");
			String base = "http://" + (host != null ? host : "127.0.0.1:" + port()) + "/";
			if (path.startsWith("/files/")) {
				byte[] body;
				synchronized (this) {
					body = st.files.get(path.substring(7));
				}
				send(ex, body == null ? 404 : 200, type(path), body == null ? "not found".getBytes(UTF_8) : body);
				return;
			}
			if (path.startsWith("/userwap/shop/index/") || path.startsWith("/sync/mzagentgoto/")) {
				String html;
				synchronized (this) {
					html = page(path);
				}
				send(ex, 200, "text/html; charset=utf-8", html.getBytes(UTF_8));
				return;
			}
			if (!path.startsWith("/api/")) {
				send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(UTF_8));
				return;
			}
			Map<String, String> p = form(ex.getRequestURI().getRawQuery());
			p.putAll(form(new String(ex.getRequestBody().readAllBytes(), UTF_8)));
			Map<String, Object> reply = new LinkedHashMap<>();
			try {
				Object data;
				synchronized (this) {
					data = api(path.substring(5), p, ex.getRequestHeaders());
				}
				reply.put("errcode", 0);
				reply.put("errmsg", "");
				reply.put("data", data);
			} catch (Refused r) {
				reply.put("errcode", r.code);
				reply.put("errmsg", r.getMessage());
				reply.put("data", r.data == null ? Map.of() : r.data);
			}
			send(ex, 200, "application/json; charset=utf-8", json(reply).replace("{base}", base).getBytes(UTF_8));
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(UTF_8));
		}
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream o = ex.getResponseBody()) {
			o.write(body);
		}
	}

	private static String type(String name) {
		if (name.endsWith(".png")) return "image/png";
		if (name.endsWith(".jpg")) return "image/jpeg";
		if (name.endsWith(".mp3")) return "audio/mpeg";
		if (name.endsWith(".html")) return "text/html; charset=utf-8";
		return "application/octet-stream";
	}

	/** URL 编码 (UTF-8) 的表单体 */
	static Map<String, String> form(String body) {
		Map<String, String> m = new LinkedHashMap<>();
		if (body == null || body.isEmpty()) return m;
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			m.put(URLDecoder.decode(k, UTF_8), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), UTF_8));
		}
		return m;
	}

	private Object api(String name, Map<String, String> p, Headers h) {
		st.requests.add(name + " " + p.getOrDefault("username", ""));
		if (!signed(p, h)) throw refuse(1001, "认证失败");
		switch (name) {
			case "quickreg": return quickreg(p);
			case "login_step1": return loginStep1(p);
			case "replay_listen": return replayListen(p);
			case "login_step2": return loginStep2(p);
			case "refreshuserinfo": return loginData(acct(p.get("username")));
			case "personinfoedit": return personInfoEdit(p);
			case "cardpay": return cardPay(p);
			case "air_pay": return airPay(p);
			case "callback": return callback(p);
			case "loadlottery": return loadLottery(p);
			case "lotteryonline": return lotteryOnline(p);
			case "loadadsimg": acct(p.get("username")); return obj("adsimg", st.ads.get("img"), "adsimg_url", st.ads.get("url"));
			case "loadqzonelist": return loadQzoneList(p);
			case "loadqzonedata": return loadQzoneData(p);
			case "publishcauserie": return publish(p);
			case "savecauserieimg": return saveImages(p);
			case "commentissued": return comment(p);
			case "praiseclick": return praise(p);
			case "qzonedelete": return deletePost(p);
			case "reportcauserie": return report(p);
			case "gifttop": return giftTop(p);
			case "feedback": return feedback(p);
			case "manager_login": return agentInfo(agent(p.get("username"), p.get("password")));
			case "sails_img_upload": return sailsImgUpload(p);
			default: throw refuse(404, "没有这个接口：" + name);
		}
	}

	/**
	 * NtsHttpRequest / NtsFastRequest 的规则：appid 对、timeline（秒）在 10 分钟内；sign = 其余参数按 (名, 值) 排序后的值相连
	 * 再加 app_key 的小写 MD5；headersign = User-Agent+version+packagename+packageid+app_key 的 MD5。没有 lib.xml 时只看有无 sign
	 */
	private boolean signed(Map<String, String> p, Headers h) {
		if (appKey == null) return !p.getOrDefault("sign", "").isEmpty();
		List<Map.Entry<String, String>> ps = new ArrayList<>(p.entrySet());
		ps.removeIf(e -> e.getKey().equals("sign"));
		ps.sort(Map.Entry.<String, String>comparingByKey().thenComparing(Map.Entry.comparingByValue()));
		StringBuilder b = new StringBuilder();
		for (Map.Entry<String, String> e : ps) b.append(e.getValue());
		String head = h.getFirst("User-Agent") + h.getFirst("version") + h.getFirst("packagename") + h.getFirst("packageid");
		return appId.equals(p.get("appid")) && Math.abs(System.currentTimeMillis() / 1000 - num(p.get("timeline"), 0)) < 600
				&& md5(b + appKey).equals(p.get("sign")) && md5(head + appKey).equalsIgnoreCase(h.getFirst("headersign"));
	}

	private static String md5(String s) {
		try {
			StringBuilder b = new StringBuilder();
			for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(UTF_8))) b.append(String.format("%02x", x & 0xff));
			return b.toString();
		} catch (java.security.NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	private static Refused refuse(int code, String msg) {
		return new Refused(code, msg, null);
	}

	private static Refused refuse(String msg) {
		return new Refused(1, msg, null);
	}

	// ---- 账号 ----

	private Map<String, String> acct(String username) {
		Map<String, String> a = username == null ? null : st.accounts.get(username.trim());
		if (a == null) throw refuse("该号码未注册");
		return a;
	}

	private Object quickreg(Map<String, String> p) {
		String u = p.getOrDefault("username", "").trim();
		if (!u.matches("\\d{5,15}")) throw refuse("请输入正确的手机号码");
		Map<String, String> old = st.accounts.get(u);
		if (old != null) {
			throw new Refused(2, "该号码已注册，请直接登录", obj("type", "0", "setp", "1".equals(old.get("validated")) ? "1" : "2"));
		}
		String imid = String.valueOf(++st.lastImid);
		String nick = "用户" + u.substring(u.length() - 4);
		Map<String, String> a = new LinkedHashMap<>(Map.of("username", u, "password", digits(6), "balance", "0.00",
				"point", "0", "vip1", "0", "expdate", "", "validated", "0", "imid", imid, "hx_id", "hx" + imid,
				"hx_pass", digits(8)));
		a.putAll(Map.of("acctname", nick, "name", nick, "sex", "0", "age", "18", "birthday", "1990-01-01",
				"constellation", "摩羯座", "address", "", "sign", "", "head_ico", "{base}files/avatar.png", "gift", "0"));
		st.accounts.put(u, a);
		System.out.println("[短信] " + u + "：您的密码是 " + a.get("password"));
		return obj("username", u, "password", a.get("password"));
	}

	private Object loginStep1(Map<String, String> p) {
		Map<String, String> a = acct(p.get("username"));
		if (!a.get("password").equals(p.get("password"))) throw refuse("密码错误");
		if (!"1".equals(a.get("validated"))) {
			speak(a.get("username"));
			throw new Refused(2, "该号码需要主叫验证，验证码将通过语音电话播报", obj("type", "0", "setp", "2"));
		}
		return loginData(a);
	}

	private Object replayListen(Map<String, String> p) {
		speak(acct(p.get("username")).get("username"));
		return obj("mode", p.getOrDefault("mode", "0"));
	}

	/** 代替语音电话：生成、记下并在控制台打出 4 位验证码 */
	private void speak(String username) {
		st.voiceCodes.put(username, digits(4));
		System.out.println("[语音] " + username + "：验证码 " + st.voiceCodes.get(username));
	}

	private Object loginStep2(Map<String, String> p) {
		Map<String, String> a = acct(p.get("username"));
		String code = st.voiceCodes.get(a.get("username"));
		if (code == null) throw refuse("请先获取语音验证码");
		if (!code.equals(p.getOrDefault("captcha", "").trim())) throw refuse("验证码错误");
		a.put("validated", "1");
		return obj("username", a.get("username"));
	}

	/** LoginStep1Code0 */
	private Map<String, Object> loginData(Map<String, String> a) {
		Map<String, Object> m = new LinkedHashMap<>(st.login);
		m.put("expdate", a.get("expdate"));
		m.put("vip1", a.get("vip1"));
		m.put("point", a.get("point"));
		m.put("authMobile", a.get("validated"));
		m.put("balance", a.get("balance"));
		m.put("iminfo", pick(a, IMINFO));
		m.put("app", st.app);
		m.put("clientapp", List.of());
		for (Map.Entry<String, List<Map<String, String>>> e : st.banners.entrySet()) {
			m.put(e.getKey(), e.getValue());
		}
		return m;
	}

	private Object personInfoEdit(Map<String, String> p) {
		Map<String, String> a = acct(p.get("username"));
		for (String k : List.of("sex", "age", "birthday", "address", "constellation", "name")) {
			if (p.containsKey(k)) a.put(k, p.get(k).trim());
		}
		if (p.containsKey("name")) a.put("acctname", a.get("name"));
		if (p.containsKey("signature")) a.put("sign", p.get("signature").trim());
		String img = p.getOrDefault("uploadimg", "");
		if (!img.isBlank()) a.put("head_ico", store("head_" + a.get("imid"), decode(img)));
		return obj("data", obj("head_ico", a.get("head_ico")));
	}

	// ---- 充值、回拨、抽奖 ----

	private Object cardPay(Map<String, String> p) {
		Map<String, String> a = acct(p.get("username"));
		Map<String, String> c = st.cards.get(p.getOrDefault("cardname", "").trim());
		if (c == null || !c.get("pass").equals(p.getOrDefault("cardpass", "").trim())) throw refuse("充值卡号或密码错误");
		if (c.containsKey("used_by")) throw refuse("该充值卡已被使用");
		c.put("used_by", a.get("username"));
		a.put("balance", money(new BigDecimal(a.get("balance")).add(new BigDecimal(c.get("value")))));
		return obj("money", c.get("value"), "balance", a.get("balance"));
	}

	private Object airPay(Map<String, String> p) {
		Map<String, String> g = agent(p.get("agentname"), p.get("agentpass"));
		BigDecimal m;
		try {
			m = new BigDecimal(p.getOrDefault("money", "").trim());
		} catch (NumberFormatException e) {
			throw refuse("充值金额不正确");
		}
		if (m.signum() <= 0) throw refuse("充值金额不正确");
		Map<String, String> a = acct(p.get("username"));
		BigDecimal left = new BigDecimal(g.get("balance")).subtract(m);
		if (left.signum() < 0) throw refuse("商家余额不足");
		g.put("balance", money(left));
		a.put("balance", money(new BigDecimal(a.get("balance")).add(m)));
		st.airPays.add(obj("agent", g.get("name"), "time", LocalDateTime.now().withNano(0).toString().replace('T', ' '),
				"username", a.get("username"), "money", money(m)));
		return obj("balance", g.get("balance"), "user_balance", a.get("balance"), "money", money(m));
	}

	/** 代替真的回拨：记下主叫和被叫 */
	private Object callback(Map<String, String> p) {
		Map<String, String> a = acct(p.get("username"));
		String num = p.getOrDefault("callnum", "").trim();
		if (num.isEmpty()) throw refuse("被叫号码不能为空");
		if (new BigDecimal(a.get("balance")).signum() <= 0) throw refuse("余额不足，请先充值");
		st.callbacks.add(a.get("username") + "->" + num);
		return obj("callnum", num, "balance", a.get("balance"));
	}

	private String drawKey(Map<String, String> a, Map<String, String> l) {
		return a.get("username") + "|" + l.get("id") + "|" + LocalDate.now();
	}

	private int drawsLeft(Map<String, String> a, Map<String, String> l) {
		int allowed = "1".equals(a.get("vip1")) ? Integer.parseInt(l.get("vip1num")) : 0;
		return Math.max(0, allowed - st.draws.getOrDefault(drawKey(a, l), 0));
	}

	private Object loadLottery(Map<String, String> p) {
		Map<String, String> a = acct(p.get("username"));
		if (st.lotteries.isEmpty()) throw refuse("暂无抽奖活动");
		List<Object> out = new ArrayList<>();
		for (Map<String, String> l : st.lotteries.values()) {
			out.add(obj("lottery_id", l.get("id"), "desc", l.get("desc"), "money", l.get("money"), "vip1num", l.get("vip1num"),
					"lastpoin", String.valueOf(drawsLeft(a, l)), "confirm", l.get("confirm"), "imgurl", l.get("imgurl")));
		}
		return out;
	}

	private Object lotteryOnline(Map<String, String> p) {
		Map<String, String> a = acct(p.get("username"));
		Map<String, String> l = st.lotteries.get(p.getOrDefault("lotteryid", ""));
		if (l == null) throw refuse("抽奖活动不存在");
		if (!"1".equals(a.get("vip1"))) throw refuse("需要VIP特权才能抽奖");
		if (drawsLeft(a, l) <= 0) throw refuse("今天的抽奖次数已用完");
		int won = 1 + rnd.nextInt(Math.max(1, Integer.parseInt(l.get("money"))));
		st.draws.merge(drawKey(a, l), 1, Integer::sum);
		a.put("point", String.valueOf(Integer.parseInt(a.get("point")) + won));
		return obj("point", String.valueOf(won), "total", a.get("point"), "lastpoin", String.valueOf(drawsLeft(a, l)));
	}

	// ---- 朋友圈 ----

	private Post post(String id) {
		Post post = null;
		try {
			post = st.posts.get(Integer.parseInt(id.trim()));
		} catch (RuntimeException ignored) {
		}
		if (post == null) throw refuse("该动态不存在或已被删除");
		return post;
	}

	private Map<String, String> byImid(String imid) {
		for (Map<String, String> a : st.accounts.values()) {
			if (a.get("imid").equals(imid)) return a;
		}
		return null;
	}

	private static int num(String s, int dflt) {
		try {
			return Integer.parseInt(s.trim());
		} catch (RuntimeException e) {
			return dflt;
		}
	}

	private Object loadQzoneList(Map<String, String> p) {
		String viewer = acct(p.get("username")).get("username");
		int size = Math.max(1, num(p.get("pagesize"), 10)), minid = num(p.get("minid"), 0), maxid = num(p.get("maxid"), 0);
		List<Post> page = new ArrayList<>();
		if ("1".equals(p.get("direction")) && minid > 0) {
			page.addAll(st.posts.headMap(minid, false).descendingMap().values());
		} else if (!"1".equals(p.get("direction")) && maxid > 0) {
			page.addAll(st.posts.tailMap(maxid, false).values()); // 紧接 maxid 之后的一页，再按新的在前
			page = new ArrayList<>(page.subList(0, Math.min(size, page.size())));
			Collections.reverse(page);
		} else {
			page.addAll(st.posts.descendingMap().values());
		}
		List<Object> out = new ArrayList<>();
		for (Post post : page.subList(0, Math.min(size, page.size()))) {
			Map<String, Object> m = postHead(post, viewer);
			m.put("files_num", String.valueOf(post.files.size()));
			m.put("id", String.valueOf(post.id));
			out.add(m);
		}
		return out;
	}

	/** FriendDynicBean 与 LoadQzoneDataBean 共有的字段 */
	private Map<String, Object> postHead(Post post, String viewer) {
		Map<String, String> u = st.accounts.get(post.user);
		return obj("files", post.files, "created", String.valueOf(post.created), "avatar", u.get("head_ico"),
				"user_id", u.get("imid"), "nickname", u.get("name"), "msg", post.msg,
				"praise_num", String.valueOf(post.praises.size()), "praise_status", post.praises.containsKey(viewer) ? "1" : "0",
				"comment_num", String.valueOf(post.comments.size()), "share_num", String.valueOf(post.share),
				"read_num", String.valueOf(post.read), "location", post.location, "lng", post.lng, "lag", post.lag);
	}

	private Object loadQzoneData(Map<String, String> p) {
		String viewer = acct(p.get("username")).get("username");
		Post post = post(p.getOrDefault("zone_id", ""));
		post.read++;
		Map<String, Object> m = postHead(post, viewer);
		m.put("file_num", String.valueOf(post.files.size()));
		List<Object> praise = new ArrayList<>(), comment = new ArrayList<>();
		for (Map.Entry<String, Integer> e : post.praises.entrySet()) {
			Map<String, String> u = st.accounts.get(e.getKey());
			praise.add(obj("id", String.valueOf(e.getValue()), "praise_user_id", u.get("imid"), "praise_nickname", u.get("name")));
		}
		for (Map<String, String> c : post.comments) {
			Map<String, String> u = st.accounts.get(c.get("user"));
			comment.add(obj("id", c.get("id"), "msg", c.get("msg"), "comment_user_id", u.get("imid"), "comment_nickname", u.get("name"),
					"comment_target_user_id", c.get("target_user_id"), "comment_target_nickname", c.get("target_nickname"),
					"head_ico", u.get("head_ico"), "created", c.get("created")));
		}
		m.put("praise", praise);
		m.put("comment", comment);
		return m;
	}

	private Object publish(Map<String, String> p) {
		Map<String, String> a = acct(p.get("username"));
		String msg = p.getOrDefault("content", "").trim(), imgnum = p.getOrDefault("imgnum", "").trim();
		if (msg.isEmpty() && num(imgnum, 0) <= 0) throw refuse("说说内容不能为空");
		Post post = new Post();
		post.id = ++st.lastPost;
		post.user = a.get("username");
		post.created = System.currentTimeMillis() / 1000;
		post.msg = msg;
		post.location = des(p.get("location"));
		post.lag = des(p.get("lag"));
		post.lng = des(p.get("lng"));
		post.power = p.getOrDefault("powercode", "0");
		post.tag = post.id + "-" + digits(6);
		st.posts.put(post.id, post);
		return obj("nickname", a.get("name"), "user_id", a.get("imid"), "file_num", imgnum.isEmpty() ? "0" : imgnum,
				"read_power", post.power, "lng", post.lng, "lag", post.lag, "location", post.location, "msg", msg, "tag", post.tag);
	}

	private Object saveImages(Map<String, String> p) {
		String u = acct(p.get("username")).get("username");
		String tag = p.getOrDefault("tag", "");
		Post post = st.posts.values().stream().filter(x -> !tag.isEmpty() && x.tag.equals(tag) && x.user.equals(u)).findFirst()
				.orElseThrow(() -> refuse("动态不存在，无法上传图片"));
		int before = post.files.size();
		for (String b64 : p.getOrDefault("uploadimg", "").split(",")) {
			if (b64.isBlank()) continue;
			byte[] jpg = decode(b64);
			addFile(st, post, store("zone_" + post.id, jpg), store("zone_" + post.id + "_s", thumb(jpg)));
		}
		if (post.files.size() == before) throw refuse("没有收到图片");
		return obj("file_num", String.valueOf(post.files.size()));
	}

	private static void addFile(State s, Post post, String img, String thumbImg) {
		post.files.add(obj("id", String.valueOf(++s.seq), "zone_id", String.valueOf(post.id), "thumbnails_phone", thumbImg,
				"img_phone", img, "created", String.valueOf(post.created)));
	}

	private Object comment(Map<String, String> p) {
		Map<String, String> a = acct(p.get("username"));
		Post post = post(p.getOrDefault("zoneid", ""));
		String msg = p.getOrDefault("commentmsg", "").trim();
		if (msg.isEmpty()) throw refuse("评论内容不能为空");
		String target = p.getOrDefault("target_user_id", "0").trim();
		Map<String, String> t = byImid(target);
		Map<String, String> c = obj("id", String.valueOf(++st.seq), "user", a.get("username"), "msg", msg,
				"target_user_id", t == null ? "0" : target, "target_nickname", t == null ? "" : t.get("name"),
				"created", String.valueOf(System.currentTimeMillis() / 1000));
		post.comments.add(c);
		return obj("id", c.get("id"), "comment_num", String.valueOf(post.comments.size()));
	}

	private Object praise(Map<String, String> p) {
		String u = acct(p.get("username")).get("username");
		Post post = post(p.getOrDefault("zoneid", ""));
		if (post.praises.remove(u) == null) post.praises.put(u, ++st.seq);
		return obj("praise_status", post.praises.containsKey(u) ? "1" : "0", "praise_num", String.valueOf(post.praises.size()));
	}

	private Object deletePost(Map<String, String> p) {
		String u = acct(p.get("username")).get("username");
		Post post = post(p.getOrDefault("zoneid", ""));
		if (!post.user.equals(u)) throw refuse("只能删除自己的动态");
		st.posts.remove(post.id);
		return obj("zoneid", String.valueOf(post.id));
	}

	private Object report(Map<String, String> p) {
		String u = acct(p.get("username")).get("username");
		String type = p.getOrDefault("type", "0"), zone = p.getOrDefault("zoneid", ""), cause = p.getOrDefault("cause", "").trim();
		if (cause.isEmpty()) throw refuse("请选择举报原因");
		if (byImid(p.getOrDefault("against_userid", "")) == null) throw refuse("被举报的用户不存在");
		if ("0".equals(type)) post(zone);
		st.reports.add(u + " type=" + type + " zoneid=" + zone + " against=" + p.get("against_userid") + " cause=" + cause);
		return obj();
	}

	private Object giftTop(Map<String, String> p) {
		acct(p.get("username"));
		List<Map<String, String>> all = new ArrayList<>(st.accounts.values());
		all.sort(Comparator.comparingInt((Map<String, String> a) -> num(a.get("gift"), 0)).reversed());
		List<Object> out = new ArrayList<>();
		for (Map<String, String> a : all.subList(0, Math.min(Math.max(0, num(p.get("limit"), 20)), all.size()))) {
			Map<String, Object> m = new LinkedHashMap<>(pick(a, List.of("username", "hx_id", "name", "imid", "head_ico", "sex",
					"sign", "age", "constellation")));
			m.put("num", a.get("gift"));
			out.add(m);
		}
		return out;
	}

	private Object feedback(Map<String, String> p) {
		String u = acct(p.get("username")).get("username");
		String content = p.getOrDefault("content", "").trim();
		if (content.isEmpty()) throw refuse("反馈内容不能为空");
		st.feedbacks.add(u + ": " + content);
		return obj();
	}

	// ---- 商家 ----

	private Map<String, String> agent(String name, String password) {
		Map<String, String> g = name == null ? null : st.agents.get(name.trim());
		if (g == null || !g.get("password").equals(password)) throw refuse("商家账号或密码错误");
		return g;
	}

	/** AgentInfo */
	private static Object agentInfo(Map<String, String> g) {
		return pick(g, List.of("appname", "bulletin", "brand_ico", "dial_ico", "callimg", "wap_ico", "header_ico", "shop_url",
				"close_moneytime", "id", "desc", "balance"));
	}

	private Object sailsImgUpload(Map<String, String> p) {
		Map<String, String> g = agent(p.get("username"), p.get("password"));
		int n = 0;
		for (String k : AGENT_IMAGES) {
			String b64 = p.getOrDefault(k, "");
			if (b64.isBlank()) continue;
			g.put(k, store("agent_" + g.get("id") + "_" + k, decode(b64)));
			n++;
		}
		if (n == 0) throw refuse("请先选择要上传的图片");
		return agentInfo(g);
	}

	// ---- 网页（AllWebViewActivity 打开的）----

	/** 金币兑换 userwap/shop/index/u/<账号>/...，商家功能 sync/mzagentgoto/username/../password/../type/../sign/.. */
	private String page(String path) {
		String[] s = path.split("/");
		boolean shop = path.startsWith("/userwap/");
		Map<String, String> q = new HashMap<>();
		for (int i = shop ? 4 : 3; i + 1 < s.length; i += 2) q.put(s[i], s[i + 1]);
		try {
			return shop ? shopPage(acct(q.get("u"))) : agentPage(q);
		} catch (Refused r) {
			return html(shop ? "金币兑换" : "商家管理", "<p>" + esc(r.getMessage()) + "</p>");
		}
	}

	private static String shopPage(Map<String, String> a) {
		return html("金币兑换", "<p>账号：" + esc(a.get("username")) + "（" + esc(a.get("name")) + "）</p><p>金币："
				+ esc(a.get("point")) + "个</p>");
	}

	/** sign = "商家,密码,main_manager_key,type" 的小写 MD5；没有 lib.xml 时只看有无 sign */
	private String agentPage(Map<String, String> q) {
		Map<String, String> g = agent(q.get("username"), q.get("password"));
		String type = q.getOrDefault("type", ""), sign = q.getOrDefault("sign", "");
		String want = managerKey == null ? sign : md5(g.get("name") + "," + g.get("password") + "," + managerKey + "," + type);
		if (sign.isEmpty() || !want.equals(sign)) throw refuse("签名错误");
		if (!AGENT_TYPES.contains(type)) throw refuse("没有这个功能：" + type);
		String body = "<p>商家：" + esc(g.get("name")) + "（" + esc(g.get("desc")) + "） 余额：" + esc(g.get("balance")) + "</p>";
		switch (type) {
			case "users": body += list(st.accounts.values(), "username", "name", "balance", "point"); break;
			case "bill": body += list(st.airPays.stream().filter(x -> x.get("agent").equals(g.get("name"))).toList(),
					"time", "username", "money"); break;
			case "cardlist": body += list(st.cards.values(), "name", "value", "used_by"); break;
			case "agentlist": body += list(st.agents.values(), "name", "desc", "balance"); break;
		}
		return html(AGENT_TITLES.get(AGENT_TYPES.indexOf(type)), body);
	}

	/** 每行一条：所给字段的值，以空格相隔 */
	private static String list(Collection<Map<String, String>> rows, String... keys) {
		if (rows.isEmpty()) return "<p>暂无记录</p>";
		StringBuilder b = new StringBuilder("<ul>");
		for (Map<String, String> r : rows) {
			b.append("<li>");
			for (String k : keys) b.append(esc(r.getOrDefault(k, ""))).append(' ');
			b.append("</li>");
		}
		return b.append("</ul>").toString();
	}

	private static String html(String title, String body) {
		return "<html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h3>" + esc(title) + "</h3>"
				+ body + "</body></html>";
	}

	private static String esc(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	// ---- 文件、编码 ----

	private static byte[] decode(String b64) {
		try {
			return Base64.getMimeDecoder().decode(b64.trim());
		} catch (IllegalArgumentException e) {
			throw refuse("图片数据有误");
		}
	}

	/** 存为 /files/ 下的新文件，返回它的地址 */
	private String store(String prefix, byte[] bytes) {
		String name = prefix + "_" + (++st.seq) + ".jpg";
		st.files.put(name, bytes);
		return "{base}files/" + name;
	}

	/** 缩略图：长边不超过 200 像素；读不出的图片原样使用 */
	private static byte[] thumb(byte[] img) {
		try {
			BufferedImage src = ImageIO.read(new ByteArrayInputStream(img));
			if (src == null || Math.max(src.getWidth(), src.getHeight()) <= 200) return img;
			double k = 200.0 / Math.max(src.getWidth(), src.getHeight());
			int w = Math.max(1, (int) (src.getWidth() * k)), h = Math.max(1, (int) (src.getHeight() * k));
			BufferedImage t = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
			for (int y = 0; y < h; y++) {
				for (int x = 0; x < w; x++) {
					t.setRGB(x, y, src.getRGB((int) (x / k), (int) (y / k)));
				}
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			return ImageIO.write(t, "jpg", out) ? out.toByteArray() : img;
		} catch (IOException | RuntimeException e) {
			return img;
		}
	}

	private static byte[] png(int rgb, int w, int h) {
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				img.setRGB(x, y, rgb);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(img, "png", out);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return out.toByteArray();
	}

	/** 位置、经纬度由 app 用 Desutils3 (DESede/CBC/PKCS5Padding, Base64) 加密；解不开则原样保存 */
	private String des(String s) {
		if (s == null) return "";
		if (desKey == null || s.isEmpty()) return s;
		try {
			Cipher c = Cipher.getInstance("DESede/CBC/PKCS5Padding");
			c.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DESede").generateSecret(new DESedeKeySpec(desKey.getBytes(UTF_8))),
					new IvParameterSpec(Arrays.copyOf(desIv.getBytes(UTF_8), 8)));
			return new String(c.doFinal(Base64.getMimeDecoder().decode(s)), UTF_8);
		} catch (Exception e) {
			return s;
		}
	}

	/** des_key / des_id、签名用的 app_key / appid、商家网页的 main_manager_key 取自 app 的 res/values/lib.xml（或系统属性 stub.res 指的文件） */
	private void loadKeys() {
		try {
			String xml = Files.readString(Path.of(System.getProperty("stub.res", "src/main/res/values/lib.xml")), UTF_8);
			desKey = xmlString(xml, "des_key");
			desIv = xmlString(xml, "des_id");
			if (desIv == null) desKey = null;
			appKey = xmlString(xml, "app_key");
			appId = xmlString(xml, "appid");
			managerKey = xmlString(xml, "main_manager_key");
			if (appId == null) appKey = null;
		} catch (IOException e) {
			desKey = null;
		}
	}

	private static String xmlString(String xml, String name) {
		Matcher m = Pattern.compile("<string name=\"" + name + "\"[^>]*>(.*?)</string>", Pattern.DOTALL).matcher(xml);
		return m.find() ? m.group(1).replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&").replace("\\'", "'") : null;
	}

	private String digits(int n) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < n; i++) b.append(rnd.nextInt(10));
		return b.toString();
	}

	private static String money(BigDecimal v) {
		return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	@SuppressWarnings("unchecked")
	private static <V> Map<String, V> obj(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1] == null ? "" : kv[i + 1]);
		return (Map<String, V>) m;
	}

	private static Map<String, String> pick(Map<String, String> from, List<String> keys) {
		Map<String, String> m = new LinkedHashMap<>();
		for (String k : keys) m.put(k, from.getOrDefault(k, ""));
		return m;
	}

	// ---- JSON ----

	static String json(Object o) {
		StringBuilder b = new StringBuilder();
		write(b, o);
		return b.toString();
	}

	private static void write(StringBuilder b, Object o) {
		if (o == null) {
			b.append("null");
		} else if (o instanceof Map<?, ?> m) {
			b.append('{');
			String sep = "";
			for (Map.Entry<?, ?> e : m.entrySet()) {
				b.append(sep);
				quote(b, String.valueOf(e.getKey()));
				b.append(':');
				write(b, e.getValue());
				sep = ",";
			}
			b.append('}');
		} else if (o instanceof Collection<?> c) {
			b.append('[');
			String sep = "";
			for (Object e : c) {
				b.append(sep);
				write(b, e);
				sep = ",";
			}
			b.append(']');
		} else if (o instanceof Number || o instanceof Boolean) {
			b.append(o);
		} else {
			quote(b, o.toString());
		}
	}

	private static void quote(StringBuilder b, String s) {
		b.append('"');
		for (char ch : s.toCharArray()) {
			switch (ch) {
				case '"': b.append("\\\""); break;
				case '\\': b.append("\\\\"); break;
				case '\n': b.append("\\n"); break;
				case '\r': b.append("\\r"); break;
				case '\t': b.append("\\t"); break;
				default:
					if (ch < 0x20) b.append(String.format("\\u%04x", (int) ch));
					else b.append(ch);
			}
		}
		b.append('"');
	}

	// ---- 种子文件：KIND|key=value|key=value... ----

	private State load(List<String> lines) {
		State s = new State();
		apply(s, lines);
		return s;
	}

	/** 种子格式的行并入状态；已有的账号、商家只改给出的字段 */
	private static void apply(State s, List<String> lines) {
		long now = System.currentTimeMillis() / 1000;
		for (String line : lines) {
			line = line.strip();
			if (line.isEmpty() || line.startsWith("#")) continue;
			String[] parts = line.split("\\|");
			Map<String, String> f = new LinkedHashMap<>();
			for (int i = 1; i < parts.length; i++) {
				int eq = parts[i].indexOf('=');
				if (eq > 0) f.put(parts[i].substring(0, eq).strip(), parts[i].substring(eq + 1).strip());
			}
			switch (parts[0].strip()) {
				case "png": s.files.put(f.get("name"), png(Integer.parseInt(f.get("color"), 16), num(f.get("w"), 64), num(f.get("h"), 64))); break;
				case "file": s.files.put(f.get("name"), f.getOrDefault("body", "").getBytes(UTF_8)); break;
				case "login": s.login.putAll(f); break;
				case "app": s.app.putAll(f); break;
				case "ads": s.ads.putAll(f); break;
				case "banner": s.banners.computeIfAbsent(f.remove("list"), k -> new ArrayList<>()).add(f); break;
				case "account":
					s.accounts.computeIfAbsent(f.get("username"), k -> new LinkedHashMap<>()).putAll(f);
					s.lastImid = Math.max(s.lastImid, num(f.get("imid"), 0));
					break;
				case "card": s.cards.put(f.get("name"), f); break;
				case "agent": s.agents.computeIfAbsent(f.get("name"), k -> new LinkedHashMap<>()).putAll(f); break;
				case "lottery": s.lotteries.put(f.get("id"), f); break;
				case "post": {
					Post post = new Post();
					post.id = num(f.get("id"), 0);
					post.user = f.get("user");
					post.created = now - num(f.get("ago"), 0);
					post.msg = f.getOrDefault("msg", "");
					post.location = f.getOrDefault("location", "");
					post.lag = f.getOrDefault("lag", "");
					post.lng = f.getOrDefault("lng", "");
					s.posts.put(post.id, post);
					s.lastPost = Math.max(s.lastPost, post.id);
					for (String img : f.getOrDefault("images", "").split(",")) {
						if (!img.isBlank()) addFile(s, post, "{base}files/" + img.strip(), "{base}files/" + img.strip());
					}
					break;
				}
				case "comment": {
					Map<String, String> t = s.accounts.get(f.getOrDefault("target", ""));
					s.posts.get(num(f.get("post"), 0)).comments.add(obj("id", String.valueOf(++s.seq), "user", f.get("user"),
							"msg", f.get("msg"), "target_user_id", t == null ? "0" : t.get("imid"),
							"target_nickname", t == null ? "" : t.get("name"), "created", String.valueOf(now - num(f.get("ago"), 0))));
					break;
				}
				case "praise": s.posts.get(num(f.get("post"), 0)).praises.put(f.get("user"), ++s.seq); break;
				default: throw new IllegalStateException("unknown seed line: " + line);
			}
		}
		for (String k : AGENT_IMAGES) {
			for (Map<String, String> g : s.agents.values()) g.putIfAbsent(k, "");
		}
	}
}
