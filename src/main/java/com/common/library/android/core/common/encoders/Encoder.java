/*
 * Stream-writing codec contract: encode takes a byte range, decode takes a string or a byte range;
 * each returns an int.
 */
package com.common.library.android.core.common.encoders;

import java.io.IOException;
import java.io.OutputStream;

public interface Encoder{
	int encode(byte[] data, int offset, int length, OutputStream out) throws IOException;
	
	int decode(String data, OutputStream out)throws IOException;
	
	int decode(byte[] data, int offset, int length, OutputStream out)throws IOException;
}
