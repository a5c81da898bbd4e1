package stubserver;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** service/upload: 保存 multipart/form-data 中的文件, 应答 [{"path":"upload/..."}] (无信封). */
public class Upload {
	static final File DIR = new File(System.getProperty("java.io.tmpdir"), "dinghong-upload");
	private static int seq;

	static String save(StubServer server, String contentType, byte[] body) throws IOException {
		DIR.mkdirs();
		List<Map<String, String>> saved = new ArrayList<>();
		int b = contentType == null ? -1 : contentType.indexOf("boundary=");
		if (b >= 0) {
			byte[] boundary = ("--" + contentType.substring(b + 9).replace("\"", "").trim()).getBytes(StandardCharsets.ISO_8859_1);
			int pos = indexOf(body, boundary, 0);
			while (pos >= 0) {
				int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), pos);
				int next = indexOf(body, boundary, pos + boundary.length);
				if (headEnd < 0 || next < 0) break;
				String head = new String(body, pos, headEnd - pos, StandardCharsets.UTF_8);
				int fn = head.indexOf("filename=\"");
				if (fn >= 0) {
					String name = head.substring(fn + 10, head.indexOf('"', fn + 10));
					String ext = name.contains(".") ? name.substring(name.lastIndexOf('.')) : "";
					String stored;
					synchronized (Upload.class) {
						stored = System.currentTimeMillis() + "_" + (++seq) + ext;
					}
					byte[] data = new byte[Math.max(0, next - 2 - (headEnd + 4))];
					System.arraycopy(body, headEnd + 4, data, 0, data.length);
					Files.write(new File(DIR, stored).toPath(), data);
					Map<String, String> m = new LinkedHashMap<>();
					m.put("path", "upload/" + stored);
					saved.add(m);
				}
				pos = next;
			}
		}
		return StubServer.GSON.toJson(saved);
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer: for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) continue outer;
			}
			return i;
		}
		return -1;
	}
}
