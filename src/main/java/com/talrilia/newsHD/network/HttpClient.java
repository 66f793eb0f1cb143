/*
 * Sends GET, POST and multipart-upload requests over HttpURLConnection and turns each 200 response
 * into fields of the DataPackage passed in. Each request method takes its URL, query or form data,
 * cookie and header size from the package, then wraps the response stream in a DataInputStream,
 * gunzipping it first when the server reports gzip (the upload path never does). readDataToCache
 * parses an optional header of big-endian ints and the body into a TempDataCache, and
 * setDataToPackage copies that cache into the package. The cache is kept in an instance field that
 * every request overwrites, so calls on one instance share it.
 */
package com.talrilia.newsHD.network;

import com.talrilia.newsHD.activity.basic.Utility;
import com.talrilia.newsHD.com.ApplicationException;
import com.talrilia.newsHD.com.CommonUtils;
import com.talrilia.newsHD.data.request.DataPackage;
import com.talrilia.newsHD.data.request.MultiSnapShotPackage;
import com.talrilia.newsHD.data.request.SearchPackage;
import com.talrilia.newsHD.util.LogUtils;
import com.talrilia.newsHD.util.binary.Base64;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Authenticator;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

/**
 * HttpClient通过HttpURLConnection发送实际的网络请求，返回的结果放到Package对应字段中。
 */
public class HttpClient {
    private final static String INVALID_DATA_LENGTH_ERRO = "无效数据长度";
    // 如果返回的数据长度超过MAX_DATA_LENGTH认为异常，提早抛出异常
    public final static int MAX_DATA_LENGTH = 1024 * 1024;
    /**
     * Connect timeout in milliseconds (15 seconds) for httpGet and httpPost; httpPostShare uses
     * its own 5000 ms value.
     */
    public final static int CONNECTION_TIMEOUT = 15 * 1000;
    /**
     * Holds the parse result of the request in progress; httpGet and httpPost reset it to null in
     * their finally blocks, while httpPostShare leaves it set.
     */
    private TempDataCache tempDataCache = null;

    /**
     * Parse result of one response, filled by readDataToCache and then pushed into the package;
     * fields stay at -1 or null for any part the header format does not carry.
     */
    private class TempDataCache {
        /**
         * Becomes 0 when there is no header or the length is zero, or takes the header's status
         * int; stays -1 when headerSize is not 0 to 3.
         */
        int state = -1;
        int totalNum = -1;
        int dataLength = -1;
        ArrayList<byte[]> responseData = null;

        /**
         * Every package gets state and the raw chunk list; only the two package subtypes below
         * also get a total.
         */
        void setDataToPackage(DataPackage dataPackage) {
            dataPackage.setState(state);
            // The large-data flag is raised only when the body came back as more than one chunk; a
            // null list leaves it untouched.
            if (responseData != null && responseData.size() > 1) {
                dataPackage.setReadLargeData(true);
            }
            dataPackage.setTempData(responseData);
            // A MultiSnapShotPackage gets totalNum, which is -1 unless a three-int header was
            // read, while a SearchPackage gets the state value as its total.
            if (dataPackage instanceof MultiSnapShotPackage) {
                ((MultiSnapShotPackage) dataPackage).setTotal(totalNum);
            } else if (dataPackage instanceof SearchPackage) {
                // For search responses the status int is reused as the total, e.g. a two-int
                // header of length 200 and state 37 gives a total of 37.
                totalNum = state;
                ((SearchPackage) dataPackage).setTotal(totalNum);
            }
        }
    }

