package com.common.library.android.core.util.http;

import com.common.library.android.core.common.io.Streams;
import com.common.library.android.core.util.Usual;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

/**
 * <p>
 * http框架
 * <p/>
 */
public class HttpFastUtil
{
    /**
     * 为了用一套代码处理四种
     * <p/>
     * @param URI
     * @param method
     * @param param
     * @return 请求失败时返回null
     */
    public static HttpURLConnection f_httpRestfulStream (final String URI,
                                                         final String method,
                                                         final Object param,
                                                         final Charset charset,
                                                         final String contextType,
                                                         final Boolean isSSL)
    {
        // Opens the connection, writes the body and checks the status. It returns the still-open
        // connection only when the status is exactly 200, and the caller then reads the body and
        // disconnects. Every failure is printed and becomes null, so nothing reaches the caller.
        HttpURLConnection httpUrlConnection = null;
        try
        {
            // 创建一个URL对象
            final URL mURL = new URL (URI);
            // 在初始化的时候URL是不会自己去联系服务器并打开连接的 用openConnection方法打开连接
            httpUrlConnection = (HttpURLConnection) mURL.openConnection ();

            // 设置请求属性
            HttpFastUtil.setRequestPropertys (httpUrlConnection, method, contextType);

            // 获得一个输出流
            final OutputStream outputStream = httpUrlConnection.getDoOutput () ? httpUrlConnection.getOutputStream () : null;
            // 如果可以发送数据的话就发送否则就不用发了
            if (param != null)
            {
                // 获得数据的类别
                final Class<?> objClazz = param.getClass ();
                // Only an exact String or byte[] body is written, and any other object type sends
                // no body. The wrappers turn a StringBuilder into a String with toString before it
                // gets here.
                if (objClazz.equals (String.class))
                {
                    /// String
                    final OutputStreamWriter mOutputStreamWriter = new OutputStreamWriter (outputStream, charset);
                    // The body is encoded with the given charset, so one Chinese character takes
                    // three bytes in UTF-8.
                    mOutputStreamWriter.write ((String) param);
                    mOutputStreamWriter.flush ();
                    // Closing the writer also closes the connection's output stream, which
                    // completes the request body. This has to happen before getResponseCode, which
                    // sends the request and waits for the reply.
                    mOutputStreamWriter.close ();
                }
                else if (objClazz.equals (byte[].class))
                {
                    /// byte
                    final DataOutputStream mDataOutput = new DataOutputStream (outputStream);
                    // Raw bytes are written unchanged, and charset plays no part for byte[]
                    // bodies.
                    mDataOutput.write ((byte[]) param);
                    mDataOutput.flush ();
                    mDataOutput.close ();
                }
            }
            // 如果不出意外，那么正常情况下当你返回了数据 状态码就是200了
            // 获得连接状态
            int rspCode = httpUrlConnection.getResponseCode ();
            // Only 200 counts as success, so 201 or 204 also end up as null here.
            if (rspCode != HttpURLConnection.HTTP_OK) throw new Exception ("HttpStatus异常:" + rspCode);
        }
        catch (final Exception exp)
        {
            exp.printStackTrace ();
            // A bad URL, a write error and a non-200 status all give the same null, so callers
            // cannot tell them apart. An opened connection is released first.
            if (httpUrlConnection != null) httpUrlConnection.disconnect ();
            httpUrlConnection = null;
        }

        return httpUrlConnection;
    }


