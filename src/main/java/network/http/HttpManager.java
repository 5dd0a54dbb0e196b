/*
 * Sends a body by HTTP POST and returns the response text only once it parses as a JSON object.
 * Every failure reaches the caller as a TPException with a numeric code and a user-facing message.
 * postJson builds a new DefaultHttpClient for each call and shuts it down afterwards.
 * postWithRetry goes through getClient, which builds one shared client on first use and keeps it
 * in sharedClient: it has a thread-safe pooled connection manager and gets its sockets from
 * PinnedSslSocketFactory, over a keystore read from app resources. postWithRetry sends the request
 * one more time after a SocketTimeoutException.
 */
package network.http;

import android.util.Log;

import com.google.gson.JsonParseException;
import com.jaltatia.cloudrouter.entity.TPException;
import com.jaltatia.cloudrouter.util.AppUtil;
import com.jaltatia.cloudrouter.util.EncryptAES;
import com.jaltatia.cloudrouter.util.Logger;

import app.res.ResourceIds;
import app.core.common.json.cloud.CloudJsonParser;

import app.router.AppContext;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.security.KeyStore;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpManager {

	/**
	 * Timeouts of 5000 ms for connect and read are set on the request itself. A null param sends
	 * the POST with no body. Status 200 returns the body, 401 returns it only when its error_code
	 * is -40401, and any other status gives -90100. TPException is not one of the caught types, so
	 * TPExceptions thrown inside the try reach the caller unchanged.
	 */
	public static String postJson(String url, String param) throws TPException {
		String response = null;
		HttpClient httpclient = null;

		try {
			HttpPost httpPost = new HttpPost(url);

			HttpParams httpParameters = new BasicHttpParams();

			HttpProtocolParams.setUserAgent(httpParameters, "Android_TP-LINK_" + AppUtil.getVersionName() + "_FROMAPP");

			HttpConnectionParams.setConnectionTimeout(httpParameters, 5000);

			HttpConnectionParams.setSoTimeout(httpParameters, 5000);

			httpPost.setParams(httpParameters);

			Logger.logDebugTagged("HttpManager", "url: " + url);

			if (param != null) {
				Logger.logDebugTagged("HttpManager", "param: " + param);
				StringEntity postEntity = new StringEntity(param, "UTF-8");
				postEntity.setContentType("application/json; charset=UTF-8");
				httpPost.setEntity(postEntity);
			}

	        httpclient = new DefaultHttpClient();
			HttpResponse httpResponse = httpclient.execute(httpPost);

			int status = httpResponse.getStatusLine().getStatusCode();
	            
			if (status == 200) {
				// EntityUtils.toString decodes with the charset from the response Content-Type and
				// falls back to ISO-8859-1 when none is given.
				response = EntityUtils.toString(httpResponse.getEntity());
			} else if (status == 401) {
	                
				response = EntityUtils.toString(httpResponse.getEntity());
				// 401 只在错误码为 -40401 时继续处理返回内容
				try {
					// Error code -40401 lets the 401 body through as the result. Any other code,
					// or any failure to parse, ends in -90100, because the catch below also traps
					// the TPException thrown here.
					if (CloudJsonParser.parseDefault(response).error_code != -40401) {
						throw new TPException(-90100,"网络连接失败");
					}
				} catch (Exception e) {
					throw new TPException(-90100,"网络连接失败");
				}
	                
			} else {
				throw new TPException(-90100,"网络连接失败");
			}

			// This only checks validity and discards the object: a body that is not a JSON object
			// raises JSONException, which becomes -99999.
			new JSONObject(response);

			Logger.logDebugTagged("HttpManager", "Response: " + response);

		} catch (SocketTimeoutException ex) {

			Log.v(HttpManager.class.getName(), "SocketTimeoutException");

			throw new TPException(-90100,"连接超时，请重试");
		}catch (UnsupportedEncodingException e) {
	        Logger.logVerboseTagged(HttpManager.class.getName(),
	          "UnsupportedEncodingException");
	        throw new TPException(-99999,"参数编码转化出错");
		} catch (JsonParseException e) {
	        Logger.logVerboseTagged(HttpManager.class.getName(), "ParseException");
	        throw new TPException(-99999,"返回信息转换出错");
		} catch (IOException e) {
	        // Other I/O failures, such as a refused connection, map to -99999 here, while
	        // postWithRetry maps the same case to -90101.
	        e.printStackTrace();
	        Logger.logVerboseTagged(HttpManager.class.getName(), "IOException");
	        throw new TPException(-99999,"获取返回信息失败");
		} catch (JSONException e) {
	        e.printStackTrace();
	        throw new TPException(-99999,"获取返回信息不是合法内容");
		} finally {
			// httpclient is still null if the failure came before it was created. Otherwise,
			// shutting down its connection manager closes this call's connection whether the call
			// returned or threw.
			if (httpclient != null) {
				httpclient.getConnectionManager().shutdown();
			}
		}

		return response;
	}


    /**
     * Only getClient assigns this, under the class lock, and every postWithRetry call reuses it.
     */
    private static DefaultHttpClient sharedClient = null;

        /**
         * Synchronized on the class, so concurrent first calls build the client only once. It
         * decrypts the keystore password, loads the BKS keystore from the raw resource and hands
         * it to PinnedSslSocketFactory. Any failure, including a wrong password or an expired
         * pinned certificate, gives code -1 and leaves sharedClient null, so the next call tries
         * again.
         */
        private synchronized static HttpClient getClient() throws TPException {
            if (sharedClient == null) {
                try {
                    EncryptAES aes = new EncryptAES();
                    aes.init();

                    String key = "D77581627D181BFEAEFFC74A3B580981";
                    String password = aes.decrypt(key);
                    KeyStore trustStore = KeyStore.getInstance("BKS");
                    trustStore.load(AppContext.getContext().getResources().openRawResource(ResourceIds.new_push), password.toCharArray());

                    PinnedSslSocketFactory factory = new PinnedSslSocketFactory(trustStore);
                    // The factory's layered createSocket calls this verifier after the TLS wrap,
                    // so a host name that does not match the certificate fails the connection.
                    factory.setHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);

                    HttpParams httpParameters = new BasicHttpParams();

                    HttpProtocolParams.setVersion(httpParameters, HttpVersion.HTTP_1_1);
                    HttpProtocolParams.setUseExpectContinue(httpParameters, true);

                    ConnManagerParams.setTimeout(httpParameters, 5000);

                    HttpConnectionParams.setConnectionTimeout(httpParameters, 5000);

                    // These are client-wide defaults. postWithRetry sets 10000 ms on each request,
                    // and request parameters take precedence over client parameters when
                    // HttpClient resolves them.
                    HttpConnectionParams.setSoTimeout(httpParameters, 4000);



                    SchemeRegistry registry = new SchemeRegistry();
                    // Both schemes map to the pinned factory, so a plain http URL on port 80 is
                    // also opened with one of its TLS sockets.
                    registry.register(new Scheme("https", factory, 443));
                    registry.register(new Scheme("http", factory, 80));

                    ClientConnectionManager connectionManager = new ThreadSafeClientConnManager(httpParameters,
                            registry);

                    sharedClient = new DefaultHttpClient(connectionManager,
                            httpParameters);
                    //超时设置
                    sharedClient.getParams().setParameter(
                            CoreConnectionPNames.CONNECTION_TIMEOUT, 5000);

                    // This replaces the process-wide default verifier for HttpsURLConnection, so
                    // it also applies to other code in the app that uses that class.
                    HttpsURLConnection.setDefaultHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
                } catch (Exception e) {
                    e.printStackTrace();

                    throw new TPException("HttpClient", "ERROR_INVALID_HTTPCLIENT",
                            -1, "网络请求失败");
                }
            }

            return sharedClient;
        }


        /**
         * A 200 reply whose body is a JSON object is returned. The first SocketTimeoutException
         * falls through to the end of the loop, where the request is rebuilt and sent again, and a
         * second one throws -90100. Every other failure throws at once.
         */
        public static String postWithRetry(String url, String param) throws TPException
        {
            String responseText = null;
            boolean retry = true;
            while (true)
            {
                try {
                    HttpPost httpPost = new HttpPost(url);

                    HttpParams httpParameters = new BasicHttpParams();

                    HttpConnectionParams.setConnectionTimeout(httpParameters, 10000);

                    HttpConnectionParams.setSoTimeout(httpParameters, 10000);

                    httpPost.setParams(httpParameters);

                    Logger.logDebugTagged("HttpManager", "url: " + url);

                    if (param != null) {
                        Logger.logDebugTagged("HttpManager", "param: " + param);
                        StringEntity postEntity = new StringEntity(param, "UTF-8");
                        postEntity.setContentType("application/json; charset=UTF-8");
                        httpPost.setEntity(postEntity);
                    }

                    HttpResponse httpResponse = getClient().execute(httpPost);

                    StatusLine line = httpResponse.getStatusLine();
                    Logger.logDebugTagged("HttpManager", "status: " + line);

                    if (line.getStatusCode() == 200) {
                        responseText = EntityUtils.toString(httpResponse.getEntity());
                    } else {
                        if (httpResponse.getEntity() != null) {
                            // Reading out the unused body releases the connection back to the
                            // pooled manager; otherwise it stays leased.
                            httpResponse.getEntity().consumeContent();
                        }
                        throw new TPException(-90100, "网络连接失败");
                    }

                    Logger.logDebugTagged("HttpManager", "Response: " + responseText);

                    // Makes sure this is a valid JSON object to return
                    new JSONObject(responseText);

                    return responseText;
                } catch (SocketTimeoutException ex) {
                    // retry starts as true, so only the first timeout is absorbed: the flag flips
                    // and control reaches the end of the loop body.
                    if (retry) {
                        retry = false;
                        ex.printStackTrace();
                    } else {
                        Log.v(HttpManager.class.getName(), "exit retry");
                        ex.printStackTrace();
                        Log.v(HttpManager.class.getName(), "SocketTimeoutException");
                        throw new TPException(-90100, "连接超时，请重试");
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    Logger.logVerboseTagged(HttpManager.class.getName(),
                            "UnsupportedEncodingException");
                    throw new TPException(-99999, "参数编码转化出错");
                } catch (JsonParseException e) {
                    e.printStackTrace();
                    Logger.logVerboseTagged(HttpManager.class.getName(), "ParseException");
                    throw new TPException(-99999, "返回信息转换出错");
                } catch (IOException e) {
                    e.printStackTrace();
                    Logger.logVerboseTagged(HttpManager.class.getName(), "IOException");

                    throw new TPException(-90101, "获取返回信息失败");
                } catch (JSONException e) {
                    e.printStackTrace();


                    throw new TPException(-99999, "获取返回信息不是合法内容");
                } catch (TPException e) {
                    throw e;
                }catch(Exception e){
                    e.printStackTrace();
                    throw new TPException(-99999, "通用错误");
                }

                Log.v(HttpManager.class.getName(), "to end begin retry");
            }
        }

}