    /**
     * get的方式来获取数据，将url与参数配置组装请求成完整url调用httpget的方式获取数据
     *
     * @param pUrl
     * @param pDataPackage
     * @throws ApplicationException
     */
    public void httpGet(String pUrl, DataPackage pDataPackage) throws ApplicationException {
        // When CommonUtils.isNull treats the URL as empty, the method returns without sending
        // anything or touching the package.
        if (!CommonUtils.isNull(pUrl)) {
            String strUrlParams = pDataPackage.getRequestData();
            String url = pUrl;
            if (!CommonUtils.isNull(strUrlParams))
                url = pUrl + "?" + strUrlParams;

            LogUtils.d("geturl", url);
            HttpURLConnection conn = null;
            InputStream reslut = null;
            DataInputStream isReslut = null;
            GZIPInputStream gzip = null;
            try {
                URL mURL = new URL(url);
                conn = (HttpURLConnection) mURL.openConnection();
                conn.setDoInput(true);
                conn.setUseCaches(false);
                conn.setInstanceFollowRedirects(true);
                conn.setConnectTimeout(CONNECTION_TIMEOUT);
                // In the proxy connection mode the target host for the request ID is sent in
                // X-Online-Host.
                if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {//cmwap代理连接方式
                    conn.setRequestProperty("X-Online-Host", Network.getUrl(pDataPackage.getRequestID()));
                }
                conn.setRequestProperty("Accept", "*/*");
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.setRequestProperty("Accept-Encoding", "gzip,deflate");
                conn.setRequestMethod("GET");

                String cookie = pDataPackage.getCookie();

                if (!CommonUtils.isNull(cookie)) {
                    conn.setRequestProperty("Cookie", cookie);
                }

                // Only status 200 fills the package; any other status returns quietly with the
                // package unchanged and no exception.
                int nResponseCode = conn.getResponseCode();
                if (200 == nResponseCode) {
                    String strContentEncoding = conn.getHeaderField("Content-Encoding");
                    reslut = conn.getInputStream();

                    // The body is decompressed only for a "gzip" Content-Encoding, compared
                    // without case; "deflate" is requested in Accept-Encoding but read as plain
                    // bytes.
                    if (strContentEncoding != null && strContentEncoding.equalsIgnoreCase("gzip")) {
                        gzip = new GZIPInputStream(reslut);
                        isReslut = new DataInputStream(gzip);
                    } else {
                        isReslut = new DataInputStream(reslut);
                    }
                    // A fresh cache per request keeps values from an earlier call from reaching
                    // this package.
                    tempDataCache = new TempDataCache();
                    readDataToCache(tempDataCache, isReslut, pDataPackage.headerSize());
                    tempDataCache.setDataToPackage(pDataPackage);
                }

            } catch (SocketTimeoutException e) {
                throw new ApplicationException(e.getMessage());
            } catch (UnknownHostException e) {
                throw new ApplicationException(e.getMessage());
            } catch (Exception e) {
                throw new ApplicationException(e.getMessage());
            } finally {
                try {
                    if (null != isReslut) {
                        isReslut.close();
                    }
                    if (null != reslut) {
                        reslut.close();
                    }
                    if (null != conn) {
                        conn.disconnect();
                    }
                    if (null != gzip) {
                        gzip.close();
                    }
                } catch (Exception e) {
                }
                // Cleared after every attempt, success or failure, so the next call starts without
                // a cache.
                tempDataCache = null;
            }
        }
    }