    /**
     * 为了用一套代码处理四种
     * <p/>
     * @param URI
     * @param method
     * @param param
     * @return
     * @throws Exception
     */
    public static byte[] f_httpRestfulByte (final String URI,
                                            final String method,
                                            final Object param,
                                            final Charset charset,
                                            final String contextType,
                                            final Boolean isSSL)
                                            throws Exception
    {
        // 2.存储数据
        byte[] result = null;

        // The result follows each stage. An exception from the URL, the write or the status check
        // gives an empty array. A failure while reading the body, or a null input stream, gives
        // null. Otherwise the result is the body bytes, decompressed when the server used gzip or
        // deflate.
        HttpURLConnection httpUrlConnection = null;

        try
        {
            // 创建一个URL对象
            final URL mURL = new URL (URI);
            // 在初始化的时候URL是不会自己去联系服务器并打开连接的 用openConnection方法打开连接
            httpUrlConnection = (HttpURLConnection) mURL.openConnection ();

            // 设置请求属性
            HttpFastUtil.setRequestPropertys (httpUrlConnection, method, contextType);

            // 获得一个输出流
            final OutputStream outputStream = httpUrlConnection.getDoOutput () ? httpUrlConnection.getOutputStream () : null;
            // 如果可以发送数据的话就发送否则就不用发了
            if (param != null)
            {
                // 获得数据的类别
                final Class<?> objClazz = param.getClass ();
                if (objClazz.equals (String.class))
                {
                    /// String
                    final OutputStreamWriter mOutputStreamWriter = new OutputStreamWriter (outputStream, charset);
                    mOutputStreamWriter.write ((String) param);
                    mOutputStreamWriter.flush ();
                    mOutputStreamWriter.close ();
                }
                else if (objClazz.equals (byte[].class))
                {
                    /// byte
                    final DataOutputStream mDataOutput = new DataOutputStream (outputStream);
                    // Raw bytes go out unchanged, and charset is not used for byte[] bodies.
                    mDataOutput.write ((byte[]) param);
                    mDataOutput.flush ();
                    mDataOutput.close ();
                }
            }
            // 如果不出意外，那么正常情况下当你返回了数据 状态码就是200了
            // 获得连接状态
            final int rspCode = httpUrlConnection.getResponseCode ();
            // This throw is caught by the outer catch, so a non-200 status returns an empty array
            // rather than null.
            if (rspCode != HttpURLConnection.HTTP_OK) throw new Exception ("HttpStatus异常:" + rspCode);

            try
            {
                InputStream istream = httpUrlConnection.getInputStream ();
                if (istream != null)
                {
                    // 按返回的压缩编码读取数据
                    if (Usual.f_isNullOrWhiteSpace (httpUrlConnection.getContentEncoding ()) == false)
                    {
                        // The match is a case-insensitive substring, so both "gzip" and "x-gzip"
                        // are decompressed, and deflate likewise. Any other encoding is returned
                        // exactly as received.
                        if (httpUrlConnection.getContentEncoding ().toUpperCase ().indexOf ("GZIP") > -1)
                        {
                            // GZIPInputStream reads the gzip header in its constructor. A body
                            // that is not really gzip fails here, the inner catch takes it, and
                            // result stays null.
                            final GZIPInputStream gzin = new GZIPInputStream (istream);
                            result = Streams.readAll (gzin);
                        }
                        else if (httpUrlConnection.getContentEncoding ().toUpperCase ().indexOf ("DEFLATE") > -1)
                        {
                            result = Streams.readAll (new InflaterInputStream (istream));
                        }
                        else
                        {
                            result = Streams.readAll (istream);
                        }
                    }
                    else
                    {
                        result = Streams.readAll (istream);
                    }
                    // The stream is closed only after a successful read. On a read failure only
                    // the disconnect below runs.
                    istream.close ();
                }
            }
            catch (final Exception exp)
            {
                exp.printStackTrace ();
            }
            finally
            {
                // This runs only once the status was 200, after both a good read and a failed one.
                if (httpUrlConnection != null) httpUrlConnection.disconnect ();
            }
        }
        catch (final Exception e)
        {
            e.printStackTrace ();
            // The empty array marks a connect, write or status failure, which keeps it apart from
            // the null left by a read failure. The connection is released here too.
            if (httpUrlConnection != null) httpUrlConnection.disconnect ();
            result = new byte[0];
        }

        return result;
    }

