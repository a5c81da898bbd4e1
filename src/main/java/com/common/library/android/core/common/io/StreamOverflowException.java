package com.common.library.android.core.common.io;

import java.io.IOException;

/**
 * Exception thrown when the allowed output stream size is exceeded.
 * 
 */
public class StreamOverflowException extends IOException {

    /**
     * Extends IOException, so existing IOException handlers also catch overflows.
     */
    public StreamOverflowException(String msg) {
        super(msg);
    }
    
}