    /**
     * Same flow as httpGet, except that the request data is sent as a UTF-8 form body instead of a
     * query string.
     */
    public void httpPost(String pUrl, DataPackage pDataPackage) throws ApplicationException {
        if (!CommonUtils.isNull(pUrl)) {
            HttpURLConnection conn = null;
            OutputStream out = null;
            InputStream reslut = null;
            DataInputStream isReslut = null;
            GZIPInputStream gzip = null;
            try {
                URL mURL = new URL(pUrl);

                conn = (HttpURLConnection) mURL.openConnection();
                conn.setDoOutput(true);
                conn.setDoInput(true);
                conn.setUseCaches(false);
                conn.setInstanceFollowRedirects(true);
                conn.setConnectTimeout(CONNECTION_TIMEOUT);
                if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {//cmwap代理连接方式
                    conn.setRequestProperty("X-Online-Host", Network.getUrl(pDataPackage.getRequestID()));
                }
                conn.setRequestProperty("Accept", "*/*");
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.setRequestProperty("Accept-Encoding", "gzip,deflate");
                conn.setRequestMethod("POST");

                String cookie = pDataPackage.getCookie();
                if (!CommonUtils.isNull(cookie)) {
                    conn.setRequestProperty("Cookie", cookie);
                }

                String strPostParams = pDataPackage.getRequestData();
                // The output stream is opened and written only when there is request data; with
                // none, the POST goes out with an empty body.
                if (!CommonUtils.isNull(strPostParams)) {
                    out = conn.getOutputStream();
                    out.write(strPostParams.getBytes("UTF-8"));
                    out.flush();
                    LogUtils.d("posturl", pUrl + "?" + strPostParams);
                }
                // As in httpGet, a status other than 200 leaves the package unchanged without an
                // error.
                int nResponseCode = conn.getResponseCode();
                if (200 == nResponseCode) {// 获取返回的数据
                    String strContentEncoding = conn.getHeaderField("Content-Encoding");
                    reslut = conn.getInputStream();
                    if (strContentEncoding != null && strContentEncoding.equalsIgnoreCase("gzip")) {
                        gzip = new GZIPInputStream(reslut);
                        isReslut = new DataInputStream(gzip);
                    } else {
                        isReslut = new DataInputStream(reslut);
                    }

                    tempDataCache = new TempDataCache();
                    readDataToCache(tempDataCache, isReslut, pDataPackage.headerSize());
                    tempDataCache.setDataToPackage(pDataPackage);
                }

            } catch (SocketTimeoutException e) {
                throw new ApplicationException(e.getMessage());
            } catch (UnknownHostException e) {
                throw new ApplicationException(e.getMessage());
            } catch (Exception e) {
                throw new ApplicationException(e.getMessage());
            } finally {
                try {
                    if (null != isReslut) {
                        isReslut.close();
                    }
                    if (null != out) {
                        out.close();
                    }
                    if (null != reslut) {
                        reslut.close();
                    }

                    if (null != conn) {
                        conn.disconnect();
                    }
                    if (null != gzip) {
                        gzip.close();
                    }
                } catch (Exception e) {
                }
                tempDataCache = null;
            }
        }

    }