    /**
     * 为了用一套代码处理四种
     * <p/>
     * @param URI
     * @param method
     * @param param
     * @return
     * @throws Exception
     */
    public static String f_httpRestfulString (final String URI,
                                              final String method,
                                              final Object param,
                                              final Charset charset,
                                              final String contextType,
                                              final Boolean isSSL)
                                              throws Exception
    {
        // 2.存储数据
        final StringBuilder sb = new StringBuilder ();

        // 创建一个URL对象
        final URL mURL = new URL (URI);
        // 在初始化的时候URL是不会自己去联系服务器并打开连接的 用openConnection方法打开连接
        final HttpURLConnection httpUrlConnection = (HttpURLConnection) mURL.openConnection ();

        // 设置请求属性
        HttpFastUtil.setRequestPropertys (httpUrlConnection, method, contextType);

        // 获得一个输出流
        final OutputStream outputStream = httpUrlConnection.getDoOutput () ? httpUrlConnection.getOutputStream () : null;
        // 如果可以发送数据的话就发送否则就不用发了
        if (param != null)
        {
            // 获得数据的类别
            final Class<?> objClazz = param.getClass ();
            // Failures from the URL, openConnection, setRequestPropertys and the body write happen
            // outside the try below, so they reach the caller. Everything after the write is
            // caught and printed instead.
            if (objClazz.equals (String.class))
            {
                /// String
                final OutputStreamWriter mOutputStreamWriter = new OutputStreamWriter (outputStream, charset);
                // The same charset encodes this body and later decodes the response text.
                mOutputStreamWriter.write ((String) param);
                mOutputStreamWriter.flush ();
                mOutputStreamWriter.close ();
            }
            else if (objClazz.equals (byte[].class))
            {
                /// byte
                final DataOutputStream mDataOutput = new DataOutputStream (outputStream);
                mDataOutput.write ((byte[]) param);
                mDataOutput.flush ();
                mDataOutput.close ();
            }
        }
        // 如果不出意外，那么正常情况下当你返回了数据 状态码就是200了
        try
        {
            // Waiting for the response happens here. For a status of 400 or above,
            // HttpURLConnection throws at this point, the catch takes it, and the caller gets an
            // empty string.
            InputStream istream = httpUrlConnection.getInputStream ();
            BufferedReader bInput;
            // 按返回的压缩编码读取数据
            if (Usual.f_isNullOrWhiteSpace (httpUrlConnection.getContentEncoding ()) == false)
            {
                if (httpUrlConnection.getContentEncoding ().toUpperCase ().indexOf ("GZIP") > -1)
                {
                    final GZIPInputStream gzin = new GZIPInputStream (istream);
                    bInput = new BufferedReader (new InputStreamReader (gzin, charset));
                }
                else if (httpUrlConnection.getContentEncoding ().toUpperCase ().indexOf ("DEFLATE") > -1)
                {
                    bInput = new BufferedReader (new InputStreamReader (new InflaterInputStream (istream), charset));
                }
                else
                {
                    bInput = new BufferedReader (new InputStreamReader (istream, charset));
                }
            }
            else
            {
                bInput = new BufferedReader (new InputStreamReader (istream, charset));
            }
            // Each pass reads at most 4096 chars, and read returns -1 at the end of the stream,
            // which ends the loop. A 10,000-char body takes three passes: 4096, 4096 and 1808.
            char[] chbuffer = new char[4096];
            for (int mlen = bInput.read (chbuffer, 0, 4096); mlen > 0; mlen = bInput.read (chbuffer, 0, 4096))
            {
                sb.append (new String (chbuffer, 0, mlen));
            }

            bInput.close ();
            istream.close ();

            // 获得连接状态
            int rspCode = httpUrlConnection.getResponseCode ();
            // The status is checked only after the body has been read. This exception is caught
            // just below, like a failed read, and the text read so far is dropped.
            if (rspCode != HttpURLConnection.HTTP_OK) throw new IOException ("HttpStatus异常:" + rspCode + "," + sb.toString ());
        }
        catch (final Exception e)
        {
            e.printStackTrace ();
            sb.setLength (0);
        }
        finally
        {
            // Disconnect runs on every path that got past the body write.
            if (httpUrlConnection != null) httpUrlConnection.disconnect ();
        }

        // Returns an empty string when the answer could not be read whole with status 200.
        return sb.toString ();
    }


    /// ###################################################################
    /// #########################Get系列命令#####################################
    // HttpURLConnection方式的GET请求
    /**
     * GET请求，失败时返回null
     * <p/>
     * @param URI:要访问的地址
     * @return 返回连接对象
     * @throws Exception http请求异常
     */
    public static HttpURLConnection f_httpGetStream (final String URI, final boolean isSSL)
                                                                                            throws Exception
    {
        // GET sends no body (param null), so no output stream is opened. The content type is fixed
        // to text/html and the charset to UTF-8.
        return HttpFastUtil.f_httpRestfulStream (URI, "GET", null, Usual.charset_utf8, "text/html", isSSL);
    }


