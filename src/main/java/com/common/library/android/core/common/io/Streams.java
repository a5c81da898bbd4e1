/*
 * Reads a whole stream into memory in 4 KB chunks, capping the total at MAX_SIZE (64 MiB).
 */
package com.common.library.android.core.common.io;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 流的读取工具
 */
public class Streams {
	/** 一次读取允许的最大字节数 */
	public static final int MAX_SIZE = 64 * 1024 * 1024;

	/**
	 * 读取流中的全部数据，不关闭流
	 * 
	 * @throws StreamOverflowException
	 *             超过MAX_SIZE时抛出
	 */
	public static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int len;
		while ((len = in.read(buffer)) != -1) {
			// The check runs before each write, so exactly MAX_SIZE bytes succeeds while one byte
			// more throws; bytes already read are dropped and the stream stays open.
			if (out.size() + len > MAX_SIZE) {
				throw new StreamOverflowException("数据超过" + MAX_SIZE + "字节");
			}
			out.write(buffer, 0, len);
		}
		return out.toByteArray();
	}
}
