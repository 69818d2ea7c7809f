/*
 * Turns a JSON invoice request into an XML body, POSTs it to the invoice server and hands back the
 * INDEX field of the reply. Both post and postSync build the body through genContent and send it
 * with the same headers and 30-second timeouts. Each then reads the whole reply, converts it from
 * XML back to JSON and picks out INDEX. post reports through a Callback on the calling thread,
 * while postSync returns the value or throws. A non-200 status becomes a ConnectException whose
 * message is the server's error body.
 */
package einvoice;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

import converter.JsonToXmlConverter;
import converter.XmlToJsonConverter;
import log.Logger;

/**
 * <p> @ClassName: InvoiceClient
 * <p> @Description: 发票请求客户端
 */
public class InvoiceClient {
    // The invoice server's address: the invoice.url setting (a stand-in on this machine), else the service's own.
    private static final String POST_URL = System.getProperty("invoice.url", "http://xml.iotnet.com.tw");

    // 将请求 JSON 转换为 XML 请求内容
    private static String genContent(String xmlJson) {
        // Every request body passes through this builder; the five paths given here are the same
        // field names that the invoice-number request fills in.
        JsonToXmlConverter.Builder builder = new JsonToXmlConverter.Builder(xmlJson);
        return builder.addPath("/FUNCTIONCODE")// 功能代码
                .addPath("/SELLERID")// 税务人的统一编号
                .addPath("/POSID")//pos机编号
                .addPath("/POSSN")// pos机序号
                .addPath("/SYSTIME")// 时间字符串
                .build().toString();
    }

    /**
     * Runs the whole exchange on the calling thread, so any callback call happens before post
     * returns. Transport errors, non-200 replies and unparseable JSON go to failed, and a 200
     * reply goes to success with the INDEX string.
     */
    public void post(final String xmlJson, final Callback callback) {
        HttpURLConnection urlConnection = null;
        try {
            urlConnection = (HttpURLConnection) new URL(POST_URL).openConnection();
            urlConnection.setDoOutput(true);
            urlConnection.setDoInput(true);
            // Connect and each read time out after 30 seconds; the resulting
            // SocketTimeoutException is an IOException, so it lands in the catch below and goes to
            // failed.
            urlConnection.setConnectTimeout(30 * 1000);
            urlConnection.setReadTimeout(30 * 1000);
            urlConnection.setUseCaches(false);
            urlConnection.setRequestMethod("POST");
            urlConnection.setRequestProperty("Connection", "Keep-Alive");
            urlConnection.setRequestProperty("Charset", "UTF-8");
            // 拼好字符串
            String content = genContent(xmlJson);
            // 转换为字节数组
            byte[] data = content.getBytes();
            // 设置文件长度
            urlConnection.setRequestProperty("Content-Length", String.valueOf(data.length));
            // All headers must be set before connect and getOutputStream, because
            // HttpURLConnection rejects setRequestProperty once connected; Content-Length is the
            // size of the exact array written below.
            urlConnection.setRequestProperty("Content-Type", "application/xml; charset=UTF-8");
            // 2.建立连接
            urlConnection.connect();
            OutputStream outputStream = urlConnection.getOutputStream();
            // 写入请求参数
            outputStream.write(data);
            outputStream.flush();
            outputStream.close();

            // getResponseCode blocks until the server answers; the body was written and the stream
            // closed just before, so the full request goes out first.
            int rspCode = urlConnection.getResponseCode();
            if (rspCode == HttpURLConnection.HTTP_OK) {
                InputStream is = urlConnection.getInputStream();
                // The reply is gathered in 1024-byte chunks into a byte buffer and decoded to text
                // only once all bytes are in, so a multi-byte character split between two reads is
                // not broken.
                byte[] buffer = new byte[1024];
                int len;
                StringBuilder sb = new StringBuilder();
                // If there is no stream, the reply text stays empty and the converter gets empty
                // input.
                if (is != null) {
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    while ((len = is.read(buffer, 0, 1024)) != -1) {
                        bos.write(buffer, 0, len);
                    }
                    sb.append(new String(bos.toByteArray()));
                }
                String resp = sb.toString().trim();
                Logger.i("lucky--->response=" + resp);

                InputStream inputStream = new ByteArrayInputStream(resp.getBytes());
                // The converter reads from a stream, so the trimmed text is turned back into bytes
                // and read with the charset named here.
                XmlToJsonConverter.Builder xmlReader = new XmlToJsonConverter.Builder(inputStream, "utf-8");
                String json = xmlReader.build().toString();
                Logger.i("lucky--->response json =" + json);

                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // optString yields an empty string when INDEX is absent, so such a reply still
                    // reaches success; only text that is not a JSON object lands in the catch.
                    // When INDEX holds an object, optString gives its JSON text.
                    String index = jsonObject.optString("INDEX");
                    callback.success(index);
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.failed(e);
                }
            } else {
                // 获取错误信息
                InputStream is = urlConnection.getErrorStream();
                // getErrorStream may be null when the server sent no error body, in which case the
                // exception message is empty.
                byte[] buffer = new byte[1024];
                int len;
                StringBuilder sb = new StringBuilder();
                if (null != is) {
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    while ((len = is.read(buffer, 0, 1024)) != -1) {
                        bos.write(buffer, 0, len);
                    }
                    sb.append(new String(bos.toByteArray()));
                }
                // The status code itself is not carried along; the message holds only the error
                // body text.
                callback.failed(new ConnectException(sb.toString()));
            }
        } catch (IOException e) {
            // Connection, timeout, write and read failures end here; a JSONException from parsing
            // was already handled above.
            e.printStackTrace();
            callback.failed(e);
        } finally {
            // urlConnection is still null only when the URL or openConnection threw before the
            // assignment.
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }

    /**
     * 发送发票请求数据
     *
     * @param xmlJson 发票请求数据
     * @return String 返回发票响应的id
     * @throws Exception
     */
    public String postSync(final String xmlJson) throws Exception {

        // Same exchange as post, but the INDEX value is returned and every failure propagates to
        // the caller; the connection is opened outside the try, so the finally never sees null and
        // an opening error is thrown directly.
        HttpURLConnection urlConnection = (HttpURLConnection) new URL(POST_URL).openConnection();
        try {
        urlConnection.setDoOutput(true);
        urlConnection.setDoInput(true);
        urlConnection.setConnectTimeout(30 * 1000);
        urlConnection.setReadTimeout(30 * 1000);
        urlConnection.setUseCaches(false);
        urlConnection.setRequestMethod("POST");
        urlConnection.setRequestProperty("Connection", "Keep-Alive");
        urlConnection.setRequestProperty("Charset", "UTF-8");
        // 拼好字符串
        String content = genContent(xmlJson);
        // 转换为字节数组
        byte[] data = content.getBytes();
        // 设置文件长度
        urlConnection.setRequestProperty("Content-Length", String.valueOf(data.length));
        urlConnection.setRequestProperty("Content-Type", "application/xml; charset=UTF-8");
        // 2.建立连接
        urlConnection.connect();
        OutputStream outputStream = urlConnection.getOutputStream();
        // 写入请求参数
        outputStream.write(data);
        outputStream.flush();
        outputStream.close();

        int rspCode = urlConnection.getResponseCode();
        if (rspCode == HttpURLConnection.HTTP_OK) {
            InputStream is = urlConnection.getInputStream();
            byte[] buffer = new byte[1024];
            int len;
            StringBuilder sb = new StringBuilder();
            if (is != null) {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                while ((len = is.read(buffer, 0, 1024)) != -1) {
                    bos.write(buffer, 0, len);
                }
                sb.append(new String(bos.toByteArray()));
            }
            String resp = sb.toString().trim();
            Logger.i("lucky--->response=" + resp);

            InputStream inputStream = new ByteArrayInputStream(resp.getBytes());
            XmlToJsonConverter.Builder xmlReader = new XmlToJsonConverter.Builder(inputStream, "utf-8");
            String json = xmlReader.build().toString();
            Logger.i("lucky--->response json =" + json);

            // A reply that is not a JSON object makes this constructor throw, and that exception
            // leaves postSync as is; a missing INDEX gives an empty string instead.
            JSONObject jsonObject = new JSONObject(json);
            String index = jsonObject.optString("INDEX");
            return index;
        } else {
            // 获取错误信息
            InputStream is = urlConnection.getErrorStream();
            byte[] buffer = new byte[1024];
            int len;
            StringBuilder sb = new StringBuilder();
            if (null != is) {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                while ((len = is.read(buffer, 0, 1024)) != -1) {
                    bos.write(buffer, 0, len);
                }
                sb.append(new String(bos.toByteArray()));
            }
            // Non-200 replies surface as a ConnectException carrying the error body, which
            // postInvoiceRequest passes on to its caller.
            throw new ConnectException(sb.toString());
        }
        } finally {
            // Runs after a return and after any thrown exception, so the connection is released
            // either way.
            urlConnection.disconnect();
        }
    }

    /**
     * success receives an Object: post hands it the INDEX string, while requestInvoiceNumber
     * passes a parsed MiRleInvoiceNumberResult on to its own caller.
     */
    public interface Callback {
        void success(Object object);

        void failed(Exception exception);
    }
}