    // HttpURLConnection方式的GET请求
    /**
     * GET请求，返回字节数组
     * <p/>
     * @param URI:要访问的地址
     * @return 返回字节数组
     * @throws Exception http请求异常
     */
    public static byte[] f_httpGetByte (final String URI, final boolean isSSL)
                                                                              throws Exception
    {
        // Same: no body, and the type and charset of f_httpGetStream. The result follows
        // f_httpRestfulByte: empty array on a failed request, null on a failed read.
        return HttpFastUtil.f_httpRestfulByte (URI, "GET", null, Usual.charset_utf8, "text/html", isSSL);
    }


    // HttpURLConnection方式的GET请求
    /**
     * GET请求，返回字符串
     * <p/>
     * @param URI:要访问的地址
     * @return 返回字符串
     * @throws Exception http请求异常
     */
    public static String f_httpGetString (final String URI, final boolean isSSL)
                                                                                throws Exception
    {
        // Any problem after the request is sent shows up as an empty string, not as an exception.
        return HttpFastUtil.f_httpRestfulString (URI, "GET", null, Usual.charset_utf8, "text/html", isSSL);
    }


    /// ###################################################################
    /// #########################Post系列命令#####################################
    /**
     * POST请求，参数为空时返回null
     * <p/>
     * @param URI:要访问的地址
     * @param param:发送参数
     * @return 返回连接对象
     * @throws Exception http请求异常
     */
    public static HttpURLConnection f_httpPostStream (final String URI, final String param, final boolean isSSL)
                                                                                                                throws Exception
    {
        // A param that f_isNullOrWhiteSpace flags skips the request entirely. That gives the same
        // null as a failed request.
        if (Usual.f_isNullOrWhiteSpace (param)) return null;
        return HttpFastUtil.f_httpRestfulStream (URI, "POST", param, Usual.charset_utf8, "text/html", isSSL);
    }

    /**
     * POST请求，参数为空时返回null
     * <p/>
     * @param URI:要访问的地址
     * @param param:发送参数
     * @return 返回连接对象
     * @throws Exception http请求异常
     */
    public static HttpURLConnection f_httpPostStream (final String URI, final StringBuilder param, final boolean isSSL)
                                                                                                                       throws Exception
    {
        // This overload checks only the length, so a builder holding only spaces is still sent,
        // unlike the String overload.
        if (param == null || param.length () == 0) return null;
        return HttpFastUtil.f_httpRestfulStream (URI, "POST", param.toString (), Usual.charset_utf8, "text/html", isSSL);
    }

    /**
     * POST请求，参数为空时返回null
     * <p/>
     * @param URI:要访问的地址
     * @param param:发送参数
     * @return 返回连接对象
     * @throws Exception http请求异常
     */
    public static HttpURLConnection f_httpPostStream (final String URI, final byte[] param, final boolean isSSL)
                                                                                                                throws Exception
    {
        // An empty array skips the request, and non-empty bytes are sent unchanged.
        if (param == null || param.length == 0) return null;
        return HttpFastUtil.f_httpRestfulStream (URI, "POST", param, Usual.charset_utf8, "text/html", isSSL);
    }


    /**
     * POST请求，参数为空时返回空数组
     * <p/>
     * @param URI:要访问的地址
     * @param param:发送参数
     * @return 返回字节数组
     * @throws Exception http请求异常
     */
    public static byte[] f_httpPostByte (final String URI, final String param, final boolean isSSL)
                                                                                                    throws Exception
    {
        // The empty array returned for a blank param is the same value f_httpRestfulByte returns
        // when a request fails.
        if (Usual.f_isNullOrWhiteSpace (param)) return new byte[0];
        return HttpFastUtil.f_httpRestfulByte (URI, "POST", param, Usual.charset_utf8, "text/html", isSSL);
    }