    /**
     * Http的POST进行文件流的传输
     *
     * @param actionUrl   请求的URL
     * @param userName    认证用户名，为空字符串时不做认证
     * @param password    认证密码
     * @param dataPackage 提供请求参数与上传的文件数据，并接收返回结果
     */
    public void httpPostShare(String actionUrl, String userName, String password, DataPackage dataPackage) {
        // Builds a multipart/form-data body from the text parameters and at most one image, sets
        // Content-Length from the byte counts of its three parts, and parses a 200 reply like the
        // other methods. Any exception, including a null userName, is caught and dropped, so the
        // caller receives no error and the package is not filled.
        Map<String, String> strUrlParams = dataPackage.getPostParams();
        HashMap<String, Object> mapData = dataPackage.getBitmapDatas();
        // A fixed 20-character boundary that opens each part with a "--" prefix and, with "--" on
        // both sides, closes the body.
        String BOUNDARY = "---------7d4a6d158c9"; // 数据分隔线
        String MULTIPART_FORM_DATA = "multipart/form-data";
        try {
            StringBuilder sb = new StringBuilder();
            StringBuilder sbFlag = new StringBuilder();
            byte[] imgData = null;
            if (strUrlParams != null && strUrlParams.size() > 0) {

                for (Map.Entry<String, String> entry : strUrlParams.entrySet()) {
                    sb.append("--");
                    sb.append(BOUNDARY);
                    sb.append("\r\n");
                    sb.append("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + "\r\n\r\n");
                    sb.append(entry.getValue());
                    sb.append("\r\n");
                }
            }

            // The image part reads the file name from key "name" and the raw bytes from key
            // "bitmap_data"; its closing CRLF is placed in sbFlag so it comes after the bytes.
            if (mapData != null) {
                sb.append("--");
                sb.append(BOUNDARY);
                sb.append("\r\n");
                sb.append("Content-Disposition: form-data;name=\"image\";filename=\"" + mapData.get("name") + "\"\r\n");
                sb.append("Content-Type: application/octet-stream\r\n\r\n");
                imgData = (byte[]) mapData.get("bitmap_data");
                sbFlag.append("\r\n");
            }

            // With no parameters and no image the body is only this closing line: 2 + 20 + 2 + 2 =
            // 26 bytes, or 28 when the image CRLF precedes it.
            sbFlag.append("--" + BOUNDARY + "--\r\n");

            // Content-Length must equal the bytes written later, so each part is measured with the
            // same default-charset getBytes call that writes it.
            int flengthA = sb.toString().getBytes().length;
            int flengthB = imgData == null ? 0 : imgData.length;
            int flengthF = sbFlag.toString().getBytes().length;
            int content_length = flengthA + flengthB + flengthF;

            URL url = new URL(actionUrl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(5000);
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("Charset", "UTF-8");
            conn.setRequestProperty("Content-Type", MULTIPART_FORM_DATA + "; boundary=" + BOUNDARY);
            conn.setRequestProperty("Content-Length", String.valueOf(content_length));

            // An empty user name skips authentication.
            if (!userName.equals("")) {

                // The user name is URL-decoded as GBK before forming "user:password", which is
                // UTF-8 encoded and Base64 encoded into a Basic Authorization header.
                String user = URLDecoder.decode(userName, "gbk");
                String pass = password;
                user = user + ":" + pass;
                byte[] bs = user.getBytes("UTF-8");
                String encoded = Base64.encode(bs);
                conn.setRequestProperty("Authorization", "Basic " + encoded);
                // Also installs a process-wide default Authenticator built from the undecoded user
                // name, which affects later connections in the same process.
                Authenticator.setDefault(new BasicAuthenticator(userName, password));

            }

            // The three parts are written in the order they were measured: fields and image
            // header, image bytes, then trailer.
            DataOutputStream outStream = new DataOutputStream(conn.getOutputStream());

            if (sb.length() > 0) {
                outStream.write(sb.toString().getBytes());
            }

            if (imgData != null) {
                outStream.write(imgData);
            }

            if (sbFlag.length() > 0) {
                outStream.write(sbFlag.toString().getBytes());
            }

            outStream.flush();

            // The reply is read without gzip handling, and a non-200 reply leaves the package
            // unchanged.
            int nResponseCode = conn.getResponseCode();
            if (200 == nResponseCode) {// 获取返回的数据
                InputStream reslut = conn.getInputStream();
                DataInputStream isReslut = new DataInputStream(reslut);
                tempDataCache = new TempDataCache();
                readDataToCache(tempDataCache, isReslut, dataPackage.headerSize());
                tempDataCache.setDataToPackage(dataPackage);
            }
            try {
                outStream.close();
            } catch (Exception e) {
            }
            conn.disconnect();

        } catch (Exception e) {
        }
    }

    /**
     * 对输入流中读到的二进制流做解析，按headSize决定的头格式存入缓存
     *
     * @param tempDataCache
     * @param is
     * @param headSize
     * @throws Exception
     */
    private void readDataToCache(TempDataCache tempDataCache, DataInputStream is, int headSize) throws Exception {
        // Header layout is chosen by headSize: 0 means no header and the body runs to end of
        // stream; 1 to 3 mean one to three big-endian ints that begin with the body length. In
        // formats 2 and 3 a zero length ends parsing before the other ints, with state 0 and no
        // data. Any other headSize reads nothing and leaves the cache at its defaults.
        ArrayList<byte[]> data = null;
        switch (headSize) {
            case 0:// 没有头，返回数据就是整个数据体
                tempDataCache.state = 0;
                data = getData(is);
                tempDataCache.responseData = data;
                break;
            case 1:// 第一个int为数据长度，剩下的是数据
                tempDataCache.dataLength = is.readInt();
                tempDataCache.state = 0;
                // A zero length means an empty body; state is already 0 and the data list stays
                // null.
                if (tempDataCache.dataLength == 0) {
                    tempDataCache.responseData = null;
                    break;
                }
                data = getData(is, tempDataCache.dataLength);
                tempDataCache.responseData = data;
                break;
            case 2:// 第一个int为数据长度，第二个int为状态，剩下的是数据
                tempDataCache.dataLength = is.readInt();
                // With a zero length the state int is not read, so state is forced to 0 instead of
                // being taken from the stream.
                if (tempDataCache.dataLength == 0) {
                    tempDataCache.state = 0;
                    tempDataCache.responseData = null;
                    break;
                }
                tempDataCache.state = is.readInt();
                data = getData(is, tempDataCache.dataLength);
                tempDataCache.responseData = data;
                break;
            case 3:// 第一个int为数据长度，第二个int为总数，第三个int为状态，剩下的是数据
                tempDataCache.dataLength = is.readInt();
                if (tempDataCache.dataLength == 0) {
                    tempDataCache.state = 0;
                    tempDataCache.responseData = null;
                    break;
                }
                // The order on the wire is length, total, state; e.g. ints 512, 40, 1 give a
                // 512-byte body with totalNum 40 and state 1.
                tempDataCache.totalNum = is.readInt();
                tempDataCache.state = is.readInt();
                data = getData(is, tempDataCache.dataLength);
                tempDataCache.responseData = data;
                break;
            default:// 其他头格式不读取数据
                break;
        }
    }

    /**
     * 读取指定 dataLength长度 byte数据，自动判断是否超过的最大的长度
     *
     * @param is
     * @param dataLength
     * @return
     * @throws Exception
     */
    private ArrayList<byte[]> getData(DataInputStream is, int dataLength) throws Exception {
        // Accepted lengths are 0 to 1048575; a negative length or one of 1 MiB or more fails
        // before any allocation.
        if (dataLength < 0 || dataLength >= MAX_DATA_LENGTH) {// 数据长度超过限制值，直接抛出错误，不分包
            throw new Exception(INVALID_DATA_LENGTH_ERRO);
        }
        byte[] data = new byte[dataLength];
        int realReadSize = 0;
        int sum = 0;
        // read may return fewer bytes than asked, so the loop keeps reading at offset sum until
        // dataLength bytes arrive or the stream ends.
        while (realReadSize != -1) {
            if (sum >= dataLength) {
                break;
            }
            realReadSize = is.read(data, sum, dataLength - sum);
            sum = sum + realReadSize;
        }

        LogUtils.d("getData", "want to read " + String.valueOf(dataLength) + " byte read read " + String.valueOf(sum)
                + "byte");

        // At end of stream read returns -1, which also lowers sum by one, so any short body lands
        // here; e.g. wanting 100 and getting 60 then -1 leaves sum 59 and throws.
        if (sum < dataLength) {
            throw new Exception(INVALID_DATA_LENGTH_ERRO);
        }
        ArrayList<byte[]> responseData = new ArrayList<byte[]>(1);
        responseData.add(data);
        data = null;
        System.gc();
        return responseData;
    }

    private ArrayList<byte[]> getData(DataInputStream is) throws Exception {
        // Reads until end of stream in blocks of up to 10240 bytes and returns the whole body as
        // one array in a single-element list.
        int bufSize = 10240;
        byte[] buf = new byte[bufSize];
        // 以bufSize为块大小读取整个数据流
        BufferedInputStream bis = new BufferedInputStream(is, bufSize);
        ByteArrayOutputStream baos = new ByteArrayOutputStream(bufSize);
        int realReadSize = 0;
        int sum = 0;
        ArrayList<byte[]> responseData = new ArrayList<byte[]>();
        while ((realReadSize = bis.read(buf)) != -1) {
            baos.write(buf, 0, realReadSize);
            sum = sum + realReadSize;

            // The limit is checked after each block, so a stream of 1 MiB or more fails; e.g. 102
            // full blocks make 1044480 bytes and the next full block reaches 1054720, which
            // throws.
            if (sum >= MAX_DATA_LENGTH) {// 数据长度超过长度指定值，直接抛出错误
                throw new Exception(INVALID_DATA_LENGTH_ERRO);
            }
        }
        responseData.add(baos.toByteArray());
        buf = null;
        System.gc();
        LogUtils.d("getData", "read " + String.valueOf(sum) + " byte");
        return responseData;

    }
}
