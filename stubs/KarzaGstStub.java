/*
 * Stand-in for the remote GST API that the service calls (karza.gst.base_url), for use on this
 * machine only. It answers the five look-ups from a small registry of taxpayers that it holds.
 * Requests and replies travel as {"data": Base64(IV + AES-GCM cipher text)} under the shared
 * secret of application.properties; a request without that file's API key in x-karza-key gets 403.
 *
 * Start: java stubs/KarzaGstStub.java [port]   (port 8089 by default)
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class KarzaGstStub {

	public static final String API_KEY = "local-karza-key";

	static final String ENCRYPTION_KEY = "gDAsK96awQSllcgt8F2cNB3fZ6nQhlFwk/zSKxbsdSs=";

	static final int SUCCESS = 101;

	static final int NO_RECORDS = 103;

	record Filing(String returnType, String period, String dateOfFiling) {
	}

	/** A registered GSTIN: two digits of state code, then the holder's PAN, then three characters. */
	record Taxpayer(String gstin, String legalName, String status, String registrationDate, List<Filing> filings) {
		String pan() {
			return gstin.substring(2, 12);
		}

		String stateCode() {
			return gstin.substring(0, 2);
		}
	}

	static final List<Taxpayer> REGISTRY = List.of(
			new Taxpayer("27AABCT1234K1Z5", "Tarang Textiles Private Limited", "Active", "2017-07-01",
					List.of(new Filing("GSTR1", "102026", "2026-11-10"), new Filing("GSTR3B", "102026", "2026-11-20"))),
			new Taxpayer("29AABCT1234K1Z1", "Tarang Textiles Private Limited", "Active", "2018-02-15",
					List.of(new Filing("GSTR3B", "102026", "2026-11-18"))),
			new Taxpayer("07AAGFM5678Q1ZP", "Mehta Brothers", "Cancelled", "2018-04-12",
					List.of(new Filing("GSTR1", "032024", "2024-04-11"))),
			new Taxpayer("33ABCPK4321R1Z8", "Kavitha Stores", "Active", "2019-09-03",
					List.of(new Filing("GSTR1", "102026", "2026-11-09"), new Filing("GSTR3B", "102026", "2026-11-19"))));

	/** Each path of the shipped config rows, and the result it computes from the request (null: no records). */
	static final Map<String, Function<String, String>> LOOKUPS = Map.of(
			"/v1/gst/search", request -> list(byPan(request, null)),
			"/v1/gst/advanced", request -> list(byPan(request, strings(request, "stateCode"))),
			"/v1/gst/verification", request -> byGstin(request, t -> object("gstin", t.gstin(),
					"legalName", t.legalName(), "status", t.status())),
			"/v1/gst/return-status", request -> byGstin(request, t -> "{\"gstin\":" + quote(t.gstin())
					+ ",\"filings\":" + filings(t) + "}"),
			"/v1/gst/detailed", request -> byGstin(request, t -> "{\"gstin\":" + quote(t.gstin())
					+ ",\"pan\":" + quote(t.pan()) + ",\"legalName\":" + quote(t.legalName()) + ",\"stateCode\":"
					+ quote(t.stateCode()) + ",\"status\":" + quote(t.status()) + ",\"registrationDate\":"
					+ quote(t.registrationDate()) + ",\"filings\":" + filings(t) + "}"));

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
		start(port, API_KEY);
		System.out.println("GST API stand-in listening on port " + port);
	}

	/** Starts the stand-in on the port (0: a free one), accepting the given API key. */
	public static HttpServer start(int port, String apiKey) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/", exchange -> {
			try (exchange) {
				handle(exchange, apiKey);
			}
		});
		server.start();
		return server;
	}

	static void handle(HttpExchange exchange, String apiKey) throws IOException {
		Function<String, String> lookup = LOOKUPS.get(exchange.getRequestURI().getPath());
		if (lookup == null || !"POST".equals(exchange.getRequestMethod())) {
			send(exchange, 404, "{\"error\":\"no such API\"}");
			return;
		}
		if (!apiKey.equals(exchange.getRequestHeaders().getFirst("x-karza-key"))) {
			send(exchange, 403, "{\"error\":\"missing or invalid x-karza-key\"}");
			return;
		}
		String request;
		try {
			request = crypt(Cipher.DECRYPT_MODE,
					field(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), "data"));
		} catch (GeneralSecurityException | RuntimeException e) {
			send(exchange, 400, "{\"error\":\"body is not encrypted with the shared secret\"}");
			return;
		}
		String result = lookup.apply(request);
		String answer = "{\"requestId\":" + quote(UUID.randomUUID().toString()) + ",\"result\":" + result
				+ ",\"statusCode\":" + (result == null ? NO_RECORDS : SUCCESS) + "}";
		try {
			send(exchange, 200, "{\"data\":" + quote(crypt(Cipher.ENCRYPT_MODE, answer)) + "}");
		} catch (GeneralSecurityException e) {
			send(exchange, 500, "{\"error\":\"cannot encrypt the answer\"}");
		}
	}

	static List<Taxpayer> byPan(String request, List<String> stateCodes) {
		String pan = field(request, "pan");
		return REGISTRY.stream().filter(t -> t.pan().equals(pan))
				.filter(t -> stateCodes == null || stateCodes.isEmpty() || stateCodes.contains(t.stateCode()))
				.collect(Collectors.toList());
	}

	static String byGstin(String request, Function<Taxpayer, String> view) {
		String gstin = field(request, "gstin");
		return REGISTRY.stream().filter(t -> t.gstin().equals(gstin)).findFirst().map(view).orElse(null);
	}

	static String list(List<Taxpayer> found) {
		return found.isEmpty() ? null
				: found.stream().map(t -> object("gstin", t.gstin(), "legalName", t.legalName(), "stateCode",
						t.stateCode(), "status", t.status(), "registrationDate", t.registrationDate()))
						.collect(Collectors.joining(",", "[", "]"));
	}

	static String filings(Taxpayer t) {
		return t.filings().stream().map(f -> object("returnType", f.returnType(), "period", f.period(),
				"dateOfFiling", f.dateOfFiling())).collect(Collectors.joining(",", "[", "]"));
	}

	static String object(String... namesAndValues) {
		StringBuilder json = new StringBuilder("{");
		for (int i = 0; i < namesAndValues.length; i += 2) {
			json.append(i == 0 ? "" : ",").append(quote(namesAndValues[i])).append(':')
					.append(quote(namesAndValues[i + 1]));
		}
		return json.append('}').toString();
	}

	static String quote(String text) {
		return '"' + text.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
	}

	/** A string field of a flat JSON object, or null. */
	static String field(String json, String name) {
		Matcher m = Pattern.compile("\"" + name + "\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(json);
		return m.find() ? m.group(1).replace("\\\"", "\"").replace("\\\\", "\\") : null;
	}

	/** A list of strings of a flat JSON object, or null when absent or null. */
	static List<String> strings(String json, String name) {
		Matcher m = Pattern.compile("\"" + name + "\"\\s*:\\s*\\[([^\\]]*)\\]").matcher(json);
		if (!m.find()) {
			return null;
		}
		List<String> values = new ArrayList<>();
		Matcher item = Pattern.compile("\"([^\"]*)\"").matcher(m.group(1));
		while (item.find()) {
			values.add(item.group(1));
		}
		return values;
	}

	/** Decrypts Base64(IV + cipher text) or encrypts text into it, under the shared secret. */
	static String crypt(int mode, String text) throws GeneralSecurityException {
		SecretKeySpec key = new SecretKeySpec(Base64.getDecoder().decode(ENCRYPTION_KEY), "AES");
		Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
		if (mode == Cipher.DECRYPT_MODE) {
			byte[] data = Base64.getDecoder().decode(text);
			cipher.init(mode, key, new GCMParameterSpec(128, data, 0, 12));
			return new String(cipher.doFinal(data, 12, data.length - 12), StandardCharsets.UTF_8);
		}
		byte[] iv = new byte[12];
		new SecureRandom().nextBytes(iv);
		cipher.init(mode, key, new GCMParameterSpec(128, iv));
		byte[] sealed = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
		return Base64.getEncoder().encodeToString(ByteBuffer.allocate(12 + sealed.length).put(iv).put(sealed).array());
	}

	static void send(HttpExchange exchange, int status, String json) throws IOException {
		byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

}