    /**
     * POST请求，参数为空时返回空数组
     * <p/>
     * @param URI:要访问的地址
     * @param param:发送参数
     * @return 返回字节数组
     * @throws Exception http请求异常
     */

    public static byte[] f_httpPostByte (final String URI, final StringBuilder param, final boolean isSSL)
                                                                                                           throws Exception
    {
        // Only length is checked, so whitespace-only content is still sent.
        if (param == null || param.length () == 0) return new byte[0];
        return HttpFastUtil.f_httpRestfulByte (URI, "POST", param.toString (), Usual.charset_utf8, "text/html", isSSL);
    }

    /**
     * POST请求，参数为空时返回空数组
     * <p/>
     * @param URI:要访问的地址
     * @param param:发送参数
     * @return 返回字节数组
     * @throws Exception http请求异常
     */

    public static byte[] f_httpPostByte (final String URI, final byte[] param, final boolean isSSL)
                                                                                                   throws Exception
    {
        if (param == null || param.length == 0) return new byte[0];
        return HttpFastUtil.f_httpRestfulByte (URI, "POST", param, Usual.charset_utf8, "text/html", isSSL);
    }


    /**
     * POST请求
     * <p/>
     * @param URI:要访问的地址
     * @param param:发送参数
     * @return 返回字符串
     * @throws Exception http请求异常
     */
    public static String f_httpPostString (final String URI, final String param, final boolean isSSL)
                                                                                                     throws Exception
    {
        // This overload has no blank check. A null param sends no body, "" sends zero bytes, and
        // both still perform the request.
        return HttpFastUtil.f_httpRestfulString (URI, "POST", param, Usual.charset_utf8, "text/html", isSSL);
    }

    /**
     * POST请求，参数为空时返回空字符串
     * <p/>
     * @param URI:要访问的地址
     * @param param:发送参数
     * @return 返回字符串
     * @throws Exception http请求异常
     */
    public static String f_httpPostString (final String URI, final StringBuilder param, final boolean isSSL)
                                                                                                            throws Exception
    {
        // An empty or null builder returns "" without any request.
        return param == null || param.length () == 0 ? "" : HttpFastUtil.f_httpRestfulString (URI, "POST", param.toString (), Usual.charset_utf8, "text/html", isSSL);
    }

    /**
     * POST请求，使用指定的内容类型
     * <p/>
     * @param URI:要访问的地址
     * @param param:发送参数
     * @param contextType:内容类型
     * @return 返回字符串
     * @throws Exception http请求异常
     */

    public static String f_httpPostString (final String URI, final String param, final String contextType, final boolean isSSL)
                                                                                                                                 throws Exception
    {
        // A blank contextType falls back to text/html inside setRequestPropertys.
        return HttpFastUtil.f_httpRestfulString (URI, "POST", param, Usual.charset_utf8, contextType, isSSL);
    }

    /**
     * POST请求，参数为空时返回空字符串
     * <p/>
     * @param URI:要访问的地址
     * @param param:发送参数
     * @return 返回字符串
     * @throws Exception http请求异常
     */

    public static String f_httpPostString (final String URI, final byte[] param, final boolean isSSL)
                                                                                                     throws Exception
    {
        // Empty bytes return "" without any request. Otherwise the bytes are sent as they are.
        return param == null || param.length == 0 ? "" : HttpFastUtil.f_httpRestfulString (URI, "POST", param, Usual.charset_utf8, "text/html", isSSL);
    }



    /// ###################################################################
    /// #########################Put系列命令#####################################
    /**
     * PUT请求，参数为空时返回null
     * <p/>
     * @param URI:要访问的地址
     * @param param:发送参数
     * @return 返回连接对象
     * @throws Exception http请求异常
     */
    public static HttpURLConnection f_httpPutStream (final String URI, final String param, final boolean isSSL)
                                                                                                               throws Exception
    {
        if (Usual.f_isNullOrWhiteSpace (param)) return null;
        return HttpFastUtil.f_httpRestfulStream (URI, "PUT", param, Usual.charset_utf8, "text/html", isSSL);
    }

