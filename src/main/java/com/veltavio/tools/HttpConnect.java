/*
 * Downloads a URL with a plain HTTP GET and returns the whole body as bytes, or null on any
 * failure. Another caller may call setCancel(true) to have the finished result thrown away. open
 * never resets the flag, so an instance stays cancelled until setCancel(false) is called.
 */
package com.veltavio.tools;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class HttpConnect {
	private boolean isCancel = false;

	public boolean isCancel() {
		return isCancel;
	}

	public void setCancel(boolean isCancel) {
		this.isCancel = isCancel;
	}

	public byte[] open(String strUrl, String sendContent) {
		byte[] bresult = null;
		HttpClient httpClient = new DefaultHttpClient();
		InputStream input = null;
        boolean isOutPutFile = false;
        OutputStream outputStream = null;
		try {
			HttpGet httpGet = new HttpGet(strUrl);
			HttpResponse response = httpClient.execute(httpGet);
			HttpEntity entity = response.getEntity();
			input = entity.getContent();
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte[] buff = new byte[8192];
            int readLen = 0;
			// Read input stream
            while ((readLen = input.read(buff)) >= 0){
            	baos.write(buff, 0, readLen);
            }
            bresult = baos.toByteArray();
            // The flag is checked only after the whole body has been read, so cancelling does not
            // stop the transfer; it only makes the method return null.
            if(isCancel){
            	bresult = null;
            }
		} catch (Exception e) {
			// Any exception from the request or the read ends up here and leaves bresult null.
			e.printStackTrace();
		} finally {
			try {
				if (input != null){
					input.close();
				}
				if (isOutPutFile){
					outputStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return bresult;
	}

}
