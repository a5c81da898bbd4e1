/*
 * Builds a map from R.java of type/name keys to zero-padded hex ids, then scans each res folder to
 * map the same keys to the names the resources really carry, and finally joins the two into
 * public.xml entries, with ids.xml declaring id keys that no folder defines. Both maps must be
 * complete before the join, which follows R.java order.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;

/**
 * 构建工具: 由给定的 R.java 生成 public.xml 与 ids.xml, 让 aapt 给每个已有资源分配 R.java 中写定的 id.
 * 用法: java ResIds.java <R.java> <输出res目录> <res目录>...
 */
public class ResIds {
	public static void main(String[] args) throws IOException {
		Map<String, String> ids = new LinkedHashMap<>();
		String type = null;
		Pattern cls = Pattern.compile("class (\\w+)");
		// Needs single spaces around '=' and a trailing ';'; decimal or hex values match, but
		// int[] declarations never do.
		Pattern field = Pattern.compile("int (\\w+) = (0x[0-9a-fA-F]+|\\d+);");
		for (String line : Files.readAllLines(Paths.get(args[0]), StandardCharsets.UTF_8)) {
			Matcher m = cls.matcher(line);
			if (m.find()) type = m.group(1);
			m = field.matcher(line);
			// styleable fields are skipped because they hold array indexes, not resource ids.
			if (m.find() && !"styleable".equals(type)) {
				// Example: 0x7F040001 becomes 0x7f040001 and decimal 10 becomes 0x0000000a; a
				// repeated key keeps its first position but takes the later value.
				ids.put(type + "/" + m.group(1), String.format("0x%08x", Long.decode(m.group(2))));
			}
		}
		// 已有资源: 类型/R名 -> 资源真名
		Map<String, String> existing = new HashMap<>();
		Pattern values = Pattern.compile("<(string|color|dimen|style|attr|string-array|integer-array|array|bool|integer|item|plurals)\\b([^>]*?)\\bname=\"([^\"]+)\"([^>]*)>");
		Pattern itemType = Pattern.compile("type=\"(\\w+)\"");
		for (int i = 2; i < args.length; i++) {
			Path res = Paths.get(args[i]);
			// Missing or non-directory arguments are skipped without error.
			if (!Files.isDirectory(res)) continue;
			try (DirectoryStream<Path> dirs = Files.newDirectoryStream(res)) {
				for (Path dir : dirs) {
					// Qualifiers are dropped, so drawable-hdpi gives drawable and values-zh-rCN
					// gives values.
					String folder = dir.getFileName().toString().split("-")[0];
					try (DirectoryStream<Path> files = Files.newDirectoryStream(dir)) {
						for (Path f : files) {
							String name = f.getFileName().toString();
							if (!folder.equals("values")) {
								// btn.9.png and btn.png both give btn; without the first replace,
								// btn.9.png would give btn.9.
								String n = name.replaceAll("\\.9\\.png$", "").replaceAll("\\.[^.]+$", "");
								existing.put(folder + "/" + n, n);
								continue;
							}
							String xml = new String(Files.readAllBytes(f), StandardCharsets.UTF_8);
							Matcher m = values.matcher(xml);
							while (m.find()) {
								String t = m.group(1), attrs = m.group(2) + m.group(4);
								if (t.equals("item")) {
									Matcher it = itemType.matcher(attrs);
									// Items with no type attribute, such as the entries inside a
									// style, are skipped.
									if (!it.find()) continue;
									t = it.group(1);
								}
								if (t.endsWith("array")) t = "array";
								if (t.equals("attr") && m.group(3).startsWith("android:")) continue;
								// Dots become underscores to match R field names: style Theme.App
								// is keyed style/Theme_App but keeps Theme.App as its real name.
								existing.put(t + "/" + m.group(3).replace('.', '_'), m.group(3));
							}
						}
					}
				}
			}
		}
		StringBuilder pub = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
		StringBuilder idx = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
		for (Map.Entry<String, String> e : ids.entrySet()) {
			String[] k = e.getKey().split("/");
			String real = existing.get(e.getKey());
			// An id key found in no folder is declared in ids.xml under its R name so it still
			// gets a public entry; any other unmatched key is dropped.
			if (real == null && k[0].equals("id")) {
				real = k[1];
				idx.append("  <item type=\"id\" name=\"").append(real).append("\"/>\n");
			}
			if (real != null) {
				pub.append("  <public type=\"").append(k[0]).append("\" name=\"").append(real)
						.append("\" id=\"").append(e.getValue()).append("\"/>\n");
			}
		}
		Path out = Paths.get(args[1], "values");
		Files.createDirectories(out);
		Files.write(out.resolve("public.xml"), (pub + "</resources>\n").getBytes(StandardCharsets.UTF_8));
		Files.write(out.resolve("ids.xml"), (idx + "</resources>\n").getBytes(StandardCharsets.UTF_8));
	}
}