    /**
     * PUT请求，参数为空时返回null
     * <p/>
     * @param URI:要访问的地址
     * @param param:发送参数
     * @return 返回连接对象
     * @throws Exception http请求异常
     */
    public static HttpURLConnection f_httpPutStream (final String URI, final StringBuilder param, final boolean isSSL)
                                                                                                                      throws Exception
    {
        if (param == null || param.length () == 0) return null;
        return HttpFastUtil.f_httpRestfulStream (URI, "PUT", param.toString (), Usual.charset_utf8, "text/html", isSSL);
    }

    /**
     * PUT请求，参数为空时返回null
     * <p/>
     * @param URI:要访问的地址
     * @param param:发送参数
     * @return 返回连接对象
     * @throws Exception http请求异常
     */
    public static HttpURLConnection f_httpPutStream (final String URI, final byte[] param, final boolean isSSL)
                                                                                                               throws Exception
    {
        if (param == null || param.length == 0) return null;
        return HttpFastUtil.f_httpRestfulStream (URI, "PUT", param, Usual.charset_utf8, "text/html", isSSL);
    }

    /**
     * PUT请求，参数为空时返回空数组
     * <p/>
     * @param URI:要访问的地址
     * @param param:发送参数
     * @return 返回字节数组
     * @throws Exception http请求异常
     */
    public static byte[] f_httpPutByte (final String URI, final String param, final boolean isSSL)
                                                                                                   throws Exception
    {
        if (Usual.f_isNullOrWhiteSpace (param)) return new byte[0];
        return HttpFastUtil.f_httpRestfulByte (URI, "PUT", param, Usual.charset_utf8, "text/html", isSSL);
    }

    /**
     * PUT请求，参数为空时返回空数组
     * <p/>
     * @param URI:要访问的地址
     * @param param:发送参数
     * @return 返回字节数组
     * @throws Exception http请求异常
     */
    public static byte[] f_httpPutByte (final String URI, final StringBuilder param, final boolean isSSL)
                                                                                                          throws Exception
    {
        if (param == null || param.length () == 0) return new byte[0];
        return HttpFastUtil.f_httpRestfulByte (URI, "PUT", param.toString (), Usual.charset_utf8, "text/html", isSSL);
    }


    /**
     * PUT请求，参数为空时返回空数组
     * <p/>
     * @param URI:要访问的地址
     * @param param:发送参数
     * @return 返回字节数组
     * @throws Exception http请求异常
     */
    public static byte[] f_httpPutByte (final String URI, final byte[] param, final boolean isSSL)
                                                                                                   throws Exception
    {
        if (param == null || param.length == 0) return new byte[0];
        return HttpFastUtil.f_httpRestfulByte (URI, "PUT", param, Usual.charset_utf8, "text/html", isSSL);
    }


    /**
     * PUT请求，参数为空时返回空字符串
     * <p/>
     * @param URI:要访问的地址
     * @param param:发送参数
     * @return 返回字符串
     * @throws Exception http请求异常
     */
    public static String f_httpPutString (final String URI, final String param, final boolean isSSL)
                                                                                                     throws Exception
    {
        // Unlike f_httpPostString(String), a blank param here skips the request and returns "".
        if (Usual.f_isNullOrWhiteSpace (param)) return "";
        return HttpFastUtil.f_httpRestfulString (URI, "PUT", param, Usual.charset_utf8, "text/html", isSSL);
    }

    /**
     * PUT请求，参数为空时返回空字符串
     * <p/>
     * @param URI:要访问的地址
     * @param param:发送参数
     * @return 返回字符串
     * @throws Exception http请求异常
     */
    public static String f_httpPutString (final String URI, final StringBuilder param, final boolean isSSL)
                                                                                                            throws Exception
    {
        // Only the length is checked, so a builder holding only spaces is still sent.
        return param == null || param.length () == 0 ? "" : HttpFastUtil.f_httpRestfulString (URI, "PUT", param.toString (), Usual.charset_utf8, "text/html", isSSL);
    }

    /**
     * PUT请求，参数为空时返回空字符串
     * <p/>
     * @param URI:要访问的地址
     * @param param:发送参数
     * @return 返回字符串
     * @throws Exception http请求异常
     */

