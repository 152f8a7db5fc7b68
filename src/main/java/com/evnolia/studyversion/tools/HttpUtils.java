/*
 * Downloads a URL's body as one UTF-8 string, asking the server for gzip and unzipping only when
 * the reply says it used gzip. Any I/O failure or out-of-memory error is printed and turns into a
 * null result, and the finally block closes each stream and the connection on both paths.
 */
package com.evnolia.studyversion.tools;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.GZIPInputStream;

public class HttpUtils {
    public static String getZipContent(String strUrl , int connectionTimeout , int readTimeout, Context mContext) {
        HttpURLConnection conn = null;
        InputStream is = null;
        GZIPInputStream gzipin = null;
        InputStreamReader inputReader = null;
        BufferedReader buffReader = null;
        try {
            StringBuilder result = new StringBuilder();
            URL url = new URL(strUrl);
            conn = (HttpURLConnection)url.openConnection();
            // Only a request; the server may still send plain text, which is why the header is
            // checked below.
            conn.setRequestProperty("Accept-Encoding", "gzip");
            conn.setConnectTimeout(connectionTimeout);
            conn.setReadTimeout(readTimeout);
            conn.connect();
            is = conn.getInputStream();
            if(conn.getHeaderField("Content-Encoding") != null && conn.getHeaderField("Content-Encoding").equals("gzip")){
                gzipin = new GZIPInputStream(is);
                inputReader = new InputStreamReader(gzipin, "utf-8");
            }else{
                inputReader = new InputStreamReader(is, "utf-8");
            }
            buffReader = new BufferedReader(inputReader);
            String inputLine = "";
            // readLine drops line breaks, so a body of "a\nb" comes back as "ab".
            while ((inputLine = buffReader.readLine()) != null) {
                result.append(inputLine);
            }
            return result.toString();
        } catch(IOException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } finally {
            // Runs after the return as well; a failure while closing is printed and does not
            // replace the result.
            try {
                if (buffReader != null) {
                    buffReader.close();
                }
                if(gzipin != null){
                    gzipin.close();
                }
                if(inputReader != null){
                    inputReader.close();
                }
                if(is != null){
                    is.close();
                }
                if (conn != null) {
                    conn.disconnect();
                }
            }catch(Exception e){
                e.printStackTrace();
            }
        }
        // Reached only after a caught error, so callers must handle null.
        return null;
    }
}