    public static String f_httpPutString (final String URI, final byte[] param, final boolean isSSL)
                                                                                                     throws Exception
    {
        return param == null || param.length == 0 ? "" : HttpFastUtil.f_httpRestfulString (URI, "PUT", param, Usual.charset_utf8, "text/html", isSSL);
    }



    /// ###################################################################
    /// #########################Delete系列命令#####################################
    /**
     * DELETE请求，参数为空时返回null
     * <p/>
     * @param URI:要访问的地址
     * @param param:发送参数
     * @return 返回连接对象
     * @throws Exception http请求异常
     */
    public static HttpURLConnection f_httpDeleteStream (final String URI, final String param, final boolean isSSL)
                                                                                                                   throws Exception
    {
        // The DELETE wrappers send param as the request body, and they skip the request when param
        // is blank or empty.
        if (Usual.f_isNullOrWhiteSpace (param)) return null;
        return HttpFastUtil.f_httpRestfulStream (URI, "DELETE", param, Usual.charset_utf8, "text/html", isSSL);
    }

    /**
     * DELETE请求，参数为空时返回null
     * <p/>
     * @param URI:要访问的地址
     * @param param:发送参数
     * @return 返回连接对象
     * @throws Exception http请求异常
     */
    public static HttpURLConnection f_httpDeleteStream (final String URI, final StringBuilder param, final boolean isSSL)
                                                                                                                          throws Exception
    {
        if (param == null || param.length () == 0) return null;
        return HttpFastUtil.f_httpRestfulStream (URI, "DELETE", param.toString (), Usual.charset_utf8, "text/html", isSSL);
    }

    /**
     * DELETE请求，参数为空时返回null
     * <p/>
     * @param URI:要访问的地址
     * @param param:发送参数
     * @return 返回连接对象
     * @throws Exception http请求异常
     */
    public static HttpURLConnection f_httpDeleteStream (final String URI, final byte[] param, final boolean isSSL)
                                                                                                                   throws Exception
    {
        if (param == null || param.length == 0) return null;
        return HttpFastUtil.f_httpRestfulStream (URI, "DELETE", param, Usual.charset_utf8, "text/html", isSSL);
    }

    /**
     * DELETE请求，参数为空时返回空数组
     * <p/>
     * @param URI:要访问的地址
     * @param param:发送参数
     * @return 返回字节数组
     * @throws Exception http请求异常
     */
    public static byte[] f_httpDeleteByte (final String URI, final String param, final boolean isSSL)
                                                                                                       throws Exception
    {
        // A blank param gives the same empty array as a failed request.
        if (Usual.f_isNullOrWhiteSpace (param)) return new byte[0];

        return HttpFastUtil.f_httpRestfulByte (URI, "DELETE", param, Usual.charset_utf8, "text/html", isSSL);
    }

    /**
     * DELETE请求，参数为空时返回空数组
     * <p/>
     * @param URI:要访问的地址
     * @param param:发送参数
     * @return 返回字节数组
     * @throws Exception http请求异常
     */
    public static byte[] f_httpDeleteByte (final String URI, final StringBuilder param, final boolean isSSL)
                                                                                                              throws Exception
    {
        if (param == null || param.length () == 0) return new byte[0];
        return HttpFastUtil.f_httpRestfulByte (URI, "DELETE", param.toString (), Usual.charset_utf8, "text/html", isSSL);
    }


    /**
     * DELETE请求，参数为空时返回空数组
     * <p/>
     * @param URI:要访问的地址
     * @param param:发送参数
     * @return 返回字节数组
     * @throws Exception http请求异常
     */
    public static byte[] f_httpDeleteByte (final String URI, final byte[] param, final boolean isSSL)
                                                                                                       throws Exception
    {
        if (param == null || param.length == 0) return new byte[0];
        return HttpFastUtil.f_httpRestfulByte (URI, "DELETE", param, Usual.charset_utf8, "text/html", isSSL);
    }


    /**
     * DELETE请求，参数为空时返回空字符串
     * <p/>
     * @param URI:要访问的地址
     * @param param:发送参数
     * @return 返回字符串
     * @throws Exception http请求异常
     */
    public static String f_httpDeleteString (final String URI, final String param, final boolean isSSL)
                                                                                                         throws Exception
    {
        // A blank param returns "" with no request made.
        if (Usual.f_isNullOrWhiteSpace (param)) return "";
        return HttpFastUtil.f_httpRestfulString (URI, "DELETE", param, Usual.charset_utf8, "text/html", isSSL);
    }

    /**
     * DELETE请求，参数为空时返回空字符串
     * <p/>
     * @param URI:要访问的地址
     * @param param:发送参数
     * @return 返回字符串
     * @throws Exception http请求异常
     */
    public static String f_httpDeleteString (final String URI, final StringBuilder param, final boolean isSSL)
                                                                                                                throws Exception
    {
        return param == null || param.length () == 0 ? "" : HttpFastUtil.f_httpRestfulString (URI, "DELETE", param.toString (), Usual.charset_utf8, "text/html", isSSL);
    }



    /**
     * DELETE请求，参数为空时返回空字符串
     * <p/>
     * @param URI:要访问的地址
     * @param param:发送参数
     * @return 返回字符串
     * @throws Exception http请求异常
     */

    public static String f_httpDeleteString (final String URI, final byte[] param, final boolean isSSL)
                                                                                                         throws Exception
    {
        return param == null || param.length == 0 ? "" : HttpFastUtil.f_httpRestfulString (URI, "DELETE", param, Usual.charset_utf8, "text/html", isSSL);
    }





    /// #####################################################
    /// ######################相关辅助函数##################
    /**
     * 设置连接属性
     * <p/>
     * @param httpUrlConnection
     * @param method
     * @param contextType
     * @throws Exception
     */
    public static void setRequestPropertys (final HttpURLConnection httpUrlConnection, final String method, final String contextType)
                                                                                                                                      throws Exception
    {
        // 设置发送方式，未指定时为POST
        if (Usual.f_isNullOrWhiteSpace (method) == true)
            httpUrlConnection.setRequestMethod ("POST");
        else
            httpUrlConnection.setRequestMethod (method.toUpperCase ());

        // All of this must run right after openConnection and before getOutputStream, which is
        // opened for every method but GET. Once the connection is open, setRequestMethod and
        // setRequestProperty throw. The method is upper-cased, so "delete" is sent as "DELETE".
        // A blank contextType becomes text/html.
        // Both Content-type values are sent even when the body is empty.
        if (Usual.f_isNullOrWhiteSpace (contextType) == true)
            httpUrlConnection.setRequestProperty ("Content-type", "text/html");
        else
            httpUrlConnection.setRequestProperty ("Content-type", contextType);


        // Post请求必须设置允许输出 默认false，GET不输出(打开输出流会把GET变成POST)
        httpUrlConnection.setDoOutput (!"GET".equals (httpUrlConnection.getRequestMethod ()));
        // 设置是否从HttpUrlConnection读入，默认情况下是true
        httpUrlConnection.setDoInput (true);
        // Post请求不能使用缓存
        httpUrlConnection.setUseCaches (false);

        // 设置读取超时
        httpUrlConnection.setReadTimeout (Usual.UrlReadTime);
        // 设置连接超时
        httpUrlConnection.setConnectTimeout (Usual.UrlConTime);

        // 设置协议
        httpUrlConnection.addRequestProperty ("Protocol", "HTTP/1.1");
        // 设置连接方式：
        // close是告诉服务器端这次通信完毕后立即关闭socket,
        // Keep-Alive则是一次通信完毕后继续保持与服务器的socket链接,
        // 使用keep-alive时，只表明一个时间段内，所连接的socket都是同一个，而非所有连接过程都是同一个socket。
        httpUrlConnection.setRequestProperty ("Connection", "Close");

        // 设置接受文本类型
        httpUrlConnection.addRequestProperty ("Accept", "*/*");
        // 设置压缩编码方式 有三种方式
        httpUrlConnection.addRequestProperty ("Accept-Encoding", "gzip,deflate,sdch");
        // 设置语言方式 简体中文
        httpUrlConnection.addRequestProperty ("Accept-Language", "zh-cn");

        // 设置客户端标识
        httpUrlConnection.addRequestProperty ("User-Agent", "Mozilla/5.0 (compatible; MSIE 10.0; Windows NT 6.1; Trident/6.0; BOIE9;ZHCN)");
    }
}
